/*
 * Shows a grievance conversation in a RecyclerView as chat bubbles built from a database cursor.
 * The constructor reads all rows into GrievanceChat objects once, and after that the adapter works
 * only from that list. getItemViewType picks the own or admin bubble by whether the row has an
 * employee id, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills in text
 * or image content, a date header shown only where the date differs from the previous row, and a
 * time label, and both labels are cut from one custom timestamp string. Image rows load a local
 * file when it exists, and otherwise download the image, save it to that path and show it.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.application.beans.GrievanceChat;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.mobcast.sudlife.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GrievanceChatAdapter extends RecyclerView.Adapter<GrievanceChatAdapter.GrievanceChatViewHolder> {

    /**
     * Log tag passed to FileLog when binding fails.
     */
    private static final String TAG = "GrievanceChatAdapter";

    /**
     * Values of the chat_content_type column. Any other value matches no case in onBindViewHolder,
     * which then changes neither content view.
     */
    private static final int CONTENT_TYPE_TEXT = 0;
    private static final int CONTENT_TYPE_IMAGE = 1;

    /**
     * View types returned by getItemViewType, and onCreateViewHolder maps each one to a bubble
     * layout.
     */
    private static final int OWN_CHAT_VIEW = 1;
    private static final int ADMIN_CHAT_VIEW = 2;

    private Context context;
    private ArrayList<GrievanceChat> arrayList;
    /**
     * A 12-hour clock pattern with an AM/PM marker, so a time renders like "03:07 PM". It is used
     * only by getFormattedTimestamp.
     */
    private SimpleDateFormat chatTimestampFormat = new SimpleDateFormat("hh:mm a");
    private OnImageClickListener onImageClickListener;
    private ImageLoader imageLoader = ApplicationLoader.getUILImageLoader();

    /**
     * With a null or empty cursor the list stays empty, so getItemCount returns 0 and nothing is
     * drawn.
     */
    public GrievanceChatAdapter(Context context, Cursor cursor) {
        arrayList = new ArrayList<>();
        this.context = context;

        if (cursor != null && cursor.getCount() > 0) {
            parseCursorData(cursor);
        } else {
            arrayList.clear();
        }
    }

    /**
     * Reads forward from the cursor's current position, so a fresh cursor yields all of its rows.
     * Columns are looked up by name on each row. An exception on any row ends the loop but keeps
     * the rows already added.
     */
    private void parseCursorData(Cursor cursor) {
        try {
            while (cursor.moveToNext()) {
                String chat_entry_id = cursor.getString(cursor.getColumnIndex("chat_entry_id"));
                int chat_content_type = cursor.getInt(cursor.getColumnIndex("chat_content_type"));
                String chat_content = cursor.getString(cursor.getColumnIndex("chat_content"));
                String chat_file_path = cursor.getString(cursor.getColumnIndex("file_path"));
                long chat_timestamp = cursor.getLong(cursor.getColumnIndex("chat_timestamp"));
                // This string feeds both the date header and the time label, so it needs at least
                // ten characters for getFormattedDateHeader to work.
                String custom_chat_message = cursor.getString(cursor.getColumnIndex("chat_customtimezonetimestamp"));
                String employee_id = cursor.getString(cursor.getColumnIndex("employee_id"));

                GrievanceChat grievanceChat = new GrievanceChat();
                grievanceChat.setChatId(chat_entry_id);
                grievanceChat.setEmpId(employee_id);
                grievanceChat.setContentType(chat_content_type);
                grievanceChat.setContent(chat_content);
                grievanceChat.setFilePath(chat_file_path);
                grievanceChat.setUnixtimestamp(chat_timestamp);
                grievanceChat.setCustomtimestamp(custom_chat_message);
                arrayList.add(grievanceChat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final GrievanceChatViewHolder viewHolder, final int position) {
        try {
            final GrievanceChat grievanceChat = arrayList.get(position);
            // Holders are recycled, so the header is hidden first and shown again only by the
            // checks below.
            viewHolder.txtDate.setVisibility(View.GONE);
            String DateHeader = getFormattedDateHeader(grievanceChat.getCustomtimestamp(), true);
            viewHolder.txtDate.setText(DateHeader);

            // The first row always shows its header. A later row shows it only when its first ten
            // characters differ, ignoring case, from the previous row's, so consecutive messages
            // with the same date share one header.
            if (position == 0) {
                viewHolder.txtDate.setVisibility(View.VISIBLE);
            } else {
                GrievanceChat gc = arrayList.get(position - 1);
                String OldDateHeader = getFormattedDateHeader(gc.getCustomtimestamp(), true);

                if (OldDateHeader.equalsIgnoreCase(DateHeader)) {

                    viewHolder.txtDate.setVisibility(View.GONE);
                } else if (!OldDateHeader.equalsIgnoreCase(DateHeader)) {

                    viewHolder.txtDate.setVisibility(View.VISIBLE);

                }
            }

            int contentType = grievanceChat.getContentType();
            final String chatContent = grievanceChat.getContent();

            switch (contentType) {
                case CONTENT_TYPE_TEXT:
                    viewHolder.rltImage.setVisibility(View.GONE);
                    viewHolder.txtChatContent.setVisibility(View.VISIBLE);
                    // Clears a click handler that a recycled holder may still carry from an image
                    // row.
                    viewHolder.imgChatContent.setOnClickListener(null);
                    viewHolder.txtChatContent.setText(chatContent);
                    break;

                case CONTENT_TYPE_IMAGE:
                    viewHolder.rltImage.setVisibility(View.VISIBLE);
                    viewHolder.txtChatContent.setVisibility(View.GONE);
                    final String filePath = grievanceChat.getFilePath();
                    // When the file already exists it is shown directly. The pending loader task
                    // on this view is cancelled first, so a download started by an earlier binding
                    // of this holder cannot overwrite the image.
                    if (Utilities.checkIfFileExists(filePath)) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        imageLoader.cancelDisplayTask(viewHolder.imgChatContent);
                        viewHolder.imgChatContent.setImageURI(Uri.parse(filePath));
                        viewHolder.imgChatContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onImageClickListener.onImageClick(grievanceChat, viewHolder.getAdapterPosition());
                            }
                        });
                    } else {
                        // With no local file, the content string is used as the image URI to
                        // download. Tapping stays disabled until loading completes.
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.imgChatContent.setOnClickListener(null);

                        imageLoader.displayImage(chatContent, viewHolder.imgChatContent, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                viewHolder.imgChatContent.setOnClickListener(null);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                // The bitmap is saved before the position check, so later binds of
                                // this row find the file and skip the download even if this holder
                                // has since moved to another row.
                                Utilities.writeBitmapToSDCard(loadedImage, filePath);
                                // Compares against the position captured at bind time. If the
                                // holder now shows a different row, the loaded bitmap is not put
                                // on it.
                                if (viewHolder.getAdapterPosition() != position) {
                                    return;
                                }
                                viewHolder.imgChatContent.setImageBitmap(loadedImage);
                                viewHolder.imgChatContent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Reports the holder's adapter position at tap time, not
                                        // the one from bind time.
                                        onImageClickListener.onImageClick(grievanceChat, viewHolder.getAdapterPosition());
                                    }
                                });
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                if (viewHolder.getAdapterPosition() == position) {
                                    viewHolder.imgChatContent.setOnClickListener(null);
                                }
                            }
                        });
                    }
                    break;

                default:
                    break;
            }

            // The time label is the custom timestamp from index 10 onward. A shorter string throws
            // here or above, and the catch logs the error and leaves the row partly bound.
            viewHolder.txtTimestamp.setText(getFormattedDateHeader(grievanceChat.getCustomtimestamp(), false));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public OnImageClickListener getOnImageClickListener() {
        return onImageClickListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Formats Unix milliseconds with chatTimestampFormat in the device's default time zone.
     */
    private String getFormattedTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        return chatTimestampFormat.format(date);
    }

    /**
     * When type is true it returns characters 0 to 9, otherwise everything from index 10 on. A
     * 19-character value therefore splits into a 10-character header and a 9-character time. A
     * null value throws.
     */
    private String getFormattedDateHeader(String DateTimeStamp, boolean type) {
        if (type) {
            String date = DateTimeStamp.substring(0, 10);
            return date;
        } else {
            String time = DateTimeStamp.substring(10);

            return time;
        }
    }

    @Override
    public GrievanceChatViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only returns OWN_CHAT_VIEW or ADMIN_CHAT_VIEW, so the null branch is not
        // reached through this adapter.
        int layoutId = 0;
        switch (viewType) {
            case OWN_CHAT_VIEW:
                layoutId = R.layout.layout_chat_bubble_own;
                break;

            case ADMIN_CHAT_VIEW:
                layoutId = R.layout.layout_chat_bubble_admin;
                break;

            default:
                return null;
        }

        // Inflates against the parent without attaching to it, so the parent supplies the layout
        // params.
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return new GrievanceChatViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // An empty employee id, or the literal text "null" in any case, means an admin message.
        // Any other id gets the own bubble.
        int viewType = OWN_CHAT_VIEW;
        String empId = arrayList.get(position).getEmpId();
        if (TextUtils.isEmpty(empId) || empId.equalsIgnoreCase("null")) {
            viewType = ADMIN_CHAT_VIEW;
        }
        return viewType;
    }

    /**
     * Both bubble layouts are bound through this one holder, so each layout must contain all six
     * view ids.
     */
    class GrievanceChatViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView txtChatContent, txtTimestamp, txtDate;
        AppCompatImageView imgChatContent;
        RelativeLayout rltImage;
        ProgressBar progressBar;

        public GrievanceChatViewHolder(View itemView) {
            super(itemView);
            txtDate = (AppCompatTextView) itemView.findViewById(R.id.txt_date_header);
            txtChatContent = (AppCompatTextView) itemView.findViewById(R.id.txt_chat_content);
            imgChatContent = (AppCompatImageView) itemView.findViewById(R.id.img_chat_content);
            rltImage = (RelativeLayout) itemView.findViewById(R.id.rlt_chat_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            txtTimestamp = (AppCompatTextView) itemView.findViewById(R.id.txt_timestamp);
        }
    }

    /**
     * Receives the tapped chat and the holder's adapter position at the time of the tap.
     */
    public interface OnImageClickListener {
        public void onImageClick(GrievanceChat grievanceChat, int position);
    }
}
