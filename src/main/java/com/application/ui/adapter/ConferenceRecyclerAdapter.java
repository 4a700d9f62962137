/*
 * Lists events in a RecyclerView with two row layouts: events whose type is "attendance" (in any
 * case) use the attendance layout, and all others use the regular event layout. addEventObjList
 * replaces the backing list, and getItemViewType chooses the layout for each position.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder dispatches by holder class
 * to a process method that fills it from the same list entry. Clicks in either holder are passed,
 * with the layout position, to the listeners set through the two setters, if they have been set.
 * The theme read once in the constructor is applied to regular rows on every bind.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.beans.Event;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.ThemeUtils;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class ConferenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {
    private static final String TAG = ConferenceRecyclerAdapter.class.getSimpleName();
    private static final int VIEW_TYPE_EVENT = 0;
    /**
     * There is no view type 1. Any value other than VIEW_TYPE_EVENT_ATTENDANCE is inflated as a
     * regular event row.
     */
    private static final int VIEW_TYPE_EVENT_ATTENDANCE = 2;
    private ArrayList<Event> mArrayListEvent;
    private int mWhichTheme;
    /**
     * The context is kept for resources in the process methods and for applying the theme.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    //listener
    public OnItemClickListenerE mItemClickListener;
    public OnItemLongClickListenerE mItemLongClickListener;

    public interface OnItemClickListenerE {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListenerE {
        void onItemLongClick(View itemView, int position);
    }

    public ConferenceRecyclerAdapter(Context context) {
        mArrayListEvent = new ArrayList<>();
        // The zero here is replaced by the stored app theme two lines below. The theme is read
        // only once, so a theme change affects rows only in a newly created adapter.
        mWhichTheme = 0;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mWhichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
    }

    /**
     * Replaces the whole list, with no merge, when the argument is not null; a null argument keeps
     * the current list. The Template value is only logged between two marker lines. No notify call
     * is made here, so the rows on screen change only when the caller notifies the adapter or the
     * RecyclerView rebinds.
     */
    public void addEventObjList(ArrayList<Event> EventArrayList,String Template) {
        FileLog.e(TAG,"mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
        FileLog.e(TAG, Template);
        FileLog.e(TAG,"mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
        if (EventArrayList != null) {
            mArrayListEvent.clear();
            mArrayListEvent.addAll(EventArrayList);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItemTypeFromObject(position);
    }

    /**
     * Compares the type without regard to case, so "Attendance" and "ATTENDANCE" both pick the
     * attendance layout. An event whose type is null throws here.
     */
    public int getItemTypeFromObject(int position) {
        Event event = mArrayListEvent.get(position);
        if (event.getType().equalsIgnoreCase("attendance")) {
            return VIEW_TYPE_EVENT_ATTENDANCE;
        }
        return VIEW_TYPE_EVENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType != VIEW_TYPE_EVENT_ATTENDANCE){
            return new EventViewHolder(mInflater.inflate(R.layout.item_recycler_conference, parent, false));
        }else
            return new EventAttendanceViewHolder(mInflater.inflate(R.layout.item_recycler_conference_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type, so each process method casts only
        // to the holder type it was given.
        if(holder instanceof EventViewHolder){
            processEventViewHolder(holder,position);
        }else if(holder instanceof EventAttendanceViewHolder){
            processEventAttendanceViewHolder(holder,position);
        }
    }

    @Override
    public int getItemCount() {
        // The null check guards the count, although the constructor always creates the list.
        return mArrayListEvent == null ? 0 : mArrayListEvent.size();
    }

    public void setOnItemClickListener(OnItemClickListenerE listenerE){
        mItemClickListener = listenerE;
    }

    public void setOnItemLongClickListener(OnItemLongClickListenerE longClickListenerE){
        mItemLongClickListener = longClickListenerE;
    }

    /**
     * Regular event row. Both click and long click are taken on the root layout, so a tap anywhere
     * in the row reports the same position.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        AppCompatTextView mEventTitleTv;
        AppCompatTextView mEventByTv;
        AppCompatTextView mEventViewCountTv;
        AppCompatTextView mEventLikeCountTv;
        AppCompatTextView mEventDateTextTv;
        AppCompatTextView mEventTimeTextTv;
        AppCompatTextView mEventAvailableTextTv;
        RelativeLayout itemRecyclerEventDetailAvailableLayout;
        FrameLayout mEventRootLayout;
        ImageView mEventTextIndicatorIv;
        ImageView mEventIsGoingIv;
        View mReadStripView;
        View mTimeLineView;

        public EventViewHolder(View itemView) {
            super(itemView);
            mEventTitleTv  = (AppCompatTextView)itemView.findViewById(R.id.itemRecyclerEventTitleTv);
            mEventByTv = (AppCompatTextView)itemView.findViewById(R.id.itemRecyclerEventByTv);
            mEventViewCountTv = (AppCompatTextView)itemView.findViewById(R.id.itemRecyclerEventViewCountTv);
            mEventLikeCountTv = (AppCompatTextView)itemView.findViewById(R.id.itemRecyclerEventLikeCountTv);
            mEventDateTextTv = (AppCompatTextView)itemView.findViewById(R.id.itemRecyclerEventDetailDateTv);
            mEventTimeTextTv = (AppCompatTextView)itemView.findViewById(R.id.itemRecyclerEventDetailTimeTv);
            mEventAvailableTextTv = (AppCompatTextView)itemView.findViewById(R.id.itemRecyclerEventDetailAvailableTv);
            itemRecyclerEventDetailAvailableLayout = (RelativeLayout)itemView.findViewById(R.id.itemRecyclerEventDetailAvailableLayout);
            mEventTextIndicatorIv = (ImageView)itemView.findViewById(R.id.itemRecyclerEventIndicatorImageView);
            mEventIsGoingIv = (ImageView)itemView.findViewById(R.id.itemRecyclerEventGoingIv);
            mEventRootLayout = (FrameLayout)itemView.findViewById(R.id.itemRecyclerEventRootLayout);
            mReadStripView = (View)itemView.findViewById(R.id.itemRecyclerEventReadView);
            mTimeLineView = (View)itemView.findViewById(R.id.itemRecyclerEventLineView);
            mEventRootLayout.setOnClickListener(this);
            mEventRootLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as currently laid out. With no listener set,
            // the click is ignored.
            if(mItemClickListener!=null)
            mItemClickListener.onItemClick(v,getLayoutPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if(mItemLongClickListener!=null)
            mItemLongClickListener.onItemLongClick(v,getLayoutPosition());
            // Returning true marks the long press as handled even when no listener is set, so the
            // view does not treat it as an ordinary click afterwards.
            return true;
        }
    }

    /**
     * Attendance row. Both the QR code area and the root layout forward clicks with the same
     * position, and a listener can tell them apart by the view it receives. Only click listeners
     * are attached here, so onLongClick is not called from these views.
     */
    public class EventAttendanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        AppCompatTextView mEventAttendanceTitleTv;
        AppCompatTextView mEventAttendanceViewCountTv;
        AppCompatTextView mEventAttendaceGoingCountTv;
        FrameLayout mEventAttendanceQRCodeLayout;
        FrameLayout mEventAttedanceRootLayout;

        public EventAttendanceViewHolder(View itemView) {
            super(itemView);
            mEventAttendanceTitleTv  = (AppCompatTextView)itemView.findViewById(R.id.itemRecyclerEventAttendanceTitleTv);
            mEventAttendanceViewCountTv  = (AppCompatTextView)itemView.findViewById(R.id.itemRecyclerEventAttendanceReadTv);
            mEventAttendaceGoingCountTv  = (AppCompatTextView)itemView.findViewById(R.id.itemRecyclerEventAttendanceGoingTv);
            mEventAttendanceQRCodeLayout = (FrameLayout)itemView.findViewById(R.id.itemRecyclerEventQRCodeLayout);
            mEventAttedanceRootLayout = (FrameLayout) itemView.findViewById(R.id.itemRecyclerEventAttendanceLayout);
            mEventAttendanceQRCodeLayout.setOnClickListener(this);
            mEventAttedanceRootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mItemClickListener!=null)
                mItemClickListener.onItemClick(v,getLayoutPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if(mItemLongClickListener!=null)
                mItemLongClickListener.onItemLongClick(v,getLayoutPosition());
            return true;
        }
    }

    private void processEventViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Event event = mArrayListEvent.get(position);
            ((EventViewHolder)holder).mEventTitleTv.setText(event.getTitle());
            ((EventViewHolder)holder).mEventByTv.setText(event.getBy());
            ((EventViewHolder)holder).mEventViewCountTv.setText(event.getViewCount());
            ((EventViewHolder)holder).mEventLikeCountTv.setText(event.getLikeCount());

            // Limited seats are compared as text. A value of "0" hides the seats block. Any other
            // value shows it with the result of Utilities.getAvailableSeats on the limit and the
            // going count, followed by the localized word for available.
            if(event.getLimitedSeats().equalsIgnoreCase("0")){
                ((EventViewHolder)holder).itemRecyclerEventDetailAvailableLayout.setVisibility(View.GONE);
                String available = "0" + " " + mContext.getResources().getString(R.string.available);
                ((EventViewHolder)holder).mEventAvailableTextTv.setText(available);
            }else {
                ((EventViewHolder)holder).itemRecyclerEventDetailAvailableLayout.setVisibility(View.VISIBLE);
                String available = Utilities.getAvailableSeats(event.getLimitedSeats(), event.getTotalGoing()) + " " + mContext.getResources().getString(R.string.available);
                ((EventViewHolder)holder).mEventAvailableTextTv.setText(available);
            }
            ((EventViewHolder)holder).mEventDateTextTv.setText(event.getStartDate());
            ((EventViewHolder)holder).mEventTimeTextTv.setText(event.getStartTime());


            // Unread events get the focused indicator and read events get the normal one. The
            // theme call below also receives the read flag.
            if (!event.getIsRead()) {
                ((EventViewHolder)holder).mEventTextIndicatorIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_event_focused));
            } else {
                ((EventViewHolder)holder).mEventTextIndicatorIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_event_normal));
            }

            // The like icon is set on the left side of the like count text and replaces any icon
            // left there by a recycled row.
            if (!event.getIsLike()) {
                ((EventViewHolder)holder).mEventLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                ((EventViewHolder)holder).mEventLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            // Only "1" shows the going icon and only "0" hides it. Any other value leaves the icon
            // as a recycled row had it.
            if(event.getIsGoing().equalsIgnoreCase("1")){
                ((EventViewHolder)holder).mEventIsGoingIv.setVisibility(View.VISIBLE);
            }else if(event.getIsGoing().equalsIgnoreCase("0")){
                ((EventViewHolder)holder).mEventIsGoingIv.setVisibility(View.GONE);
            }
            // Runs last so that the theme can style the strip, timeline, root, title, author and
            // indicator after their content is set.
            ThemeUtils.applyThemeItemEvent(mContext, mWhichTheme, ((EventViewHolder)holder).mReadStripView, ((EventViewHolder)holder).mTimeLineView, ((EventViewHolder)holder).mEventRootLayout, ((EventViewHolder)holder).mEventTitleTv, ((EventViewHolder)holder).mEventByTv, ((EventViewHolder)holder).mEventTextIndicatorIv, event.getIsRead());

        } catch (Exception e) {
            // A failure while binding, such as a null field in the event, is logged, and the row
            // keeps the content set before the failure.
            FileLog.e(TAG, e);
        }
    }

    private void processEventAttendanceViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Attendance rows show only the title, the view count and the total going count; the
            // going count is shown as raw text.
            Event event = mArrayListEvent.get(position);
            ((EventAttendanceViewHolder)holder).mEventAttendanceTitleTv.setText(event.getTitle());
            ((EventAttendanceViewHolder)holder).mEventAttendanceViewCountTv.setText(event.getViewCount());
            ((EventAttendanceViewHolder)holder).mEventAttendaceGoingCountTv.setText(event.getTotalGoing());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Every row keeps its divider, because no position is ever hidden from
        // FlexibleDividerDecoration.
        return false;
    }

}
