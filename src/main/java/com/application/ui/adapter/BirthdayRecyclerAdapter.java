/*
 * Binds each row of a database cursor to a celebration card that shows an employee's photo, name,
 * optional subtitle, channel, location and wish/message buttons, plus a date header on the first
 * row of each date. The base cursor adapter positions the cursor on a row before onBindViewHolder
 * reads that row's columns by name. Binding briefly moves the cursor back one row to compare
 * dates, then restores it. Taps on the wish and message buttons go to the OnOptionClickListener,
 * and the view-wishes tap on the user's own entry goes to the OnItemClickListener, each with the
 * cursor and the row position.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.ui.view.CircleImageView;
import com.application.ui.view.DontPressWithParentImageView;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;


/**
 * A {@link CursorRecyclerViewAdapter} to display the employee celebrations data.
 */
public class BirthdayRecyclerAdapter extends CursorRecyclerViewAdapter<BirthdayRecyclerAdapter.BirthdayViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Tag for the FileLog entries written when binding a row throws.
     */
    private static final String TAG = BirthdayRecyclerAdapter.class.getSimpleName();
    /**
     * Receives taps on the wish and message buttons; it is read only when a tap happens, so it can
     * be set after rows are bound.
     */
    private OnOptionClickListener onOptionClickListener;
    private Context context;
    /**
     * When false, the wish button and its label are gone on every row; the value is fixed at
     * construction.
     */
    private boolean isWishEnabled;
    /**
     * When false, the message button and its label are gone on every row; the value is fixed at
     * construction.
     */
    private boolean isMessageEnabled;
    /**
     * Receives taps on the view-wishes text, which is visible only on the user's own entry.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Instantiates a new Birthday recycler adapter.
     *
     * @param context          the context
     * @param cursor           the cursor
     * @param isWishEnabled    the is wish enabled
     * @param isMessageEnabled the is message enabled
     */
    public BirthdayRecyclerAdapter(Context context, Cursor cursor, boolean isWishEnabled, boolean isMessageEnabled) {
        // Click handlers call getCursor() when the tap happens instead of keeping this cursor
        // argument.
        super(context, cursor);
        this.context = context;
        this.isWishEnabled = isWishEnabled;
        this.isMessageEnabled = isMessageEnabled;
    }

    /**
     * Gets on option click listener.
     *
     * @return the on option click listener
     */
    public OnOptionClickListener getOnOptionClickListener() {
        return onOptionClickListener;
    }

    /**
     * Sets on option click listener.
     *
     * @param onOptionClickListener the on option click listener
     */
    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    /**
     * Gets on item click listener.
     *
     * @return the on item click listener
     */
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Sets on item click listener.
     *
     * @param onItemClickListener the on item click listener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Fills one card from the row the cursor is on. Any exception, such as a missing column, is
     * logged, and the holder keeps whatever was bound before the failure.
     */
    @Override
    public void onBindViewHolder(final BirthdayViewHolder finalViewHolder, Cursor cursor) {
        try {
            String photo = cursor.getString(cursor.getColumnIndex("profile_picture_url"));
            // Images are decoded at 150x150 pixels. A failed load falls back to the sample
            // picture; a missing URL loads nothing (Picasso refuses an empty path), leaving it.
            Picasso.with(context).load(TextUtils.isEmpty(photo) ? null : photo).resize(150, 150).into(finalViewHolder.imgProfile, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    finalViewHolder.imgProfile.setImageResource(R.drawable.ic_sample_picture);
                }
            });

            // Saved before the cursor moves for the date check, so the click handlers and the
            // later moveToPosition use this row's index.
            final int position = cursor.getPosition();
            finalViewHolder.txtName.setText(cursor.getString(cursor.getColumnIndex("employee_name")));
            Utilities.applyBoldFont(finalViewHolder.txtName);
            String celebrationType = cursor.getString(cursor.getColumnIndex("celebration_subtitle"));
            // The literal text "null", in any letter case, is treated as empty, so the subtitle
            // collapses instead of showing that word.
            if (TextUtils.isEmpty(celebrationType) || celebrationType.equalsIgnoreCase("null")) {
                celebrationType = "";
            }
            finalViewHolder.txtSubtitle.setText(celebrationType);
            if (TextUtils.isEmpty(celebrationType)) {
                finalViewHolder.txtSubtitle.setVisibility(View.GONE);
            } else {
                finalViewHolder.txtSubtitle.setVisibility(View.VISIBLE);
            }

            String channel = cursor.getString(cursor.getColumnIndex("employee_channel"));
            // Same rule as the subtitle: empty or "null" text becomes an empty label, but this
            // label stays visible.
            channel = (TextUtils.isEmpty(channel) || channel.equalsIgnoreCase("null")) ? "" : channel;
            finalViewHolder.txtChannel.setText(channel);
            String location = cursor.getString(cursor.getColumnIndex("employee_location"));
            location = (TextUtils.isEmpty(location) || location.equalsIgnoreCase("null")) ? "" : location;
            finalViewHolder.txtLocation.setText(location);

            // Stored as an integer where any value above zero means done; 1 gives the wished icon
            // and "wished", 0 gives the plain icon and "wish".
            final boolean isWished = (cursor.getInt(cursor.getColumnIndex("is_wished")) > 0);
            finalViewHolder.imgBtnWish.setImageResource(isWished ? R.drawable.ic_celebration_wished : R.drawable.ic_celebration_wish);
            finalViewHolder.txtBtnWish.setText(isWished ? "wished" : "wish");
            final boolean isMessaged = (cursor.getInt(cursor.getColumnIndex("is_messaged")) > 0);
            finalViewHolder.imgBtnMessage.setImageResource(isMessaged ? R.drawable.ic_chat_focus : R.drawable.ic_chat_normal);
            finalViewHolder.txtBtnMessage.setText(isMessaged ? "messaged" : "message");

            // The row is the user's own when its broadcast_id equals the stored user id; such a
            // row hides both action buttons and shows view-wishes instead.
            boolean isOwnEntry = (cursor.getString(cursor.getColumnIndex("broadcast_id")).equals(ApplicationLoader.getInstance().getPreferences().getUserId()));

            // The button is visible only when wishing is enabled and the row is someone else's. A
            // tap is forwarded only when the row was not wished, judged by the isWished value read
            // at bind time.
            if (isWishEnabled && !isOwnEntry) {
                finalViewHolder.imgBtnWish.setVisibility(View.VISIBLE);
                finalViewHolder.txtBtnWish.setVisibility(View.VISIBLE);
                finalViewHolder.imgBtnWish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isWished) {
                            onOptionClickListener.onOptionClick(view, getCursor(), position);
                        }
                    }
                });
            } else {
                // A listener is still set on the hidden button, which replaces the listener left
                // by the holder's earlier row.
                finalViewHolder.imgBtnWish.setVisibility(View.GONE);
                finalViewHolder.txtBtnWish.setVisibility(View.GONE);
                finalViewHolder.imgBtnWish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isWished) {
                            onOptionClickListener.onOptionClick(view, getCursor(), position);
                        }
                    }
                });
            }
            // Same rule as the wish button, gated by isMessageEnabled and by the messaged flag
            // read at bind time.
            if (isMessageEnabled && !isOwnEntry) {
                finalViewHolder.imgBtnMessage.setVisibility(View.VISIBLE);
                finalViewHolder.txtBtnMessage.setVisibility(View.VISIBLE);
                finalViewHolder.imgBtnMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isMessaged) {
                            onOptionClickListener.onOptionClick(view, getCursor(), position);
                        }
                    }
                });
            } else {
                finalViewHolder.imgBtnMessage.setVisibility(View.GONE);
                finalViewHolder.txtBtnMessage.setVisibility(View.GONE);
                finalViewHolder.imgBtnMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isMessaged) {
                            onOptionClickListener.onOptionClick(view, getCursor(), position);
                        }
                    }
                });
            }

            // The tap passes this row's position to the item listener, together with the current
            // cursor.
            if (isOwnEntry) {
                finalViewHolder.txtViewWishes.setVisibility(View.VISIBLE);
                finalViewHolder.txtViewWishes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(getCursor(), position);
                    }
                });
            } else {
                // On other rows the text is only hidden; a listener from an earlier own-entry
                // binding stays on the gone view.
                finalViewHolder.txtViewWishes.setVisibility(View.GONE);
            }

            // Headers compare these formatted month-and-day strings, so two raw dates that format
            // the same share one header.
            String date = Utilities.getDateInMMMMDD(cursor.getString(cursor.getColumnIndex("employee_celebration_date")));

            // Hidden first so a recycled holder does not keep a previous row's date header. The
            // header shows on the first row of each date: the list's first row, or one whose date
            // differs from the row above.
            finalViewHolder.txtDate.setVisibility(View.GONE);
            // On the first row moveToPrevious fails, so previousDate is null and the header shows.
            // For rows dated A, A, B, headers show on rows 0 and 2.
            String previousDate = cursor.moveToPrevious() ? Utilities.getDateInMMMMDD(cursor.getString(cursor.getColumnIndex("employee_celebration_date"))) : null;
            // Restores the row that the base adapter positioned, because moveToPrevious moved the
            // cursor.
            cursor.moveToPosition(position);
            if (!date.equalsIgnoreCase(previousDate)) {
                finalViewHolder.txtDate.setText(date);
                finalViewHolder.txtDate.setVisibility(View.VISIBLE);
            }
            // The bold font is applied whether or not the header is visible.
            Utilities.applyBoldFont(finalViewHolder.txtDate);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The view is inflated without attaching it to the parent; RecyclerView attaches it when the
     * row is laid out.
     */
    @Override
    public BirthdayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BirthdayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_birthday_new, parent, false));
    }

    /**
     * Returning false keeps a divider under every row.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }

    /**
     * Birthday View Holder.
     */
    class BirthdayViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        CircleImageView imgProfile;
        AppCompatTextView txtName;
        AppCompatTextView txtSubtitle;
        AppCompatTextView txtChannel;
        AppCompatTextView txtLocation;
        DontPressWithParentImageView imgBtnWish;
        DontPressWithParentImageView imgBtnMessage;
        AppCompatTextView txtBtnWish;
        AppCompatTextView txtDate;
        AppCompatTextView txtBtnMessage;
        AppCompatTextView txtViewWishes;

        /**
         * Each child view is looked up once per holder, so binding does not search the view tree
         * again; the casts assume the layout uses these view types.
         */
        BirthdayViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imgProfile = (CircleImageView) itemView.findViewById(R.id.img_profile);
            txtName = (AppCompatTextView) itemView.findViewById(R.id.txt_name);
            txtSubtitle = (AppCompatTextView) itemView.findViewById(R.id.txt_subtitle);
            txtChannel = (AppCompatTextView) itemView.findViewById(R.id.txt_channel);
            txtLocation = (AppCompatTextView) itemView.findViewById(R.id.txt_location);
            imgBtnWish = (DontPressWithParentImageView) itemView.findViewById(R.id.img_btn_wish);
            imgBtnMessage = (DontPressWithParentImageView) itemView.findViewById(R.id.img_btn_message);
            txtBtnWish = (AppCompatTextView) itemView.findViewById(R.id.txt_btn_wish);
            txtDate = (AppCompatTextView) itemView.findViewById(R.id.txt_date);
            txtBtnMessage = (AppCompatTextView) itemView.findViewById(R.id.txt_btn_message);
            txtViewWishes = (AppCompatTextView) itemView.findViewById(R.id.txt_wishes);
        }
    }

    /**
     * Interface used to bind a menu/button item click.
     */
    public interface OnOptionClickListener {
        /**
         * On menu/button item click.
         *
         * @param view     the view
         * @param cursor   the cursor
         * @param position the position
         */
        void onOptionClick(View view, Cursor cursor, int position);
    }

    /**
     * Interface used to bind a item click.
     */
    public interface OnItemClickListener {
        /**
         * On item click.
         *
         * @param cursor   the cursor
         * @param position the position
         */
        void onItemClick(Cursor cursor, int position);
    }
}
