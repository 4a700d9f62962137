/*
 * Displays a stored sales assist entry and sends it, with its files, to a customer. onCreate reads
 * the extras first, because the toolbar, the query in showEntry and both click handlers use
 * mModuleId and mId. initUi must come before showEntry and setClickListener, since they write to
 * and attach to the views it finds. showEntry also sets mProductTitle, which the view button
 * forwards to SalesAssistFullDetailActivity. Sending runs in two steps: DatabaseManager loads the
 * entry's files, and only inside that completion callback is the form read and posted through
 * ApiManager, whose reply ends in a snack bar.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.application.beans.CompletionListener;
import com.application.beans.FileInfo;
import com.application.beans.ResponseListener;
import com.application.beans.Universal;
import com.application.sqlite.ApiManager;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DatabaseManager;
import com.application.utils.AnalyticsTracker;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.JSONRequestBuilder;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows one sales assist (product portfolio) entry: its title and description, a button to its
 * images and videos, and a form that sends the product with its files to a customer. Intent
 * extras: "moduleId", "id" (the entry's id) and "title" (the toolbar title, the entry's tag).
 */
public class SalesAssistDetailActivity extends SwipeBackBaseActivity {

    private static final String TAG = SalesAssistDetailActivity.class.getSimpleName();

    /**
     * Chooses the toolbar title and scopes both the file lookup and the send request to this
     * module.
     */
    private String mModuleId;
    /**
     * Matched against the _sales_assist_id column when the entry is shown, and sent as the entry
     * in the request.
     */
    private String mId;
    /**
     * Set only by showEntry; it stays null when no row matches, and the view button then passes a
     * null title.
     */
    private String mProductTitle;

