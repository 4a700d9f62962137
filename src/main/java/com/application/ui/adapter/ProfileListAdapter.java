/*
 * Shows UserProfile label and value pairs as rows of a RecyclerView. updateList replaces the
 * adapter's own copy of the items and refreshes. onBindViewHolder puts the entry's label and value
 * into the holder's two text views and logs both through FileLog.
 */
package com.application.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.beans.UserProfile;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.MyPerformanceHolder> {

    private static final String TAG = ProfileListAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Activity mActivity;
    /**
     * Filled only by updateList, which copies elements in, so the caller's list can change without
     * affecting the rows.
     */
    private ArrayList<UserProfile> al_searches = new ArrayList<>();

    public ProfileListAdapter(Activity context) {
        mActivity = context;
        inflater = LayoutInflater.from(context);
    }

    public void updateList(ArrayList<UserProfile> gettingArrayList){
        al_searches.clear();
        al_searches.addAll(gettingArrayList);
        notifyDataSetChanged();
    }
    @Override
    public MyPerformanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike binding, an inflation failure is rethrown as a RuntimeException rather than only
        // logged.
        try {
            View itemView = inflater.inflate(R.layout.item_recycler_profile_list, parent, false);
            return new MyPerformanceHolder(itemView);
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(final MyPerformanceHolder holder, int position) {

        try {
            UserProfile mRecordItem = al_searches.get(position);
            // Both fields are written to the log on every bind, once per visible row each time it
            // is shown.
            FileLog.e(TAG,">> >> "+ mRecordItem.getLabel());
            FileLog.e(TAG,">> >> "+ mRecordItem.getValue());

            holder.txtTitle.setText(mRecordItem.getLabel());
            holder.txtMessage.setText(mRecordItem.getValue());

        }catch (Exception e){
            // Bind failures are logged under the tag "GRILIST" instead of TAG.
            FileLog.e("GRILIST",e);
        }
    }


    @Override
    public int getItemCount() {
        return al_searches.size();
    }

    public static class MyPerformanceHolder extends RecyclerView.ViewHolder{

        AppCompatTextView txtTitle,txtMessage;
        LinearLayout rootLayout;

        MyPerformanceHolder(View view) {

            super(view);

            // findViewById returns null for an id absent from the layout rather than throwing, so
            // a missing view shows up later as an exception in onBindViewHolder, whose catch logs
            // it.
            try {
                rootLayout = (LinearLayout) view.findViewById(R.id.itemRecyclerGrievanceRootLayout);
                txtTitle = (AppCompatTextView) view.findViewById(R.id.itemRecyclerLabelTv);
                txtMessage = (AppCompatTextView)view.findViewById(R.id.itemRecyclerValueTv);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
