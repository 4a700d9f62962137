/*
 * A RecyclerView adapter that shows a list of Course items as rows, each inflated from
 * list_course. onCreateViewHolder builds a CourseViewHolder, which looks up its views and sends
 * taps on its container to the adapter's listeners. onBindViewHolder hands each row to bindCourse,
 * which fills the title, subtitle, a read/unlocked/locked icon, and for Quiz rows a
 * language-dependent status and a score. A row's lock icon depends on the read flag of the course
 * before it, so changing one course's read state also changes how the next row looks.
 */
package com.application.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;

import com.application.beans.Course;
import com.application.beans.LanguagesKeySet;
import com.application.ui.activity.BaseActivity;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.ThemeUtils;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Adapter listing courses/modules
 */
public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "";
    /**
     * Held by reference, not copied: getItemCount and bindCourse read the caller's list directly,
     * so changes the caller makes show up after the adapter is notified.
     */
    public ArrayList<Course> courses;
    public int mode;
    /**
     * While this is null, taps on a row are ignored.
     */
    public OnItemClickListener clickListener;
    /**
     * There is no setter, so callers assign this public field directly; long presses are still
     * consumed while it is null.
     */
    public OnItemLongClickListener longClickListener;
    public BaseActivity activity;
    public LayoutInflater inflater;

    /**
     * Initialize Adapter
     *
     * @param act    context
     * @param course list of courses/modules
     */
    public CourseAdapter(BaseActivity act, ArrayList<Course>
            course) {
        this.mode = 0;
        this.activity = act;
        this.courses = course;
        // Created once from the activity so onCreateViewHolder can reuse it for every row.
        this.inflater = LayoutInflater.from(act);
    }

    /**
     * Each section has its own try/catch, so a failure in one (for example a missing view) is
     * logged and the later sections still run. The outer catch covers the list lookup and the
     * holder cast; a course with a null name throws at the title, so the rest of the recycled row
     * keeps its old content.
     */
    public final void bindCourse(RecyclerView.ViewHolder holder, int position) {
        try {
            Course course = this.courses.get(position);
            ((CourseViewHolder) holder).title.setText(course.getmName().equalsIgnoreCase("Quiz") ? "Quiz" : course.getmName());
            // The layout may have no subtitle view, in which case findViewById returned null and
            // the subtitle is skipped.
            if (((CourseViewHolder) holder).subtitle != null) {
                ((CourseViewHolder) holder).subtitle.setText(this.getCourseTitle(course));
            }
            // status icon: read, unlocked or locked
            try {
                // A read course always gets the tick, whatever its type; the lock rules below only
                // apply to unread courses.
                if (course.isRead()) {
                    ((CourseViewHolder) holder).statusIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.tick));
                } else {
                    // An unread Quiz is unlocked when it is first in the list or the previous
                    // course is read; otherwise it is locked. For example, [Video(read), Quiz]
                    // shows the quiz unlocked, while [Video(unread), Quiz] shows it locked. Any
                    // other unread course that is neither Quiz nor Feedback is always shown
                    // unlocked.
                    if (course.getmName().equalsIgnoreCase("Quiz")) {
                        if(position!=0 && this.courses.size()>1 && this.courses.get(position-1).isRead()){
                            ((CourseViewHolder) holder).statusIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_unlock));
                        }else{
                            if (position==0){
                                ((CourseViewHolder) holder).statusIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_unlock));
                            }else{
                                ((CourseViewHolder) holder).statusIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_lock));
                            }
                        }
                    } else if (course.getmName().equalsIgnoreCase("Feedback")) {
                        // An unread Feedback is unlocked only when the course before it is read,
                        // whether or not that course is a Quiz.
                        try {
                            if(position!=0 && this.courses.size()>1 && this.courses.get(position-1).getmName().equalsIgnoreCase("Quiz")){
                                if (this.courses.get(position-1).isRead()){
                                    ((CourseViewHolder) holder).statusIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_unlock));
                                }else{
                                    ((CourseViewHolder) holder).statusIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_lock));
                                }
                            }else if(position!=0 && this.courses.size()>1){
                                if(!this.courses.get(position-1).isRead()){
                                    ((CourseViewHolder) holder).statusIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_lock));
                                }else{
                                    ((CourseViewHolder) holder).statusIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_unlock));
                                }
                            }else if(position==0){
                                // This branch is only reached for unread courses, so a Feedback
                                // first in the list is always shown unlocked.
                                if(!this.courses.get(position).isRead()){
                                    ((CourseViewHolder) holder).statusIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_unlock));
                                }
                            }
                        }catch (Exception e) {
                            // If this fails, the icon keeps whatever image the recycled holder
                            // last had.
                            FileLog.e(TAG, e);
                        }
                    } else {
                        ((CourseViewHolder) holder).statusIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_unlock));
                    }
                }

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
            //--to show status-------
            try {
                if (course.getmName().equalsIgnoreCase("Quiz")) {
                    // Language id "1" uses the fixed ...Eng string resources. Any other id looks
                    // the text up in LanguagesKeySet, passing the resource string as the fallback.
                    String lang = ApplicationLoader.getInstance().getPreferences().getSelectedLanguageId();
                    // The status line is shown only for a read Quiz with a nonzero code. A code
                    // outside 1–4 makes the view visible without setting its text, so it keeps
                    // whatever text it last had.
                    if (course.getIsNoActionAttemptsInHandExhaustPass() != 0 && course.isRead()) {
                        ((CourseViewHolder) holder).status.setVisibility(View.VISIBLE);
                        // Codes follow the resource names: 1 is not cleared, 2 is not cleared with
                        // attempts exhausted, 3 is cleared, 4 is completed with the score hidden.
                        switch (course.getIsNoActionAttemptsInHandExhaustPass()) {
                            case 1:
                                if (lang.equalsIgnoreCase("1")) {
                                    ((CourseViewHolder) holder).status.setText(this.activity.getResources().getString(R.string.userStatusNotClearedEng));
                                } else {
                                    ((CourseViewHolder) holder).status.setText(LanguagesKeySet.getInstance().getApp_course_dialog_not_clear_quiz(this.activity.getResources().getString(R.string.app_course_dialog_not_clear_quiz_default)));
                                }
                                break;

                            case 2:
                                if (lang.equalsIgnoreCase("1")) {
                                    ((CourseViewHolder) holder).status.setText(this.activity.getResources().getString(R.string.noAttempInHandUserStatusNotClearedEng));
                                } else {
                                    ((CourseViewHolder) holder).status.setText(LanguagesKeySet.getInstance().getApp_course_dialog_not_clear_quiz_exhausted_attempts(this.activity.getResources().getString(R.string.app_course_dialog_not_clear_quiz_exhausted_attempts_default)));
                                }
                                break;

                            case 3:
                                if (lang.equalsIgnoreCase("1")) {
                                    ((CourseViewHolder) holder).status.setText(this.activity.getResources().getString(R.string.userStatusClearedEng));
                                } else {
                                    ((CourseViewHolder) holder).status.setText(LanguagesKeySet.getInstance().getApp_course_dialog_clear_quiz(this.activity.getResources().getString(R.string.app_course_dialog_clear_quiz_default)));
                                }
                                break;
                            case 4://hide score
                                if (lang.equalsIgnoreCase("1")) {
                                    ((CourseViewHolder) holder).status.setText(this.activity.getResources().getString(R.string.userStatusCompletedEng));
                                } else {
                                    ((CourseViewHolder) holder).status.setText(LanguagesKeySet.getInstance().getApp_course_dialog_completed_quiz(this.activity.getResources().getString(R.string.app_course_dialog_completed_quiz_default)));
                                }
                                // Clears the score on the Course object itself, so the score
                                // section below hides it. The change stays in the list, so every
                                // later bind of this course hides the score too.
                                course.setmQuizScorePer("");
                                break;
                        }
                    } else {
                        ((CourseViewHolder) holder).status.setVisibility(View.GONE);
                    }
                } else {
                    //don't show status except quiz
                    ((CourseViewHolder) holder).status.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
            //-----to show quiz score--------
            try {
                // TextUtils.isEmpty treats both null and "" as empty, so a Quiz with no score
                // hides the score view.
                if (course.getmName().equalsIgnoreCase("Quiz") && !TextUtils.isEmpty(course.getmQuizScorePer())) {
                    ((CourseViewHolder) holder).score.setVisibility(View.VISIBLE);
                    ((CourseViewHolder) holder).score.setText(course.getmQuizScorePer());
                } else {
                    //don't show score except quiz
                    ((CourseViewHolder) holder).score.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
            // show default icon of file type
            int fileTypeId = Utilities.getMediaType(course.getmFileType());
            // The file-type string is mapped to a media type id, and that id picks the themed
            // icon.
            ThemeUtils.applyThemeToTimeLineIconsWithSVG(((CourseViewHolder) holder).fileTypeIcon, this.activity.getResources(), true, fileTypeId, 0);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Used for the subtitle. Quiz and Feedback use localized labels, with the English word as the
     * fallback; any other course shows its raw name.
     */
    public final String getCourseTitle(Course course) {
        return course.getmName().equalsIgnoreCase("Quiz")
                ? LanguagesKeySet.getInstance().getApp_quiz("Quiz")
                : course.getmName().equalsIgnoreCase("Feedback")
                ? LanguagesKeySet.getInstance().getApp_feedback("Feedback")
                : course.getmName();
    }


    @Override
    public int getItemCount() {
        return this.courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates CourseViewHolder, so this check mainly guards the
        // cast inside bindCourse.
        if (holder instanceof CourseViewHolder) {
            bindCourse(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new CourseViewHolder(this.inflater.inflate(R.layout.list_course, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Always returns false, whatever the position.
     */
    public boolean onTouchIntercept(int position, RecyclerView recyclerView) {
        return false;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public AppCompatTextView title;
        public AppCompatTextView subtitle;
        public AppCompatTextView status;
        public AppCompatTextView score;
        public AppCompatImageView lockIcon;
        public AppCompatImageView statusIcon;
        public AppCompatImageView thumbnail;
        public AppCompatImageView fileTypeIcon;
        public LinearLayout container;

        public CourseViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.txt_course_title);
            this.subtitle = itemView.findViewById(R.id.txt_course_subtitle);
            this.score=itemView.findViewById(R.id.txt_course_score);
            this.status = itemView.findViewById(R.id.txt_course_status);
            this.statusIcon = itemView.findViewById(R.id.img_course_status);
            this.fileTypeIcon = itemView.findViewById(R.id.img_file_icon);
            this.lockIcon=itemView.findViewById(R.id.img_course_lock);
            this.thumbnail=itemView.findViewById(R.id.img_rec_thumb);
            this.container = itemView.findViewById(R.id.cnt_container);
            // Listeners are set on the container, not the whole item view, so taps outside the
            // container do nothing. The layout must contain cnt_container, or this line throws.
            this.container.setOnClickListener(this);
            this.container.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (CourseAdapter.this.clickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a removal is
                // still pending; that value is passed to the listener unchanged.
                CourseAdapter.this.clickListener.onItemClick(view, this.getAdapterPosition());
            }

        }

        @Override
        public boolean onLongClick(View v) {
            if (CourseAdapter.this.longClickListener != null) {
                CourseAdapter.this.longClickListener.onItemLongClick(v, this.getAdapterPosition());
            }

            // Always returns true, so the long press is consumed and no click follows it, even
            // when no listener is set.
            return true;
        }
    }
}
