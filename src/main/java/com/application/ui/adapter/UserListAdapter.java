/*
 * Shows a list of employees, each with a name and a profile picture loaded through Picasso, for
 * ManagerDashboardUserListActivity. The adapter works directly on the list passed to its
 * constructor. updateList refills that same list and redraws every row.
 */
package com.application.ui.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.beans.MgtDashUserList;
import com.application.ui.activity.ManagerDashboardUserListActivity;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.SampleItemHolder> {

    private ArrayList<MgtDashUserList> al_searches = new ArrayList<>();
    private LayoutInflater inflater;
    private ManagerDashboardUserListActivity mActivity;

    public UserListAdapter(ManagerDashboardUserListActivity mActivity, ArrayList<MgtDashUserList> al_searches) {
        this.mActivity = mActivity;
        // Stores the caller's list itself, so the clear and addAll in updateList also change the
        // caller's list.
        this.al_searches = al_searches;
        inflater = LayoutInflater.from(mActivity);

    }

    /**
     * Replaces every row and redraws the whole list at once; no per-item change notifications are
     * sent.
     */
    public void updateList(ArrayList<MgtDashUserList> freshDataSet) {
        al_searches.clear();
        al_searches.addAll(freshDataSet);
        notifyDataSetChanged();
    }

    @Override
    public SampleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_user_list, parent, false);
        return new SampleItemHolder(view);

    }

    @Override
    public void onBindViewHolder(SampleItemHolder holder, int position) {

        MgtDashUserList beanObject = al_searches.get(position);

        // Leading and trailing whitespace is trimmed from the name before it is shown.
        String strUserName_String = beanObject.getEmployeeName().trim();
        // Appending "" turns a null URL into the text "null", which is not empty, so only an
        // exactly empty URL takes the else branch below.
        String strProfilePicUrl_String = beanObject.getEmployeeProfilePictureURL() + "";

        holder.tv_user_name.setText(strUserName_String);
        if (!TextUtils.isEmpty(strProfilePicUrl_String)) {
            // Picasso shows the placeholder while the image loads and again if loading fails.
            // Because the target is the recycled ImageView, a new request replaces any earlier one
            // for that view.
            Picasso.with(mActivity)
                    .load(strProfilePicUrl_String)
                    .error(R.drawable.profile_pic_placeholder)
                    .placeholder(R.drawable.profile_pic_placeholder)
                    .into(holder.iv_user_image);
        } else {
            // Setting the image directly also clears any picture left over from the row's earlier
            // use.
            holder.iv_user_image.setImageResource(R.drawable.profile_pic_placeholder);
        }

    }

    @Override
    public int getItemCount() {
        return al_searches.size();
    }


    public static class SampleItemHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_whole_card;
        AppCompatTextView tv_user_name;
        ImageView iv_user_image;

        /**
         * Looks up the row's views once, so each bind can set them directly.
         */
        SampleItemHolder(View itemView) {
            super(itemView);
            ll_whole_card = (LinearLayout) itemView.findViewById(R.id.ll_whole_card);
            tv_user_name = (AppCompatTextView) itemView.findViewById(R.id.tv_user_name);
            iv_user_image = (ImageView) itemView.findViewById(R.id.iv_user_image);
        }
    }
}
