package com.application.ui.activity;

import android.content.Intent;

import com.application.utils.AndroidUtilities;

/**
 * Base of the screens that show one item of a course (an image, a video, a PDF, a web page), and
 * that other screens open for their files too. CourseController closes the course when it opens
 * one of them, handing on the course's extras, "course" among them: going back reopens it.
 */
public class CourseContentBaseActivity extends SwipeBackBaseActivity {

    private static final String TAG = CourseContentBaseActivity.class.getSimpleName();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CourseController closed the course when it opened this one: going back reopens it.
        if (getIntent().hasExtra("course"))
            startActivity(new Intent(this, CourseActivity.class).putExtras(getIntent()));
        AndroidUtilities.exitWindowAnimation(this);
    }
}
