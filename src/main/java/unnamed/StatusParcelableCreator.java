/*
 * Rebuilds a StatusParcelable from a field-tagged parcel. It reads headers until the end position
 * taken from the object header, reading field 1 as an int and field 2 as a string and skipping
 * unknown fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = ParcelUtils.validateObjectHeader(parcel);
        String str = null;
        // Fields missing from the parcel keep these defaults, so an empty object yields
        // StatusParcelable(0, null).
        int i = 0;

        while (parcel.dataPosition() < end)
        {
            int header = ParcelUtils.readHeader(parcel);

            switch (ParcelUtils.getFieldId(header))
            {
                case 1:
                    i = ParcelUtils.readInt(parcel, header);
                    break;
                case 2:
                    str = ParcelUtils.createString(parcel, header);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new StatusParcelable(i, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StatusParcelable[i];
    }
}
