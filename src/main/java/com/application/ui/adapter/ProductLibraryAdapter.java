/*
 * Shows a list of Tag items as cards sorted by numeric priority, each with a label, an optional
 * remote icon and a tinted background, and sets each card's click behaviour from the tag's
 * Universal access state. updateList replaces and sorts the backing list, then refreshes;
 * onBindViewHolder reads that list by position and chooses one of several branches: a Universal
 * that allows access, a Universal with an approval code, or no Universal. All real actions go to
 * ProductLibraryActivity: description dialogs, navigation, access-denied messages, access requests
 * and tag-click reporting. Requesting access sets the item's approval code to "0" locally, calls
 * the activity, and refreshes so the row redraws as requested.
 */
package com.application.ui.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.application.beans.Tag;
import com.application.beans.Universal;
import com.application.ui.activity.ProductLibraryActivity;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProductLibraryAdapter extends RecyclerView.Adapter<ProductLibraryAdapter.MyPerformanceHolder> {

    private ProductLibraryActivity mActivity;
    /**
     * Backing list owned by the adapter; updateList fills it and bind callbacks index into it by
     * adapter position.
     */
    private ArrayList<Tag> al_searches = new ArrayList<>();
    private LayoutInflater inflater;

    public ProductLibraryAdapter(ProductLibraryActivity activity) {
        mActivity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Copies the given entries rather than keeping the caller's list, then sorts ascending by
     * priority parsed as an int, e.g. priorities "3","1","2" bind in the order 1,2,3. A null or
     * non-numeric priority makes parseInt throw NumberFormatException out of the sort, before the
     * refresh runs.
     */
    public void updateList(ArrayList<Tag> filteredModelList) {

        al_searches.clear();
        al_searches.addAll(filteredModelList);
        // Collections.sort is stable, so tags with equal priority keep the order they had in the
        // input list.
        Collections.sort(al_searches, new Comparator<Tag>() {
            @Override
            public int compare(Tag searchResult, Tag t1) {
                int first = Integer.parseInt(searchResult.getmPriority());
                int second = Integer.parseInt(t1.getmPriority());
                // Three-way comparison without subtraction, so extreme int values cannot overflow
                // into a wrong sign.
                return first < second ? -1 : (first > second ? 1 : 0);
            }
        });
        ProductLibraryAdapter.this.notifyDataSetChanged();
    }

    @Override
    public MyPerformanceHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        try {

            View view = inflater.inflate(R.layout.item_recycler_product_list, parent, false);
            return new MyPerformanceHolder(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final MyPerformanceHolder holder, final int position) {

        try {

            final Tag dashboard = al_searches.get(position);

            holder.actMyPerform_tv_label.setText(dashboard.getmTagName());

            // Picasso loads the icon asynchronously into the image view; an empty URL skips the
            // load.
            if (!TextUtils.isEmpty(dashboard.getmIconUrl())) {
                Picasso.with(mActivity)
                        .load(dashboard.getmIconUrl())
                        .into(holder.actMyPerform_iv);
            }

            // MULTIPLY tints the shape by multiplying each colour channel, so white areas of the
            // shape take the parsed colour exactly, e.g. "#2196F3". Color.parseColor accepts
            // "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException otherwise, which the
            // surrounding catch prints.
            if (!TextUtils.isEmpty(dashboard.getmBackgroundColor())) {
                Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.shape_product_list);
                int color = Color.parseColor(dashboard.getmBackgroundColor());
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
                holder.actMyPerform_fl_mRootLayout.setBackground(drawable);
            }

            // A tag with a Universal is content with an access state; a tag without one is a
            // navigation node handled in the final else.
            if (dashboard.getUniversal() != null) {

                final Universal universal = dashboard.getUniversal();

                // The info button appears only when there is a description, and its listener is
                // cleared so a recycled row keeps no old handler.
                if (TextUtils.isEmpty(universal.getDescription())) {
                    holder.actMyPerform_iv_nextinfo.setImageResource(R.drawable.information);
                    holder.actMyPerform_iv_nextinfo.setVisibility(View.GONE);
                    holder.actMyPerform_iv_nextinfo.setOnClickListener(null);
                } else {
                    holder.actMyPerform_iv_nextinfo.setImageResource(R.drawable.information);
                    holder.actMyPerform_iv_nextinfo.setVisibility(View.VISIBLE);

                    holder.actMyPerform_iv_nextinfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the description in the activity's dialog, then records the
                            // tap.
                            mActivity.openProductDialog(universal.getDescription());
                            mActivity.reportTagClick(dashboard.getmTagId(), dashboard.getmTagName());
                        }
                    });
                }


                // Reset to visible on every bind because the rejected branch hides this icon, and
                // a recycled holder would otherwise keep it hidden.
                holder.actMyPerform_iv_unlock.setVisibility(View.VISIBLE);
                // Without content access, the approval code string decides the badge and card
                // behaviour: "-1" shows "Unlock", "0" "Requested", "1" the approved icon, "2"
                // "Rejected".
                if (!universal.getContentAccess()) {

                    String isApproved = universal.getIsApproved();

                    // Red "Unlock" badge: tapping the badge asks for confirmation before sending a
                    // request, while tapping the card only shows the access-denied message.
                    if (isApproved.equalsIgnoreCase("-1")) {

                        holder.actMyPerform_tv_unlock.setText("Unlock");
                        holder.actMyPerform_iv_unlock.setImageResource(R.drawable.item_lock);
                        holder.ll_locker.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_red_product_library));
                        holder.ll_locker.setVisibility(View.VISIBLE);

                        holder.ll_locker.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
                                alertBuilder.setTitle("Access Request?");
                                alertBuilder.setMessage("Do you want to send access request to admin?");
                                alertBuilder.setCancelable(true);
                                alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Marks the item as requested before calling the activity,
                                        // so the full refresh below rebinds this row into the "0"
                                        // branch, which removes the badge's click listener and
                                        // prevents a second request from the same row.
                                        al_searches.get(position).getUniversal().setIsApproved("0");
                                        mActivity.requestContentAPI(al_searches.get(position).getUniversal());
                                        // Rebinds every visible row, not just this one.
                                        notifyDataSetChanged();
                                        mActivity.reportTagClick(dashboard.getmTagId(), dashboard.getmTagName());

                                    }
                                });

                                // Negative button only dismisses; nothing is changed or reported.
                                alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });

                                AlertDialog alertDialog = alertBuilder.create();
                                alertDialog.show();

                            }
                        });


                        holder.actMyPerform_fl_mRootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.showAccessDenied();
                                mActivity.reportTagClick(dashboard.getmTagId(), dashboard.getmTagName());

                            }
                        });

                    } else if (isApproved.equalsIgnoreCase("0")) {

                        // Orange "Requested" badge with no click action; the card tap is only
                        // reported.
                        holder.actMyPerform_tv_unlock.setText("Requested");
                        holder.actMyPerform_iv_unlock.setImageResource(R.drawable.item_lock);
                        holder.ll_locker.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_orange_product_library));
                        holder.ll_locker.setVisibility(View.VISIBLE);
                        holder.ll_locker.setOnClickListener(null);

                        holder.actMyPerform_fl_mRootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.reportTagClick(dashboard.getmTagId(), dashboard.getmTagName());
                            }
                        });

                    } else if (isApproved.equalsIgnoreCase("1")) {

                        // Approved: approved icon with no badge background, and the card opens the
                        // next screen.
                        holder.actMyPerform_tv_unlock.setText("");
                        holder.actMyPerform_iv_unlock.setImageResource(R.drawable.ic_item_todo_approved);
                        holder.ll_locker.setVisibility(View.VISIBLE);
                        holder.ll_locker.setBackground(null);
                        holder.ll_locker.setOnClickListener(null);

                        holder.actMyPerform_fl_mRootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.redirectToNextScreen(dashboard);
                                mActivity.reportTagClick(dashboard.getmTagId(), dashboard.getmTagName());
                            }
                        });

                    } else if (isApproved.equalsIgnoreCase("2")) {

                        // Rejected: red badge with text only, since the icon is hidden below; the
                        // card tap is only reported.
                        holder.actMyPerform_tv_unlock.setText("Rejected");
                        holder.actMyPerform_iv_unlock.setImageResource(R.drawable.ic_item_todo_rejected);
                        holder.actMyPerform_iv_unlock.setVisibility(View.GONE);
                        holder.ll_locker.setVisibility(View.VISIBLE);
                        holder.ll_locker.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_red_product_library));
                        holder.ll_locker.setOnClickListener(null);

                        holder.actMyPerform_fl_mRootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mActivity.reportTagClick(dashboard.getmTagId(), dashboard.getmTagName());

                            }
                        });

                    }

                } else {

                    // Access already granted: looks the same as the approved code and opens the
                    // next screen. The info button's listener set above stays in place; only its
                    // image and visibility are set again here.
                    holder.actMyPerform_tv_unlock.setText("");
                    holder.actMyPerform_iv_unlock.setImageResource(R.drawable.ic_item_todo_approved);
                    holder.ll_locker.setVisibility(View.VISIBLE);
                    holder.ll_locker.setBackground(null);
                    holder.ll_locker.setOnClickListener(null);

                    holder.actMyPerform_iv_nextinfo.setImageResource(R.drawable.information);
                    holder.actMyPerform_iv_nextinfo.setVisibility(TextUtils.isEmpty(universal.getDescription()) ? View.GONE : View.VISIBLE);

                    holder.actMyPerform_fl_mRootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.redirectToNextScreen(dashboard);
                            mActivity.reportTagClick(dashboard.getmTagId(), dashboard.getmTagName());
                        }
                    });
                }

            } else {

                // No Universal: isLastElement decides whether the card leads anywhere. A non-last
                // tag shows a next arrow and navigates, and a last tag hides the arrow and shows a
                // toast.
                if (!dashboard.isLastElement()) {

                    holder.ll_locker.setVisibility(View.GONE);
                    holder.actMyPerform_iv_nextinfo.setImageResource(R.drawable.ic_next);
                    holder.actMyPerform_iv_nextinfo.setVisibility(View.VISIBLE);
                    // The arrow is only decoration here, so its listener is cleared and taps go to
                    // the card.
                    holder.actMyPerform_iv_nextinfo.setOnClickListener(null);

                    holder.actMyPerform_fl_mRootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.redirectToNextScreen(dashboard);
                            mActivity.reportTagClick(dashboard.getmTagId(), dashboard.getmTagName());
                        }
                    });

                } else {

                    // The lock area is hidden because navigation nodes have no access state.
                    holder.ll_locker.setVisibility(View.GONE);
                    holder.actMyPerform_iv_nextinfo.setImageResource(R.drawable.ic_next);
                    holder.actMyPerform_iv_nextinfo.setVisibility(View.GONE);

                    holder.actMyPerform_fl_mRootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mActivity, "Sorry, No details found.", Toast.LENGTH_SHORT).show();
                            mActivity.reportTagClick(dashboard.getmTagId(), dashboard.getmTagName());

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Count follows the backing list, so it changes only through updateList.
        return al_searches.size();
    }


    /**
     * Looks up each row's views by id once per inflated view, so binding does not search the
     * hierarchy again.
     */
    public static class MyPerformanceHolder extends RecyclerView.ViewHolder {

        private LinearLayout actMyPerform_fl_mRootLayout, ll_locker;
        private AppCompatTextView actMyPerform_tv_label, actMyPerform_tv_unlock;
        private AppCompatImageView actMyPerform_iv,actMyPerform_iv_nextinfo, actMyPerform_iv_unlock;

        MyPerformanceHolder(View view) {
            super(view);
            try {

                actMyPerform_fl_mRootLayout = (LinearLayout) view.findViewById(R.id.actMyPerform_fl_mRootLayout);
                ll_locker = (LinearLayout) view.findViewById(R.id.ll_locker);
                actMyPerform_iv = (AppCompatImageView) view.findViewById(R.id.actMyPerform_iv);
                actMyPerform_iv_nextinfo = (AppCompatImageView) view.findViewById(R.id.actMyPerform_iv_nextinfo);
                actMyPerform_iv_unlock = (AppCompatImageView) view.findViewById(R.id.actMyPerform_iv_unlock);
                actMyPerform_tv_label = (AppCompatTextView) view.findViewById(R.id.actMyPerform_tv_label);
                actMyPerform_tv_unlock = (AppCompatTextView) view.findViewById(R.id.actMyPerform_tv_unlock);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
