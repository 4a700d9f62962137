/*
 * Shows a content-completion summary card and a list of sections, fetched from the server and
 * narrowed by a month filter and an optional designation filter. onCreateView reads the arguments,
 * binds the views and applies the passed config (card colour and filter choices), then wires the
 * refresh button and the list, and finally sends the first request if the device is online. The
 * actual value of each filter is kept as the tag on its text view, and every request body reads
 * those tags. Picking a filter value or pressing refresh sends the request again. A success fills
 * the counts, the progress bar and the list; a failure or an empty list shows the empty layout.
 */
package com.application.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.application.beans.MgtDashConfigData;
import com.application.beans.MgtDashContentConfig;
import com.application.beans.MgtDashData;
import com.application.beans.MgtDashSections;
import com.application.beans.ResponseListener;
import com.application.sqlite.ApiManager;
import com.application.ui.adapter.ContentDashboardAdapter;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class ContentDashboardSummaryFragment extends Fragment {

    private static final String TAG = "ContentDashboardSummaryFragment";

    private RecyclerView mMyPerformanceAct_rv;
    private RelativeLayout myPerformanceAct_rl;

    private ContentDashboardAdapter mAdapter;

    private LinearLayout fragmentMobcastEmptyLayout;
    private AppCompatTextView mEmptyTitleTextView, mEmptyMessageTextView;
    private AppCompatButton mEmptyRefreshBtn;

    private AppCompatTextView tvMonthFilter, tvDesignationFilter, contentDash_tv_assignedTitle, contentDash_tv_completedTitle, contentDash_tv_assigned, contentDash_tv_completed;
    private ProgressBar contentDash_progress_completed;

    /**
     * mModuleId defaults to "0" and is used only to build the empty-state title.
     */
    private String mTitle = "", mModuleId = "0";
    private MgtDashContentConfig mgtDashContentConfig;

    public ContentDashboardSummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_dashboard_summary, container, false);
        // Arguments must be read before initUi, because initUi reads mgtDashContentConfig. If
        // "DashContentConfig" is absent the config stays null: the colour step fails inside its
        // own try, and the filter setup then fails in the outer try, leaving both filters as the
        // layout defines them.
        getIntentData(getArguments());
        initUi(view);
        setUiListener();
        setRecyclerLayoutManager();
        // setRecyclerAdapter also triggers the first fetch, so it runs last, after the views,
        // listeners and layout manager are ready.
        setRecyclerAdapter();
        return view;
    }

    private void getIntentData(Bundle bundle){
        if(bundle != null){
            try {
                // Each key is optional; a missing key leaves the field's default in place.
                if(bundle.containsKey("moduleId")){
                    mModuleId = bundle.getString("moduleId");
                }
                if(bundle.containsKey("title")){
                    mTitle = bundle.getString("title");
                }
                if(bundle.containsKey("DashContentConfig")){
                    mgtDashContentConfig = (MgtDashContentConfig) bundle.getParcelable("DashContentConfig");
                }
            }
            catch (Exception e){
                FileLog.e(TAG, e);
            }
        }
    }

    private void setRecyclerLayoutManager() {
        try {
            LinearLayoutManager mainLayoutManager = new LinearLayoutManager(getActivity());
            mMyPerformanceAct_rv.setLayoutManager(mainLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRecyclerAdapter(){
        // The adapter starts empty; its content is replaced through updateList once a response
        // arrives.
        mAdapter = new ContentDashboardAdapter(getActivity());
        mMyPerformanceAct_rv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        if(Utilities.isInternetConnected()){
            callApiAndGetData();
        }
        else {
            // When offline only a toast appears; no request is sent and the empty layout is not
            // touched.
            Toast.makeText(getActivity(), getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    private void callApiAndGetData(){
        try {
            JsonObject part1 = new JsonObject();
            try {
                part1.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());

                // getTag() is null when no tag was set, and concatenation turns that into the
                // string "null", which is mapped to "". For example, a hidden filter that never
                // got a tag sends "". An actual value spelled "null" in any case would also become
                // "".
                String monthYearValue = tvMonthFilter.getTag()+"";
                if(monthYearValue.equalsIgnoreCase("null")){
                    monthYearValue = "";
                }
                String designationFilterValue = tvDesignationFilter.getTag()+"";
                if(designationFilterValue.equalsIgnoreCase("null")){
                    designationFilterValue = "";
                }

                part1.addProperty("MonthYearValue", monthYearValue);
                part1.addProperty("DesignationFilterValue", designationFilterValue);
            }
            catch (Exception e){
                FileLog.e(TAG, e);
            }

            // The body is the JSON text of part1. If filling it threw partway, the request still
            // goes out with whatever properties were added before the failure.
            ApiManager.getInstance().requestApiCall(getActivity(), 1, "https://www.mocky.io/v2/5c77ca2c30000028009d64df", part1.toString(), true, "", new ResponseListener() {
                @Override
                public void onSuccessResponse(String result) {
                    // The progress dialog is dismissed first, before any parsing that could throw.
                    Utilities.hideProgressDialog();
                    JsonObject productItemObj = new JsonParser().parse(result).getAsJsonObject();
                    String messageStr = "";
                    if (productItemObj.has("message") && !productItemObj.get("message").isJsonNull()) {
                        messageStr = productItemObj.get("message").getAsString();
                    }
                    // A missing, null or non-object "data" falls back to "{}", so setProductData
                    // still runs and MgtDashData is filled from an empty object.
                    String dataStr = "{}";
                    if (productItemObj.has("data") && !productItemObj.get("data").isJsonNull() && productItemObj.get("data").isJsonObject()) {
                        dataStr = productItemObj.get("data").getAsJsonObject().toString();
                    }
                    setProductData(dataStr);
                }

                @Override
                public void onFailureResponse(String message) {
                    // A failure reuses the empty-state path by passing a size of 0.
                    setEmptyLayoutVisibility(0);
                }
            });
        }
        catch (Exception e){
            FileLog.e(TAG, e);
        }
    }

    private void setProductData(String dataStr){
        try {
            // Any parse or view error in this method is caught and logged, leaving the previous
            // counts and list on screen.
            JsonObject dataObj = new JsonParser().parse(dataStr).getAsJsonObject();
            MgtDashData mgtDashData = new MgtDashData();
            mgtDashData.dataSetter(dataObj);

            contentDash_tv_assignedTitle.setText(mgtDashData.getAssignedTitle());
            contentDash_tv_completedTitle.setText(mgtDashData.getCompletedTitle());
            String assigned_data = mgtDashData.getAssignedCount();
            String completed_data = mgtDashData.getCompletedCount();
            contentDash_tv_assigned.setText(assigned_data);
            contentDash_tv_completed.setText(completed_data);
            Utilities.applyBoldFont(contentDash_tv_assigned);
            Utilities.applyBoldFont(contentDash_tv_completed);

            // The percentage is completed over assigned, times 100. For example, assigned "40" and
            // completed "10" give 10*100/40 = 25. A non-numeric or null count throws, which is
            // caught and leaves 0. An assigned value of 0 gives Infinity, or NaN when completed is
            // also 0; the int cast turns these into Integer.MAX_VALUE and 0.
            double percentage = 0;
            try {
                double assigned = Double.parseDouble(assigned_data);
                double completed = Double.parseDouble(completed_data);
                percentage = (completed * 100) / assigned;
            }
            catch (Exception e){
                FileLog.e(TAG, e);
            }

            // The cast truncates, so 33.33 becomes 33. ProgressBar clamps the value to its range.
            contentDash_progress_completed.setProgress((int) percentage);

            ArrayList<MgtDashSections> listNew = mgtDashData.getSectionsList();
            mAdapter.updateList(listNew);
            // The section count decides whether the empty layout is shown, even though the summary
            // card was already filled above.
            setEmptyLayoutVisibility(listNew.size());
        }
        catch (Exception e){
            FileLog.e(TAG, e);
        }
    }

    /**
     * Any size of 0 or less shows the empty message, with the module's client name appended to the
     * title; a positive size hides it.
     */
    private void setEmptyLayoutVisibility(int size){
        if(size <= 0){
            mEmptyTitleTextView.setText(getResources().getString(R.string.emptyMobcastTitle)+" "+Utilities.getModuleClientName(mModuleId));
            mEmptyMessageTextView.setText(getResources().getString(R.string.new_empty_message));
            fragmentMobcastEmptyLayout.setVisibility(View.VISIBLE);
        }
        else {
            fragmentMobcastEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void initUi(View view) {
        try {
            mMyPerformanceAct_rv = (RecyclerView) view.findViewById(R.id.myPerformanceAct_rv);
            myPerformanceAct_rl = (RelativeLayout) view.findViewById(R.id.myPerformanceAct_rl);

            fragmentMobcastEmptyLayout = (LinearLayout) view.findViewById(R.id.fragmentMobcastEmptyLayout);

            tvMonthFilter = (AppCompatTextView) view.findViewById(R.id.contentDash_tv_monthFilter);
            tvDesignationFilter = (AppCompatTextView) view.findViewById(R.id.contentDash_tv_designationFilter);

            contentDash_tv_assignedTitle = (AppCompatTextView) view.findViewById(R.id.contentDash_tv_assignedTitle);
            contentDash_tv_completedTitle = (AppCompatTextView) view.findViewById(R.id.contentDash_tv_completedTitle);
            contentDash_tv_assigned = (AppCompatTextView) view.findViewById(R.id.contentDash_tv_assigned);
            contentDash_tv_completed = (AppCompatTextView) view.findViewById(R.id.contentDash_tv_completed);
            contentDash_progress_completed = (ProgressBar) view.findViewById(R.id.contentDash_progress_completed);

            mEmptyTitleTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyTitleTv);
            mEmptyMessageTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyMessageTv);
            mEmptyRefreshBtn = (AppCompatButton) view.findViewById(R.id.layoutEmptyRefreshBtn);

            try {
                // Color.parseColor throws on an unrecognised colour string. That exception is
                // caught here, so the card keeps its layout background and the rest of initUi
                // still runs.
                int cardBackgroundColor = Color.parseColor(mgtDashContentConfig.getCardBackgroundColor());
                Drawable background = ContextCompat.getDrawable(getActivity(), R.drawable.shape_mgt_dash_overall_data);
                background.setColorFilter(new PorterDuffColorFilter(cardBackgroundColor, PorterDuff.Mode.SRC_ATOP));
                myPerformanceAct_rl.setBackground(background);
            }
            catch (Exception e){
                FileLog.e(TAG, e);
            }

            // The designation filter appears only when the config flag is true and at least one
            // value exists. The first value is preselected as both the visible text and the tag,
            // so the first request already carries it.
            boolean showDesignationFilter = mgtDashContentConfig.getShowDesignationFilter();
            if(showDesignationFilter){
                final ArrayList<MgtDashConfigData> designationFilterValues = mgtDashContentConfig.getDesignationFilterValues();
                if(designationFilterValues.size() > 0){
                    // The view is copied into a final local so that the anonymous listener can
                    // capture it.
                    final AppCompatTextView new_entry_et_ = tvDesignationFilter;
                    tvDesignationFilter.setText(designationFilterValues.get(0).getDisplayValue());
                    tvDesignationFilter.setTag(designationFilterValues.get(0).getActualValue());
                    tvDesignationFilter.setVisibility(View.VISIBLE);
                    tvDesignationFilter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDesignationDialog("Select Designation", new_entry_et_, designationFilterValues);
                        }
                    });
                }
                else {
                    tvDesignationFilter.setVisibility(View.GONE);
                }
            }
            else {
                tvDesignationFilter.setVisibility(View.GONE);
            }

            // Unlike the designation filter, the month filter has no config flag. It is shown
            // whenever values exist, with the first value preselected in the same way.
            final ArrayList<MgtDashConfigData> monthYearFilterValues = mgtDashContentConfig.getMonthYearFilterValues();
            if(monthYearFilterValues.size() > 0){
                final AppCompatTextView new_entry_et_ = tvMonthFilter;
                tvMonthFilter.setText(monthYearFilterValues.get(0).getDisplayValue());
                tvMonthFilter.setTag(monthYearFilterValues.get(0).getActualValue());
                tvMonthFilter.setVisibility(View.VISIBLE);
                tvMonthFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDesignationDialog("Select Month", new_entry_et_, monthYearFilterValues);
                    }
                });
            }
            else {
                tvMonthFilter.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Serves both filters: it lists the display values in a dialog. Choosing index "which" writes
     * that entry's display value and actual value into the given view, then refetches immediately
     * with the new tag.
     */
    private void showDesignationDialog(final String title, final AppCompatTextView new_entry_et_, final ArrayList<MgtDashConfigData> designationFilterValues){
        try {
            ArrayList<String> myList = new ArrayList<>();
            for(int i=0; i< designationFilterValues.size(); i++){
                myList.add(designationFilterValues.get(i).getDisplayValue());
            }
            // The array is sized to the list, so toArray fills it in place rather than allocating
            // a new one.
            CharSequence[] cs = new CharSequence[designationFilterValues.size()];
            myList.toArray(cs);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);

            builder.setItems(cs, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new_entry_et_.setText(designationFilterValues.get(which).getDisplayValue());
                    new_entry_et_.setTag(designationFilterValues.get(which).getActualValue());
                    callApiAndGetData();
                }
            });
            builder.create().show();
        }
        catch (Exception e){
            FileLog.e(TAG, e);
        }
    }

    private void setUiListener() {
        // Refresh sends the request again using the current filter tags. Unlike the first load, it
        // makes no connectivity check here.
        mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callApiAndGetData();
            }
        });
    }

    /**
     * onStart and onStop only delegate to the superclass; no work is tied to these lifecycle
     * steps.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
