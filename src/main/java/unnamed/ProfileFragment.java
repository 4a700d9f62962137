/*
 * Shows the employee's profile screen and lets the user change the photo, the interface language
 * and the session state. Profile data goes from fetchProfile to applyProfileData, which writes it
 * into the preferences singleton. refreshProfileViews then reads those preferences back into the
 * field list, photo and buttons, so preferences are the state that network callbacks and views
 * share. A photo choice travels from the photo sheet through the camera or gallery, optional
 * cropping in onActivityResult and handleCropResult, and on to uploadProfilePicture and a
 * background multipart post. Language changes go from the spinner to updateSelectedLanguage, then
 * to fetchLanguageStrings and refreshTexts. onAttach runs before onCreateView, and click and
 * spinner listeners are bound only in onResume.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.AppLanguage;
import com.application.beans.AppProfileConfiguration;
import com.application.beans.EmployeeDetail;
import com.application.beans.LanguagesKeySet;
import com.application.beans.MixPanel;
import com.application.beans.ProfileDialogInfoModel;
import com.application.beans.UserProfile;
import com.application.ui.activity.ConfiguredLoginActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.materialdialog.AppMaterialDialog;
import com.application.ui.view.MenuSheetDialog;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to perform profile section of the application.
 */
public class ProfileFragment extends BaseFragment implements HostedFragment {

