/*
 * Shows the signed-in employee's profile page: a list of fields driven by a stored profile
 * configuration, a profile photo, a QR code dialog, a logout button, a fingerprint-unlock switch,
 * and a build label that opens a developer screenshot dialog after repeated taps. On view creation
 * it renders from preferences first, then fetches the profile from the server; a successful reply
 * rewrites preferences and the page is rendered again from them. Changing the photo runs the
 * camera or gallery, an optional square crop with an EXIF rotation fix, then a multipart upload on
 * a background task. Fields and a crop flag in preferences carry state from the picker launch to
 * onActivityResult.
 */
package com.application.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.application.beans.AppProfileConfiguration;
import com.application.beans.EmployeeDetail;
import com.application.beans.MixPanel;
import com.application.beans.UserProfile;
import com.application.crop.Crop;
import com.application.ui.activity.LoginActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.adapter.ProfileListAdapter;
import com.application.ui.materialdialog.MaterialDialog;
import com.application.ui.view.BottomSheet;
import com.application.ui.view.MobcastProgressDialog;
import com.application.ui.view.ProgressWheel;
import com.application.utils.AnalyticsTracker;
import com.application.utils.AndroidUtilities;
import com.application.utils.AppConstants;
import com.application.utils.ApplicationLoader;
import com.application.utils.BackgroundAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.JSONRequestBuilder;
import com.application.utils.RetroFitClient;
import com.application.utils.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment implements IFragmentCommunicator {

    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    private static final String TAG = ProfileFragment.class.getSimpleName();
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture; they
     * must differ from each other and from Crop.REQUEST_CROP, which takes its own branch.
     */
    private static final int INTENT_PHOTO = 0x3e9;
    private static final int INTENT_CAMERA = 0x3ea;
    /**
     * Permission request codes used as case labels in onRequestPermissionsResult, so both must
     * stay compile-time constants; the camera one is an instance field but still qualifies because
     * it is final and set from a literal.
     */
    private static final int mPermissionStorage = 12;
    private final int mPermissionCamera = 15;
    /**
     * Last profile configuration parsed by updateProfileAdapter; it is kept when later data is
     * empty, so button and picture visibility then follow the previous parse.
     */
    AppProfileConfiguration appProfileConfigurationObj;
    private Context mContext;
    private IActivityCommunicator mActivityCommunicator;
    private Toolbar mToolBar;
    private ImageView mToolBarBackIv;
    private AppCompatTextView mToolBarTitleTv;
    private ImageView mCoverIv;
    private ImageView mProfileIv;
    private ImageView mProfileUploadIv;
    private AppCompatTextView mBuildVersionTv;
    private AppCompatButton mLogOutBtn;
    private LinearLayout mQRCodeLayout;
    private SwitchCompat mFingerPrintSwitch;
    private RecyclerView fragmentProfileRv;
    private ProfileListAdapter mAdapter;
    private Activity mParentActivity;
    private MobcastProgressDialog mProgressDialog;
    private ContextMenuFragment mContextMenuFragment;
    private String mPicturePath;
    /**
     * Set when the camera is launched and read back in onActivityResult; a camera result intent
     * carries no image data here because the picture is written to the Uri passed as EXTRA_OUTPUT.
     */
    private Uri cameraFileUri;
    private String cameraFilePath;
    private boolean isContextMenuShown = false;
    /**
     * Counts taps on the build label; a tap that finds it below 3 only raises it, so the first
     * three taps do nothing and the fourth opens the developer dialog, as does every later tap
     * since it is never reset.
     */
    private int isDeveloperMode = 0;
    /**
     * Handles a broadcast carrying either a logout flag or an API error text. On logout it opens
     * the login screen and finishes every activity in this task's affinity, so no signed-in screen
     * stays on the back stack; otherwise the "error" extra is turned into a readable message and
     * shown in a snackbar. Any failure, such as getActivity() being null once the fragment is
     * detached, is only logged.
     */
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getBooleanExtra("logOut", false)) {
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK starts the login screen as the root of an emptied
                    // task; CLEAR_TOP covers the case where it is already on the stack.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mIntent);
                    ActivityCompat.finishAffinity(getActivity());
                    AnalyticsTracker.recordEvent("LogOut", "LogOut");
                } else {
                    String errorMSg = intent.getStringExtra("error");
                    AndroidUtilities.showSnackBar(getActivity(), Utilities.getErrorMessageFromApi(errorMSg));
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    };

    /**
     * The host must be both an IActivityCommunicator and a MotherActivity, or the casts throw
     * ClassCastException, which is not caught here. Registering this fragment on the activity lets
     * the activity reach it through passDataToFragment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
        mActivityCommunicator = (IActivityCommunicator) mContext;
        ((MotherActivity) mContext).mFragmentCommunicator = this;
    }

    /**
     * The steps run in a set order: screenshot policy first, views found next, and the adapter
     * created before setDataFromPreferences, because updateProfileAdapter skips the list update
     * when mAdapter is null. The local render comes before the server fetch, so cached data shows
     * at once. Listeners are attached later in onResume, so setChecked during creation does not
     * write the preference back. Any exception is logged and the partly filled view is still
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        try {
            //Security
            setSecurity();
            initToolBar(view);
            mParentActivity = getActivity();
            mCoverIv = (ImageView) view.findViewById(R.id.fragmentProfileCoverImageView);
            mProfileIv = (ImageView) view.findViewById(R.id.fragmentProfileImageView);

            fragmentProfileRv = (RecyclerView) view.findViewById(R.id.fragmentProfileRv);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            fragmentProfileRv.setLayoutManager(mLayoutManager);
            mBuildVersionTv = (AppCompatTextView) view.findViewById(R.id.fragmentProfileBuildVersion);
            mLogOutBtn = (AppCompatButton) view.findViewById(R.id.fragmentProfileLogOutBtn);

            mQRCodeLayout = (LinearLayout) view.findViewById(R.id.fragmentProfileQRCodeLayout);
            mProfileUploadIv = (ImageView) view.findViewById(R.id.fragmentProfileUploadIv);
            mFingerPrintSwitch = (SwitchCompat) view.findViewById(R.id.fragmentProfileFingerPrintSwitch);

            mAdapter = new ProfileListAdapter(getActivity());
            fragmentProfileRv.setAdapter(mAdapter);
            // The adapter starts with no rows; the rows arrive from updateProfileAdapter inside
            // setDataFromPreferences a few steps later.
            mAdapter.notifyDataSetChanged();
            //Is Finger Print Enable
            checkFingerPrintSensorEnableSwitch();
            setDataFromPreferences();
            doUpdateUserProfileApi();

            checkPermissionModelWithSDK();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return view;
    }

    private void initToolBar(View view) {
        try {
            mToolBar = (Toolbar) view.findViewById(R.id.toolbarLayout);
            mToolBarTitleTv = (AppCompatTextView) view.findViewById(R.id.toolbarTitleTv);
            mToolBarTitleTv.setText("Profile");
            mToolBarBackIv = (ImageView) view.findViewById(R.id.toolbarBackIv);
            mToolBarBackIv.setVisibility(View.GONE);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Reads the stored developer screenshot flag and applies it to the window. It runs only when
     * the view is created, so a flag changed later takes effect on the next creation, which is why
     * the dialogs below ask for a restart.
     */
    protected void setSecurity() {
        try {
            setSecurity(ApplicationLoader.getInstance().getPreferences().isDevScreenSchotEnableMode());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * When screenMode is true FLAG_SECURE is cleared, so screenshots and screen recording are
     * allowed; when false the flag is set, and the system blanks the window in captures and in the
     * recent-apps preview.
     */
    public void setSecurity(boolean screenMode) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                if (screenMode) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Listeners are reattached on every resume; each setter replaces the view's previous listener,
     * so repeated resumes do not stack handlers.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            setUiListener();
            AnalyticsTracker.recordScreenView("Profile", getActivity());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    private void setUiListener() {
        setClickListener();
    }

    /**
     * Renders the page entirely from preferences: profile rows and visibility, version label,
     * cached profile picture and logout label. The cached picture path is derived from the file
     * name of the stored image link; it is saved to preferences only when a link exists, and the
     * picture is shown only if that file is already on disk, since downloading it is left to
     * parseDataFromApi.
     */
    private void setDataFromPreferences() {
        try {
            updateProfileAdapter(ApplicationLoader.getInstance().getPreferences().getAppProfileConfiguration());

            mBuildVersionTv.setText(getResources().getString(R.string.sample_fragment_settings_about_build_version_text) + " -  v" + Utilities.getApplicationVersion());

            String mProfileImagePath = Utilities.getFilePath(12, false, Utilities.getFileName(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink()));

            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink())) {
                ApplicationLoader.getInstance().getPreferences().setUserProfileImagePath(mProfileImagePath);
                if (Utilities.checkIfFileExists(mProfileImagePath)) {
                    setProfileImageWithPicasso(mProfileImagePath);
                }
            }
            // The logout label changes only when the user type is set, is not "existing" in any
            // case, and the join date has passed; in every other case the label from the layout
            // stays.
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserType())) {
                if (!ApplicationLoader.getInstance().getPreferences().getUserType().equalsIgnoreCase("existing")) {
                    if (isToCheckWhetherDOJPassesOrNot()) {
                        mLogOutBtn.setText("Login with ADFS");
                    }
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Builds the profile list from the configuration JSON string: each element of its
     * display-field array becomes one UserProfile row, in array order. An empty string yields an
     * empty list, so the adapter is cleared. A parse error propagates to the caller, which logs
     * it.
     */
    private void updateProfileAdapter(@NonNull String data) {
        ArrayList<UserProfile> userProfileArrayList = new ArrayList<>();
        userProfileArrayList.clear();
        if (!TextUtils.isEmpty(data)) {
            appProfileConfigurationObj = new AppProfileConfiguration((new JsonParser().parse(data).getAsJsonObject()));
            JsonArray displayFieldsArray = appProfileConfigurationObj.getDisplayFields();
            for (int i = 0; i < displayFieldsArray.size(); i++) {
                JsonObject mObject = displayFieldsArray.get(i).getAsJsonObject();
                userProfileArrayList.add(new UserProfile(mObject));
            }
        }
        if (mAdapter != null) {
            mAdapter.updateList(userProfileArrayList);
        }
        if (appProfileConfigurationObj != null) {
            // Each toggle shows its view only when the value equals "true" ignoring case; any
            // other value hides it. The photo and its upload button share one toggle.
            mLogOutBtn.setVisibility(appProfileConfigurationObj.getShowLogoutButton().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            mQRCodeLayout.setVisibility(appProfileConfigurationObj.getShowQRCode().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            mProfileIv.setVisibility(appProfileConfigurationObj.getShowProfilePicture().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            mProfileUploadIv.setVisibility(appProfileConfigurationObj.getShowProfilePicture().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Returns true only when a stored join date in yyyy-MM-dd form lies before now. An empty value
     * or the literal text "null" counts as no date, and a parse failure is logged and gives false.
     * SimpleDateFormat reads the date as local midnight, so on the joining day itself the result
     * is already true from just after midnight.
     */
    private boolean isToCheckWhetherDOJPassesOrNot() {
        try {
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserDOJ()) && !ApplicationLoader.getInstance().getPreferences().getUserDOJ().equalsIgnoreCase("null")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date userDateOfJoining = sdf.parse(ApplicationLoader.getInstance().getPreferences().getUserDOJ());
                long currentMillis = System.currentTimeMillis();
                if (currentMillis > userDateOfJoining.getTime()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return false;
        }
    }

    private void setClickListener() {
        try {
            // The logout handler records an analytics event only when an analytics instance
            // exists, then runs the logout flow.
            mLogOutBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (MixPanel.getInstance() != null) {
                            MixPanel.getInstance().actionPerformed("Logout Clicked", null, null, null, "", null, null, null, null, null, null, null, null, null, null);
                        }
                        doLogOutUserApi();
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });

            mQRCodeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogForQRCode();
                }
            });

            mProfileUploadIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showContextMenu();
                }
            });

            // Developer unlock: starting from 0, taps one to three raise the counter to 3, and tap
            // four meets the >= 3 test, shows a snackbar, opens the password dialog and expands
            // the label to add the version code and build suffix on a second line.
            mBuildVersionTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (isDeveloperMode >= 3) {
                            AndroidUtilities.showSnackBar(getActivity(), getResources().getString(R.string.developer_message));
                            devEnableScreenShotBuild();
                            mBuildVersionTv.setText(getResources().getString(R.string.sample_fragment_settings_about_build_version_text) + " -  v" + Utilities.getApplicationVersion() + "\n" + "( " + Utilities.getApplicationVersionCode() + getResources().getString(R.string.app_build) + " ) ");
                        } else {
                            isDeveloperMode++;
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });

            // Writes the choice to preferences on every change, including changes made from code
            // once this listener is attached.
            mFingerPrintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    try {
                        ApplicationLoader.getInstance().getPreferences().setFingerPrintUnlockEnable(b);
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Runs only with a connection; offline it shows a toast and the page stays. Otherwise it
     * starts the offline report sync, shows the progress dialog, which is created on first use and
     * reused after, opens the login screen and finishes the current activity.
     */
    @TargetApi(11)
    private void doLogOutUserApi() {
        try {
            if (Utilities.isInternetConnected()) {
                Utilities.syncOfflineReport(true);
                if (mProgressDialog == null) {
                    mProgressDialog = new MobcastProgressDialog(getActivity());
                    mProgressDialog.setMessage(getResources().getString(R.string.loadingSubmit));
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                } else if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(mIntent);
                getActivity().finish();
            } else {
                Toast.makeText(mParentActivity, getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Posts the request built by JSONRequestBuilder on a background task, on the thread pool where
     * the platform allows it and serially otherwise. Without a connection nothing is sent and the
     * page keeps its preference data. The listener handles only replies the API marks as
     * successful; any other reply leaves the page unchanged.
     */
    @TargetApi(11)
    private void doUpdateUserProfileApi() {
        try {
            if (Utilities.isInternetConnected()) {
                JSONObject mObj = JSONRequestBuilder.getPostProfileData();
                final BackgroundAsyncTask mProfileAsyncTask = new BackgroundAsyncTask(mParentActivity, false, getResources().getString(R.string.loadingSubmit), mObj, "https://portal.example/api/employee/profile", 2, TAG);
                if (AndroidUtilities.isAboveIceCreamSandWich()) {
                    mProfileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
                } else {
                    mProfileAsyncTask.execute();
                }
                mProfileAsyncTask.setOnPostExecuteListener(new BackgroundAsyncTask.OnPostExecuteTaskListener() {
                    @Override
                    public void onPostExecute(String result) {
                        try {
                            if (Utilities.isSuccessFromApi(result)) {
                                parseDataFromApi(result);
                            }
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Consumes the profile reply. The "data" object must be present, or a JSONException stops
     * everything and is only logged. Employee details are written to preferences first, then an
     * optional meta.AppProfileConfiguration replaces the stored configuration, so the closing
     * setDataFromPreferences call renders the new values; rendering before these writes would show
     * the old profile.
     */
    private void parseDataFromApi(String result) {
        try {
            JSONObject mObjectFromApi = new JSONObject(result);
            JSONObject mDataObjFromApi = mObjectFromApi.getJSONObject("data");
            EmployeeDetail employeeDetailObj = new EmployeeDetail((new JsonParser().parse(mDataObjFromApi.toString()).getAsJsonObject()));
            employeeDetailObj.setUserDetailsAppPreferences();

            if (mObjectFromApi.has("meta")) {
                JSONObject mObjMeta = mObjectFromApi.getJSONObject("meta");
                if (mObjMeta.has("AppProfileConfiguration")) {
                    // Stored as JSON text so updateProfileAdapter can parse it again on every
                    // later render.
                    ApplicationLoader.getInstance().getPreferences().setAppProfileConfiguration(mObjMeta.get("AppProfileConfiguration").toString());
                }
            }

            // Test accounts: an isTest value of "1" or "true" in any case turns screenshot mode on
            // in preferences, and the snackbar appears only on the change from off to on; any
            // other value, empty included, turns it off. The window flag itself changes only at
            // the next view creation through setSecurity.
            try {
                String isAppTest = employeeDetailObj.getIsTest();
                if (!TextUtils.isEmpty(isAppTest) && (isAppTest.equalsIgnoreCase("1") || isAppTest.equalsIgnoreCase("true"))) {
                    if (!ApplicationLoader.getInstance().getPreferences().isDevScreenSchotEnableMode()) {
                        AndroidUtilities.showSnackBar(getActivity(), "Application is screenshot enabled now. " +
                                "Please restart the app by clearing it from recent apps to take screenshot.");
                    }
                    ApplicationLoader.getInstance().getPreferences().setDevScreenSchotEnableMode(true);
                } else {
                    ApplicationLoader.getInstance().getPreferences().setDevScreenSchotEnableMode(false);
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

            String mProfileImagePath = Utilities.getFilePath(12, false, Utilities.getFileName(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink()));

            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink())) {
                ApplicationLoader.getInstance().getPreferences().setUserProfileImagePath(mProfileImagePath);
                if (Utilities.checkIfFileExists(mProfileImagePath)) {
                    setProfileImageWithPicasso(mProfileImagePath);
                } else {
                    // With no cached file, the image loader downloads the link straight into the
                    // view; on completion the bitmap is written to the cache path and shown again
                    // through Picasso, so later renders read the file. Failures and cancels leave
                    // the view as the loader left it.
                    ApplicationLoader.getUILImageLoader().displayImage(ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink(), mProfileIv, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            try {
                                Utilities.writeBitmapToSDCard(bitmap, mProfileImagePath);
                                setProfileImageWithPicasso(mProfileImagePath);
                            } catch (Exception e) {
                                FileLog.e(TAG, e);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }
            setDataFromPreferences();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setProfileImageWithPicasso(String mProfileImagePath) {
        try {
            Picasso.with(mParentActivity).load("file://" + mProfileImagePath)
                    .resize(Utilities.dpToPx(mParentActivity, 140.0F),
                            Utilities.dpToPx(mParentActivity, 140.0F))
                    .into(mProfileIv);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Opens a cancelable dialog with the user's QR image on a transparent window background,
     * colour value 0. A cached file at the derived path is shown directly; otherwise the image
     * loader fetches it, shows the progress wheel meanwhile, and on success reveals the image and
     * writes it to the cache path for next time. On a failed load the wheel stays visible. With no
     * stored link a toast shows the empty link, yet the dialog still opens, and the view event is
     * recorded each time.
     */
    private void showDialogForQRCode() {
        try {
            final AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(getActivity());

            final View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_qrcode_scan, null);
            mAlertDialog.setView(mView);
            mAlertDialog.setCancelable(true);
            final AlertDialog mAlertDialogObj = mAlertDialog.create();
            mAlertDialogObj.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            final ImageView mQRImageView = (ImageView) mView.findViewById(R.id.dialogQRCodeIv);
            ImageView closeIv = (ImageView) mView.findViewById(R.id.dialogQRCodeScanCloseIv);
            final ProgressWheel mProgressWheel = (ProgressWheel) mView.findViewById(R.id.dialogQRCodeProgress);

            final String userQRCodeImageLink = ApplicationLoader.getInstance().getPreferences().getUserQRCodeImageLink();
            if (!TextUtils.isEmpty(userQRCodeImageLink)) {
                final String mFilePath = Utilities.getFilePath(0, false, Utilities.getFileName(userQRCodeImageLink));
                if (Utilities.checkIfFileExists(mFilePath)) {
                    mQRImageView.setImageURI(Uri.parse(mFilePath));
                } else {
                    ApplicationLoader.getUILImageLoader().displayImage(userQRCodeImageLink, mQRImageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            mProgressWheel.setVisibility(View.VISIBLE);
                            mQRImageView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            mProgressWheel.setVisibility(View.GONE);
                            mQRImageView.setVisibility(View.VISIBLE);
                            Utilities.writeBitmapToSDCard(bitmap, mFilePath);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            } else {
                Toast.makeText(getActivity(), "QR Code : " + userQRCodeImageLink, Toast.LENGTH_SHORT).show();
            }

            closeIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mAlertDialogObj.dismiss();
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });

            mAlertDialogObj.show();
            AnalyticsTracker.recordEvent("QR Code View", "View QR");

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void getPhotoFromCamera() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photo = getOutputMediaFile();
            cameraFilePath = photo.getAbsolutePath();
            if (AndroidUtilities.isAboveNougat()) {
                cameraFileUri = FileProvider.getUriForFile(getActivity(), "in.mobcast.sudlife", photo);
            } else {
                cameraFileUri = Uri.fromFile(photo);
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
            startActivityForResult(takePictureIntent, INTENT_CAMERA);
            // The menu closes only after the camera intent has been started, and the shown-flag is
            // reset with it.
            mContextMenuFragment.dismiss();
            isContextMenuShown = false;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Creates the folder under the public Pictures directory when absent and returns a file named
     * IMG_ plus the current time in yyyyMMdd_HHmmss form, so two captures within one second get
     * the same name. Returns null when the folder cannot be created. The file itself is not
     * created here; the camera app writes it.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.FOLDER.RCU_FOLDER);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "Oops! Failed create " + AppConstants.FOLDER.THUMBNAIL_FOLDER + " directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    /**
     * Opens any app that can pick an image; the result comes back under INTENT_PHOTO with the
     * chosen content Uri in the intent data.
     */
    private void getPhotoFromGallery() {
        try {
            Intent mIntent = new Intent(Intent.ACTION_PICK);
            mIntent.setType("image/*");
            startActivityForResult(mIntent, INTENT_PHOTO);
            mContextMenuFragment.dismiss();
            isContextMenuShown = false;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Routes results by request code. For a successful pick or capture the crop flag in
     * preferences decides: when set, the image goes to the cropper; when clear, the flag is set
     * again and the uncropped image is shown and uploaded at once. A cancelled pick or capture
     * fails the RESULT_OK test and falls to the last branch, which restores the flag and, on
     * Marshmallow and above, asks for storage permission again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == INTENT_PHOTO && resultCode == Activity.RESULT_OK) {
                if (ApplicationLoader.getInstance().getPreferences().isCropWork()) {
                    beginCrop(data.getData());
                } else {
                    ApplicationLoader.getInstance().getPreferences().setCropWork(true);
                    mPicturePath = Utilities.getPath(data.getData());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(mPicturePath, options);
                    mProfileIv.setImageBitmap(bitmap);
                    isRemovedProfile = false;
                    uploadProfilePic(mPicturePath);
                }
            } else if (requestCode == INTENT_CAMERA && resultCode == Activity.RESULT_OK) {
                if (ApplicationLoader.getInstance().getPreferences().isCropWork()) {
                    beginCrop(cameraFileUri);
                } else {
                    ApplicationLoader.getInstance().getPreferences().setCropWork(true);
                    mPicturePath = Utilities.getPath(cameraFileUri);
                    if (AndroidUtilities.isAboveNougat()) {
                        // On Nougat and above the camera Uri is a FileProvider content Uri, so the
                        // path stored at launch replaces whatever getPath resolved from it.
                        mPicturePath = cameraFilePath;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(mPicturePath, options);
                    mProfileIv.setImageBitmap(bitmap);
                    isRemovedProfile = false;
                    uploadProfilePic(mPicturePath);
                }
            } else if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            } else {
                ApplicationLoader.getInstance().getPreferences().setCropWork(true);
                if (AndroidUtilities.isAboveMarshMallow()) {
                    checkPermissionModelWithSDK();
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Crops into one fixed file in the app cache, so each crop overwrites the last; asSquare locks
     * the aspect to 1:1, and the result returns to this fragment under Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        Uri outputUri = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped.jpg"));
        Crop.of(source, outputUri).asSquare().start(getActivity(), ProfileFragment.this, Crop.REQUEST_CROP);
    }

    /**
     * On success the cropped file is decoded and its EXIF rotation is applied and written back to
     * the same file, so the uploaded file matches what is displayed. When no rotated bitmap comes
     * back the decoded one is shown as is. An error shows the cropper's message; a cancel only
     * restores the crop flag.
     */
    private void handleCrop(int resultCode, Intent result) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                mPicturePath = Utilities.getPath(Crop.getOutput(result));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(mPicturePath, options);
                Bitmap mBitmapAdjustedRotation = checkPhotoRotation(mPicturePath, bitmap);
                if (mBitmapAdjustedRotation != null) {
                    mProfileIv.setImageBitmap(mBitmapAdjustedRotation);
                } else {
                    mProfileIv.setImageBitmap(bitmap);
                }
                isRemovedProfile = false;
                uploadProfilePic(mPicturePath);
            } else if (resultCode == Crop.RESULT_ERROR) {
                AndroidUtilities.showSnackBar(getActivity(), Crop.getError(result).getMessage());
            } else {
                ApplicationLoader.getInstance().getPreferences().setCropWork(true);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Returns null when the EXIF orientation tag is 0 or on any error; otherwise it rotates by the
     * mapped angle, overwrites the file and returns the new bitmap. Example: tag ROTATE_90 maps to
     * 90, so a 300 by 400 bitmap comes back as 400 by 300. A missing tag reads as
     * ORIENTATION_NORMAL, maps to 0, and the bitmap is copied unrotated while the file is still
     * rewritten.
     */
    private Bitmap checkPhotoRotation(String mPicturePath, Bitmap source) {
        try {
            ExifInterface ei = new ExifInterface(mPicturePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int angle = 0;
            Matrix matrix = new Matrix();
            angle = exifToDegrees(orientation);
            if (orientation == 0.0f) {
                return null;
            }
            matrix.preRotate(angle);
            Bitmap _bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            saveAdjustedBitmap(mPicturePath, _bitmap);
            if (_bitmap != null) {
                return _bitmap;
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Overwrites the file at the given path with the bitmap as JPEG at quality 90 out of 100;
     * errors are only printed.
     */
    private void saveAdjustedBitmap(String imageLocation, Bitmap cameraXRotated) {
        try {
            File fileLocation = new File(imageLocation);
            File file = new File(fileLocation.getAbsolutePath());
            FileOutputStream out = new FileOutputStream(file);
            cameraXRotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the form fields as semicolon-separated key,value pairs for apiFormDataUploadProfile.
     * Example with user id 42 and path /p/a.jpg:
     * "EmployeeID,42;_method,PUT;FileType,image;File,/p/a.jpg". Values must not contain ';' or ','
     * because those are the separators. An empty path does nothing; offline shows a snackbar
     * instead of uploading.
     */
    private void uploadProfilePic(String mFilePath) {
        try {
            if (!TextUtils.isEmpty(mFilePath)) {
                String mFormData = "EmployeeID" + "," + ApplicationLoader.getInstance().getPreferences().getUserId()
                        + ";" + "_method" + "," + "PUT" + ";" + "FileType" + "," + "image"
                        + ";" + "File" + "," + mFilePath;
                if (Utilities.isInternetConnected()) {
                    new ProfileUploadAsyncTask(mFormData).execute();
                } else {
                    AndroidUtilities.showSnackBar(getActivity(), getResources().getString(R.string.internet_unavailable));
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Sends a multipart POST with a bearer token header, then access token, email and employee id
     * parts, then one part per pair in formData. A 200 reply returns its body; any other status,
     * or an error caught in the inner block, returns an empty string, and an error outside it
     * returns null.
     */
    private String apiFormDataUploadProfile(String formData, String urlAPI) {
        try {
            String responseString = "";
            BasicHttpParams params = new BasicHttpParams();
            // The connection timeout is in milliseconds, so 700000 allows 700 seconds to connect.
            HttpConnectionParams.setConnectionTimeout(params, 700000); // Timeout Limit
            HttpClient httpClient = new DefaultHttpClient(params);
            HttpPost httpPost = new HttpPost(RetroFitClient.resolveUrl(urlAPI));

            httpPost.addHeader("Authorization", "Bearer " + ApplicationLoader.getInstance().getPreferences().getAuthorizationToken());

            MultipartEntity multipartEntityReq = new MultipartEntity();
            try {
                multipartEntityReq.addPart("accessToken", new StringBody(ApplicationLoader.getInstance().getPreferences().getAccessToken()));
                multipartEntityReq.addPart("EmployeeEmailAddress", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserName()));
                multipartEntityReq.addPart("EmployeeID", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserId()));

                // Example: "File,/p/a.jpg" becomes a file part only if that file exists and is
                // dropped otherwise, while "_method,PUT" becomes a text part. A pair without a
                // comma makes index 1 throw, which the inner catch logs, so the method returns an
                // empty string.
                String[] mainSplit = formData.split(";");
                for (int i = 0; i < mainSplit.length; i++) {
                    String[] mKeyValueLoc = mainSplit[i].split(",");
                    if (mKeyValueLoc[0].equalsIgnoreCase("File")) {
                        String fileLocation = mKeyValueLoc[1];
                        if (!TextUtils.isEmpty(fileLocation) && new File(fileLocation).exists()) {
                            multipartEntityReq.addPart(mKeyValueLoc[0], new FileBody(new File(fileLocation)));
                        }
                    } else {
                        multipartEntityReq.addPart(mKeyValueLoc[0], new StringBody(mKeyValueLoc[1]));
                    }
                }

                httpPost.setEntity(multipartEntityReq);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity);
                }
            } catch (ClientProtocolException e) {
                FileLog.e(TAG, e);
            } catch (IOException e) {
                FileLog.e(TAG, e);
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
            FileLog.e(TAG, responseString);
            return responseString;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Runs one upload: a non-cancelable progress dialog on the UI thread, the network call in the
     * background, and the result as a snackbar. Its dialog field is its own, separate from the
     * fragment's field of the same name. The reply is held in a field because doInBackground
     * returns nothing, and onPostExecute reads it from there.
     */
    public class ProfileUploadAsyncTask extends AsyncTask<Void, Void, Void> {
        String mFormData;
        String mResponseFromApi;
        MobcastProgressDialog mProgressDialog;

        ProfileUploadAsyncTask(String formData) {
            mFormData = formData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new MobcastProgressDialog(getActivity());
            mProgressDialog.setMessage("Uploading...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                mResponseFromApi = apiFormDataUploadProfile(mFormData, "https://portal.example/api/employee/profile-picture");
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (Utilities.isSuccessFromApi(mResponseFromApi)) {
                    AndroidUtilities.showSnackBar(getActivity(), Utilities.getSuccessMessageFromApi(mResponseFromApi));
                } else {
                    AndroidUtilities.showSnackBar(getActivity(), Utilities.getErrorMessageFromApi(mResponseFromApi));
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }

    /**
     * Set false each time a newly picked or captured picture is displayed and sent for upload.
     */
    boolean isRemovedProfile = false;
    //Profile Pick
    private void showContextMenu() {
        try {
            // Any menu already held is dismissed and replaced by a new one bound to this fragment,
            // so only one upload menu is on screen; it goes through the activity's platform
            // fragment manager because ContextMenuFragment extends the platform DialogFragment.
            if (!isContextMenuShown) {
                if (mContextMenuFragment != null) {
                    mContextMenuFragment.dismiss();
                }
                mContextMenuFragment = null;
                if (mContextMenuFragment == null) {
                    mContextMenuFragment = new ContextMenuFragment(this);
                }
                mContextMenuFragment.show(getActivity().getFragmentManager(), "dialog");
                isContextMenuShown = false;
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Builds the bottom sheet from the profile menu resource; item 0 is the camera and item 1 the
     * gallery, both retitled in gray across their full text. Each item first checks its
     * permission, camera or storage; when it is missing the item only requests it, so the pick
     * starts from a later tap while the permission is held. Both handlers return true to mark the
     * click consumed.
     */
    private BottomSheet getContextMenu() {
        BottomSheet mBottomSheet = new BottomSheet.Builder(mParentActivity).icon(null)
                .title("Upload Profile Photo").sheet(R.menu.context_menu_profile).build();
        Menu menu = mBottomSheet.getMenu();
        SpannableString s = new SpannableString(getResources().getString(R.string.context_menu_camera));
        SpannableString mGallery = new SpannableString(getResources().getString(R.string.context_menu_gallery));
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
        mGallery.setSpan(new ForegroundColorSpan(Color.GRAY), 0, mGallery.length(), 0);
        menu.getItem(0).setTitle(s);
        menu.getItem(1).setTitle(mGallery);
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, mPermissionCamera);
                    return true;
                } else {
                    getPhotoFromCamera();
                    return true;
                }
            }
        });
        menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, mPermissionStorage);
                    return true;
                } else {
                    getPhotoFromGallery();
                    return true;
                }
            }
        });
        return mBottomSheet;
    }

    /**
     * A platform dialog fragment that shows the bottom sheet built by its owning ProfileFragment.
     * The lint suppression covers the constructor taking that fragment, which is the one this page
     * uses; the no-argument one is what the system calls when it recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public static class ContextMenuFragment extends DialogFragment {

        private ProfileFragment mFragment;

        public ContextMenuFragment() {

        }

        public ContextMenuFragment(ProfileFragment mFragment) {
            this.mFragment = mFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A menu that the system recreates, through the no-arg constructor, has no page to act
            // for, so it is not shown again.
            setShowsDialog(mFragment != null);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The platform asks for a dialog only while showsDialog is true, which onCreate allows
            // only when an owning fragment was given, so mFragment is set whenever this runs.
            return mFragment.getContextMenu();
        }
    }

    /**
     * On Marshmallow and later asks for storage write permission when it is not held; earlier
     * versions grant it at install, so nothing is asked. Runs at view creation and after a
     * cancelled picker result.
     */
    private void checkPermissionModelWithSDK() {
        try {
            if (AndroidUtilities.isAboveMarshMallow()) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            mPermissionStorage);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Reads the first grant result for each known code; nothing here starts a pick, so a granted
     * permission takes effect on the user's next menu tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case mPermissionStorage:
                if (grantResults.length > 0) {
                    int readPermission = grantResults[0];
                }
                break;
            case mPermissionCamera:
                if (grantResults.length > 0) {
                    int cameraPermission = grantResults[0];
                }
                break;

        }
    }

    /**
     * Opens a dialog, reusing a message layout, that asks for a developer password. A non-empty
     * entry matching, ignoring case, either the two build string resources joined or a fixed
     * literal turns screenshot mode on; any other non-empty entry turns it off, even if it was on.
     * Empty input leaves the dialog open and the setting unchanged. The new mode reaches the
     * window only when the page is created again.
     */
    private void devEnableScreenShotBuild() {
        try {
            final MaterialDialog mMaterialDialog = new MaterialDialog.Builder(getActivity())
                    .title(getResources().getString(R.string.dialog_screenshot_enable_message_title))
                    .titleColor(Utilities.getAppColor()).customView(R.layout.dialog_birthday_message, true)
                    .cancelable(true).show();
            View mView = mMaterialDialog.getCustomView();
            final AppCompatEditText mMessageEd = (AppCompatEditText) mView.findViewById(R.id.dialogBirthdayMessageEd);
            AppCompatButton mMessageSendBtn = (AppCompatButton) mView.findViewById(R.id.dialogBirthdayMessageSendBtn);
            mMessageSendBtn.setText("SUBMIT");
            mMessageEd.setHint("Please enter developer password to enable it");
            mMessageSendBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mMessageEd.getText().toString())) {
                        if ((getResources().getString(R.string.dev_app_name) + getResources().getString(R.string.app_build)).equalsIgnoreCase(mMessageEd.getText().toString()) ||
                                ("DEV_PASSWORD_PLACEHOLDER").equalsIgnoreCase(mMessageEd.getText().toString())) {
                            ApplicationLoader.getInstance().getPreferences().setDevScreenSchotEnableMode(true);
                            AndroidUtilities.showSnackBar(getActivity(),
                                    "You've changed application to screenshot enabled. Please restart the app by clearing it from recent apps.");
                        } else {
                            ApplicationLoader.getInstance().getPreferences().setDevScreenSchotEnableMode(false);
                            AndroidUtilities.showSnackBar(getActivity(), "You're entering wrong credentials. Please contact administrator.");
                        }
                        mMaterialDialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void passDataToFragment(int messagetype, String message, String componentName, boolean isDownLoadingCompleted) {

    }


    /**
     * Shows the fingerprint switch, set to the stored choice, only where the device has a
     * fingerprint sensor.
     */
    @TargetApi(23)
    private void checkFingerPrintSensorEnableSwitch() {
        try {
            // Fingerprint APIs exist only from Marshmallow, so older versions get a null manager
            // and the switch is hidden. Without a sensor the switch is forced off; since its
            // listener is attached only in onResume, this setChecked does not overwrite the stored
            // choice.
            FingerprintManager mFingerprintManager = AndroidUtilities.isAboveMarshMallow() ? (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE) : null;
            boolean isSensor = mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
            mFingerPrintSwitch.setVisibility(isSensor ? View.VISIBLE : View.GONE);
            mFingerPrintSwitch.setChecked(isSensor && ApplicationLoader.getInstance().getPreferences().isFingerPrintUnlockEnabled());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Maps the three pure rotation tags to 90, 180 and 270 degrees; every other value, including
     * normal and the mirrored tags, gives 0.
     */
    private int exifToDegrees(int exifOrientation) {
        int mDegree;
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            mDegree = 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            mDegree = 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            mDegree = 270;
        } else {
            mDegree = 0;
        }
        return mDegree;
    }
}
