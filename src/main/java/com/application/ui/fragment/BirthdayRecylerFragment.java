/*
 * Lists birthday celebrations from the local celebration table and refreshes that table from the
 * server. onCreateView wires the views and starts fetchData. A successful response replaces the
 * rows with celebration_type 1, stores the wish, message, call and SMS flags and the message
 * templates from its configuration, and then reloads the list through a CursorLoader. A failed
 * call or no connectivity just reloads what the table already holds. onLoadFinished builds a fresh
 * adapter on each load, and the wish and message options update the tapped row and report the
 * action through UserReport.
 */
package com.application.ui.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import com.application.beans.Actions;
import com.application.sqlite.DBConstant;
import com.application.ui.activity.BirthdayDetailsActivity;
import com.application.ui.adapter.BirthdayRecyclerAdapter;
import com.application.ui.materialdialog.MaterialDialog;
import com.application.ui.view.HorizontalDividerItemDecoration;
import com.application.ui.view.ObservableRecyclerView;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.BackgroundAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.UserReport;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayRecylerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, BirthdayRecyclerAdapter.OnOptionClickListener {

    private static final String TAG = BirthdayRecylerFragment.class.getSimpleName();

    private HorizontalDividerItemDecoration itemDecoration;
    private ObservableRecyclerView recyclerBirthdays;

    private LoaderManager loaderManager;
    private CursorLoader birthdaysCursorLoader;

    private ContentResolver contentResolver;

    private BirthdayRecyclerAdapter birthdayRecyclerAdapter;

    private AppCompatTextView txtTitle, txtMessage;
    private AppCompatButton btnRefresh;
    private FrameLayout frameEmptyData;

    /**
     * Feature flags taken from the configuration of the last successful response; they stay false
     * until one arrives and are passed to the adapter and the details screen.
     */
    private boolean isWishEnabled, isMessageEnabled, isCallEnabled, isSMSEnabled;
    /**
     * Message templates for the message dialog and the details screen; null until a response
     * carries a Templates array.
     */
    private String[] templates;

    private Toolbar mToolBar;
    private AppCompatTextView mToolBarTitleTv;
    private ImageView mToolBarBackIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_birthday_recyler, container, false);

        try {

            recyclerBirthdays = (ObservableRecyclerView) view.findViewById(R.id.recycler_birthdays);
            txtTitle = (AppCompatTextView) view.findViewById(R.id.layoutEmptyTitleTv);
            txtMessage=(AppCompatTextView) view.findViewById(R.id.layoutEmptyMessageTv);
            btnRefresh=(AppCompatButton)view.findViewById(R.id.layoutEmptyRefreshBtn);
            frameEmptyData=(FrameLayout)view.findViewById(R.id.frame_empty_data);

            initToolBar(view);

            contentResolver = getActivity().getContentResolver();

            // The loader manager belongs to the activity rather than this fragment, so loader id
            // 100 lives in the activity's loader manager. A failure anywhere in this block is
            // logged, and the inflated view is still returned.
            loaderManager = getActivity().getSupportLoaderManager();

            setupUI();
            // The first fetch is silent: no loading dialog, and API errors show no snackbar.
            fetchData(false);

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

        return view;
    }
    /**
     * Sets the toolbar title to Birthdays and hides the back arrow; a missing view is logged
     * rather than stopping onCreateView.
     */
    private void initToolBar(View view){
        try{
            mToolBar = (android.support.v7.widget.Toolbar) view.findViewById(R.id.toolbarLayout);

            mToolBarTitleTv=(AppCompatTextView) view.findViewById(R.id.toolbarTitleTv);
            mToolBarTitleTv.setText("Birthdays");

            mToolBarBackIv=(ImageView)view.findViewById(R.id.toolbarBackIv);

            mToolBarBackIv.setVisibility(View.GONE);

        }catch (Exception e){
            FileLog.e(TAG,e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the table on each resume without contacting the server.
        fetchDataFromDB();
    }

    private void setupUI() {
        txtTitle.setText(R.string.emptyBirthdayTitle);
        txtMessage.setText(R.string.emptyBirthdayMessage);

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh the user triggers shows the loading dialog and reports API errors in a
                // snackbar.
                fetchData(true);
            }
        });
    }

    /**
     * isToShowLoading controls both the progress dialog and whether an API error message is shown.
     * A failed call falls back to the rows already in the table either way.
     */
    private void fetchData(final boolean isToShowLoading) {
        if (Utilities.isInternetConnected()) {
            String url = "https://api.example/api/celebrations/birthdays/" + ApplicationLoader.getInstance().getPreferences().getUserId();

            BackgroundAsyncTask backgroundAsyncTask = new BackgroundAsyncTask(getActivity(), isToShowLoading, getResources().getString(R.string.loadingRefresh), null, url, 0, TAG);
            // On newer platforms the task runs on the thread-pool executor, so it does not queue
            // behind other AsyncTasks on the default serial executor.
            if (AndroidUtilities.isAboveIceCreamSandWich()) {
                backgroundAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
            } else {
                backgroundAsyncTask.execute();
            }
            backgroundAsyncTask.setOnPostExecuteListener(new BackgroundAsyncTask.OnPostExecuteTaskListener() {
                @Override
                public void onPostExecute(String output) {
                    if (Utilities.isSuccessFromApi(output)) {
                        parseDataFromApi(output);
                    } else {
                        fetchDataFromDB();
                        if (isToShowLoading)
                            AndroidUtilities.showSnackBar(getActivity(), Utilities.getErrorMessageFromApi(output));
                    }
                }
            });
        } else {
            // Offline, the list still loads from the rows already in the table.
            AndroidUtilities.showSnackBar(getActivity(), getString(R.string.api_connection_timeout));
            fetchDataFromDB();
        }
    }

    /**
     * Expects a JSON object with a data array and an optional meta.Configuration object. A
     * JSONException is logged and ends parsing, and in that case the list is not reloaded here.
     */
    private void parseDataFromApi(String output) {
        JSONObject object = null;
        try {
            object = new JSONObject(output);
            JSONArray jsonArray = object.getJSONArray("data");
            // Only birthday rows are replaced, and only once the response has data.
            contentResolver.delete(DBConstant.Celebration_Columns.CONTENT_URI, "celebration_type=?", new String[]{String.valueOf(1)});
            // When the data array is empty, the table is left with no birthday rows and the
            // response's Message is shown; getString requires that Message be present.
            if (jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObjectCelebration = jsonArray.getJSONObject(index);
                    ContentValues values = new ContentValues();
                    values.put("profile_picture_url", jsonObjectCelebration.optString("EmployeeProfilePictureURL", ""));
                    values.put("broadcast_id", jsonObjectCelebration.optString("EmployeeID", ""));
                    values.put("employee_name", jsonObjectCelebration.optString("EmployeeName", ""));
                    values.put("employee_channel", jsonObjectCelebration.optString("EmployeeChanel", ""));
                    values.put("employee_location", jsonObjectCelebration.optString("EmployeeLocation", ""));
                    values.put("employee_celebration_date", jsonObjectCelebration.optString("Date", ""));
                    values.put("celebration_subtitle", jsonObjectCelebration.optString("Subtitle", ""));
                    values.put("celebration_type", 1);
                    // getBoolean throws when IsWished or IsMessaged is absent or not a boolean,
                    // which ends the loop in the catch and keeps the rows inserted so far. The
                    // string fields fall back to empty strings instead.
                    values.put("is_wished", jsonObjectCelebration.getBoolean("IsWished") ? 1 : 0);
                    values.put("is_messaged", jsonObjectCelebration.getBoolean("IsMessaged") ? 1 : 0);

                    contentResolver.insert(DBConstant.Celebration_Columns.CONTENT_URI, values);
                }
            } else {
                AndroidUtilities.showSnackBar(getActivity(), object.getString("Message"));
            }

            // meta may be missing, but once it is present it must contain Configuration or
            // getJSONObject throws. Each flag defaults to false when absent.
            JSONObject jsonObjMeta = object.optJSONObject("meta");
            JSONObject jsonObjConfig = null;
            if (null != jsonObjMeta)
                jsonObjConfig = jsonObjMeta.getJSONObject("Configuration");

            if (null != jsonObjConfig) {
                isWishEnabled = jsonObjConfig.optBoolean("IsWishEnabled", false);
                isMessageEnabled = jsonObjConfig.optBoolean("IsMessageEnabled", false);
                isCallEnabled = jsonObjConfig.optBoolean("IsCallEnabled", false);
                isSMSEnabled = jsonObjConfig.optBoolean("IsSMSEnabled", false);

                JSONArray jsonArrayTemplates = jsonObjConfig.optJSONArray("Templates");
                // When the response has no Templates array, templates keeps its previous value,
                // which is null on a fresh fragment. displayDialog then uses an empty list.
                if (null != jsonArrayTemplates) {
                    templates = new String[jsonArrayTemplates.length()];
                    for (int index = 0; index < jsonArrayTemplates.length(); index++) {
                        templates[index] = jsonArrayTemplates.getString(index);
                    }
                }
            }

            // Reloading after the flags are set means the adapter that onLoadFinished builds
            // receives the updated wish and message flags.
            fetchDataFromDB();

        } catch (JSONException e) {
            FileLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Loader id 100 with no arguments. initLoader reuses the loader already registered under that
     * id, so onCreateLoader is consulted only when none exists.
     */
    private void fetchDataFromDB() {
        loaderManager.initLoader(100, null, BirthdayRecylerFragment.this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The loader is cached in a field and the id is ignored. It queries only rows with
        // celebration_type 1, in the provider's default order.
        if (birthdaysCursorLoader == null) {
            birthdaysCursorLoader = new CursorLoader(getActivity(), DBConstant.Celebration_Columns.CONTENT_URI, null,
                    "celebration_type=?", new String[]{String.valueOf(1)}, null);
        }
        return birthdaysCursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        if (recyclerBirthdays != null) {

            // Exactly one of the list and the empty-state frame is visible. An empty cursor shows
            // the empty frame and returns before any adapter is built.
            recyclerBirthdays.setVisibility(cursor.getCount() > 0 ? View.VISIBLE : View.GONE);
            frameEmptyData.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
            if(cursor.getCount() == 0)
                return;

            recyclerBirthdays.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // A new layout manager and adapter are created on every load, carrying the wish and
            // message flags as they stand at that moment.
            birthdayRecyclerAdapter = new BirthdayRecyclerAdapter(getActivity(), cursor, isWishEnabled, isMessageEnabled);
            recyclerBirthdays.setAdapter(birthdayRecyclerAdapter);
            birthdayRecyclerAdapter.setOnOptionClickListener(this);
            birthdayRecyclerAdapter.setOnItemClickListener(new BirthdayRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Cursor aCursor, int position) {
                    try{
                        aCursor.moveToPosition(position);
                        // Only the row whose broadcast_id equals the signed-in user's id opens the
                        // details screen; taps on other rows do nothing.
                        if (aCursor.getString(aCursor.getColumnIndex("broadcast_id")).equals(ApplicationLoader.getInstance().getPreferences().getUserId())) {
                            Intent intent = new Intent(getActivity(), BirthdayDetailsActivity.class);
                            intent.putExtra("broadcast_id", aCursor.getString(aCursor.getColumnIndex("broadcast_id")));
                            intent.putExtra("is_wish_enabled", isWishEnabled);
                            intent.putExtra("is_message_enabled", isMessageEnabled);
                            intent.putExtra("is_call_enabled", isCallEnabled);
                            intent.putExtra("is_sms_enabled", isSMSEnabled);
                            intent.putExtra("message_templates", templates);

                            intent.putExtra("category", "BirthdayNotification");
                            intent.putExtra("id", aCursor.getString(aCursor.getColumnIndex("broadcast_id")));
                            intent.putExtra("title", aCursor.getString(aCursor.getColumnIndex("employee_name")));
                            intent.putExtra("channel", aCursor.getString(aCursor.getColumnIndex("employee_channel")));
                            intent.putExtra("location", aCursor.getString(aCursor.getColumnIndex("employee_location")));
                            intent.putExtra("type", 19);
                            startActivity(intent);
                            AndroidUtilities.enterWindowAnimation(getActivity());
                        }
                    }catch (Exception e){
                        FileLog.e(TAG,e);
                    }
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onOptionClick(View view, Cursor cursor, int position) {
        // The tapped row is found by moving the adapter's cursor to the given position, and its
        // broadcast_id identifies the row to update.
        cursor.moveToPosition(position);

        final String id = cursor.getString(cursor.getColumnIndex("broadcast_id"));

        switch (view.getId()) {
            case R.id.img_btn_wish:
                // Wish: reports the action, marks the row wished in the table, confirms with a
                // snackbar and reloads so the adapter sees the change.
                UserReport.updateUserReportApi(id, "BirthdayNotification", Actions.getInstance().getWish(), "true");
                ContentValues values = new ContentValues();
                values.put("is_wished", "1");
                contentResolver.update(DBConstant.Celebration_Columns.CONTENT_URI, values, "broadcast_id = ?", new String[]{id});
                AndroidUtilities.showSnackBar(getActivity(), "Your wishes have been sent");
                fetchDataFromDB();
                break;

            case R.id.img_btn_message:
                // The reload runs as soon as the dialog opens, before anything is sent; the
                // is_messaged update happens later in the dialog's send handler.
                displayDialog(id);
                fetchDataFromDB();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a cancelable dialog from dialog_award_wish with a template spinner and send and
     * cancel buttons; send reports the chosen template as the message for this id and closes the
     * dialog.
     */
    private void displayDialog(final String id) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .title("Send your message")
                .titleColor(Utilities.getAppColor())
                .customView(R.layout.dialog_award_wish, true)
                .cancelable(true)
                .show();

        View customView = materialDialog.getCustomView();

        final Spinner spnr_wishes = (Spinner) customView.findViewById(R.id.spnr_wishes);
        final AppCompatButton btn_send = (AppCompatButton) customView.findViewById(R.id.btn_send);
        final AppCompatButton btn_cancel = (AppCompatButton) customView.findViewById(R.id.btn_cancel);

        // With no templates the spinner is empty, so getSelectedItem returns null and a null
        // message is what gets reported.
        final ArrayAdapter<String> spinnerTemplateAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, templates != null ? templates : new String[0]);
        spnr_wishes.setAdapter(spinnerTemplateAdapter);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = (String) spnr_wishes.getSelectedItem();
                UserReport.updateUserReportApi(id, "BirthdayNotification", Actions.getInstance().getMessage(), message);

                // Marks the row messaged in the table; this handler does not reload the list
                // itself.
                ContentValues values = new ContentValues();
                values.put("is_messaged", "1");
                contentResolver.update(DBConstant.Celebration_Columns.CONTENT_URI, values, "broadcast_id = ?", new String[]{id});
                AndroidUtilities.showSnackBar(getActivity(), "Your message has been sent");
                materialDialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }
}
