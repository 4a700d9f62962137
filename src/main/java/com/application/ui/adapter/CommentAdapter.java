/*
 * Shows a list of comments in a RecyclerView and lets the user report one to the server. Comments
 * enter through either updateList overload (from a Gson array or from ready-made objects) or
 * through addComment. Each of these writes to the shared al_searches list and then calls
 * notifyDataSetChanged. onBindViewHolder fills each row from that list and wires its report label
 * to showAlertDialog, whose Yes button hands the comment to sendAbuseToServer. That method sends
 * the report on a new background thread and shows any server message as a toast back on the UI
 * thread.
 */
package com.application.ui.adapter;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.application.beans.MobcastComment;
import com.application.ui.activity.SwipeBackBaseActivity;
import com.application.ui.view.CircleImageView;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.RetroFitClient;
import com.application.utils.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentItemHolder> {
    private static final String TAG = CommentAdapter.class.getSimpleName();
    /**
     * Single backing list for every row; the row position is the index into it, so all updates
     * must go through the methods below, which notify the adapter afterwards.
     */
    private ArrayList<MobcastComment> al_searches = new ArrayList<>();
    private SwipeBackBaseActivity mActivity;
    private LayoutInflater inflater;

    public CommentAdapter(SwipeBackBaseActivity activity) {
        mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
    }

    /**
     * Builds one MobcastComment per array element through dataSetter; every element must be a JSON
     * object, or getAsJsonObject throws and the rest of the array is skipped. With isClear false,
     * new comments are appended after the existing ones.
     */
    public void updateList(JsonArray array, boolean isClear) {
        if(isClear){
            al_searches.clear();
        }
        for (int i = 0; i < array.size(); i++) {
            JsonObject obj = array.get(i).getAsJsonObject();
            MobcastComment mobcastComment = new MobcastComment();
            mobcastComment.dataSetter(obj);
            // contains relies on MobcastComment.equals, so a comment counts as a duplicate, and is
            // dropped, only as far as that equals defines it.
            if (!al_searches.contains(mobcastComment))
                al_searches.add(mobcastComment);
        }
        notifyDataSetChanged();
    }

    /**
     * Same merge as the JsonArray overload, but it adds the caller's objects themselves rather
     * than copies built from JSON.
     */
    public void updateList(ArrayList<MobcastComment> arrComment, boolean isClear) {
        if(isClear){
            al_searches.clear();
        }
        for (int i = 0; i < arrComment.size(); i++) {
            MobcastComment mobcastComment = arrComment.get(i);
            if (!al_searches.contains(mobcastComment))
                al_searches.add(mobcastComment);
        }
        notifyDataSetChanged();
    }

    @Override
    public CommentItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_mobcast_comment_item, parent, false);
        CommentItemHolder holder = new CommentItemHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommentItemHolder holder, int position) {
        try {
            // Any exception while binding is caught below and logged, and the row keeps whatever
            // earlier steps or a recycled view already set.
            final MobcastComment mObj = al_searches.get(position);
            holder.item_comment_tv_name.setText(mObj.getEmployeeName());
            holder.item_comment_tv_name.setTypeface(Typeface.DEFAULT_BOLD);
            holder.item_comment_tv_comment.setText(mObj.getComment());

            // A timestamp with a space is treated as date and time parts and reformatted, unless
            // the created-at text is exactly "a moment ago" (any case), which is shown as is. For
            // example, "D T" splits into ["D","T"] and both parts go to Utilities.getByDateTime;
            // any parts after the second are ignored.
            if(mObj.getCustomTimezoneTimestamp().contains(" ") && !mObj.getCreatedAt().equalsIgnoreCase("a moment ago")){
                String arrTime[] = mObj.getCustomTimezoneTimestamp().split(" ");
                holder.item_comment_tv_time.setText(Utilities.getByDateTime(arrTime[0],arrTime[1]));
            }else {
                holder.item_comment_tv_time.setText(mObj.getCreatedAt());
            }
            holder.item_mobcast_comment_ll_root.setVisibility(View.VISIBLE);
            holder.item_mobcast_ll_comment.setVisibility(View.VISIBLE);

            String imgUrl = mObj.getEmployeeProfilePictureURL();
            // The literal text "null" is treated like an empty URL, so such rows show the
            // placeholder without a Picasso request.
            if (TextUtils.isEmpty(imgUrl) || imgUrl.equals("null")) {
                holder.item_comment_iv.setImageResource(R.drawable.profile_pic_placeholder);
            } else {
                Picasso.with(mActivity).load(imgUrl).placeholder(R.drawable.profile_pic_placeholder).error(R.drawable.profile_pic_placeholder).into(holder.item_comment_iv);
            }
            // A fresh listener is set on every bind so that a recycled row reports the comment it
            // currently shows, not one it showed earlier.
            holder.item_abuse_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showAlertDialog(holder.item_abuse_tv, mObj);
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    /**
     * The report is sent only after the user confirms. No goes through a listener that does
     * nothing, and cancelling the dialog also sends nothing.
     */
    private void showAlertDialog(final AppCompatTextView item_abuse_iv, final MobcastComment mObj) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("Confirm");
            builder.setMessage("Are you sure you want to report this comment to the admin?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                sendAbuseToServer(item_abuse_iv, mObj);
                            } catch (Exception e) {
                                FileLog.e(TAG, e);
                            }
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.show();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Runs the request on its own thread because Android does not allow network calls on the main
     * thread. Each confirmed report starts a new thread and a new OkHttpClient.
     */
    private void sendAbuseToServer(AppCompatTextView item_abuse_iv, final MobcastComment mObj) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The request body pairs the reported comment's entry id with the id of the
                    // logged-in user, read from the app preferences.
                    jsonObject.put("CommentID", mObj.getEntryID());
                    jsonObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                    final OkHttpClient okHttpClient = new OkHttpClient();
                    String resp =RetroFitClient.apiRequest(okHttpClient, 1, "https://api.example/api/broadcast/abuse-comment", jsonObject, TAG, "", "");
                    try {
                        // An empty or missing response, or one without a "message" key, ends
                        // silently. A body that is not valid JSON is logged through FileLog.
                        if(!TextUtils.isEmpty(resp)){
                            final JSONObject jobj = new JSONObject(resp);
                            if(jobj.has("message")){
                                final Object message = jobj.get("message");
                                if(message != null){
                                    // The toast is posted back to the UI thread because this code
                                    // runs on a plain background thread, and the message value is
                                    // turned into text by string concatenation.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mActivity, "" + message, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }

                    } catch (JSONException e1) {
                        FileLog.e(TAG, e1);
                    }
                } catch (Exception e1) {
                    // Failures while building the request or calling the server are only printed
                    // to the stack trace, and the user sees no toast.
                    e1.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override
    public int getItemCount() {
        return al_searches.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that binding does no findViewById
     * calls. The report label is looked up by the id item_comment_tv_abuse.
     */
    public static class CommentItemHolder extends RecyclerView.ViewHolder {
        AppCompatTextView item_comment_tv_name;
        AppCompatTextView item_comment_tv_comment;
        AppCompatTextView item_comment_tv_time;
        CircleImageView item_comment_iv;
        LinearLayout item_mobcast_comment_ll_root;
        LinearLayout item_mobcast_ll_comment;
        AppCompatTextView item_abuse_tv;


        CommentItemHolder(View itemView) {
            super(itemView);
            item_mobcast_comment_ll_root = (LinearLayout) itemView.findViewById(R.id.item_mobcast_comment_ll_root);
            item_mobcast_ll_comment = (LinearLayout) itemView.findViewById(R.id.item_mobcast_ll_comment);
            item_comment_tv_name = (AppCompatTextView) itemView.findViewById(R.id.item_comment_tv_name);
            item_comment_tv_comment = (AppCompatTextView) itemView.findViewById(R.id.item_comment_tv_comment);
            item_comment_tv_time = (AppCompatTextView) itemView.findViewById(R.id.item_comment_tv_time);
            item_comment_iv = (CircleImageView) itemView.findViewById(R.id.item_comment_iv);
            item_abuse_tv = (AppCompatTextView) itemView.findViewById(R.id.item_comment_tv_abuse);


        }
    }

    /**
     * Appends without the duplicate check that updateList uses, so the same comment can appear
     * twice.
     */
    public void addComment(MobcastComment mobcastComment) {
        al_searches.add(mobcastComment);
        notifyDataSetChanged();
    }
}
