package com.application.ui.activity;

import android.os.Bundle;

import com.application.ui.fragment.BirthdayRecylerFragment;
import com.application.utils.AndroidUtilities;

/**
 * The Birthday module's screen: hosts BirthdayRecylerFragment, which brings its own toolbar,
 * list and empty state, and uses this activity's LoaderManager.
 */
public class BirthdayRecyclerActivity extends BaseActivity {

    private static final String TAG = BirthdayRecyclerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSecurity();
        // A re-created activity gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BirthdayRecylerFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }
}
