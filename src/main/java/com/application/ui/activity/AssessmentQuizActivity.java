package com.application.ui.activity;

/**
 * A question bank's quiz (category "QuestionBank"), opened by BroadcastRecyclerAdapter with the
 * broadcast as "universal_object": the quiz screen, asking all of the broadcast's questions.
 */
public class AssessmentQuizActivity extends QuizActivity {

    private static final String TAG = AssessmentQuizActivity.class.getSimpleName();
}