    private AppCompatTextView mTitleTv;
    private AppCompatTextView mDescTv;
    private AppCompatButton mViewBtn;
    private AppCompatButton mSendBtn;
    /**
     * The customer form fields, read as text only at send time, inside the file list callback.
     */
    private AppCompatEditText mNameEt, mEmailEt, mMobileEt, mCompanyEt, mRemarksEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_assist_detail);
        setSecurity();
        getIntentData();
        // This needs mModuleId, so it must follow getIntentData.
        initToolBarWithModuleTitle(mModuleId);
        initUi();
        showEntry();
        setClickListener();
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            mModuleId = intent.getStringExtra("moduleId");
            mId = intent.getStringExtra("id");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        try {
            mTitleTv = (AppCompatTextView) findViewById(R.id.salesAssistTitleTv);
            mDescTv = (AppCompatTextView) findViewById(R.id.salesAssistDescTv);
            mViewBtn = (AppCompatButton) findViewById(R.id.salesAssistViewBtn);
            mSendBtn = (AppCompatButton) findViewById(R.id.salesAssistSendBtn);
            mNameEt = (AppCompatEditText) findViewById(R.id.customerNameEt);
            mEmailEt = (AppCompatEditText) findViewById(R.id.customerEmailEt);
            mMobileEt = (AppCompatEditText) findViewById(R.id.customerMobileEt);
            mCompanyEt = (AppCompatEditText) findViewById(R.id.customerCompanyEt);
            mRemarksEt = (AppCompatEditText) findViewById(R.id.customerRemarksEt);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Shows the stored entry's title and description.
     */
    private void showEntry() {
        Cursor cursor = null;
        try {
            // String.valueOf turns a null mId into the text "null", so the query still runs and
            // simply matches no row.
            cursor = getContentResolver().query(DBConstant.Sales_Assist_Columns.CONTENT_URI, null, "_sales_assist_id=?",
                    new String[]{String.valueOf(mId)}, null);
            // moveToFirst is false on an empty result; the title and description views then keep
            // their layout text.
            if (cursor != null && cursor.moveToFirst()) {
                mProductTitle = cursor.getString(cursor.getColumnIndex("_sales_assist_title"));
                mTitleTv.setText(mProductTitle);
                mDescTv.setText(cursor.getString(cursor.getColumnIndex("_sales_assist_desc")));
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        } finally {
            // The finally block closes the cursor whether the read succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void setClickListener() {
        try {
            mViewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the same module and entry ids, so the next screen loads this entry's
                    // files.
                    Intent intent = new Intent(SalesAssistDetailActivity.this, SalesAssistFullDetailActivity.class);
                    intent.putExtra("moduleId", mModuleId);
                    intent.putExtra("id", mId);
                    intent.putExtra("title", mProductTitle);
                    startActivity(intent);
                    AndroidUtilities.enterWindowAnimation(SalesAssistDetailActivity.this);
                }
            });
            mSendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is closed before anything is checked or sent.
                    AndroidUtilities.hideKeyboard(v);
                    sendToCustomer();
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }

    /**
     * Reads the entry's stored files, then posts the customer's details with the entry id and the
     * file ids, and reports the server's answer in a snack bar.
     */
    private void sendToCustomer() {
        // When offline, nothing is queried or posted, and only the message appears.
        if (!Utilities.isInternetConnected()) {
            AndroidUtilities.showSnackBar(this, getString(R.string.internet_unavailable));
            return;
        }
        // Looks up this module's broadcast with id mId; only the file list of the first result is
        // used.
        DatabaseManager.getInstance().fetchLoadedBroadcastList(this, false, mModuleId, mId, null, new String[0], null, null,
                false, "", new CompletionListener() {
                    @Override
                    public void onCompleteAction(ArrayList<Universal> arrayList, int status, int variant, boolean flag) {
                        try {
                            // Joins the file ids into comma-separated quoted items: ids 12 and 15
                            // give the text "12","15", quotes included, and no files give an empty
                            // string.
                            StringBuilder attachments = new StringBuilder();
                            // With no matching broadcast, the attachment text stays empty and the
                            // request is still posted.
                            if (arrayList.size() > 0) {
                                for (FileInfo fileInfo : arrayList.get(0).getmArrayListFileInfo()) {
                                    // A comma is added only before the second and later items, so
                                    // the text has no leading or trailing comma.
                                    if (attachments.length() > 0) {
                                        attachments.append(",");
                                    }
                                    // JSONObject.quote wraps the id in double quotes and escapes
                                    // any quote or backslash inside it.
                                    attachments.append(JSONObject.quote(fileInfo.getFileID()));
                                }
                            }
                            JSONObject payload = JSONRequestBuilder.getPostSalesAssistSendData(mNameEt.getText().toString(),
                                    mEmailEt.getText().toString(), mMobileEt.getText().toString(), mCompanyEt.getText().toString(),
                                    mRemarksEt.getText().toString(), mModuleId, mId, attachments.toString());
                            // The event is recorded before the request, so it counts attempts
                            // whether or not the server accepts them.
                            AnalyticsTracker.recordEvent(AnalyticsTracker.EventName.SalesAssistSendEmail, AnalyticsTracker.ButtonName.SalesAssistSendEmail);
                            // Posts the payload's JSON text; the reply goes to one of the two
                            // callbacks below, and each turns it into a message.
                            ApiManager.getInstance().requestApiCall(SalesAssistDetailActivity.this, 1, "https://api.example/api/salesassist/send",
                                    String.valueOf(payload), true, getString(R.string.loadingSubmit), new ResponseListener() {
                                        @Override
                                        public void onSuccessResponse(String response) {
                                            // The text shown is whatever success message Utilities
                                            // extracts from the reply.
                                            AndroidUtilities.showSnackBar(SalesAssistDetailActivity.this, Utilities.getSuccessMessageFromApi(response));
                                        }

                                        @Override
                                        public void onFailureResponse(String response) {
                                            AndroidUtilities.showSnackBar(SalesAssistDetailActivity.this, Utilities.getErrorMessageFromApi(response));
                                        }
                                    });
                        } catch (Exception e) {
                            // Any exception while reading the form or building the request is
                            // logged, and no message is shown.
                            FileLog.e(TAG, e);
                        }
                    }
                });
    }
}
