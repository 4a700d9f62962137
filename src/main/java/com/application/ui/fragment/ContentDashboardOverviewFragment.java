/*
 * Shows a management dashboard overview. On creation it reads a module id, title and content
 * config from the arguments, builds month and team filter labels from that config, and posts the
 * user id with the selected filter values to a remote endpoint. The response's data object is
 * split in two. Its chart data fills the header texts and a donut pie chart, and its broadcast
 * summary becomes a heading row plus one row per section in the recycler adapter. The filter
 * labels keep their selected raw value in the view tag, and the first load, each filter pick and
 * each refresh tap repeat the same request with those tags.
 */
package com.application.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.application.beans.MgtDashConfigData;
import com.application.beans.MgtDashContentConfig;
import com.application.beans.MgtDashOverData;
import com.application.beans.MgtDashOverview;
import com.application.beans.MgtDashOverviewData;
import com.application.beans.ResponseListener;
import com.application.sqlite.ApiManager;
import com.application.ui.activity.ContentDashboardActivity;
import com.application.ui.adapter.ContentDashboardOverviewAdapter;
import com.application.ui.charts.custom.CustomPercentFormatter;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * The fragment is its own chart listener, so taps on slices arrive at onValueSelected and
 * onNothingSelected below.
 */
public class ContentDashboardOverviewFragment extends Fragment implements OnChartValueSelectedListener {
    private static final String TAG = ContentDashboardOverviewFragment.class.getSimpleName();
    /**
     * Each filter label's tag carries the value sent to the server, while its text only shows the
     * chosen item; callApiAndGetData reads the tags, not the text.
     */
    private AppCompatTextView tvMonthFilter, tvTeamFilter;
    private AppCompatTextView contentDash_tv_chartTitle, contentDash_tv_chartSubTitle, contentDash_tv_headTitle;
    private AppCompatTextView contentDash_tv_chartTotal, contentDash_tv_assignedTitle, contentDash_tv_completedTitle;
    private ProgressBar contentDash_progress_completed;
    private AppCompatTextView contentDash_tv_assigned, contentDash_tv_completed;
    private PieChart mChart;
    private RecyclerView contentDash_rv;
    private ContentDashboardOverviewAdapter mAdapter;
    private LinearLayout fragmentMobcastEmptyLayout;
    private AppCompatTextView mEmptyTitleTextView, mEmptyMessageTextView;
    private AppCompatButton mEmptyRefreshBtn;
    /**
     * mModuleId stays "0" when the argument is missing; in the shown code it is read only to name
     * the module in the empty-state title.
     */
    private String mTitle = "", mModuleId = "0";
    /**
     * Holds the filter choices; initUi reads it, so getIntentData must have set it before initUi
     * runs.
     */
    private MgtDashContentConfig mgtDashContentConfig;

