/*
 * Reuses the knowledge bank list screen, overriding only how entries are read and what a tap does.
 * queryEntries turns the declaration table rows into Search items for the list. A tap loads the
 * stored broadcast for that declaration to collect its files, then shows a form for the customer's
 * details. Send posts that form with the declaration id and the file ids, and shows the server's
 * message in a snack bar.
 */
package com.application.ui.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.application.beans.CompletionListener;
import com.application.beans.FileInfo;
import com.application.beans.ResponseListener;
import com.application.beans.Search;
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
 * Lists the email declarations (documents bank) of a module, the same screen as the knowledge
 * bank list over the declaration tables. Intent extras: "moduleId", "title", and from the search
 * "id" (a tag id) to narrow the list to that tag. A tap asks for the customer's details and sends
 * the declaration with its files to the customer.
 */
public class EmailDeclarationRecyclerActivity extends KnowledgeBankRecyclerActivity {

    private static final String TAG = EmailDeclarationRecyclerActivity.class.getSimpleName();

    /**
     * The stored declarations of mModuleId, narrowed to mTagId when given, newest first.
     */
    @Override
    protected ArrayList<Search> queryEntries() {
        ArrayList<Search> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The module id is bound as a parameter rather than placed in the SQL text.
            String selection = "_email_declaration_module_id=?";
            String[] args = new String[]{String.valueOf(mModuleId)};
            // The tag filter adds a second placeholder, and args is rebuilt in the same order. For
            // example, module "12" and tag "5" give "..._module_id=? AND ..._tag_id=?" with {"12",
            // "5"}.
            if (!TextUtils.isEmpty(mTagId)) {
                selection += " AND _email_declaration_tag_id=?";
                args = new String[]{String.valueOf(mModuleId), mTagId};
            }
            // A null projection returns every column; rows come sorted by declaration id, highest
            // first.
            cursor = getContentResolver().query(DBConstant.Email_Declaration_Columns.CONTENT_URI, null, selection, args, "_email_declaration_id DESC");
            // moveToFirst is false for an empty result, so the method then returns an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Search search = new Search();
                    search.setmItemType(1);
                    search.setBroadcastID(cursor.getString(cursor.getColumnIndex("_email_declaration_id")));
                    search.setmTitle(cursor.getString(cursor.getColumnIndex("_email_declaration_title")));
                    // Every entry is labelled with this fixed module name, whatever the row holds.
                    search.setmModule("DocumentsBank");
                    search.setModuleID(cursor.getString(cursor.getColumnIndex("_email_declaration_module_id")));
                    search.setmBy(cursor.getString(cursor.getColumnIndex("_email_declaration_type")));
                    search.setmDesc(cursor.getString(cursor.getColumnIndex("_email_declaration_desc")));
                    // The tag name is looked up through the parent's helper, one query per row,
                    // using the row's tag id.
                    search.setmTag(queryTagName(DBConstant.Email_Declaration_Tag_Columns.CONTENT_URI, "_email_declaration_tag_id",
                            "_email_declaration_tag_name", cursor.getString(cursor.getColumnIndex("_email_declaration_tag_id"))));
                    arrayList.add(search);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure is logged, and the entries read before it are still returned.
            FileLog.e(TAG, e);
        } finally {
            // Closing in finally covers both a normal end and an exception part way through the
            // rows.
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Reads the declaration's stored files, then asks for the customer's details.
     */
    @Override
    protected void onEntryClick(final Search search) {
        // Looks up the stored broadcast for this entry's module and broadcast ids; the dialog
        // opens from the listener, once the lookup completes.
        DatabaseManager.getInstance().fetchLoadedBroadcastList(this, false, search.getModuleID(), search.getBroadcastID(), null,
                new String[0], null, null, false, "", new CompletionListener() {
                    @Override
                    public void onCompleteAction(ArrayList<Universal> arrayList, int status, int variant, boolean flag) {
                        // Only the first result's files are used. With no result the list is
                        // empty, so the dialog still opens and the send carries no attachments.
                        showSendDialog(search, arrayList.size() > 0 ? arrayList.get(0).getmArrayListFileInfo() : new ArrayList<FileInfo>());
                    }
                });
    }

    private void showSendDialog(final Search search, final ArrayList<FileInfo> files) {
        try {
            // Inflated without a parent because the dialog hosts it. It is final so that the Send
            // click can read its fields when it fires.
            final View formView = LayoutInflater.from(this).inflate(R.layout.layout_customer_send_form, null);
            new AlertDialog.Builder(this)
                    .setTitle(search.getmTitle())
                    .setView(formView)
                    .setPositiveButton(R.string.dialog_send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendDeclaration(search, files, formView);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Posts the customer's details with the declaration id and its file ids, and reports the
     * server's answer in a snack bar.
     */
    private void sendDeclaration(Search search, ArrayList<FileInfo> files, View formView) {
        try {
            // With no connection, a snack bar is shown and nothing is sent or kept for later.
            if (!Utilities.isInternetConnected()) {
                AndroidUtilities.showSnackBar(this, getString(R.string.internet_unavailable));
                return;
            }
            // Each file id is JSON-quoted and comma-separated: ids 7 and 9 give "\"7\",\"9\"", and
            // no files give an empty string.
            StringBuilder attachments = new StringBuilder();
            for (FileInfo fileInfo : files) {
                if (attachments.length() > 0) {
                    attachments.append(",");
                }
                attachments.append(JSONObject.quote(fileInfo.getFileID()));
            }
            // The five fields are passed as typed, in the order name, email, mobile, company,
            // remarks; this method makes no check that any of them is filled.
            JSONObject payload = JSONRequestBuilder.getPostEmailDeclarationSendData(
                    ((AppCompatEditText) formView.findViewById(R.id.customerNameEt)).getText().toString(),
                    ((AppCompatEditText) formView.findViewById(R.id.customerEmailEt)).getText().toString(),
                    ((AppCompatEditText) formView.findViewById(R.id.customerMobileEt)).getText().toString(),
                    ((AppCompatEditText) formView.findViewById(R.id.customerCompanyEt)).getText().toString(),
                    ((AppCompatEditText) formView.findViewById(R.id.customerRemarksEt)).getText().toString(),
                    search.getModuleID(), search.getBroadcastID(), attachments.toString());
            // Recorded before the request, so it counts each send that is made, whatever the
            // server answers.
            AnalyticsTracker.recordEvent(AnalyticsTracker.EventName.EmailDeclarationSendEmail, AnalyticsTracker.ButtonName.EmailDeclarationSendEmail);
            // The payload goes as its JSON text, String.valueOf giving JSONObject's toString, with
            // the loading-submit text passed alongside.
            ApiManager.getInstance().requestApiCall(this, 1, "https://api.example/api/documentsbank/send", String.valueOf(payload),
                    true, getString(R.string.loadingSubmit), new ResponseListener() {
                        @Override
                        public void onSuccessResponse(String response) {
                            // Shows the success message taken from the server's response.
                            AndroidUtilities.showSnackBar(EmailDeclarationRecyclerActivity.this, Utilities.getSuccessMessageFromApi(response));
                        }

                        @Override
                        public void onFailureResponse(String response) {
                            // Shows the error message taken from the failure response.
                            AndroidUtilities.showSnackBar(EmailDeclarationRecyclerActivity.this, Utilities.getErrorMessageFromApi(response));
                        }
                    });
        } catch (Exception e) {
            // Any exception while reading the form or building the request is logged, and nothing
            // is sent.
            FileLog.e(TAG, e);
        }
    }
}
