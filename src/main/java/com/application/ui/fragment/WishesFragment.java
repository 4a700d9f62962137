/*
 * Shows a vertical list of employee names and profile pictures from a database cursor, with a text
 * message in its place when the cursor has no rows. The views are inflated and stored once, and
 * each cursor delivered later through the update callback builds a fresh adapter and layout
 * manager around them. Each row shows the name and a 120x120 picture loaded by Picasso, with a
 * bundled image shown when there is no URL or the load fails.
 */
package com.application.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.ui.adapter.CursorRecyclerViewAdapter;
import com.application.ui.view.CircleImageView;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

public class WishesFragment extends Fragment implements OnUpdateFragmentListener {
    private static final String TAG = "WishesFragment";
    /**
     * Kept so the divider is added to the RecyclerView only once. Later updates reuse the same
     * list, and adding a divider again would draw duplicate lines.
     */
    private DividerItemDecoration dividerItemDecoration;
    private AppCompatTextView txtEmptyView;
    private RecyclerView recyclerView;

    public WishesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View convertView = inflater.inflate(R.layout.fragment_wishes, container, false);
        // These views are stored in fields because onUpdateFragmentFromCursor relies on them. If
        // it runs before this method, the null fields throw inside its try block and the update is
        // only logged.
        recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_wishes);
        txtEmptyView = (AppCompatTextView) convertView.findViewById(R.id.txt_empty_view);
        return convertView;
    }

    @Override
    public void onUpdateFragmentFromCursor(Cursor cursor) {
        try {
            // Exactly one of the two views is visible. With 0 rows the empty text shows and the
            // list hides, and the old adapter stays attached but unseen. With 3 rows the list
            // shows.
            txtEmptyView.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(cursor.getCount() > 0 ? View.VISIBLE : View.GONE);
            if (cursor.getCount() > 0) {
                // Each call with rows builds a new adapter and layout manager rather than swapping
                // the cursor into the existing ones.
                WishesAdapter imagesAdapter = new WishesAdapter(getActivity(), cursor);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(imagesAdapter);

                if (dividerItemDecoration == null) {
                    dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                    recyclerView.addItemDecoration(dividerItemDecoration);
                }
            }
        } catch (Exception exception) {
            // Any exception, including one from a null cursor, is logged and swallowed, so the
            // views keep whatever state they had before.
            FileLog.e(TAG, exception.getMessage());
        }
    }

    private class WishesAdapter extends CursorRecyclerViewAdapter<WishesAdapter.WishesViewHolder> {

        private ImageLoader imageLoader;

        public WishesAdapter(Context context, Cursor cursor) {
            super(context, cursor);
            this.imageLoader = ApplicationLoader.getUILImageLoader();
        }

        @Override
        public void onBindViewHolder(final WishesViewHolder viewHolder, Cursor cursor) {
            viewHolder.txtName.setText(cursor.getString(cursor.getColumnIndex(
                    "employee_name")));

            String imageUrl = cursor.getString(cursor.getColumnIndex(
                    "employee_picture_url"));
            cursor.getString(cursor.getColumnIndex(
                    "employee_picture_file_path"));

            // A null or empty URL goes to the else branch and gets the bundled profile image
            // instead of a network load.
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.with(getActivity())
                        .load(imageUrl)
                        .resize(120, 120)
                        .into(viewHolder.imgProfile, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                // A failed download leaves the row with the sample picture rather
                                // than a blank image.
                                viewHolder.imgProfile.setImageResource(R.drawable.ic_sample_picture);
                            }
                        });
            } else {
                // Row views are recycled, so a load still pending from an earlier row is cancelled
                // here. Otherwise it could finish later and cover the placeholder.
                Picasso.with(getActivity()).cancelRequest(viewHolder.imgProfile);
                viewHolder.imgProfile.setImageResource(R.drawable.ic_profile_name);
            }
        }

        @Override
        public WishesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WishesViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_award_congratulated, parent, false));
        }

        class WishesViewHolder extends RecyclerView.ViewHolder {
            CircleImageView imgProfile;
            AppCompatTextView txtName;

            public WishesViewHolder(View itemView) {
                super(itemView);
                imgProfile = (CircleImageView) itemView.findViewById(R.id.img_profile);
                txtName = (AppCompatTextView) itemView.findViewById(R.id.txt_name);
            }
        }
    }
}