    public ContentDashboardOverviewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_dashboard_overview, container, false);
        // Arguments are read before initUi because initUi builds the filters from the config. The
        // adapter is attached before any request because setProductData fills rows only when
        // mAdapter exists.
        getIntentData(getArguments());
        initUi(view);
        setRecyclerLayoutManager();
        setRecyclerAdapter();
        setUiListener();

        // Without a connection no request is made, and the view keeps its layout defaults until
        // the refresh button or a filter pick tries again.
        if (Utilities.isInternetConnected()) {
            callApiAndGetData();
        } else {
            Toast.makeText(getActivity(), getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * Each key is optional and a missing key keeps the field default. Any exception while reading,
     * such as a failed cast, is logged and leaves the fields not yet read untouched.
     */
    private void getIntentData(Bundle arguments) {
        try {
            if (arguments != null) {
                if (arguments.containsKey("moduleId")) {
                    mModuleId = arguments.getString("moduleId");
                }
                if (arguments.containsKey("title")) {
                    mTitle = arguments.getString("title");
                }
                if (arguments.containsKey("DashContentConfig")) {
                    mgtDashContentConfig = (MgtDashContentConfig) arguments.getParcelable("DashContentConfig");
                }
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void callApiAndGetData() {
        try {
            JsonObject loginObject = new JsonObject();
            try {
                loginObject.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                // Joining with an empty string turns a missing tag into the text "null", which the
                // next two lines map to an empty value; a tag whose own text is "null" in any case
                // is also sent as empty. Example: an unset month tag and a team tag of 12 send
                // MonthYearValue "" and TeamFilterValue "12".
                String mMonth = tvMonthFilter.getTag() + "";
                String mTeams = tvTeamFilter.getTag() + "";
                mMonth = mMonth.equalsIgnoreCase("null") ? "" : mMonth;
                mTeams = mTeams.equalsIgnoreCase("null") ? "" : mTeams;
                loginObject.addProperty("MonthYearValue", mMonth);
                loginObject.addProperty("TeamFilterValue", mTeams);
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

            // The body is the JSON text of loginObject. Only the success path touches the screen,
            // so a failed call leaves the previous chart and rows as they were.
            ApiManager.getInstance().requestApiCall(getActivity(), 1, "https://www.mocky.io/v2/5c79236f300000c94949b222", loginObject.toString(), true, "", new ResponseListener() {
                @Override
                public void onSuccessResponse(final String responseBody) {
                    Utilities.hideProgressDialog();

                    // When the response lacks a data member, or it is null or not an object, "{}"
                    // is passed on, so setProductData parses an empty object instead of stopping
                    // here.
                    String responseObj = "{}";
                    JsonObject jsonObject = new JsonParser().parse(responseBody).getAsJsonObject();

                    if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull() && jsonObject.get("data").isJsonObject()) {
                        responseObj = jsonObject.get("data").getAsJsonObject().toString();
                    }

                    setProductData(responseObj.toString());
                }

                @Override
                public void onFailureResponse(String error) {
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setProductData(String dataObject) {
        try {
            // The chart part is bound first. The summary part has its own try, so a failure there
            // is logged without undoing the chart already drawn, while a failure in the chart part
            // skips the summary entirely.
            JsonObject jsonObject = new JsonParser().parse(dataObject).getAsJsonObject();

            MgtDashOverview mgtDashOverview = new MgtDashOverview();
            mgtDashOverview.dataSetter(jsonObject);

            // setting chart data
            JsonObject jsonChartObject = mgtDashOverview.getChartData();
            // The same MgtDashOverData type parses both the chart object and the summary object,
            // and each use reads only the getters it needs.
            MgtDashOverData mgtDashChartData = new MgtDashOverData();
            mgtDashChartData.dataSetter(jsonChartObject);

            // binding
            contentDash_tv_chartTitle.setText(mgtDashChartData.getHeaderTitle());
            contentDash_tv_chartSubTitle.setText(mgtDashChartData.getHeaderSubTitle());
            // The two center strings are joined on a newline into the separate total text view,
            // because addValueIntoChart turns off the chart's own center text.
            String centerTitle = mgtDashChartData.getCenterTitle() + "\n" + mgtDashChartData.getCenterSubTitle();
            contentDash_tv_chartTotal.setText(centerTitle);

            Utilities.applyBoldFont(contentDash_tv_chartTitle);
            addValueIntoChart(mgtDashChartData.getDataSetValues());

            // complete data
            try {
                JsonObject jsonBrdObject = mgtDashOverview.getBroadcastSummary();
                MgtDashOverData mgtDashOverData = new MgtDashOverData();
                mgtDashOverData.dataSetter(jsonBrdObject);

                // binding
                contentDash_tv_headTitle.setText(mgtDashOverData.getHeaderTitle());
                Utilities.applyBoldFont(contentDash_tv_headTitle);

                // setting recyclerview
                ArrayList<MgtDashOverviewData> mgtDashOverviewDataArrayList = new ArrayList<>();
                // The first row holds the three section titles as column headings, and each
                // element of the section data array adds one row after it, in array order.
                if (mAdapter != null) {
                    MgtDashOverviewData mgtDashOverviewData = new MgtDashOverviewData();
                    mgtDashOverviewData.setLabel1(mgtDashOverData.getSectionTitle1());
                    mgtDashOverviewData.setLabel2(mgtDashOverData.getSectionTitle2());
                    mgtDashOverviewData.setLabel3(mgtDashOverData.getSectionTitle3());
                    mgtDashOverviewDataArrayList.add(mgtDashOverviewData);

                    JsonArray sectionData = mgtDashOverData.getSectionData();
                    for (int i = 0; i < sectionData.size(); i++) {
                        JsonObject jsonsectionData = sectionData.get(i).getAsJsonObject();
                        MgtDashOverviewData dashOverviewData = new MgtDashOverviewData();
                        dashOverviewData.dataSetter(jsonsectionData);
                        mgtDashOverviewDataArrayList.add(dashOverviewData);
                    }
                    mAdapter.updateList(mgtDashOverviewDataArrayList);
                }

                // Subtracting one leaves the heading row out of the count. A summary with three
                // sections builds four rows and passes 3, which hides the empty layout. No
                // sections passes 0 and a missing adapter passes -1, and both show it.
                setEmptyLayoutVisibility(mgtDashOverviewDataArrayList.size() - 1);

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Any count of zero or less counts as empty, and the title appends the client name looked up
     * for mModuleId.
     */
    private void setEmptyLayoutVisibility(int dataSize) {
        if (dataSize <= 0) {
            mEmptyTitleTextView.setText(getResources().getString(R.string.emptyMobcastTitle) + " " + Utilities.getModuleClientName(mModuleId));
            mEmptyMessageTextView.setText(getResources().getString(R.string.new_empty_message));
            fragmentMobcastEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            fragmentMobcastEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void initUi(View view) {
        try {
            tvMonthFilter = view.findViewById(R.id.contentDashOverview_tv_monthFilter);
            tvTeamFilter = view.findViewById(R.id.contentDashOverView_tv_teamFilter);
            contentDash_tv_chartTitle = view.findViewById(R.id.contentDash_tv_chartTitle);
            contentDash_tv_chartSubTitle = view.findViewById(R.id.contentDash_tv_chartSubTitle);
            mChart = view.findViewById(R.id.contentDash_pie_Chart);
            contentDash_rv = view.findViewById(R.id.contentDash_rv);
            fragmentMobcastEmptyLayout = view.findViewById(R.id.fragmentMobcastEmptyLayout);

            // top - extra
            contentDash_tv_chartTotal = view.findViewById(R.id.contentDash_tv_chartTotal);
            contentDash_tv_assignedTitle = view.findViewById(R.id.contentDash_tv_assignedTitle);
            contentDash_tv_completedTitle = view.findViewById(R.id.contentDash_tv_completedTitle);
            contentDash_tv_assigned = view.findViewById(R.id.contentDash_tv_assigned);
            contentDash_tv_completed = view.findViewById(R.id.contentDash_tv_completed);
            contentDash_progress_completed = view.findViewById(R.id.contentDash_progress_completed);

            contentDash_tv_headTitle = view.findViewById(R.id.contentDash_tv_headTitle);

            mEmptyTitleTextView = view.findViewById(R.id.layoutEmptyTitleTv);
            mEmptyMessageTextView = view.findViewById(R.id.layoutEmptyMessageTv);
            mEmptyRefreshBtn = view.findViewById(R.id.layoutEmptyRefreshBtn);

            // When no config was passed, the first call on it throws and the catch logs it, so the
            // labels keep their layout state and an untagged filter is sent as an empty value. The
            // team filter shows only when the config enables it and lists at least one team, and
            // the first team becomes the default text and tag before any request runs.
            if (mgtDashContentConfig.getShowTeamFilter()) {
                final ArrayList<MgtDashConfigData> teamsFilterValues = mgtDashContentConfig.getTeamsFilterValues();
                if (teamsFilterValues.size() > 0) {
                    tvTeamFilter.setText(teamsFilterValues.get(0).getTeamName());
                    tvTeamFilter.setTag(teamsFilterValues.get(0).getTeamID());
                    tvTeamFilter.setVisibility(View.VISIBLE);
                    tvTeamFilter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDesignationDialog("Select Designation", tvTeamFilter, teamsFilterValues, 1);
                        }
                    });
                } else {
                    tvTeamFilter.setVisibility(View.GONE);
                }
            } else {
                tvTeamFilter.setVisibility(View.GONE);
            }

            // The month filter shows whenever the config has values and defaults to the first one.
            // An empty list hides it and leaves its tag unset, which callApiAndGetData sends as an
            // empty value.
            final ArrayList<MgtDashConfigData> monthYearFilterValues = mgtDashContentConfig.getMonthYearFilterValues();
            if (monthYearFilterValues.size() > 0) {
                tvMonthFilter.setText(monthYearFilterValues.get(0).getDisplayValue());
                tvMonthFilter.setTag(monthYearFilterValues.get(0).getActualValue());
                tvMonthFilter.setVisibility(View.VISIBLE);

                tvMonthFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDesignationDialog("Select Month", tvMonthFilter, monthYearFilterValues, 0);
                    }
                });
            } else {
                tvMonthFilter.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * mMode 1 labels items by team name and stores the team id, and any other value uses the
     * display value and stores the actual value. Items are listed in the order of
     * designationFilterValues, so the clicked index maps straight back to the same element.
     */
    private void showDesignationDialog(String title, final AppCompatTextView filterTv, final ArrayList<MgtDashConfigData> designationFilterValues, final int mMode) {
        try {
            ArrayList<String> mFilterList = new ArrayList<>();
            for (int i = 0; i < designationFilterValues.size(); i++) {
                if (mMode == 1) {
                    mFilterList.add(designationFilterValues.get(i).getTeamName());
                } else {
                    mFilterList.add(designationFilterValues.get(i).getDisplayValue());
                }
            }

            // The array is sized to the source list, which mFilterList matches one to one, so
            // toArray fills it in place.
            CharSequence[] filterCs = new CharSequence[designationFilterValues.size()];
            mFilterList.toArray(filterCs);

            AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            builder.setItems(filterCs, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // mode 1 selects a team, otherwise a month
                    if (mMode == 1) {
                        filterTv.setText(designationFilterValues.get(which).getTeamName());
                        filterTv.setTag(designationFilterValues.get(which).getTeamID());
                    } else {
                        filterTv.setText(designationFilterValues.get(which).getDisplayValue());
                        filterTv.setTag(designationFilterValues.get(which).getActualValue());
                    }

                    // Every pick reloads data with the new tag, even when the item already shown
                    // is chosen again.
                    if (Utilities.isInternetConnected()) {
                        callApiAndGetData();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setRecyclerLayoutManager() {
        try {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            contentDash_rv.setLayoutManager(mLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRecyclerAdapter() {
        // The adapter starts empty, and setProductData supplies its rows through updateList after
        // each response.
        mAdapter = new ContentDashboardOverviewAdapter(getActivity());
        contentDash_rv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * All chart styling is applied again on every response before the data is swapped in. Data is
     * set before animateY so the animation plays on the new slices, and the legend is styled
     * afterwards.
     */
    private void addValueIntoChart(JsonArray jsonArray) {
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 15, 15, 15);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterText("");
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The transparent ring spans from 48 to 51 percent of the radius, a band 3 percent wide
        // around the white hole.
        mChart.setHoleRadius(48f);
        mChart.setTransparentCircleRadius(51f);

        mChart.setDrawCenterText(false);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);

        setDynamicData(jsonArray);
        mChart.animateY(1000, Easing.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        l.setXEntrySpace(10f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);


        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);


        // Typefaces come from the host only when it is a ContentDashboardActivity; in any other
        // host the labels keep the chart's default font.
        if (getActivity() instanceof ContentDashboardActivity) {
            Typeface mTfRegular = ((ContentDashboardActivity) getActivity()).mTfRegular;
            mChart.setEntryLabelTypeface(mTfRegular);
        }
    }

    private void setDynamicData(JsonArray jsonArray) {

        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Each array element becomes one slice in order, and each pass adds exactly one color, so
        // colors lines up with entries by index.
        for (int i = 0; i < jsonArray.size(); i++) {
            MgtDashOverviewData mgtDashOverviewData = new MgtDashOverviewData();
            mgtDashOverviewData.dataSetter(jsonArray.get(i).getAsJsonObject());
            float value = 0;
            // An empty value gives a zero slice. A non-numeric value throws here, outside the
            // color try, which ends chart setup and is logged by setProductData's outer catch, so
            // the summary rows are skipped too.
            if (!TextUtils.isEmpty(mgtDashOverviewData.getValue())) {
                value = Float.parseFloat(mgtDashOverviewData.getValue());
            }
            entries.add(new PieEntry(value, mgtDashOverviewData.getLabel()));

            try {
                //Assign color
                String color = mgtDashOverviewData.getColor();
                // Only values such as "#FF8800" are tried. When a value is missing or fails to
                // parse, that entry takes the template color at its index, so the list stays as
                // long as the entries.
                if (color.contains("#") && color.length() >= 7) {
                    colors.add(Color.parseColor(mgtDashOverviewData.getColor()));
                } else {
                    colors.add(getTemplateColor(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
                colors.add(getTemplateColor(i));
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(2f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // fall back to template colors when none were given

        if (colors.size() == 0) {
            for (int i : ColorTemplate.VORDIPLOM_COLORS)
                colors.add(i);

            for (int i : ColorTemplate.JOYFUL_COLORS)
                colors.add(i);
        }


        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new CustomPercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);


        if (getActivity() instanceof ContentDashboardActivity) {
            Typeface mTfLight = ((ContentDashboardActivity) getActivity()).mTfLight;
            data.setValueTypeface(mTfLight);
        }
        // Slice labels are not drawn on the slices themselves; they stay in the entries for the
        // legend.
        mChart.setDrawEntryLabels(false);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Redraws the chart with the new data and no selection.
        mChart.invalidate();
    }

    /**
     * Treats the two palettes as one cycle: positions below the first palette's length pick from
     * it, the following ones pick from the second, and then the cycle repeats. With v colors in
     * the first palette and j in the second, index v picks the second palette's first color, and
     * index v + j wraps to the first palette's first color.
     */
    private int getTemplateColor(int index) {
        int vordiplomCount = ColorTemplate.VORDIPLOM_COLORS.length;
        int position = index % (vordiplomCount + ColorTemplate.JOYFUL_COLORS.length);
        return position < vordiplomCount ? ColorTemplate.VORDIPLOM_COLORS[position] : ColorTemplate.JOYFUL_COLORS[position - vordiplomCount];
    }

    /**
     * The empty-state refresh button repeats the request with whatever filter tags are current.
     */
    private void setUiListener() {
        mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isInternetConnected()) {
                    callApiAndGetData();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A tap only logs the value, the highlight x, which for a pie is the slice index, and the
     * dataset index; a null entry is ignored.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null) {
            return;
        }
        FileLog.e(TAG, "Value: " + e.getY() + ", index: " + h.getX()
                + ", DataSet index: " + h.getDataSetIndex());
    }

    /**
     * Called when a tap clears the selection, and it only logs.
     */
    @Override
    public void onNothingSelected() {
        FileLog.e(TAG, "nothing selected");
    }
}
