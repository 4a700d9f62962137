/*
 * Lists FileInfo documents sorted by numeric file ID, each with a name, an icon tinted by media
 * type, and either a download or a delete button depending on whether the file is present locally.
 * Tapping the card asks ProductLibraryDocumentsActivity to open the document. Download runs
 * through the activity's background task with a completion callback, and delete removes the file
 * at the item's path directly. At the end of each bind, the buttons are set from
 * checkIfFileExists, and the click handlers then toggle them in place without a rebind.
 */
package com.application.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.beans.FileInfo;
import com.application.ui.activity.ProductLibraryDocumentsActivity;
import com.application.utils.AndroidUtilities;
import com.application.utils.DownloadAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.ThemeUtils;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProductLibraryDocumentsAdapter extends RecyclerView.Adapter<ProductLibraryDocumentsAdapter.MyPerformanceHolder> {

    private static final String TAG = "ProductLibraryDocumentsAdapter";

    private ProductLibraryDocumentsActivity mActivity;
    private ArrayList<FileInfo> al_searches = new ArrayList<>();
    private LayoutInflater inflater;

    public ProductLibraryDocumentsAdapter(ProductLibraryDocumentsActivity activity) {

        mActivity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Copies the entries and sorts ascending by file ID parsed as an int, e.g. "10","2" bind as 2
     * then 10, where a string sort would put "10" first. A non-numeric ID throws out of the sort,
     * before the refresh.
     */
    public void updateList(ArrayList<FileInfo> filteredModelList) {

        al_searches.clear();
        al_searches.addAll(filteredModelList);
        Collections.sort(al_searches, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo searchResult, FileInfo t1) {
                int first = Integer.parseInt(searchResult.getFileID());
                int second = Integer.parseInt(t1.getFileID());
                return first < second ? -1 : (first > second ? 1 : 0);
            }
        });
        ProductLibraryDocumentsAdapter.this.notifyDataSetChanged();
    }

    @Override
    public MyPerformanceHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        try {

            View view = inflater.inflate(R.layout.item_recycler_product_document_list, parent, false);
            return new MyPerformanceHolder(view);

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final MyPerformanceHolder holder, final int position) {

        try {

            final FileInfo dashboard = al_searches.get(position);

            holder.actMyPerform_tv_label.setText(dashboard.getName());

            // Converts the type string into a media type code that selects the icon below.
            int type = Utilities.getMediaType(dashboard.getType());

            holder.actMyPerform_fl_mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mActivity.redirectToNextScreen(dashboard);
                }
            });

            // Draws and tints the SVG icon for that media type onto the row's image view.
            ThemeUtils.applyThemeToTimeLineIconsWithSVG(holder.actMyPerform_iv, mActivity.getResources(), true, type, 0);

            holder.actMyPerform_iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletes the file at getRemoteURLPath, the same path checkIfFileExists tests,
                    // then swaps the buttons directly instead of rebinding.
                    Utilities.deleteFile(new File(dashboard.getRemoteURLPath()));

                    holder.actMyPerform_iv_delete.setVisibility(View.GONE);
                    holder.actMyPerform_iv_download.setVisibility(View.VISIBLE);

                }
            });

            holder.actMyPerform_iv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The callback can arrive after the user has scrolled, when this holder may
                    // show a different row.
                    mActivity.downloadOnlyFileInBackground(dashboard, new DownloadAsyncTask.OnPostExecuteListener() {
                        @Override
                        public void onPostExecute(boolean state) {

                            try {

                                // Success requires both a true result and the file actually being
                                // on disk; otherwise the generic download message string is shown.
                                if (state) {
                                    if (mActivity.checkIfFileExists(dashboard.getRemoteURLPath())) {
                                        AndroidUtilities.showSnackBar(mActivity, "File Downloaded Successfully");
                                        int current = holder.getAdapterPosition();
                                        // Flips the buttons only if the holder still sits at a
                                        // valid position holding this same FileInfo object
                                        // (identity comparison). For example, if the holder now
                                        // shows row 5 instead of row 2, then al_searches.get(5) !=
                                        // dashboard and the views are left alone; row 2 picks up
                                        // its state when it is next bound.
                                        if (current != RecyclerView.NO_POSITION && current < al_searches.size() && al_searches.get(current) == dashboard) {
                                            holder.actMyPerform_iv_delete.setVisibility(View.VISIBLE);
                                            holder.actMyPerform_iv_download.setVisibility(View.GONE);
                                        }
                                    } else {
                                        AndroidUtilities.showSnackBar(mActivity, mActivity.getResources().getString(R.string.file_download));
                                    }
                                } else {
                                    AndroidUtilities.showSnackBar(mActivity, mActivity.getResources().getString(R.string.file_download));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });

            // Sets the final button state from disk on every bind, overriding any toggling a
            // recycled holder carried from another row.
            if (mActivity.checkIfFileExists(dashboard.getRemoteURLPath())) {
                holder.actMyPerform_iv_delete.setVisibility(View.VISIBLE);
                holder.actMyPerform_iv_download.setVisibility(View.GONE);
            } else {
                holder.actMyPerform_iv_delete.setVisibility(View.GONE);
                holder.actMyPerform_iv_download.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        return al_searches.size();
    }

    /**
     * Looks up each row's views by id once per inflated view; failures are logged under TAG.
     */
    public static class MyPerformanceHolder extends RecyclerView.ViewHolder {

        private LinearLayout actMyPerform_fl_mRootLayout;
        private AppCompatTextView actMyPerform_tv_label;
        private AppCompatImageView actMyPerform_iv, actMyPerform_iv_download, actMyPerform_iv_delete;

        MyPerformanceHolder(View view) {
            super(view);
            try {

                actMyPerform_fl_mRootLayout = (LinearLayout) view.findViewById(R.id.actMyPerform_fl_mRootLayout);
                actMyPerform_iv = (AppCompatImageView) view.findViewById(R.id.actMyPerform_iv);
                actMyPerform_iv_download = (AppCompatImageView) view.findViewById(R.id.actMyPerform_iv_download);
                actMyPerform_iv_delete = (AppCompatImageView) view.findViewById(R.id.actMyPerform_iv_delete);
                actMyPerform_tv_label = (AppCompatTextView) view.findViewById(R.id.actMyPerform_tv_label);


            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }
}
