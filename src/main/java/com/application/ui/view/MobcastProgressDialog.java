package com.application.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

import in.mobcast.sudlife.R;

/**
 * Spinning progress dialog shown while a task runs. It shows the please_wait text until the
 * caller sets its own message with setMessage.
 */
public class MobcastProgressDialog extends ProgressDialog {

    private static final String TAG = MobcastProgressDialog.class.getSimpleName();

    public MobcastProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage(context.getString(R.string.please_wait));
    }
}
