/*
 * Records screen views, content selections, searches and notification events in Firebase Analytics
 * through static methods that share one static FirebaseAnalytics reference. Each recording method
 * fills that reference lazily through getAnalytics, which also attaches employee and device user
 * properties, and then logs a Bundle of string parameters. Every method catches and logs its
 * Exceptions, so callers never receive one and a failed call simply records nothing. Nested
 * interfaces hold the string constants used as screen, event and button names.
 */
package com.application.utils;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    private static final String TAG = AnalyticsTracker.class.getSimpleName();

    public static  FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Volatile so that a thread reading a non-null value in getInstance's unlocked first check
     * also sees the fully built object.
     */
    private static volatile AnalyticsTracker Instance = null;

    /**
     * Double-checked locking: the unlocked read skips synchronization once the object exists, and
     * the second read inside the lock stops two threads that both saw null from each creating one.
     * The object is not used by the static methods below.
     */
    public static AnalyticsTracker getInstance() {
        AnalyticsTracker localInstance = Instance;
        if (localInstance == null) {
            // Locks on the application object, so any other code synchronizing on it shares this
            // lock.
            synchronized (ApplicationLoader.getApplication()) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new AnalyticsTracker();
                }
            }
        }
        return localInstance;
    }


    /**
     * Fetches the FirebaseAnalytics object on each call, stores it in the shared field and
     * reapplies the user properties; returns null if anything throws.
     */
    public static FirebaseAnalytics getAnalytics() {
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationLoader.getApplication());
            // Needs the field set on the line above, since setUserProperty reads it rather than
            // taking a parameter.
            setUserProperty();
            return mFirebaseAnalytics;
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Expects mFirebaseAnalytics to be set already; if it is null the first call throws, is caught
     * and logged, and no property is set.
     */
    public static void setUserProperty() {
        try {
                // The first three values come from the stored user preferences, the last three
                // from device information.
                mFirebaseAnalytics.setUserProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                mFirebaseAnalytics.setUserProperty("EmployeeUsername", ApplicationLoader.getInstance().getPreferences().getUserName());
                mFirebaseAnalytics.setUserProperty("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserEmailAddress());
                mFirebaseAnalytics.setUserProperty("EmployeeDeviceMfg", Utilities.getDeviceMfg());
                mFirebaseAnalytics.setUserProperty("EmployeeDeviceModel", Utilities.getDeviceName());
                mFirebaseAnalytics.setUserProperty("EmployeeDeviceOSVersion", Utilities.getSDKVersion());

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * If getAnalytics returns null, the call below throws and is caught, so the screen is not
     * recorded.
     */
    public static void recordScreenView(String name, Activity mContext) {
        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = getAnalytics();
            }
            // The third argument is the screen class override; null leaves it to Firebase's
            // default.
            mFirebaseAnalytics.setCurrentScreen(mContext,name, null);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Logged as the standard select-content event, with the content name under "Event" and the
     * type under "ButtonName".
     */
    public static void recordEvent(String contentName,String contentType) {
        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = getAnalytics();
            }

            Bundle mBundle=new Bundle();
            mBundle.putString("Event",contentName);
            mBundle.putString("ButtonName",contentType);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Logged as the standard search event with module, term and result as three separate string
     * parameters.
     */
    public static void recordEventSearch(String moduleName,String term,String result) {
        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = getAnalytics();
            }

            Bundle mBundle=new Bundle();
            mBundle.putString("Module",moduleName);
            mBundle.putString("SearchTerm",term);
            mBundle.putString("SearchResult",result);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, mBundle);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
    /**
     * Uses a custom event name "notification" rather than a standard Firebase event, carrying the
     * value under "Event".
     */
    public static void recordEventNotification(String snack) {
        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = getAnalytics();
            }

            Bundle mBundle=new Bundle();
            mBundle.putString("Event",snack);
            mFirebaseAnalytics.logEvent("notification", mBundle);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Screen names for fragments; ProfileFragment has the same value as
     * ActivityName.ProfileActivity, so both screens are reported as "Profile".
     */
    public interface FragmentName {

        String NotificationCenterFragment = "Notification Center";
        String ProfileFragment="Profile";
    }

    public interface ActivityName {
        //---Entry---//
        String SplashActivity="Splash";
        String MotherActivity="Home";
        String LoginActivity="Login";
        String MPinActivity="MPin";
        String OTPVerifyActivity="OTP";
        String PasswordActivity="Password";

        String AnyDoNotificationActivity = "Any.DO";

        //---Additional Detail---//
        String ProfileActivity = "Profile";
        String SearchActivity = "Search";
        String CropImageActivity = "Profile Image Crop";
        String WebViewActivity = "WebView";

        String ModuleRecyclerActivity = "Module List";

        //---Announcement---//
        String MobcastRecyclerActivity = "Announcement List";
        String GifDetailActivity = "Gif Detail";
        String ImageDetailActivity = "Image Detail";
        String VideoDetailActivity = "Video Detail";
        String PdfDetailActivity = "PDF Detail";
        String XlsDetailActivity = "Xls Detail";
        String DocDetailActivity = "Doc Detail";
        String AudioDetailActivity = "Audio Detail";
        String PptDetailActivity = "Ppt Detail";
        String TextDetailActivity = "Text Detail";
        String PdfRendererViewerActivity = "PDF Viewer";


        //---Event---//
        String EventRecyclerActivity = "Event List";
        String EventAttendanceRecyclerActivity = "Attendance List";
        String EventDetailActivity = "Event Detail";

        //---Assessment---//
        String AssessmentRecyclerActivity = "Assessment List";

        //---Training---//
        String TrainingRecyclerActivity = "Training List";
        String TargetRecyclerActivity = "Target List";

        //---QR Code---//
        String QRCodeScannerActivity = "QR Scanner";

        //---Read Unread---//
        String ReadUnreadRecyclerActivity = "Read Unread";

        //---Points---//
        String PointsRecyclerActivity = "Points";

        //---Sales Assist---//
        String SalesAssistActivity="SalesAssist List";
        String SalesAssistProductActivity="SalesAssist InnerList";
        String SalesAssistDetailActivity="SalesAssist Detail";

        //---Knowledge Bank---//
        String KnowledgeBankActivityUI = "KnowledgeBank List";
        String KnowledgeBankRecyclerActivity="KnowledgeBank InnerList";
        String KnowledgeBankDocumentActivity="KnowledgeBank Document";

        String AwardRecyclerActivity="Award List";
        String CPVRecyclerActivity="CPV";
        String CPVSaveRecyclerActivity="CPV Draft";
        String ConferenceRecyclerActivity="Conference List";

        String CourseActivity="Course";

        String QuizActivity="Quiz";
        String QuizScoreActivity="Quiz Score";

        String ImageFullScreenActivity="Image FullScreen";
        String VideoFullScreenActivity="Video FullScreen";
        String AudioFullScreenActivity="Audio FullScreen";


        //---Email Declaration---//
        String EmailDeclarationRecyclerActivity = "Email Declaration List";

        String FeedbackActivity = "Feedback";
        String FeedbackRecyclerActivity="Feedback List";


    }

    /**
     * The values here differ from the similarly named ButtonName ones in places, e.g. "Declined"
     * against "Decline", so the two sets are not interchangeable.
     */
    public interface EventName {


        String NotificationReceive="receive";
        String NotificationDisplay="display";
        String NotificationOpen="open";
        String NotificationDismiss="dismiss";

        String KYCCheckListSubmit="KYC Checklist Submit";

        String LogOut="LogOut";
        String QRCode="QR Code View";

        String EmailDeclarationSendEmail="Email Declaration Send Email";
        String SalesAssistSendEmail="Sales Assist Send Email";

        String Decline="Declined";
        String Accept="Accepted";

    }
    public interface ButtonName {

        String EmailDeclarationSendEmail="Email Declaration Send Email";
        String SalesAssistSendEmail="Sales Assist Send Email";

        String Decline="Decline";
        String Accept="Accept";
        String KYCCheckListSubmit="KYC Checklist Submit";
        String LogOut="LogOut";
        String QRCode="View QR";

    }




}