    public static final String TAG = ProfileFragment.class.getSimpleName();
    /**
     * Request codes for startActivityForResult. onActivityResult tells camera, gallery and cropper
     * results apart by these values, and the crop code is also given to ImageCropper.start.
     */
    private static final int GALLERY_REQUEST_CODE = 1001;
    private static final int CAMERA_REQUEST_CODE = 1002;
    private static final int CROP_REQUEST_CODE = 6709;
    public AppCompatTextView buildVersionText;
    public RecyclerView recyclerView;
    public ProfileFieldAdapter profileAdapter;
    /**
     * Absolute path of the file the camera app is told to write. onActivityResult uses it instead
     * of the path derived from imageUri when AndroidUtils.usesFileProvider() is true.
     */
    public String cameraImagePath;
    public String imagePath;
    /**
     * URI handed to the camera as EXTRA_OUTPUT. It stays in this field until the result arrives
     * and is the crop source for camera shots.
     */
    public Uri imageUri;
    public boolean isImageChanged = false;
    public boolean isPhotoDialogDismissed = false;
    public ImageView cameraIcon;
    public ImageView profileImage;
    public ImageView profilePictureEditIcon;
    public ImageView qrButton;
    public AppCompatTextView qrCodeText;
    public AppCompatButton logoutButton;
    public AppCompatTextView languageLabel;
    public AppCompatSpinner languageSpinner;
    /**
     * Backing list for the spinner adapter. Spinner positions match indices here, and
     * onItemSelected relies on that to map a position back to a language ID.
     */
    public ArrayList<AppLanguage> languages = new ArrayList<>();
    public MainActivityCallback mainActivityCallback;
    /**
     * Last parsed profile configuration. When applyProfileConfiguration gets empty JSON this keeps
     * its earlier value, so visibility then follows the older configuration.
     */
    public AppProfileConfiguration profileConfiguration;
    public LinearLayout qrCodeLayout;
    public SwitchCompat screenshotSwitch;
    public Toolbar toolbar;
    public ImageView hiddenImageView;
    public AppCompatTextView profileTitle;
    /**
     * Set in onCreateView from getActivity(). Network tasks, dialogs and toasts use it, so it is
     * null for any call made before the view is created.
     */
    public Activity activity;
    public MenuSheetDialog photoDialog;
    /**
     * Host activity captured in onAttach; the language spinner adapter is built with it.
     */
    public Context context;
    /**
     * Counts taps on the build version text; the click listener uses it to unlock the developer
     * dialog. It is never reset within this instance.
     */
    public int tapCount = 0;
    /**
     * Request code for the camera permission. Storage requests use the literal 12 instead, and
     * onRequestPermissionsResult matches both.
     */
    public final int permissionRequestCode = 15;
    /**
     * Index and ID of the language currently applied. The spinner listener compares each new
     * selection with the ID and restores the index when a change cannot be sent. An empty ID makes
     * the listener ignore every selection.
     */
    public int selectedLanguagePosition;
    public String selectedLanguageId = "";
    /**
     * Handles a logout result broadcast. A true logOut extra sends the user to the login screen in
     * a fresh task; anything else shows the error extra as a message. Exceptions are logged and
     * swallowed.
     */
    public BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getBooleanExtra("logOut", false)) {
                    Intent loginIntent = new Intent(getActivity(), ConfiguredLoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the existing task, so Back cannot
                    // return to the profile after logout. finishAffinity then closes the remaining
                    // activities of this affinity.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginIntent);
                    ActivityHelper.finishAffinity(getActivity());
                    Analytics.logEvent("LogOut", "LogOut");
                } else {
                    AndroidUtils.showMessage(getActivity(), Utilities.getErrorMessage(intent.getStringExtra("error")));
                }
            } catch (Exception e) {
                AppLog.logException(TAG, e);
            }
        }
    };

    /**
     * Builds a timestamped JPEG path under the app folder in the public Pictures directory: IMG_,
     * then yyyyMMdd_HHmmss, then .jpg. It returns null when the folder is missing and cannot be
     * created. The file itself is only named here, not created, and two calls in the same second
     * return the same path.
     */
    public static File createImageFile() {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), AppConstants.appFolderName);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        // mkdirs runs only when the folder is absent. A false result there means creation failed,
        // and that is the only null case.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            Log.d(TAG, "Oops! Failed create " + AppConstants.appFolderPath + " directory");
            return null;
        }
        return new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Reads the EXIF orientation at imagePath and returns the bitmap turned upright. It also
     * overwrites the file with the turned pixels, so a later upload of that path sends the
     * corrected image. Worked case: a 4000x3000 bitmap tagged ROTATE_90 gets 90 from
     * getRotationDegrees and comes back 3000x4000. Undefined orientation returns the input
     * untouched. Any failure, including a null bitmap, is logged and also returns the input.
     */
    public final Bitmap rotateBitmapIfNeeded(String imagePath, Bitmap originalBitmap) {
        try {
            ExifInterface ei = new ExifInterface(imagePath);
            // A missing tag defaults to NORMAL, which maps to 0 degrees. That case still passes
            // through createBitmap and rewrites the file as JPEG.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotationDegrees = getRotationDegrees(orientation);
            Matrix matrix = new Matrix();
            // Checked before any pixel work, so images with an undefined orientation are neither
            // rotated nor re-encoded.
            if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
                return originalBitmap;
            }
            matrix.preRotate(rotationDegrees);
            Bitmap rotatedBitmap = Bitmap.createBitmap(
                    originalBitmap, 0, 0,
                    originalBitmap.getWidth(), originalBitmap.getHeight(),
                    matrix, true
            );
            // Rewrites the source file in place at JPEG quality 90. Callers upload imagePath
            // afterwards, so this step is what makes the uploaded copy upright.
            saveBitmapToFile(imagePath, rotatedBitmap);

            if (rotatedBitmap != null) {
                return rotatedBitmap;
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
        return originalBitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view IDs are resource constants. If any view is missing, the lookup throws
        // inside the try, the rest of setup is skipped, and the partly bound root is still
        // returned.
        View root = inflater.inflate(2131558644, container, false);

        try {
            // Runs first so the window's secure flag matches the stored preference before anything
            // is drawn.
            applyScreenshotPreference();
            initToolbar(root);

            // onAttach already stored the host in context; network tasks and dialogs use this
            // second reference.
            activity = getActivity();

            cameraIcon = root.findViewById(2131362860);
            profileImage = root.findViewById(2131362862);
            languageSpinner = root.findViewById(2131364237);
            languageLabel = root.findViewById(2131364386);
            qrButton = root.findViewById(2131364335);

            recyclerView = root.findViewById(2131362865);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            buildVersionText = root.findViewById(2131362859);
            logoutButton = root.findViewById(2131362863);
            logoutButton.setText(LanguagesKeySet.getInstance().getApp_logout(ApplicationLoader.getInstance().getResources().getString(2131886359)));
            qrCodeLayout = root.findViewById(2131362864);
            qrCodeText = root.findViewById(2131364120);
            qrCodeText.setText(LanguagesKeySet.getInstance().getApp_qrcode("View QR"));
            profilePictureEditIcon = root.findViewById(2131362866);
            screenshotSwitch = root.findViewById(2131362861);

            // The adapter is attached while empty and refreshed here. Its items come later from
            // applyProfileConfiguration, through refreshProfileViews.
            profileAdapter = new ProfileFieldAdapter(getActivity());
            recyclerView.setAdapter(profileAdapter);
            profileAdapter.refresh();

            onViewsReady();
            // The order matters. refreshProfileViews fills the views from cached preferences at
            // once, and loadLanguageSelection fills the spinner from stored languages.
            // fetchProfile then replaces this data with server data when its response arrives.
            // updateTexts runs last and rewrites the logout, build version and language labels
            // with localized strings.
            refreshProfileViews();
            loadLanguageSelection();
            fetchProfile();
            checkStoragePermission();
            updateTexts();

        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
        return root;
    }

    /**
     * Opens a password dialog, reached by repeated taps on the build version. The input is
     * compared ignoring case with the joined text of two string resources and with a fixed
     * literal. A match turns the screenshot preference on, and any other non-empty input turns it
     * off. Empty input leaves the dialog open and changes nothing.
     */
    public final void showDeveloperModeDialog() {
        try {
            AppMaterialDialog materialDialog;
            materialDialog = new AppMaterialDialog.Builder(getActivity())
                    .title(LanguagesKeySet.getInstance().getApp_developer_mode(getResources().getString(2131886470)))
                    .typeface(Utilities.getTypeface())
                    .customView(2131558566, true)
                    .cancelable(true)
                    .show();
            View view = materialDialog.getCustomView();

            AppCompatEditText passwordInput = view.findViewById(2131362296);
            Button submitButton = view.findViewById(2131362297);
            submitButton.setText(LanguagesKeySet.getInstance().getApp_submit("SUBMIT"));
            passwordInput.setHint(LanguagesKeySet.getInstance().getApp_please_enter_developer_password_to_enable_it("Please enter developer password to enable it"));
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                        if ((getResources().getString(2131886460) + getResources().getString(2131886322)).equalsIgnoreCase(passwordInput.getText().toString()) || "<DEVELOPER_PASSWORD>".equalsIgnoreCase(passwordInput.getText().toString())) {
                            // Only the stored preference changes here. applyScreenshotPreference
                            // reads it into the window flag when the view is next created, which
                            // is why the message asks for a restart.
                            ApplicationLoader.getInstance().getPreferences().setScreenshotEnabled(true);
                            AndroidUtils.showMessage(getActivity(), "You've changed application to screenshot enabled. Please restart the app by clearing it from recent apps.");
                        } else {
                            ApplicationLoader.getInstance().getPreferences().setScreenshotEnabled(false);
                            AndroidUtils.showMessage(getActivity(), "You're entering wrong credentials. Please contact administrator.");
                        }
                        materialDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Requests the contact details for the stored user ID and caches them, encoded, in
     * preferences. With appCheck false the details are also shown in the info dialog. With
     * appCheck true the call only refreshes the cache; the QR button uses that mode after it has
     * already shown a cached copy. Nothing happens offline.
     */
    public final void fetchContactDetails(final boolean appCheck) {

        try {
            if (Utilities.isNetworkAvailable()) {
                String URL = "https://portal.example/api/employee/contact-detail/" + ApplicationLoader.getInstance().getPreferences().getUserId();
                JSONObject data = JsonRequestFactory.createDefault();

                ApiTask fetchContactV2Task = new ApiTask(activity, false, getResources().getString(2131886849), data, URL, 0, TAG);
                // Thread pool execution lets this request run alongside the profile and language
                // calls instead of queueing behind them on the serial executor.
                if (AndroidUtils.supportsParallelExecution())
                    fetchContactV2Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                else
                    fetchContactV2Task.execute();

                fetchContactV2Task.setOnResponseListener(new ApiTask.OnResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (Utilities.isSuccessResponse(response)) {
                                JSONObject itemJSON = new JSONObject(response);
                                AppLog.log("ListItemOBJ", itemJSON.toString());
                                // A success response must still carry status_code 200 for the data
                                // to be used; a response without a status_code key does nothing.
                                if (itemJSON.has("status_code")) {
                                    if (itemJSON.getInt("status_code") == 200) {
                                        JSONObject dataJSON = itemJSON.getJSONObject("data");

                                        if (!appCheck)
                                            showProfileInfo(dataJSON.toString());

                                        // Cached even when appCheck is true, so the next tap on
                                        // the QR button reads this fresher copy.
                                        String contactDetailObject = Utilities.encodeData(dataJSON.toString());
                                        ApplicationLoader.getInstance().getPreferences().setContactDetail(contactDetailObject);

                                    } else {
                                        // A non-200 code shows an AlertDialog only when a message
                                        // key exists; without one the failure is silent.
                                        if (itemJSON.has("message")) {
                                            Context context = getContext();
                                            Objects.requireNonNull(context);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.f(itemJSON.getString("message"));
                                            builder.create().show();
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            AppLog.log(TAG, e.toString());
                        }

                    }
                });
            }
        } catch (Exception e) {
            AppLog.log(TAG, e.toString());
        }

    }

    /**
     * When online, starts the server logout through Utilities, shows a loader and moves straight
     * to the login activity. It finishes the host without waiting for the logout result. When
     * offline, only a toast is shown.
     */
    public final void logout() {
        try {
            if (Utilities.isNetworkAvailable()) {
                Utilities.logoutUser(getContext(), true, 201);

                Utilities.showLoader(getActivity(), "Submitting...");

                Intent homeIntent = new Intent(getActivity(), ConfiguredLoginActivity.class);
                getActivity().startActivity(homeIntent);
                getActivity().finish();

            } else {
                Toast.makeText(activity, LanguagesKeySet.getInstance().getApp_check_your_internet_connection(getString(2131886779)), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Loads the employee profile and passes a success response to applyProfileData. Failures and
     * offline calls leave the cached views as they are.
     */
    public final void fetchProfile() {
        try {
            if (Utilities.isNetworkAvailable()) {
                JSONObject data = JsonRequestFactory.createDefault();
                String URL = "https://portal.example/api/employee/profile";
                ApiTask getProfileTask = new ApiTask(activity, false, LanguagesKeySet.getInstance().getApp_loader_submitting(ApplicationLoader.getAppContext().getResources().getString(2131886849)), data, URL, 2, TAG);
                if (AndroidUtils.supportsParallelExecution())
                    getProfileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                else
                    getProfileTask.execute();
                getProfileTask.setOnResponseListener(new ApiTask.OnResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (Utilities.isSuccessResponse(response)) {
                                applyProfileData(response);
                            }
                        } catch (Exception e) {
                            AppLog.logException(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }


    /**
     * Maps the three pure-rotation EXIF values to clockwise degrees. NORMAL, UNDEFINED and the
     * flip or transpose values all give 0, so mirrored images are not corrected.
     */
    public final int getRotationDegrees(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;

        return 0;
    }

    /**
     * Builds the bottom sheet that offers camera or gallery, with grey localized titles. Item 0 is
     * the camera and item 1 the gallery, so the menu resource must hold at least two items in that
     * order. When a permission is missing, a tap only requests it and returns true. The picker
     * opens on a later tap, because onRequestPermissionsResult launches nothing.
     */
    public final MenuSheetDialog createPhotoDialog() {
        MenuSheetDialog builder = new MenuSheetDialog.Builder(activity)
                .setIcon(null)
                .setTitle(LanguagesKeySet.getInstance().getApp_upload_profile_photo("Upload Profile Photo"))
                .setMenu(2131623943)
                .build();

        Menu menu = builder.getMenu();

        String takePhoto = LanguagesKeySet.getInstance().getApp_discussion_forum_take_a_photo(getResources().getString(2131886426));
        String uploadPhotoFromGallery = LanguagesKeySet.getInstance().getApp_discussion_forum_upload_photo_from_gallery(getResources().getString(2131886431));

        SpannableString s1 = new SpannableString(takePhoto);
        SpannableString s2 = new SpannableString(uploadPhotoFromGallery);

        s1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s1.length(), 0);
        s2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s2.length(), 0);

        menu.getItem(0).setTitle(s1);
        menu.getItem(1).setTitle(s2);

        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (PermissionHelper.checkPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityHelper.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
                } else {
                    launchCameraIntent();
                }
                return true;
            }
        });

        menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Above Android 10, that is API 30 and later, read access is requested; older
                // versions request write access, which also grants read. Both requests use code
                // 12.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    if (PermissionHelper.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityHelper.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
                    } else {
                        launchGalleryIntent();
                    }
                } else {
                    if (PermissionHelper.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityHelper.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                    } else {
                        launchGalleryIntent();
                    }
                }
                return true;
            }
        });

        return builder;
    }

    /**
     * Turns each key of the JSON object into a label and value pair for the info dialog. Values
     * pass through String.valueOf, so numbers and booleans become text, nested objects become
     * their JSON text and JSON null becomes "null". Example: {"Name":"A","Grade":3} gives two
     * models, Name with A and Grade with 3. An empty object gives an empty list.
     */
    public final ArrayList<ProfileDialogInfoModel> parseProfileInfo(JSONObject infoJsonObject) throws JSONException {
        ArrayList<ProfileDialogInfoModel> profileDialogInfoModels = new ArrayList<>();

        Iterator<String> key = infoJsonObject.keys();
        ProfileDialogInfoModel infoModel = new ProfileDialogInfoModel();
        while (key.hasNext()) {
            String s = key.next();
            infoModel = new ProfileDialogInfoModel(s, String.valueOf(infoJsonObject.get(s)));
            profileDialogInfoModels.add(infoModel);
            AppLog.log("VALUES", s + " : " + infoJsonObject.get(s));
        }

        return profileDialogInfoModels;
    }

    /**
     * Opens the camera app and has it write to a new file. When a file provider is used the URI is
     * a content URI from FileUriProvider; otherwise it is a plain file URI. If createImageFile
     * returns null, getAbsolutePath throws, the error is logged and the sheet stays open.
     */
    public final void launchCameraIntent() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File filename = createImageFile();
            cameraImagePath = filename.getAbsolutePath();
            imageUri = AndroidUtils.usesFileProvider() ?
                    FileUriProvider.getUriForFile(getActivity(),
                            "com.example.portal", filename) : Uri.fromFile(filename);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
            // Dismissed only after the intent has started, so a failure above leaves the sheet on
            // screen for another try.
            photoDialog.dismiss();
            isPhotoDialogDismissed = false;
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Starts an image picker: ACTION_GET_CONTENT from Android 11, ACTION_PICK before that, both
     * limited to image MIME types. The chosen URI comes back to onActivityResult under
     * GALLERY_REQUEST_CODE.
     */
    public final void launchGalleryIntent() {
        try {
            String action;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                action = Intent.ACTION_GET_CONTENT;
            } else {
                action = Intent.ACTION_PICK;
            }
            Intent galleryIntent = new Intent(action);
            galleryIntent.setType("image/*");
            galleryIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
            photoDialog.dismiss();
            isPhotoDialogDismissed = false;
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Downloads the UI string table for the stored language. A success with a non-empty success
     * message stores the raw response, loads it into LanguagesKeySet, records the update time and
     * relabels this screen. An error response shows its message only when one is present.
     */
    public final void fetchLanguageStrings() {
        try {
            JSONObject data = JsonRequestFactory.createForLanguage(ApplicationLoader.getInstance().getPreferences().getSelectedLanguageId());
            ApiTask fetchLanguageStringsAndSelectedLanguageTask = new ApiTask(getActivity(), false, LanguagesKeySet.getInstance().getApp_loader_submitting(ApplicationLoader.getAppContext().getResources().getString(2131886849)), data, "https://portal.example/api/get-language-strings", 1, TAG);
            if (AndroidUtils.supportsParallelExecution())
                fetchLanguageStringsAndSelectedLanguageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
            else
                fetchLanguageStringsAndSelectedLanguageTask.execute();
            fetchLanguageStringsAndSelectedLanguageTask.setOnResponseListener(new ApiTask.OnResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (Utilities.isSuccessResponse(response)) {
                            if (!TextUtils.isEmpty(Utilities.getSuccessMessage(response))) {
                                ApplicationLoader.getInstance().getPreferences().setLanguageStrings(response);
                                DefaultConfigJson configPayload = new ActionPayloadBuilder().parse(response).getAsObject();
                                LanguagesKeySet.getInstance().dataSetter(configPayload);
                                LanguagesKeySet.getInstance().setSet(false);

                                // Time of the last successful string download, in epoch
                                // milliseconds.
                                ApplicationLoader.getInstance().getPreferences().setLanguageStringsUpdatedAt(System.currentTimeMillis());

                                refreshTexts();
                            }
                        } else {
                            if (!TextUtils.isEmpty(Utilities.getErrorMessage(response)))
                                AndroidUtils.showMessage(getActivity(), Utilities.getErrorMessage(response));
                        }
                    } catch (Exception e) {
                        AppLog.logException(TAG, e);
                    }
                }
            });

        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Handles the cropper's result. On success the cropped file is decoded, turned upright by
     * rotateBitmapIfNeeded (which also rewrites the file), shown and uploaded. Result code 404
     * shows the cropper's error. Any other code, such as a cancel, only marks the app as returning
     * from an external app.
     */
    public final void handleCropResult(int resultCode, Intent result) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                imagePath = Utilities.getPathFromUri(ImageCropper.getOutput(result));
                BitmapFactory.Options bOptions = new BitmapFactory.Options();
                bOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bOptions);

                Bitmap rotatedBitmap = rotateBitmapIfNeeded(imagePath, bitmap);
                if (rotatedBitmap != null) {
                    profileImage.setImageBitmap(rotatedBitmap);
                } else {
                    profileImage.setImageBitmap(bitmap);
                }
                isImageChanged = false;
                // Uploads imagePath, which now holds the rotated pixels whenever EXIF asked for a
                // turn.
                uploadProfilePicture(imagePath);
            } else if (resultCode == 404) {
                AndroidUtils.showMessage(getActivity(), ImageCropper.getError(result).getMessage());
            } else {
                ApplicationLoader.getInstance().getPreferences().setReturningFromExternalApp(true);
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Binds the title and toolbar views that updateTexts writes to, and hides a toolbar image
     * view.
     */
    public final void initToolbar(View v) {
        try {
            toolbar = v.findViewById(2131364336);
            profileTitle = v.findViewById(2131364349);
            hiddenImageView = v.findViewById(2131364330);
            hiddenImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * True when the stored expiry date has passed. The date is parsed as yyyy-MM-dd at local
     * midnight, so the expiry day itself counts as expired from its first millisecond. An empty
     * value, the text "null" or a value that cannot be parsed returns false.
     */
    public final boolean isProfileDateExpired() {
        try {
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getExpiryDate()) && !ApplicationLoader.getInstance().getPreferences().getExpiryDate().equalsIgnoreCase("null")) {

                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(ApplicationLoader.getInstance().getPreferences().getExpiryDate());
                if (System.currentTimeMillis() > date.getTime()) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
        return false;
    }

    /**
     * Applies a profile response. The data object becomes an EmployeeDetail that writes user
     * details into preferences, and the display configuration from meta is stored. The test flag
     * sets the screenshot preference, and the photo is loaded from disk or downloaded.
     * refreshProfileViews runs last so it reads the values stored just before.
     */
    public final void applyProfileData(String fetchProfile) {
        try {
            JSONObject responseObject = new JSONObject(fetchProfile);
            JSONObject data = responseObject.getJSONObject("data");
            DefaultConfigJson configPayload = new ActionPayloadBuilder().parse(data.toString()).getAsObject();
            EmployeeDetail employeeDetail = new EmployeeDetail(configPayload);
            employeeDetail.setUserDetailsAppPreferences();

            if (responseObject.has("meta")) {
                JSONObject meta = responseObject.getJSONObject("meta");
                // Stored as raw JSON text; refreshProfileViews parses it again at the end, through
                // applyProfileConfiguration.
                if (meta.has("AppProfileConfiguration")) {
                    ApplicationLoader.getInstance().getPreferences().setAppProfileConfiguration(meta.get("AppProfileConfiguration").toString());
                }
            }

            // This has its own try, so a bad test flag cannot stop the photo and view refresh
            // below.
            try {
                String isTest = employeeDetail.getIsTest();
                // A value of 1 or true, in any case, enables screenshots; any other value,
                // including empty, disables them. The message appears only on the change from
                // disabled to enabled.
                if (!TextUtils.isEmpty(isTest) && (isTest.equalsIgnoreCase("1") || isTest.equalsIgnoreCase("true"))) {
                    if (!ApplicationLoader.getInstance().getPreferences().isScreenshotEnabled()) {
                        AndroidUtils.showMessage(getActivity(), "Application is screenshot enabled now. Please restart the app by clearing it from recent apps to take screenshot.");
                    }
                    ApplicationLoader.getInstance().getPreferences().setScreenshotEnabled(true);
                } else {
                    ApplicationLoader.getInstance().getPreferences().setScreenshotEnabled(false);
                }
            } catch (Exception e) {
                AppLog.logException(TAG, e);
            }

            // The local path is derived from the file name in the photo URL, so a new URL with the
            // same file name reuses the old cached file.
            String imageUrl = Utilities.getLocalFilePath(12, false, Utilities.getFileNameFromUrl(ApplicationLoader.getInstance().getPreferences().getProfileImageUrl()));
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getProfileImageUrl())) {
                ApplicationLoader.getInstance().getPreferences().setProfileImagePath(imageUrl);
                if (Utilities.fileExists(imageUrl)) {
                    loadProfileImage(imageUrl);
                } else {
                    // Downloads the photo, saves it to the cache path so the next refresh can read
                    // it from disk, and shows it. On failure a placeholder drawable is shown
                    // instead.
                    ImageTarget profileTarget = new ImageTarget() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from) {
                            try {
                                Utilities.saveBitmap(bitmap, imageUrl);
                                profileImage.setImageBitmap(bitmap);
                                profileImage.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                AppLog.logException(TAG, e);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            profileImage.setVisibility(View.VISIBLE);
                            profileImage.setImageResource(2131231483);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    ImageLoader.get().load(ApplicationLoader.getInstance().getPreferences().getProfileImageUrl()).into(profileTarget);
                    // The tag keeps a reference from the view to the target, so the anonymous
                    // target stays reachable while the download runs.
                    profileImage.setTag(profileTarget);
                }
            }

            refreshProfileViews();
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Parses a JSON object string and shows its key and value pairs in the info dialog. Parse
     * errors are logged and no dialog appears.
     */
    public final void showProfileInfo(String dataJsonObject) {
        try {
            JSONObject infoJsonObject = new JSONObject(dataJsonObject);
            ArrayList<ProfileDialogInfoModel> infoModels = parseProfileInfo(infoJsonObject);
            showProfileInfoDialog(infoModels);
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both request codes this fragment raises arrive here, 15 for the camera and 12 for
        // storage. The grant state is read from the first result, and only when the array is
        // non-empty; nothing further is launched.
        switch (requestCode) {
            case permissionRequestCode:
                if (grantResults.length > 0) {
                    boolean permission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (permission) {

                    } else {

                    }
                }
                break;
            case 12:
                if (grantResults.length > 0) {
                    boolean permission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (permission) {

                    } else {

                    }
                }
                break;
        }
    }

    /**
     * Writes the bitmap over filePath as JPEG; a relative path is resolved against the process
     * working directory. Failures are printed rather than thrown.
     */
    public final void saveBitmapToFile(String filePath, Bitmap bitmap) {
        try {
            File file = new File(new File(filePath).getAbsolutePath());
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream); // quality 90
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners are bound again on every resume. Each setter replaces the previous listener, so
     * repeated resumes do not stack them.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            setupLanguageSpinnerListener();

            Analytics.logScreen("Profile", getActivity());
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Binds every button on the screen. setupLanguageSpinnerListener calls it on each resume,
     * after onCreateView has bound the views.
     */
    public final void setClickListeners() {
        try {
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (MixPanel.getInstance() != null)
                            MixPanel.getInstance().actionPerformed("Logout Clicked", null, null, null, "", null, null, null, null, null, null, null, null, null, null);
                        if (MixPanel.getInstance() != null)
                            MixPanel.getInstance().logout_event();
                        logout();
                    } catch (Exception e) {
                        AppLog.logException(TAG, e);
                    }
                }
            });

            qrCodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MixPanel.getInstance() != null)
                        MixPanel.getInstance().actionPerformed("QR Clicked", null, null, null, "", null, null, null, null, null, null, null, null, null, null);
                    showQrCodeDialog();
                }
            });

            // Shows contact details from the cache when a cached copy exists, then refreshes the
            // cache silently. With no cache, it fetches and shows the details in one step.
            qrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String profileExtras = ApplicationLoader.getInstance().getPreferences().getContactDetail();
                    // "{}" marks an empty cache here; any other value is treated as encoded data.
                    if (profileExtras.equalsIgnoreCase("{}")) {
                        fetchContactDetails(false);

                    } else {
                        // The cached contact detail is Base64 after a five-character prefix
                        profileExtras = profileExtras.substring(5);

                        byte[] decodedString = Base64.decode(profileExtras.getBytes(), Base64.DEFAULT);


                        showProfileInfo(new String(decodedString));
                        fetchContactDetails(true);

                    }
                }
            });

            profilePictureEditIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoDialog();
                }
            });

            buildVersionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Taps 1 to 3 only raise tapCount from 0 to 3. The fourth and every later
                        // tap show a notice, open the developer dialog and add the version code to
                        // the text, because the counter is never reset.
                        if (tapCount >= 3) {
                            AndroidUtils.showMessage(getActivity(), getResources().getString(2131886461));
                            showDeveloperModeDialog();
                            buildVersionText.setText(getResources().getString(2131887041) + " -  v" + Utilities.getVersionName() + "\n( " + Utilities.getVersionCode() + getResources().getString(2131886322) + " ) ");
                        } else {
                            tapCount++;
                        }
                    } catch (Exception e) {
                        AppLog.logException(TAG, e);
                    }
                }
            });

            // A long press wipes the app data and the data directory. Returning false leaves the
            // event unconsumed, so the release may also be handled as a click and count toward
            // tapCount.
            buildVersionText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Utilities.clearAppData();
                    Utilities.deleteDirectory(new File(AppConstants.dataPath));
                    Toast.makeText(activity, "Deleted all app data successfully", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });

            // Stores only the switch state; the window flag is not touched here.
            screenshotSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean visibility) {
                    try {
                        ApplicationLoader.getInstance().getPreferences().setProfileSwitchChecked(visibility);
                    } catch (Exception e) {
                        AppLog.logException(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }

    }

    /**
     * Rebuilds the screen from cached preferences: the field list and visibility from the stored
     * configuration, the build label, the cached photo when its file exists, and the expired-login
     * label. No download happens here; a missing photo file is fetched only in applyProfileData.
     */
    public final void refreshProfileViews() {
        try {
            applyProfileConfiguration(ApplicationLoader.getInstance().getPreferences().getAppProfileConfiguration());

            String buildVersion = LanguagesKeySet.getInstance().getApp_build_version(ApplicationLoader.getInstance().getResources().getString(2131887041)) + " -  v" + Utilities.getVersionName();
            buildVersionText.setText(buildVersion);

            String imageUrl = Utilities.getLocalFilePath(12, false, Utilities.getFileNameFromUrl(ApplicationLoader.getInstance().getPreferences().getProfileImageUrl()));
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getProfileImageUrl())) {
                ApplicationLoader.getInstance().getPreferences().setProfileImagePath(imageUrl);
                if (Utilities.fileExists(imageUrl)) {
                    loadProfileImage(imageUrl);
                }
            }

            // A login type that is empty or "existing" skips the expiry check. onCreateView calls
            // updateTexts after this method, so the special label set here stays only when this
            // method runs later, as it does at the end of applyProfileData.
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getLoginType()) && !ApplicationLoader.getInstance().getPreferences().getLoginType().equalsIgnoreCase("existing")) {
                if (isProfileDateExpired()) {
                    logoutButton.setText("Login with ADFS");
                }
            }

        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Shows the language picker only when languageDisplayStatus is "true", in any case. With a
     * non-empty list, it copies the list into languages, builds an adapter on it and selects the
     * entry whose ID matches languageSelectedID; if several match, the last one wins. A true
     * status with an empty or null list still shows the spinner and label, with whatever adapter
     * they had before.
     */
    public final void setupLanguageSpinner(String languageDisplayStatus,
                                           String languageSelectedID,
                                           ArrayList<AppLanguage> languagesPref) {
        try {

            if (!TextUtils.isEmpty(languageDisplayStatus) && languageDisplayStatus.equalsIgnoreCase("true")) {

                if (languagesPref != null && languagesPref.size() > 0) {
                    languages.clear();
                    languages.addAll(languagesPref);

                    ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, languages);
                    languageSpinner.setAdapter(arrayAdapter);
                    // Set before the match loop, so an ID with no match is still stored. An empty
                    // ID here makes the selection listener ignore every change.
                    selectedLanguageId = languageSelectedID;

                    if (!TextUtils.isEmpty(languageSelectedID)) {

                        for (int i = 0; i < languages.size(); i++) {
                            if (selectedLanguageId.equalsIgnoreCase(languages.get(i).getLanguageID())) {
                                this.selectedLanguagePosition = i;
                                languageSpinner.setSelection(selectedLanguagePosition);
                            }
                        }
                    }
                }
                // The prompt and the label use the same localized text; updateTexts sets them
                // again later.
                languageSpinner.setVisibility(View.VISIBLE);
                languageSpinner.setPrompt(LanguagesKeySet.getInstance().getApp_select_preferred_Language(getResources().getString(2131887204)));
                languageLabel.setVisibility(View.VISIBLE);
                languageLabel.setText(LanguagesKeySet.getInstance().getApp_select_preferred_Language(getResources().getString(2131887204)));
            } else {
                languageSpinner.setVisibility(View.GONE);
                languageLabel.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Wraps updateTexts, which has no try of its own, for use from the string download callback.
     */
    public final void refreshTexts() {
        try {
            updateTexts();
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Rebuilds the spinner from preferences alone, so it appears before any network call. An empty
     * saved language list leaves the spinner as the layout defines it.
     */
    public final void loadLanguageSelection() {
        try {
            String languagesSavedPref = ApplicationLoader.getInstance().getPreferences().getLanguages();
            if (!TextUtils.isEmpty(languagesSavedPref)) {
                EmployeeDetail employeeDetail = new EmployeeDetail();
                employeeDetail.setLanguages(languagesSavedPref);
                employeeDetail.setSelectedLanguageID(ApplicationLoader.getInstance().getPreferences().getSelectedLanguageId());
                employeeDetail.setShowLanguageSelection(ApplicationLoader.getInstance().getPreferences().getShowLanguageSelection());
                AppLog.log(TAG, "employeeDetail.getShowLanguageSelection() : " + employeeDetail.getShowLanguageSelection());
                AppLog.log(TAG, "employeeDetail.getSelectedLanguageID() : " + employeeDetail.getSelectedLanguageID());
                AppLog.log(TAG, "languagesSavedPref : " + languagesSavedPref);
                setupLanguageSpinner(employeeDetail.getShowLanguageSelection(), employeeDetail.getSelectedLanguageID(), employeeDetail.getLanguages());
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    public final void loadProfileImage(String imageUrl) {
        try {
            ImageLoader
                    .get()
                    .load("file://" + imageUrl)
                    .resize(Utilities.dpToPx(activity, 140.0F),
                            Utilities.dpToPx(activity, 140.0F))
                    .into(profileImage);
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    public void applyScreenshotPreference() {
        try {
            setScreenshotFlag(ApplicationLoader.getInstance().getPreferences().isScreenshotEnabled());
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * FLAG_SECURE is set when screenshots are off and cleared when they are on. The flag is set on
     * the host activity's window, not only on this fragment.
     */
    public void setScreenshotFlag(boolean enableScreenshot) {
        try {
            if (enableScreenshot)
                getActivity().getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            else
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Writes localized labels, each with a built-in or resource fallback. There is no try here, so
     * a missing view throws to the caller; both callers catch it.
     */
    public final void updateTexts() {
        profileTitle.setText(LanguagesKeySet.getInstance().getApp_profile("Profile"));

        qrCodeText.setText(LanguagesKeySet.getInstance().getApp_qrcode("View QR"));

        logoutButton.setText(LanguagesKeySet.getInstance().getApp_logout(ApplicationLoader.getInstance().getResources().getString(2131886359)));

        buildVersionText.setText(LanguagesKeySet.getInstance().getApp_build_version(ApplicationLoader.getInstance().getResources().getString(2131887041)) + " -  v" + Utilities.getVersionName());

        languageLabel.setText(LanguagesKeySet.getInstance().getApp_select_preferred_Language(getResources().getString(2131887204)));

        languageSpinner.setPrompt(LanguagesKeySet.getInstance().getApp_select_preferred_Language(getResources().getString(2131887204)));
    }

    /**
     * Binds all click listeners first, so one call from onResume wires the whole screen.
     */
    public final void setupLanguageSpinnerListener() {
        setClickListeners();
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (languages != null && languages.size() > 0) {
                        final String newSelectedLanguageID = languages.get(position).getLanguageID();
                        AppLog.log(TAG, " spinner Language newSelectedLanguageID " + newSelectedLanguageID);
                        AppLog.log(TAG, " selectedLanguageID " + selectedLanguageId);

                        // A selection equal to the stored ID does nothing; this includes the
                        // callback a Spinner fires for its current item when a listener is
                        // attached. A different ID is sent to the server only when online.
                        if (!TextUtils.isEmpty(selectedLanguageId) && !selectedLanguageId.equalsIgnoreCase(newSelectedLanguageID)) {
                            if (Utilities.isNetworkAvailable()) {

                                // Position and ID are updated before the server replies, so after
                                // a failed save the new language is still shown and stored here.
                                selectedLanguagePosition = position;
                                selectedLanguageId = newSelectedLanguageID;
                                updateSelectedLanguage(selectedLanguageId);


                            } else {
                                // Moving back to the old position fires this listener again, but
                                // that ID equals selectedLanguageId, so the guard above stops it.
                                languageSpinner.setSelection(selectedLanguagePosition);
                                AndroidUtils.showMessage(getActivity(), LanguagesKeySet.getInstance().getApp_check_your_internet_connection(getString(2131886779)));
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.logException(TAG, e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Dismisses any previous sheet and builds a new one each time, so titles and listeners reflect
     * the current language strings.
     */
    public final void showPhotoDialog() {
        try {

            if (!isPhotoDialogDismissed) {
                if (photoDialog != null)
                    photoDialog.dismiss();
                photoDialog = null;
                photoDialog = createPhotoDialog();
                photoDialog.show();
                isPhotoDialogDismissed = false;
            }

        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Shows key and value rows as a list inside a custom dialog layout; the close text dismisses
     * the dialog.
     */
    public final void showProfileInfoDialog(final ArrayList<ProfileDialogInfoModel> profileDialogInfoModelArrayList) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            final View dialogView = inflater.inflate(2131558571, null);
            builder.setView(dialogView);
            builder.b(true);
            final AlertDialog dialog = builder.create();
            // A transparent window background lets the layout's own background and shape show
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            AppCompatTextView profileInfoHeaderText = dialogView.findViewById(2131362351);
            Utilities.applyTypeface(profileInfoHeaderText);

            ListView profileInfoListView = dialogView.findViewById(2131362350);
            AppCompatTextView closeText = dialogView.findViewById(2131362349);

            profileInfoListView.setAdapter(new ProfileInfoAdapter(getContext(), profileDialogInfoModelArrayList));

            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        AppLog.log(TAG, e.toString());
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            AppLog.log(TAG, e.toString());
        }
    }

    /**
     * Shows the QR code image in a dialog. If a cached file exists at the path derived from the
     * URL's file name, it is shown directly. Otherwise the image is downloaded, shown, saved for
     * next time and the loader hidden; a failed download only hides the loader. An empty URL shows
     * a toast but still opens the dialog without an image, and the view event is logged either
     * way.
     */
    public final void showQrCodeDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            final View dialogView = inflater.inflate(2131558575, null);
            builder.setView(dialogView);

            builder.b(true);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            AppCompatTextView textView = dialogView.findViewById(2131364129);
            textView.setText(LanguagesKeySet.getInstance().getApp_profile_get_the_rq_code_scanned_by_your_trainer("Get the QR code scanned by your trainer"));

            ImageView qrView = dialogView.findViewById(2131362311);
            ImageView closeImageView = dialogView.findViewById(2131362313);
            final ProgressWheel loader = dialogView.findViewById(2131362312);

            String qrImageField = ApplicationLoader.getInstance().getPreferences().getQrCodeUrl();

            if (!TextUtils.isEmpty(qrImageField)) {
                final String imageUrl = Utilities.getLocalFilePath(0, false, Utilities.getFileNameFromUrl(qrImageField));
                if (Utilities.fileExists(imageUrl)) {
                    qrView.setImageURI(Uri.parse(imageUrl));
                } else {
                    ImageTarget profileTarget = new ImageTarget() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from) {
                            try {
                                qrView.setImageBitmap(bitmap);
                                loader.setVisibility(View.GONE);
                                Utilities.saveBitmap(bitmap, imageUrl);

                            } catch (Exception e) {
                                AppLog.logException(TAG, e);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            loader.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    ImageLoader.get().load(qrImageField).into(profileTarget);
                    qrView.setTag(profileTarget);
                }
            } else {
                Toast.makeText(getActivity(), "QR Code : " + qrImageField, Toast.LENGTH_SHORT).show();
            }

            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        AppLog.logException(TAG, e);
                    }
                }
            });
            dialog.show();

            Analytics.logEvent("QR Code View", "View QR");
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Parses the profile configuration and passes its display fields to the adapter as UserProfile
     * items. It then sets the visibility of logout, QR, photo and edit icon from "true" strings,
     * in any case; other values hide them. Empty JSON clears the list but keeps the visibility
     * from the last parsed configuration, or leaves the views alone if none was parsed. Example:
     * showQRCode "TRUE" shows the QR row, while "1" hides it.
     */
    public final void applyProfileConfiguration(String appProfileJson) {
        ArrayList<UserProfile> profiles = new ArrayList<>();
        if (!TextUtils.isEmpty(appProfileJson)) {

            profileConfiguration = new AppProfileConfiguration(new ActionPayloadBuilder().parse(appProfileJson).getAsObject());

            ConfigJsonArray jsonArray = profileConfiguration.getDisplayFields();
            for (int i = 0; i < jsonArray.size(); i++) {

                DefaultConfigJson jsonObject = jsonArray.get(i).getAsObject();

                UserProfile userProfile = new UserProfile(jsonObject);
                profiles.add(userProfile);
            }
        }

        if (profileAdapter != null)
            profileAdapter.setItems(profiles);

        if (profileConfiguration != null) {

            logoutButton.setVisibility(profileConfiguration.getShowLogoutButton().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);

            qrCodeLayout.setVisibility(profileConfiguration.getShowQRCode().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);

            profileImage.setVisibility(profileConfiguration.getShowProfilePicture().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            profilePictureEditIcon.setVisibility(profileConfiguration.getShowProfilePicture().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Saves the chosen language on the server. On a success message it stores the new ID and flags
     * the change. When the host is a MotherActivity, it asks the host to refresh and then fetches
     * the new strings if online. Errors show their message when present.
     */
    public final void updateSelectedLanguage(final String language) {
        try {
            AppLog.log(TAG, "updateSelectedLanguageToServer");
            JSONObject data = JsonRequestFactory.createForLanguage(language);
            ApiTask updateLanguageStringsAndSelectedLanguageTask = new ApiTask(activity, true, LanguagesKeySet.getInstance().getApp_loader_submitting(ApplicationLoader.getAppContext().getResources().getString(2131886849)), data, "https://portal.example/api/save/selected/language", 1, TAG);

            if (AndroidUtils.supportsParallelExecution())
                updateLanguageStringsAndSelectedLanguageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
            else
                updateLanguageStringsAndSelectedLanguageTask.execute();

            updateLanguageStringsAndSelectedLanguageTask.setOnResponseListener(new ApiTask.OnResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (Utilities.isSuccessResponse(response)) {

                            if (!TextUtils.isEmpty(Utilities.getSuccessMessage(response))) {
                                ApplicationLoader.getInstance().getPreferences().setLanguageChanged(true);
                                ApplicationLoader.getInstance().getPreferences().setSelectedLanguageId(language);
                                AndroidUtils.showMessage(getActivity(), Utilities.getSuccessMessage(response));

                                if (getActivity() instanceof MotherActivity) {
                                    ((MotherActivity) getActivity()).languageChanged = true;
                                    ((MotherActivity) getActivity()).refreshLanguage();

                                    // The string download runs only inside the MotherActivity
                                    // branch; other hosts get the saved ID without new strings.
                                    if (Utilities.isNetworkAvailable()) {
                                        fetchLanguageStrings();
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(Utilities.getErrorMessage(response)))
                                AndroidUtils.showMessage(getActivity(), Utilities.getErrorMessage(response));
                        }
                    } catch (Exception e) {
                        AppLog.logException(TAG, e);
                    }
                }
            });

        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Packs the upload fields into name,value pairs joined by ';', for example
     * EmployeeID,E1;_method,PUT;FileType,image;File,/path/IMG.jpg, which postMultipartRequest
     * splits again. Values must not contain ',' or ';', since only the text between the first and
     * second comma is used. Nothing is sent for an empty path; offline, only a message is shown.
     */
    public final void uploadProfilePicture(String imagePath) {

        try {
            if (MixPanel.getInstance() != null)
                MixPanel.getInstance().actionPerformed("Update Profile Picture", null, null, null, "", null, null, null, null, null, null, null, null, null, null);
            String params = "EmployeeID," + ApplicationLoader.getInstance().getPreferences().getEmployeeId() + ";" +
                    "_method,PUT;" +
                    "FileType,image;" +
                    "File," + imagePath;
            if (!TextUtils.isEmpty(imagePath)) {
                if (Utilities.isNetworkAvailable()) {
                    // Uses the serial execute, not the thread pool path that the ApiTask calls
                    // take.
                    new ProfilePictureUploadTask(params).execute();

                } else {
                    AndroidUtils.showMessage(getActivity(), LanguagesKeySet.getInstance().getApp_check_your_internet_connection(getString(2131886779)));
                }
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Routes picker, camera and crop results. With cropping enabled, gallery and camera results go
     * to startCrop and come back under CROP_REQUEST_CODE. Otherwise the image is decoded, shown
     * and uploaded as it is, without EXIF rotation. Cancelled picks and unknown codes only set the
     * returning flag and may check storage permission again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Uri resultUriTemp;
            if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                if (ApplicationLoader.getInstance().getPreferences().isImageCropEnabled()) {
                    // A null data intent throws here, and the outer catch logs it.
                    resultUriTemp = data.getData();
                    startCrop(resultUriTemp);
                } else {
                    ApplicationLoader.getInstance().getPreferences().setReturningFromExternalApp(true);
                    imagePath = Utilities.getPathFromUri(data.getData());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                    profileImage.setImageBitmap(bitmap);
                    isImageChanged = false;

                    uploadProfilePicture(imagePath);
                }
            } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                if (ApplicationLoader.getInstance().getPreferences().isImageCropEnabled()) {
                    resultUriTemp = imageUri;
                    startCrop(resultUriTemp);
                } else {
                    ApplicationLoader.getInstance().getPreferences().setReturningFromExternalApp(true);
                    imagePath = Utilities.getPathFromUri(imageUri);
                    // With a file-provider URI, the stored camera path replaces the one from
                    // getPathFromUri.
                    if (AndroidUtils.usesFileProvider()) {
                        imagePath = cameraImagePath;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                    profileImage.setImageBitmap(bitmap);
                    isImageChanged = false;

                    uploadProfilePicture(imagePath);
                }
            } else if (requestCode == CROP_REQUEST_CODE) {
                // Passed on whatever resultCode is, so handleCropResult covers success, error and
                // cancel.
                handleCropResult(resultCode, data);
            } else {
                ApplicationLoader.getInstance().getPreferences().setReturningFromExternalApp(true);
                if (AndroidUtils.needsRuntimePermissions()) {
                    checkStoragePermission();
                }
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Runs before onCreateView, so context is ready for the spinner adapter. The host must
     * implement MainActivityCallback and be a MotherActivity; otherwise these casts throw, since
     * there is no catch here. The fragment also registers itself as the host's active fragment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        mainActivityCallback = (MainActivityCallback) context;
        ((MotherActivity) context).activeFragment = this;
    }

    /**
     * Sends a multipart POST with bearer and app headers, the stored access token, email and
     * employee ID, and the fields parsed from params. It returns the body text on HTTP 200, and an
     * empty string for other codes or for errors while sending. It returns null only when setup
     * before the request fails. It must run off the main thread, as ProfilePictureUploadTask does.
     */
    public final String postMultipartRequest(String params, String url) {
        try {
            String response = "";

            BasicHttpParams httpParameters = new BasicHttpParams();
            // 700 * 1000 gives 700000 ms, about 11.7 minutes, and applies to establishing the
            // connection.
            int timeoutConnection = 700 * 1000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost(url);
            String accessToken = "Bearer " + ApplicationLoader.getInstance().getPreferences().getAuthToken();
            httppost.addHeader("Authorization", accessToken);
            httppost.addHeader("ApplicationID", "com.example.portal");
            httppost.addHeader("ApplicationVersion", "4.5.3");
            httppost.addHeader("Platform", "Android");

            MultipartEntity multiPartEntity = new MultipartEntity();
            try {
                multiPartEntity.addPart("accessToken", new StringBody(ApplicationLoader.getInstance().getPreferences().getAccessToken()));
                multiPartEntity.addPart("EmployeeEmailAddress", new StringBody(ApplicationLoader.getInstance().getPreferences().getEmployeeEmail()));
                multiPartEntity.addPart("EmployeeID", new StringBody(ApplicationLoader.getInstance().getPreferences().getEmployeeId()));
                // Example: "FileType,image" splits into FileType and image and becomes a text
                // part. A pair without a comma leaves pa with one entry, and the index error is
                // caught below, so the request is not sent.
                String[] p = params.split(";");
                for (int i = 0; i < p.length; i++) {
                    String[] pa = p[i].split(",");
                    if (pa[0].equalsIgnoreCase("File")) {
                        String filename = pa[1];
                        // A missing or empty file path drops the file part silently; the other
                        // fields are still sent.
                        if (!TextUtils.isEmpty(filename) && new File(filename).exists()) {
                            multiPartEntity.addPart(pa[0], new FileBody(new File(filename)));
                        }
                    } else {
                        multiPartEntity.addPart(pa[0], new StringBody(pa[1]));
                    }
                }

                httppost.setEntity(multiPartEntity);

                HttpResponse responseh = httpclient.execute(httppost);
                HttpEntity r_entity = responseh.getEntity();
                int statusCode = responseh.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    response = EntityUtils.toString(r_entity);
                }
            } catch (ClientProtocolException e) {
                AppLog.logException(TAG, e);
            } catch (IOException e) {
                AppLog.logException(TAG, e);
            } catch (Exception e) {
                AppLog.logException(TAG, e);
            }
            // Runs whether or not the request succeeded, because every inner error is caught
            // above.
            httpclient.getConnectionManager().shutdown();
            AppLog.log(TAG, response);
            return response;
        } catch (Exception e) {
            AppLog.logException(TAG, e);
            return null;
        }
    }

    /**
     * The crop output always goes to cropped.jpg in the cache directory, so each crop overwrites
     * the previous one. onActivityResult expects the result under CROP_REQUEST_CODE.
     */
    public final void startCrop(Uri uri) {
        Uri destinationUri = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped.jpg"));
        ImageCropper.of(uri, destinationUri)
                .withDefaults()
                .start(getActivity(), this, CROP_REQUEST_CODE);
    }

    public final void onViewsReady() {
    }

    /**
     * On devices that need runtime permissions, asks for write storage under code 12 when it is
     * not granted. Otherwise it does nothing.
     */
    public final void checkStoragePermission() {
        try {
            if (AndroidUtils.needsRuntimePermissions()) {
                if (PermissionHelper.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityHelper.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                } // To grant storage read/write access
            }


        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    /**
     * Uploads the profile picture on a background thread behind a loading dialog the user cannot
     * cancel, then shows the server's success or error message.
     */
    public class ProfilePictureUploadTask extends AsyncTask<Void, Void, Void> {

        public String response;
        public LoadingDialog progressDialog;
        /**
         * Holds the encoded parameter string built by uploadProfilePicture, not only a file path.
         */
        public String filePath;

        public ProfilePictureUploadTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                response = postMultipartRequest(filePath, "https://portal.example/api/employee/profile-picture");
            } catch (Exception e) {
                AppLog.logException(TAG, e);
            }
            return null;
        }

        /**
         * Runs on the main thread and dismisses the loader before showing the result message.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (Utilities.isSuccessResponse(response)) {
                    AndroidUtils.showMessage(getActivity(), Utilities.getSuccessMessage(response));
                } else {
                    AndroidUtils.showMessage(getActivity(), Utilities.getErrorMessage(response));
                }
            } catch (Exception e) {
                AppLog.logException(TAG, e);
            }
        }

        /**
         * Built here rather than in the constructor, so it is created on the main thread just
         * before the background work starts.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.setMessage(LanguagesKeySet.getInstance().getApp_loader_uploading("Uploading..."));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
