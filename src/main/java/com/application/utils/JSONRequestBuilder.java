/*
 * Builds the JSON bodies the app sends to its server, along with a few local JSON snapshots of
 * stored rows and some ready-made success and failure response objects. Most builders take the
 * signed-in user's email address, access token and ID from the preferences held by
 * ApplicationLoader and add the fields each call needs. The feed-action builders work differently:
 * they assemble JSON text by hand, read broadcast IDs from content-provider tables, splice those
 * IDs in, and then parse the finished text. Each method catches any Exception, logs it through
 * FileLog and returns whatever it had built by then. For put-based methods that is a partly filled
 * object; for hand-built text that never parsed it is null. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.application.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.application.beans.Actions;
import com.application.beans.LeaderBoardTab;
import com.application.beans.MobcastFeedbackSubmit;
import com.application.beans.OfflineReport;
import com.application.beans.OfflineSync;
import com.application.beans.QuizQuestion;
import com.application.beans.RCU;
import com.application.beans.RCUSave;
import com.application.beans.TaskInfo;
import com.application.sqlite.DBConstant;

import java.util.ArrayList;
import java.util.List;

import in.mobcast.sudlife.R;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class JSONRequestBuilder {

    /**
     * Log tag for every FileLog.e call in this class, so failures from any builder are grouped
     * under the class's simple name.
     */
    private static final String TAG = JSONRequestBuilder.class.getSimpleName();

    /**
     * Builds the profile-update body from the stored user ID and the given name. Appending an
     * empty string turns a null name into the text "null". Without it, JSONObject.put with a null
     * value would drop the EmployeeName key altogether.
     */
    public static JSONObject getPutProfileData(String employeeName) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("EmployeeName", employeeName + "");

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Builds the full device-registration body: identity from preferences, then device facts from
     * Utilities. Version and build number hold the same value, and so do size and resolution,
     * because each pair is filled by the same call. IsTablet is the string "false", not a JSON
     * boolean.
     */
    public static JSONObject getPostProfileData() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("EmployeeLoginDeviceType", "android");
            // The push token falls back to "1" when the stored token is null or empty, so this key
            // is always present and never blank. For example, an empty token sends "1", and a
            // token "abc" sends "abc".
            requestObject.put("EmployeeLoginDevicePushNotificationID", !TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getRegistrationToken()) ? ApplicationLoader.getInstance().getPreferences().getRegistrationToken() : "1");
            requestObject.put("EmployeeDeviceID", Utilities.getDeviceId());
            requestObject.put("EmployeeAppVersion", Utilities.getApplicationVersion());
            requestObject.put("EmployeeAppBuildNumber", Utilities.getApplicationVersion());
            requestObject.put("IsTablet", "false");
            requestObject.put("EmployeeDeviceSize", Utilities.checkDisplaySize());
            requestObject.put("EmployeeDeviceResolution", Utilities.checkDisplaySize());
            requestObject.put("EmployeeDeviceManufacturer", Utilities.getDeviceMfg());
            requestObject.put("EmployeeDeviceModel", Utilities.getDeviceName());
            requestObject.put("EmployeeDeviceOSVersion", Utilities.getSDKVersion());
            // JSONObject.put replaces an existing key, so this second EmployeeDeviceID write still
            // leaves a single entry, holding the value this call returns.
            requestObject.put("EmployeeDeviceID", Utilities.getDeviceId());
            // The OTP goes out as an empty string here. getPostVerifyData is the builder that
            // fills it with a real value.
            requestObject.put("EmployeeOTP", "");
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Logout body: credentials, the fixed category "logOut", the user ID and the device type.
     * Unlike the registration body, it carries no device details or push token.
     */
    public static JSONObject getPostAppLogOutData() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());

            requestObject.put("category", "logOut");
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("EmployeeLoginDeviceType", "android");
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Version-check body. It has no EmployeeID, so the user appears only through the email address
     * and access token, next to the app version and push token.
     */
    public static JSONObject getPostAppVersionCheckData() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());

            requestObject.put("EmployeeAppVersion", Utilities.getApplicationVersion());
            requestObject.put("EmployeeLoginDeviceType", "android");
            // Uses the same empty-token fallback to "1" as the registration body, so the key is
            // never blank even before a push token has been stored.
            requestObject.put("EmployeeLoginDevicePushNotificationID", !TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getRegistrationToken()) ? ApplicationLoader.getInstance().getPreferences().getRegistrationToken() : "1");
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Push-token upload body: credentials, user ID, app version, device type, and the stored token
     * or the "1" fallback.
     */
    public static JSONObject getPostAppRegistrationToken() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());

            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("EmployeeAppVersion", Utilities.getApplicationVersion());
            requestObject.put("EmployeeLoginDeviceType", "android");
            requestObject.put("EmployeeLoginDevicePushNotificationID", !TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getRegistrationToken()) ? ApplicationLoader.getInstance().getPreferences().getRegistrationToken() : "1");
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Generic user-data body: credentials, user ID, app version and device type, with no
     * call-specific fields.
     */
    public static JSONObject getPostUserData() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("EmployeeAppVersion", Utilities.getApplicationVersion());
            requestObject.put("EmployeeLoginDeviceType", "android");
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Settings body with a caller-supplied category, sub-category and description. The company
     * field comes from the app_name string resource, so it follows whatever that resource resolves
     * to. The key here is "subCategory" with a capital C, while the survey and mobcast builders
     * use "subcategory".
     */
    public static JSONObject getPostAppSettingsData(String category, String subcategory, String description) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("category", category);
            requestObject.put("subCategory", subcategory);
            requestObject.put("description", description);
            requestObject.put("company", ApplicationLoader.getApplication().getResources().getString(R.string.app_name));
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Survey submission body. The top-level surveyFeedbackId is read from the first element, so
     * the list must not be empty. On an empty list get(0) throws, the catch logs it, and the
     * returned object holds only the credentials and the two category fields. Each element then
     * becomes one entry of surveyFeedbackInfo, in list order.
     */
    public static JSONObject getPostSurveyFeedbackSubmitData(ArrayList<MobcastFeedbackSubmit> mobcastFeedbackSubmitList) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());

            requestObject.put("category", "survey");
            requestObject.put("subcategory", "survey");
            requestObject.put("surveyFeedbackId", mobcastFeedbackSubmitList.get(0).getMobcastFeedbackId());

            // These key names are kept in locals. The same surveyFeedbackId literal is used for
            // the top-level ID and for the ID inside each answer entry.
            String surveyFeedbackId = "surveyFeedbackId";
            String surveyFeedbackInfo = "surveyFeedbackInfo";

            JSONArray mobcastQuizInfoArray = new JSONArray();
            JSONObject mobcastQuizInfoObject;
            for (int i = 0; i < mobcastFeedbackSubmitList.size(); i++) {
                mobcastQuizInfoObject = new JSONObject();

                mobcastQuizInfoObject.put(surveyFeedbackId, mobcastFeedbackSubmitList.get(i).getMobcastFeedbackId());
                mobcastQuizInfoObject.put("surveyFeedbackQueId", mobcastFeedbackSubmitList.get(i).getMobcastFeedbackQueId());
                mobcastQuizInfoObject.put("surveyFeedbackQueType", mobcastFeedbackSubmitList.get(i).getMobcastFeedbackQueType());
                mobcastQuizInfoObject.put("surveyFeedbackAnswer", mobcastFeedbackSubmitList.get(i).getMobcastFeedbackAnswer());

                mobcastQuizInfoArray.put(mobcastQuizInfoObject);
            }
            requestObject.put(surveyFeedbackInfo, mobcastQuizInfoArray);

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Mobcast feedback body. It follows the survey builder, but its keys start with "Feedback" and
     * it adds the caller's moduleId as ModuleID. It needs the same non-empty list, because the
     * top-level FeedbackId comes from get(0).
     */
    public static JSONObject getPostMobcastFeedbackSubmitData(ArrayList<MobcastFeedbackSubmit> mobcastFeedbackSubmitList, String moduleId) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());

            requestObject.put("category", "mobcast");
            requestObject.put("subcategory", "feedback");
            requestObject.put("FeedbackId", mobcastFeedbackSubmitList.get(0).getMobcastFeedbackId());
            requestObject.put("ModuleID", moduleId);

            JSONArray mobcastQuizInfoArray = new JSONArray();
            JSONObject mobcastQuizInfoObject;
            for (int i = 0; i < mobcastFeedbackSubmitList.size(); i++) {
                mobcastQuizInfoObject = new JSONObject();

                mobcastQuizInfoObject.put("FeedbackId", mobcastFeedbackSubmitList.get(i).getMobcastFeedbackId());
                mobcastQuizInfoObject.put("FeedbackQueId", mobcastFeedbackSubmitList.get(i).getMobcastFeedbackQueId());
                mobcastQuizInfoObject.put("FeedbackQueType", mobcastFeedbackSubmitList.get(i).getMobcastFeedbackQueType());
                mobcastQuizInfoObject.put("FeedbackAnswer", mobcastFeedbackSubmitList.get(i).getMobcastFeedbackAnswer());

                mobcastQuizInfoArray.put(mobcastQuizInfoObject);
            }
            requestObject.put("FeedbackInfo", mobcastQuizInfoArray);

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Training feedback body. BroadcastID and ModuleID in the header are read from the first
     * question, so an empty list throws at get(0) and leaves only the fields put before it. The
     * category comes from the caller rather than being fixed.
     */
    public static JSONObject getPostTrainingFeedbackSubmitData(ArrayList<QuizQuestion> trainingQuizSubmitList, String attemptNumber, String moduleId, String category) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());

            requestObject.put("category", category);
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("BroadcastID", trainingQuizSubmitList.get(0).getBroadcastID());
            requestObject.put("AttemptNumber", attemptNumber);
            requestObject.put("ModuleID", trainingQuizSubmitList.get(0).getModuleID());

            String Response = "Response";
            String Feedbacks = "Feedbacks";
            JSONArray trainingSubmitQuestionArray = new JSONArray();
            JSONObject loopJSONObject;
            for (int i = 0; i < trainingQuizSubmitList.size(); i++) {
                loopJSONObject = new JSONObject();
                // Each question becomes one entry keyed by its question ID. Its Response value is
                // picked by the cascade below.
                loopJSONObject.put("FeedbackID", trainingQuizSubmitList.get(i).getQuestionID());

                // The text answer wins when it is non-empty. Otherwise the selected answer ID is
                // used, unless it is "-1" or "0", which count as no selection. With neither, the
                // entry gets OPTIONAL_NOT_ANSWERED. A double comma is collapsed to one, so "A,,B"
                // is sent as "A,B". For example, value "" with ID "0" gives OPTIONAL_NOT_ANSWERED,
                // and value "" with ID "7" gives "7".
                if (!TextUtils.isEmpty(trainingQuizSubmitList.get(i).getUserAnswerValue())) {
                    loopJSONObject.put(Response, trainingQuizSubmitList.get(i).getUserAnswerValue().replaceAll(",,", ","));
                } else if (!TextUtils.isEmpty(trainingQuizSubmitList.get(i).getUserAnswerId()) && !trainingQuizSubmitList.get(i).getUserAnswerId().equalsIgnoreCase("-1") && !trainingQuizSubmitList.get(i).getUserAnswerId().equalsIgnoreCase("0")) {
                    loopJSONObject.put(Response, trainingQuizSubmitList.get(i).getUserAnswerId().replaceAll(",,", ","));
                } else {
                    loopJSONObject.put(Response, "OPTIONAL_NOT_ANSWERED");

                }
                trainingSubmitQuestionArray.put(loopJSONObject);
            }
            requestObject.put(Feedbacks, trainingSubmitQuestionArray);

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Training quiz submission body. The header carries score, time taken, attempt number, module
     * ID, and the BroadcastID of the first question, so the list must be non-empty. Each question
     * becomes an object with QuestionID, BroadcastID and an Answers array. A checkbox question can
     * expand into several answers.
     */
    public static JSONObject getPostTrainingQuizSubmitData(ArrayList<QuizQuestion> trainingQuizSubmitList, String quizScore, String quizTimeTaken, String attemptNumber, String moduleID) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());

            requestObject.put("category", "training");
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("AttemptNumber", attemptNumber);
            requestObject.put("trainingQuizScore", quizScore);
            requestObject.put("trainingQuizTimeTaken", quizTimeTaken);
            requestObject.put("BroadcastID", trainingQuizSubmitList.get(0).getBroadcastID());
            requestObject.put("ModuleID", moduleID);

            String questionID = "QuestionID";
            String answerID = "AnswerID";
            String answerValue = "AnswerValue";
            String questions = "Questions";
            String answers = "Answers";
            String broadcastID = "BroadcastID";
            JSONArray trainingQuestionArray = new JSONArray();
            JSONObject loopJSONObject;
            for (int i = 0; i < trainingQuizSubmitList.size(); i++) {
                loopJSONObject = new JSONObject();
                loopJSONObject.put(questionID, trainingQuizSubmitList.get(i).getQuestionID());
                loopJSONObject.put(broadcastID, trainingQuizSubmitList.get(i).getBroadcastID());
                JSONArray answersJSONArray = new JSONArray();

                // Checkbox answers are stored joined by ",,", one entry per selected option
                int loopSize = 1;
                // loopSize stays 1 unless the element is a checkbox and its value contains ",,".
                // Then it becomes the number of parts. For example, "Red,,Blue,,Green" splits into
                // 3, so three answer objects are built. String.split drops trailing empty parts,
                // so "Red,,Blue,," counts 2.
                if (trainingQuizSubmitList.get(i).getElement().equalsIgnoreCase("checkbox")) {
                    if (trainingQuizSubmitList.get(i).getUserAnswerValue().contains(",,")) {
                        loopSize = trainingQuizSubmitList.get(i).getUserAnswerValue().split(",,").length;
                    }
                }

                JSONObject answersJSONObject;

                // Both arrays start empty and are filled only in the multi-answer case. The
                // single-answer path reads the question's fields directly.
                String answerId[] = new String[0];
                if (loopSize > 1) {
                    if (!TextUtils.isEmpty(trainingQuizSubmitList.get(i).getUserAnswerId())) {
                        // The ID text must split into at least as many parts as the value text. If
                        // it has fewer, answerId[j] throws inside the loop, the outer catch ends
                        // the whole build, and Questions is never added to the request.
                        answerId = trainingQuizSubmitList.get(i).getUserAnswerId().split(",,");
                    }
                }
                String answerValues[] = new String[0];
                if (loopSize > 1) {
                    if (!TextUtils.isEmpty(trainingQuizSubmitList.get(i).getUserAnswerValue())) {
                        answerValues = trainingQuizSubmitList.get(i).getUserAnswerValue().split(",,");
                    }
                }

                // Builds one answer object per selected option, pairing the j-th ID with the j-th
                // value. IDs "4,,9" with values "Red,,Blue" give {AnswerID:"4",AnswerValue:"Red"}
                // and {AnswerID:"9",AnswerValue:"Blue"}.
                for (int j = 0; j < loopSize; j++) {
                    answersJSONObject = new JSONObject();
                    if (loopSize > 1) {
                        // The emptiness check comes before the index. When the stored ID text is
                        // empty, answerId is still the zero-length array, and indexing it would
                        // throw, so "0" is sent instead.
                        answersJSONObject.put(answerID, TextUtils.isEmpty(trainingQuizSubmitList.get(i).getUserAnswerId()) ? "0" : answerId[j]);
                        answersJSONObject.put(answerValue, TextUtils.isEmpty(trainingQuizSubmitList.get(i).getUserAnswerValue()) ? "0" : answerValues[j]);
                    } else {
                        // Single-answer path: an empty answer ID becomes "0", and the value is
                        // sent as stored. A null value makes JSONObject.put drop the AnswerValue
                        // key from that answer object.
                        answersJSONObject.put(answerID, TextUtils.isEmpty(trainingQuizSubmitList.get(i).getUserAnswerId()) ? "0" : trainingQuizSubmitList.get(i).getUserAnswerId());
                        answersJSONObject.put(answerValue, trainingQuizSubmitList.get(i).getUserAnswerValue());
                    }

                    answersJSONArray.put(answersJSONObject);
                }
                loopJSONObject.put(answers, answersJSONArray);
                trainingQuestionArray.put(loopJSONObject);
            }
            requestObject.put(questions, trainingQuestionArray);

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Turns stored request strings back into JSON objects and collects them in one array, in list
     * order. Each string must be the text of a JSON object. The first one that fails to parse
     * stops the loop, and the array keeps only the entries before it.
     */
    public static JSONArray getPostTrainingSubmitBulk(ArrayList<String> trainingSubmitLog) {
        JSONArray trainingSubmitBulkArray = new JSONArray();

        JSONObject trainingSubmitBulkObject;

        try {
            for (int i = 0; i < trainingSubmitLog.size(); i++) {
                trainingSubmitBulkObject = new JSONObject(trainingSubmitLog.get(i));
                trainingSubmitBulkArray.put(trainingSubmitBulkObject);
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return trainingSubmitBulkArray;
    }

    /**
     * Mobcast quiz submission body. mobcastQuizId comes from the first question's BroadcastID, so
     * the list must be non-empty. Each question carries its quiz ID, question ID, element type and
     * raw answer value. Unlike the training builder, checkbox answers are not split, so "A,,B"
     * goes out as one string.
     */
    public static JSONObject getPostMobcastQuizSubmitData(ArrayList<QuizQuestion> mobcastQuizSubmitList, String quizScore, String quizTimeTaken) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());

            requestObject.put("category", "mobcast");
            requestObject.put("subcategory", "quiz");
            requestObject.put("mobcastQuizId", mobcastQuizSubmitList.get(0).getBroadcastID());
            requestObject.put("mobcastQuizScore", quizScore);
            requestObject.put("mobcastQuizTimeTaken", quizTimeTaken);

            String mobcastQuizId = "mobcastQuizId";
            String mobcastQuizQueId = "mobcastQuizQueId";
            String mobcastQuizQueType = "mobcastQuizQueType";
            String mobcastQuizAnswer = "mobcastQuizAnswer";
            String mobcastQuizInfo = "mobcastQuizInfo";
            JSONArray mobcastQuizInfoArray = new JSONArray();
            JSONObject mobcastQuizInfoObject;
            for (int i = 0; i < mobcastQuizSubmitList.size(); i++) {
                mobcastQuizInfoObject = new JSONObject();
                mobcastQuizInfoObject.put(mobcastQuizId, mobcastQuizSubmitList.get(i).getBroadcastID());
                mobcastQuizInfoObject.put(mobcastQuizQueId, mobcastQuizSubmitList.get(i).getQuestionID());
                mobcastQuizInfoObject.put(mobcastQuizQueType, mobcastQuizSubmitList.get(i).getElement());
                mobcastQuizInfoObject.put(mobcastQuizAnswer, mobcastQuizSubmitList.get(i).getUserAnswerValue());
                mobcastQuizInfoArray.put(mobcastQuizInfoObject);
            }
            requestObject.put(mobcastQuizInfo, mobcastQuizInfoArray);

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Minimal fetch body: the caller's category and id plus the stored credentials.
     */
    public static JSONObject getPostFetchPushData(String category, String data) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("category", category);
            requestObject.put("id", data);
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Response-fetch body: the given ID under ResponseID, plus credentials.
     */
    public static JSONObject getPostResponseData(String data) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("ResponseID", data);
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Login verification body. Identity comes from the caller's email rather than from
     * preferences, because no stored token is used here. The email goes under both
     * EmployeeEmailAddress and EmployeeUsername. The OTP goes under both EmployeeOTP and
     * EmployeePassword, so the two keys in each pair always match.
     */
    public static JSONObject getPostVerifyData(String email, String OTP) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", email);
            requestObject.put("EmployeeUsername", email);

            requestObject.put("EmployeeDeviceManufacturer", Utilities.getDeviceMfg());
            requestObject.put("EmployeeDeviceModel", Utilities.getDeviceName());
            requestObject.put("EmployeeLoginDevicePushNotificationID", !TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getRegistrationToken()) ? ApplicationLoader.getInstance().getPreferences().getRegistrationToken() : "1");
            requestObject.put("EmployeeDeviceOSVersion", Utilities.getSDKVersion());

            requestObject.put("EmployeeAppVersion", Utilities.getApplicationVersion());
            requestObject.put("EmployeeAppBuildNumber", Utilities.getApplicationVersion());
            requestObject.put("EmployeeDeviceID", Utilities.getDeviceId());
            requestObject.put("IsTablet", "false");
            requestObject.put("EmployeeDeviceSize", Utilities.checkDisplaySize());
            requestObject.put("EmployeeDeviceResolution", Utilities.checkDisplaySize());
            requestObject.put("EmployeeLoginDeviceType", "android");
            requestObject.put("EmployeeOTP", OTP);

            requestObject.put("EmployeePassword", OTP);

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * MPIN body: the given MPIN paired with the stored user ID.
     */
    public static JSONObject getPostMPINData(String mpin) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeMPin", mpin);
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Temporary-PIN body. EmployeeMPin is read from preferences, not from a parameter. Only the
     * temporary PIN comes from the caller.
     */
    public static JSONObject getPostTempMPINData(String tmpMPIN) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeMPin", ApplicationLoader.getInstance().getPreferences().getUserMPIN());
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("TemporaryPin", tmpMPIN);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Builds the action-fetch body by hand for one flow. A case-insensitive match on flow picks a
     * content-provider table, a ModuleID resolved through Utilities.getModuleIdFromName, and a
     * list of action IDs. Every ID in that table's ID column, in ascending order, then goes into
     * BroadcastID. ShowEmployees is fixed to "0".
     */
    public static JSONObject getPostFetchFeedAction(String flow) {
        JSONObject fetchFeedObject = null;
        ContentResolver cr;
        StringBuilder fetchFeed = new StringBuilder();
        // The text is built in pieces. Every fragment before BroadcastID ends with a comma, and
        // the BroadcastID fragment adds the closing brace. Append order therefore matters:
        // anything appended after BroadcastID would land outside the object and break parsing.
        fetchFeed.append("{");

        try {
            fetchFeed.append("\"EmployeeID\":");
            fetchFeed.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");
            fetchFeed.append("\"ShowEmployees\":");
            fetchFeed.append("\"0\",");
            Cursor getBroadcastIdCursor = null;
            // When flow matches no branch, the cursor stays null and columnIndex stays -1. Then
            // neither ModuleID nor BroadcastID is added, the text ends with a comma and no closing
            // brace, parsing fails, and the method returns null.
            int columnIndex = -1;
            if (flow.equalsIgnoreCase("mobcast")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Mobcast_Columns.CONTENT_URI, new String[]{"_id", "_mobcast_id"}, null, null, "_mobcast_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_mobcast_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + Utilities.getModuleIdFromName("Announcement") + "\",");
                fetchFeed.append("\"ActionID\":");
                // Action IDs are spliced in unquoted. If getRead returned 1 and getLike returned
                // 2, this would produce "ActionID":[1,2], followed by a comma.
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "]" + ",");
            } else if (flow.equalsIgnoreCase("TargetedNotification")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Target_Columns.CONTENT_URI, new String[]{"_id", "_target_id"}, null, null, "_target_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_target_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + Utilities.getModuleIdFromName("TargetedNotification") + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "]" + ",");
            } else if (flow.equalsIgnoreCase("training")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Training_Columns.CONTENT_URI, new String[]{"_id", "_training_id"}, null, null, "_training_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_training_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + Utilities.getModuleIdFromName("Course") + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "]" + ",");
            } else if (flow.equalsIgnoreCase("QuestionBank")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Assessment_Columns.CONTENT_URI, new String[]{"_id", "_assessment_id"}, null, null, "_assessment_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_assessment_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + Utilities.getModuleIdFromName("QuestionBank") + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "]" + ",");
            } else if (flow.equalsIgnoreCase("event")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Event_Columns.CONTENT_URI, new String[]{"_id", "_event_id"}, null, null, "_event_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_event_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + Utilities.getModuleIdFromName("Event") + "\",");
                fetchFeed.append("\"ActionID\":");
                // Events add the accept action as a third ID, after read and like.
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "," + Actions.getInstance().getAccept() + "]" + ",");
            } else if (flow.equalsIgnoreCase("award")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                // The award flow reads IDs from the broadcast table and adds the congratulate
                // action as its third ID.
                getBroadcastIdCursor = cr.query(DBConstant.Broadcast_Columns.CONTENT_URI, new String[]{"_id", "_broadcastid"}, null, null, "_broadcastid ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_broadcastid");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + Utilities.getModuleIdFromName("Award") + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "," + Actions.getInstance().getCongratulate() + "]" + ",");
            } else if (flow.equalsIgnoreCase("BirthdayNotification")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                // The birthday flow selects celebration rows whose broadcast_id equals the current
                // user ID, with no sort order. It projects only that column, and its actions are
                // wish and message instead of read and like.
                getBroadcastIdCursor = cr.query(DBConstant.Celebration_Columns.CONTENT_URI, new String[]{"broadcast_id"}, "broadcast_id = ?", new String[]{ApplicationLoader.getInstance().getPreferences().getUserId()}, null);
                columnIndex = getBroadcastIdCursor.getColumnIndex("broadcast_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + Utilities.getModuleIdFromName("Birthday") + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getWish() + "," + Actions.getInstance().getMessage() + "]" + ",");

            }

            // With at least one row, IDs are collected in cursor order and joined with commas,
            // unquoted. For example, rows 12 and 15 give "BroadcastID":[12,15]}. With zero rows
            // this block is skipped, the closing brace is never added, parsing fails, and the
            // method returns null, so callers must handle null for an empty table.
            if (getBroadcastIdCursor != null) {
                if (getBroadcastIdCursor.getCount() > 0) {
                    getBroadcastIdCursor.moveToFirst();
                    List<String> arlBroadcastPushNotificationIds = new ArrayList();
                    do {
                        arlBroadcastPushNotificationIds.add(getBroadcastIdCursor.getString(columnIndex));
                    } while (getBroadcastIdCursor.moveToNext());
                    String strCommaSeperatedBroadcastIds = StringUtils.join(arlBroadcastPushNotificationIds.toArray(), ",");
                    fetchFeed.append("\"BroadcastID\":");
                    fetchFeed.append("[" + strCommaSeperatedBroadcastIds + "]" + "}");
                }
            }
            // The cursor is closed once its IDs have been copied into the text, whether or not any
            // rows were found.
            if (getBroadcastIdCursor != null) {
                getBroadcastIdCursor.close();
            }


            // Parsing here checks the hand-built text. Any malformed piece raises an exception
            // that the catch below logs, leaving fetchFeedObject null.
            fetchFeedObject = new JSONObject(fetchFeed.toString());

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return fetchFeedObject;
    }

    /**
     * Team variant of the action-fetch body. ShowEmployees reflects isManageTeam, and only
     * mobcast, training, Event and Birthday flows are handled. For the first three, ModuleID is
     * the literal module name instead of a looked-up ID. The birthday flow is matched as
     * "Birthday" here, not "BirthdayNotification".
     */
    public static JSONObject getPostFetchFeedAction(String flow, boolean isManageTeam) {
        JSONObject fetchFeedObject = null;
        ContentResolver cr;
        StringBuilder fetchFeed = new StringBuilder();
        fetchFeed.append("{");

        try {
            fetchFeed.append("\"EmployeeID\":");
            fetchFeed.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");
            fetchFeed.append("\"ShowEmployees\":");
            // For example, isManageTeam true gives "ShowEmployees":"1", and false gives "0", still
            // as a quoted string.
            fetchFeed.append("\"" + (isManageTeam ? 1 : 0) + "\",");
            Cursor getBroadcastIdCursor = null;
            int columnIndex = -1;
            if (flow.equalsIgnoreCase("mobcast")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Mobcast_Columns.CONTENT_URI, new String[]{"_id", "_mobcast_id"}, null, null, "_mobcast_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_mobcast_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"Announcement\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "]" + ",");
            } else if (flow.equalsIgnoreCase("training")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Training_Columns.CONTENT_URI, new String[]{"_id", "_training_id"}, null, null, "_training_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_training_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"Course\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "]" + ",");
            } else if (flow.equalsIgnoreCase("Event")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Event_Columns.CONTENT_URI, new String[]{"_id", "_event_id"}, null, null, "_event_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_event_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"Event\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "," + Actions.getInstance().getAccept() + "]" + ",");
            } else if (flow.equalsIgnoreCase("Birthday")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Celebration_Columns.CONTENT_URI, new String[]{"broadcast_id"}, "broadcast_id = ?", new String[]{ApplicationLoader.getInstance().getPreferences().getUserId()}, null);
                columnIndex = getBroadcastIdCursor.getColumnIndex("broadcast_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + Utilities.getModuleIdFromName("Birthday") + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getWish() + "," + Actions.getInstance().getMessage() + "]" + ",");
            }

            // Follows the same empty-result rule as the single-argument overload: an unmatched
            // flow or an empty table leaves the text unterminated, and the method returns null.
            if (getBroadcastIdCursor != null) {
                if (getBroadcastIdCursor.getCount() > 0) {
                    getBroadcastIdCursor.moveToFirst();
                    List<String> arlBroadcastPushNotificationIds = new ArrayList();
                    do {
                        arlBroadcastPushNotificationIds.add(getBroadcastIdCursor.getString(columnIndex));
                    } while (getBroadcastIdCursor.moveToNext());
                    String strCommaSeperatedBroadcastIds = StringUtils.join(arlBroadcastPushNotificationIds.toArray(), ",");
                    fetchFeed.append("\"BroadcastID\":");
                    fetchFeed.append("[" + strCommaSeperatedBroadcastIds + "]" + "}");
                }
            }
            if (getBroadcastIdCursor != null) {
                getBroadcastIdCursor.close();
            }

            fetchFeedObject = new JSONObject(fetchFeed.toString());

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return fetchFeedObject;
    }

    /**
     * Attendance variant: BroadcastID comes from the caller's list instead of a table. Only
     * "EventAttendance" adds ModuleID and the attended action. Any other flow still gets
     * BroadcastID, so the text parses with just EmployeeID, ShowEmployees and BroadcastID.
     */
    public static JSONObject getPostFetchFeedAction(String flow, ArrayList<String> attendeesList) {
        JSONObject fetchFeedObject = null;

        StringBuilder fetchFeed = new StringBuilder();
        fetchFeed.append("{");

        try {
            fetchFeed.append("\"EmployeeID\":");
            fetchFeed.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");
            fetchFeed.append("\"ShowEmployees\":");
            fetchFeed.append("\"0\",");

            if (flow.equalsIgnoreCase("EventAttendance")) {
                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + Utilities.getModuleIdFromName("EventAttendance") + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getAttended() + "]" + ",");
            }
            // List elements are joined unquoted. For example, ["3","8"] gives [3,8]. An empty list
            // joins to an empty string and gives the valid empty array [].
            String strCommaSeperatedBroadcastIds = StringUtils.join(attendeesList.toArray(), ",");
            fetchFeed.append("\"BroadcastID\":");
            fetchFeed.append("[" + strCommaSeperatedBroadcastIds + "]" + "}");

            fetchFeedObject = new JSONObject(fetchFeed.toString());

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return fetchFeedObject;
    }

    /**
     * Same shape as getPostFetchPushData: the caller's category and id plus the stored
     * credentials.
     */
    public static JSONObject getPostFetchFeedActionForId(String category, String data) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("category", category);
            requestObject.put("id", data);
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Module-ID variant: the caller's fetchFeedID becomes ModuleID directly, and a conference flow
     * is added. Only the mobcast branch filters rows, by _mobcast_module_id equal to fetchFeedID.
     * The other branches send every ID in their table. Unlike the other table-based overloads,
     * this one always closes the BroadcastID array.
     */
    public static JSONObject getPostFetchFeedAction(String flow, String fetchFeedID) {
        JSONObject fetchFeedObject = null;
        ContentResolver cr;
        StringBuilder fetchFeed = new StringBuilder();
        fetchFeed.append("{");

        try {
            fetchFeed.append("\"EmployeeID\":");
            fetchFeed.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");
            fetchFeed.append("\"ShowEmployees\":");
            fetchFeed.append("\"0\",");
            Cursor getBroadcastIdCursor = null;
            int columnIndex = -1;
            if (flow.equalsIgnoreCase("mobcast")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Mobcast_Columns.CONTENT_URI, new String[]{"_id", "_mobcast_id"}, "_mobcast_module_id=?", new String[]{fetchFeedID}, "_mobcast_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_mobcast_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + fetchFeedID + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "]" + ",");
            } else if (flow.equalsIgnoreCase("TargetedNotification")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Target_Columns.CONTENT_URI, new String[]{"_id", "_target_id"}, null, null, "_target_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_target_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + fetchFeedID + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "]" + ",");
            } else if (flow.equalsIgnoreCase("training")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Training_Columns.CONTENT_URI, new String[]{"_id", "_training_id"}, null, null, "_training_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_training_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + fetchFeedID + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "]" + ",");
            } else if (flow.equalsIgnoreCase("event")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Event_Columns.CONTENT_URI, new String[]{"_id", "_event_id"}, null, null, "_event_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_event_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + fetchFeedID + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "," + Actions.getInstance().getAccept() + "]" + ",");
            } else if (flow.equalsIgnoreCase("conference")) {
                cr = ApplicationLoader.getApplication().getApplicationContext().getContentResolver();
                getBroadcastIdCursor = cr.query(DBConstant.Conference_Columns.CONTENT_URI, new String[]{"_id", "_conference_id"}, null, null, "_conference_id ASC");
                columnIndex = getBroadcastIdCursor.getColumnIndex("_conference_id");

                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + fetchFeedID + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getRead() + "," + Actions.getInstance().getLike() + "," + Actions.getInstance().getAccept() + "]" + ",");
            }

            List<String> arlBroadcastPushNotificationIds = new ArrayList();
            arlBroadcastPushNotificationIds.clear();
            if (getBroadcastIdCursor != null) {

                if (getBroadcastIdCursor.getCount() > 0) {
                    getBroadcastIdCursor.moveToFirst();
                    do {
                        arlBroadcastPushNotificationIds.add(getBroadcastIdCursor.getString(columnIndex));
                    } while (getBroadcastIdCursor.moveToNext());
                    if (arlBroadcastPushNotificationIds.size() > 0) {
                        String strCommaSeperatedBroadcastIds = StringUtils.join(arlBroadcastPushNotificationIds.toArray(), ",");
                        fetchFeed.append("\"BroadcastID\":");
                        fetchFeed.append("[" + strCommaSeperatedBroadcastIds + "]" + "}");
                    } else {
                        fetchFeed.append("\"BroadcastID\":");
                        fetchFeed.append("[" + "" + "]" + "}");
                    }
                } else {
                    fetchFeed.append("\"BroadcastID\":");
                    fetchFeed.append("[" + "" + "]" + "}");
                }
            } else {
                // Every fallback writes an empty BroadcastID array and the closing brace. So an
                // unknown flow such as "poll" still parses to
                // {"EmployeeID":…,"ShowEmployees":"0","BroadcastID":[]}, with no ModuleID or
                // ActionID.
                fetchFeed.append("\"BroadcastID\":");
                fetchFeed.append("[" + "" + "]" + "}");
            }

            if (getBroadcastIdCursor != null) {
                getBroadcastIdCursor.close();
            }


            fetchFeedObject = new JSONObject(fetchFeed.toString());

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return fetchFeedObject;
    }

    /**
     * Takes the module ID first and the flow second. Both are Strings, so swapped arguments still
     * compile and would send the flow name as ModuleID. The flow test for "eventAttendance"
     * ignores case, and the BroadcastID list is spliced in exactly as in the two-argument
     * attendance variant.
     */
    public static JSONObject getPostFetchFeedAction(String fetchFeedID, String flow, ArrayList<String> attendeesList) {
        JSONObject fetchFeedObject = null;

        StringBuilder fetchFeed = new StringBuilder();
        fetchFeed.append("{");

        try {
            fetchFeed.append("\"EmployeeID\":");
            fetchFeed.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");
            fetchFeed.append("\"ShowEmployees\":");
            fetchFeed.append("\"0\",");

            if (flow.equalsIgnoreCase("eventAttendance")) {
                fetchFeed.append("\"ModuleID\":");
                fetchFeed.append("\"" + fetchFeedID + "\",");
                fetchFeed.append("\"ActionID\":");
                fetchFeed.append("[" + Actions.getInstance().getAttended() + "]" + ",");
            }
            String strCommaSeperatedBroadcastIds = StringUtils.join(attendeesList.toArray(), ",");
            fetchFeed.append("\"BroadcastID\":");
            fetchFeed.append("[" + strCommaSeperatedBroadcastIds + "]" + "}");

            fetchFeedObject = new JSONObject(fetchFeed.toString());

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return fetchFeedObject;
    }

    /**
     * Read-receipt body: data is spliced raw between brackets, so the caller passes a
     * comma-separated list. For example, "31,32" gives "EntryID":[31,32], and an empty string
     * gives []. Text that does not parse makes the method return null.
     */
    public static JSONObject getPostNotificationRead(String data) {
        JSONObject fetchFeedObject = null;

        StringBuilder fetchFeed = new StringBuilder();
        fetchFeed.append("{");

        try {
            fetchFeed.append("\"EmployeeID\":");
            fetchFeed.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");
            fetchFeed.append("\"EntryID\":");
            fetchFeed.append("[" + data + "]" + "}");

            fetchFeedObject = new JSONObject(fetchFeed.toString());

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return fetchFeedObject;
    }

    /**
     * Paged action-detail body. lastActionId marks where the next page starts, limit goes out as a
     * JSON number, and sortByAsc as a JSON boolean.
     */
    public static JSONObject getPostFetchFeedActionDetail(boolean forSort, int noOfItems, String lastActionID, String category, String data, String tableDataType) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("category", category);
            requestObject.put("actionType", tableDataType);
            requestObject.put("lastActionId", lastActionID);
            requestObject.put("_id", data);
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("sortByAsc", forSort);
            requestObject.put("limit", noOfItems);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Sales-assist email body. The customer fields pass through JSONObject.quote, so quotes and
     * backslashes in them are escaped, and String.valueOf turns a null into the quoted text
     * "null". EmployeeID, ContentID and ModuleID are wrapped in quotes without escaping.
     * Attachments are spliced raw inside brackets, so the caller supplies comma-separated JSON
     * values such as "\"a.pdf\",\"b.pdf\"". Any parse failure returns null.
     */
    public static JSONObject getPostSalesAssistSendData(String salesAssistName, String salesAssistEmail, String salesAssistMobile, String salesAssistCompany, String salesAssistRemarks, String salesAssistModuleID, String contentId, String salesAssistAttachment) {
        JSONObject emailSendRequestObject = null;
        StringBuilder emailSendRequest = new StringBuilder();
        emailSendRequest.append("{");

        try {
            emailSendRequest.append("\"EmployeeID\":");
            emailSendRequest.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");
            emailSendRequest.append("\"ContentID\":");
            emailSendRequest.append("\"" + contentId + "\",");
            emailSendRequest.append("\"ModuleID\":");
            emailSendRequest.append("\"" + salesAssistModuleID + "\",");
            emailSendRequest.append("\"CustomerName\":");
            emailSendRequest.append(JSONObject.quote(String.valueOf(salesAssistName)) + ",");

            emailSendRequest.append("\"CustomerEmailAddress\":");
            emailSendRequest.append(JSONObject.quote(String.valueOf(salesAssistEmail)) + ",");

            emailSendRequest.append("\"CustomerMobileNumber\":");
            emailSendRequest.append(JSONObject.quote(String.valueOf(salesAssistMobile)) + ",");

            emailSendRequest.append("\"CompanyName\":");
            emailSendRequest.append(JSONObject.quote(String.valueOf(salesAssistCompany)) + ",");

            emailSendRequest.append("\"Comments\":");
            emailSendRequest.append(JSONObject.quote(String.valueOf(salesAssistRemarks)) + ",");

            emailSendRequest.append("\"Attachments\":");
            emailSendRequest.append("[" + salesAssistAttachment + "]" + "}");

            emailSendRequestObject = new JSONObject(emailSendRequest.toString());

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return emailSendRequestObject;
    }

    /**
     * Email-declaration body, built the same way as the sales-assist body, with the same quoting
     * rules. The attachment list goes under "Files" instead of "Attachments".
     */
    public static JSONObject getPostEmailDeclarationSendData(String emailDeclarationName, String emailDeclarationEmail, String emailDeclarationMobile, String emailDeclarationCompany, String emailDeclarationRemarks, String emailDeclarationModuleID, String contentId, String emailDeclarationAttachment) {
        JSONObject emailSendRequestObject = null;
        StringBuilder emailSendRequest = new StringBuilder();
        emailSendRequest.append("{");

        try {
            emailSendRequest.append("\"EmployeeID\":");
            emailSendRequest.append("\"" + ApplicationLoader.getInstance().getPreferences().getUserId() + "\",");
            emailSendRequest.append("\"ContentID\":");
            emailSendRequest.append("\"" + contentId + "\",");
            emailSendRequest.append("\"ModuleID\":");
            emailSendRequest.append("\"" + emailDeclarationModuleID + "\",");
            emailSendRequest.append("\"CustomerName\":");
            emailSendRequest.append(JSONObject.quote(String.valueOf(emailDeclarationName)) + ",");

            emailSendRequest.append("\"CustomerEmailAddress\":");
            emailSendRequest.append(JSONObject.quote(String.valueOf(emailDeclarationEmail)) + ",");

            emailSendRequest.append("\"CustomerMobileNumber\":");
            emailSendRequest.append(JSONObject.quote(String.valueOf(emailDeclarationMobile)) + ",");

            emailSendRequest.append("\"CompanyName\":");
            emailSendRequest.append(JSONObject.quote(String.valueOf(emailDeclarationCompany)) + ",");

            emailSendRequest.append("\"Comments\":");
            emailSendRequest.append(JSONObject.quote(String.valueOf(emailDeclarationRemarks)) + ",");

            emailSendRequest.append("\"Files\":");
            emailSendRequest.append("[" + emailDeclarationAttachment + "]" + "}");

            emailSendRequestObject = new JSONObject(emailSendRequest.toString());

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return emailSendRequestObject;
    }


    /**
     * Capture form body. Each field that is not a file field and has a non-empty value becomes one
     * {FieldID, FieldValue} entry; other fields are left out entirely. The module ID is looked up
     * by the name "Capture", and FileNumber is the fileId as a string.
     */
    public static JSONObject getPostRCUFormData(ArrayList<RCU> rcuArrayList, int fileId) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("ModuleID", Utilities.getModuleIdFromName("Capture"));


            JSONArray rcuFormJSONArray = new JSONArray();
            JSONObject loopJSONObject;
            for (int i = 0; i < rcuArrayList.size(); i++) {
                loopJSONObject = new JSONObject();
                // This filter runs first, so the datetimepicker default below applies only to
                // fields whose value is also non-empty.
                if (!rcuArrayList.get(i).getmElementType().equalsIgnoreCase("file") && !TextUtils.isEmpty(rcuArrayList.get(i).getmValue())) {
                    if (rcuArrayList.get(i).getmElementType().equalsIgnoreCase("ddsingleopen")) {
                        loopJSONObject.put("FieldID", rcuArrayList.get(i).getmFieldId());

                        // For a single-choice open dropdown, the free "other" text replaces the
                        // selected value when it is present.
                        if (TextUtils.isEmpty(rcuArrayList.get(i).getmValueOthers())) {
                            loopJSONObject.put("FieldValue", !TextUtils.isEmpty(rcuArrayList.get(i).getmValue()) ? rcuArrayList.get(i).getmValue() : "");
                        } else {
                            loopJSONObject.put("FieldValue", rcuArrayList.get(i).getmValueOthers());
                        }

                        rcuFormJSONArray.put(loopJSONObject);
                    } else if (rcuArrayList.get(i).getmElementType().equalsIgnoreCase("ddmultipleopen")) {

                        loopJSONObject.put("FieldID", rcuArrayList.get(i).getmFieldId());

                        try {
                            // For a multi-choice open dropdown, the selected value and the "other"
                            // text are joined with a semicolon. For example, value "A,B" and other
                            // "C" give "A,B;C". If building that throws, the fallback sends the
                            // value alone.
                            loopJSONObject.put("FieldValue", TextUtils.isEmpty(rcuArrayList.get(i).getmValueOthers()) ? (TextUtils.isEmpty(rcuArrayList.get(i).getmValue()) ? "" : rcuArrayList.get(i).getmValue()) : (rcuArrayList.get(i).getmValue() + ";" + rcuArrayList.get(i).getmValueOthers()));
                        } catch (Exception ex) {
                            FileLog.e(TAG, ex);
                            loopJSONObject.put("FieldValue", !TextUtils.isEmpty(rcuArrayList.get(i).getmValue()) ? rcuArrayList.get(i).getmValue() : "");

                        }
                        rcuFormJSONArray.put(loopJSONObject);
                    } else if (rcuArrayList.get(i).getmElementType().equalsIgnoreCase("datetimepicker") && !TextUtils.isEmpty(rcuArrayList.get(i).getmDefault()) && !rcuArrayList.get(i).getmDefault().equalsIgnoreCase("null")) {
                        loopJSONObject.put("FieldID", rcuArrayList.get(i).getmFieldId());
                        loopJSONObject.put("FieldValue", Utilities.getDefaultDateValueFromRCUForm(rcuArrayList.get(i).getmDefault()));

                        rcuFormJSONArray.put(loopJSONObject);
                    } else {
                        loopJSONObject.put("FieldID", rcuArrayList.get(i).getmFieldId());
                        loopJSONObject.put("FieldValue", !TextUtils.isEmpty(rcuArrayList.get(i).getmValue()) ? rcuArrayList.get(i).getmValue() : "");
                        rcuFormJSONArray.put(loopJSONObject);
                    }
                }
            }
            requestObject.put("Fields", rcuFormJSONArray);
            requestObject.put("FileNumber", String.valueOf(fileId));

            // The complete request body is written to the log at error level before it is
            // returned.
            FileLog.e(TAG, requestObject.toString());
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Non-paged action-detail body: category, action type and id plus credentials, without a
     * limit, sort order or last-action marker.
     */
    public static JSONObject getPostFetchFeedActionDetail(String category, String data, String tableDataType) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("category", category);
            requestObject.put("actionType", tableDataType);
            requestObject.put("_id", data);
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Sync body carrying the fixed category "sync", the stored credentials and the device type.
     */
    public static JSONObject getPostSyncMobcastData(String fetchFeedId, String announcementCount, String courseCount, String eventCount, String conferenceCount, String eventAttendanceCount, String capturePendingCount) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("category", "sync");
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("EmployeeLoginDeviceType", "android");
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Smallest credentialed body: only email address, access token and the given category.
     */
    public static JSONObject getPostCategory(String category) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("category", category);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Remote-function body. The given date is sent as lastRemoteFunctionDate, next to the category
     * and credentials.
     */
    public static JSONObject getPostRemoteFunctionData(String category, String lastRemoteFunctionDate) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("category", category);
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("lastRemoteFunctionDate", lastRemoteFunctionDate);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Search body. limit goes out as a JSON number and sortByAsc as a JSON boolean. by, filter and
     * searchTerm are sent exactly as given.
     */
    public static JSONObject getPostSearchData(String category, String data, String searchTerm, String by, String filter, int noOfItems, boolean forSort) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("category", category);
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("id", data);
            requestObject.put("sortByAsc", forSort);
            requestObject.put("limit", noOfItems);
            requestObject.put("searchTerm", searchTerm);
            requestObject.put("by", by);
            requestObject.put("filter", filter);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Report body that identifies the user by stored ID and access token, without an email
     * address. An empty or null actionValue becomes "1". For example, "" sends "1", and "5" sends
     * "5".
     */
    public static JSONObject getPostUpdateReport(String broadcastId, String moduleId, String actionId, String actionValue) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("BroadcastID", broadcastId);
            requestObject.put("ModuleID", moduleId);
            requestObject.put("ActionID", actionId);
            requestObject.put("ActionValue", TextUtils.isEmpty(actionValue) ? "1" : actionValue);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Same shape as the report body, but the stored temporary user ID fills both EmployeeID and
     * accessToken.
     */
    public static JSONObject getPostUpdateReportWithoutAuth(String broadcastId, String moduleId, String actionId, String actionValue) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getTempUserId());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getTempUserId());
            requestObject.put("BroadcastID", broadcastId);
            requestObject.put("ModuleID", moduleId);
            requestObject.put("ActionID", actionId);
            requestObject.put("ActionValue", TextUtils.isEmpty(actionValue) ? "1" : actionValue);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * File report body. ActionValue is the given value only when actionId is non-empty and
     * actionValue is neither empty nor the text "null"; otherwise it is "1". For example, actionId
     * "3" with value "null" sends "1", and with "4" sends "4".
     */
    public static JSONObject getPostUpdateFileReport(String fileId, String actionId, String actionValue) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("FileID", fileId);
            requestObject.put("ActionID", actionId);
            requestObject.put("ActionValue", (!TextUtils.isEmpty(actionId) && (!TextUtils.isEmpty(actionValue) && !actionValue.equalsIgnoreCase("null")) ? actionValue : "1"));
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Report body for an explicit employee. The given empID fills both EmployeeID and accessToken,
     * and the stored credentials are not read.
     */
    public static JSONObject getPostUpdateReport(String broadcastId, String empID, String moduleId, String actionId, String actionValue) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeID", empID);
            requestObject.put("accessToken", empID);
            requestObject.put("BroadcastID", broadcastId);
            requestObject.put("ModuleID", moduleId);
            requestObject.put("ActionID", actionId);
            requestObject.put("ActionValue", TextUtils.isEmpty(actionValue) ? "1" : actionValue);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Attendance report. The reporting user comes from preferences as EmployeeID. The attendee's
     * ID goes under both AttendanceEmployeeID and accessToken.
     */
    public static JSONObject getPostUpdateReportAttendance(String broadcastId, String attendanceEmpId, String moduleId, String actionId, String actionValue) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("AttendanceEmployeeID", attendanceEmpId);
            requestObject.put("accessToken", attendanceEmpId);
            requestObject.put("BroadcastID", broadcastId);
            requestObject.put("ModuleID", moduleId);
            requestObject.put("ActionID", actionId);
            requestObject.put("ActionValue", TextUtils.isEmpty(actionValue) ? "1" : actionValue);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Activity-log body: user ID, the given action, and the fixed device "android".
     */
    public static JSONObject getPostUpdateActivityLogReport(String action) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("Action", action);
            requestObject.put("Device", "android");
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Remote report body. The keys do not follow the parameter names: remoteTypeId goes under
     * "id", broadcastId under "category", and customValue under "uniqueId". Callers must pass
     * values in that order.
     */
    public static JSONObject getPostUpdateRemoteReport(String remoteTypeId, String broadcastId, String customValue) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("id", remoteTypeId);
            requestObject.put("category", broadcastId);
            requestObject.put("uniqueId", customValue);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Same remote report body with one more field: the userName argument is sent under the key
     * "action".
     */
    public static JSONObject getPostUpdateRemoteReportWithUsername(String remoteTypeId, String broadcastId, String customValue, String userName) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("id", remoteTypeId);
            requestObject.put("category", broadcastId);
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("uniqueId", customValue);
            requestObject.put("action", userName);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Builds a local failure object shaped like a server response. status_code is always 500,
     * whatever code is passed; code is only appended to the message text. For example, "Timeout"
     * with "408" gives "Timeout 408".
     */
    public static JSONObject getErrorMessageFromStatusCode(String msg, String code) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("errorMessage", msg + " " + code);
            requestObject.put("success", false);
            requestObject.put("status_code", 500);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Failure object for an API message. The text goes under both errorMessage and message, with
     * success false and status 500.
     */
    public static JSONObject getErrorMessageFromApi(String msg) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("errorMessage", msg);
            requestObject.put("success", false);
            requestObject.put("status_code", 500);
            requestObject.put("message", msg);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Success counterpart of the failure builders: success true, status_code 200, and empty
     * errorMessage and message.
     */
    public static JSONObject generateSuccessForApi() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("errorMessage", "");
            requestObject.put("success", true);
            requestObject.put("status_code", 200);
            requestObject.put("message", "");
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Recommendation body that targets another user through userId, alongside category, id and
     * credentials.
     */
    public static JSONObject getPostUnreadRecommendation(String id, String category, String userId) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("category", category);
            requestObject.put("id", id);
            requestObject.put("userId", userId);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Recommendation body without a target user: only category, id and the stored credentials.
     */
    public static JSONObject getPostUnreadRecommendation(String id, String category) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("category", category);
            requestObject.put("id", id);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Offline aggregate body: one nested object per module, keyed by action IDs from Actions.
     * Mobcast and training each put two counts under the getView key. JSONObject.put replaces the
     * earlier one, so the view-again count is the one that stays under that key.
     */
    public static JSONObject getPostOfflineReport(String mobcastReadCount, String mobcastLikeCount, String mobcastViewCount, String mobcastViewAgainCount, String mobcastShareCount, String TrainingReadCount, String TrainingLikeCount, String TrainingViewCount, String TrainingViewAgainCount, String TrainingShareCount, String EventReadCount, String EventLikeCount, String EventAcceptCount, String EventDeclineCount, String AwardReadCount, String AwardCongratulateCount, String BirthdayWishCount) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("category", "offlineReport");
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
            requestObject.put("EmployeeLoginDeviceType", "android");
            JSONObject mobcastObject = new JSONObject();
            mobcastObject.put(Actions.getInstance().getRead(), mobcastReadCount);
            mobcastObject.put(Actions.getInstance().getLike(), mobcastLikeCount);
            mobcastObject.put(Actions.getInstance().getView(), mobcastViewCount);
            mobcastObject.put(Actions.getInstance().getView(), mobcastViewAgainCount);
            mobcastObject.put(Actions.getInstance().getShare(), mobcastShareCount);
            requestObject.put("mobcast", mobcastObject);

            JSONObject trainingObject = new JSONObject();
            trainingObject.put(Actions.getInstance().getRead(), TrainingReadCount);
            trainingObject.put(Actions.getInstance().getLike(), TrainingLikeCount);
            trainingObject.put(Actions.getInstance().getView(), TrainingViewCount);
            trainingObject.put(Actions.getInstance().getView(), TrainingViewAgainCount);
            trainingObject.put(Actions.getInstance().getShare(), TrainingShareCount);
            requestObject.put("training", trainingObject);

            JSONObject eventObject = new JSONObject();
            eventObject.put(Actions.getInstance().getRead(), EventReadCount);
            eventObject.put(Actions.getInstance().getLike(), EventLikeCount);
            eventObject.put(Actions.getInstance().getAccept(), EventAcceptCount);
            eventObject.put(Actions.getInstance().getDecline(), EventDeclineCount);
            requestObject.put("event", eventObject);

            JSONObject awardObject = new JSONObject();
            awardObject.put(Actions.getInstance().getRead(), AwardReadCount);
            awardObject.put(Actions.getInstance().getCongratulate(), AwardCongratulateCount);
            requestObject.put("award", awardObject);

            JSONObject birthdayObject = new JSONObject();
            birthdayObject.put(Actions.getInstance().getWish(), BirthdayWishCount);
            requestObject.put("birthday", birthdayObject);

        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Collects stored offline rows whose API type is "1", one entry per row. The get, put and
     * delete builders below share this entry shape and differ only in the type code they match.
     * EmployeeID is read from preferences when the body is built, not from the stored row.
     */
    public static JSONArray getPostOfflineReport(ArrayList<OfflineReport> mOfflineReportList) {
        JSONArray requestObject = new JSONArray();
        try {
            for (int i = 0; i < mOfflineReportList.size(); i++) {
                if (mOfflineReportList.get(i).getmApiType().equalsIgnoreCase("1")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                    jsonObject.put("BroadcastID", mOfflineReportList.get(i).getmBroadcastId());
                    jsonObject.put("ModuleID", mOfflineReportList.get(i).getmModuleId());
                    jsonObject.put("ActionID", mOfflineReportList.get(i).getmActionId());
                    jsonObject.put("ActionValue", mOfflineReportList.get(i).getmActionValue());
                    requestObject.put(jsonObject);
                }
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Collects stored offline rows whose API type is "0", with the same entry shape as the post
     * builder.
     */
    public static JSONArray getGetOfflineReport(ArrayList<OfflineReport> mOfflineReportList) {
        JSONArray requestObject = new JSONArray();
        try {
            for (int i = 0; i < mOfflineReportList.size(); i++) {
                if (mOfflineReportList.get(i).getmApiType().equalsIgnoreCase("0")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                    jsonObject.put("BroadcastID", mOfflineReportList.get(i).getmBroadcastId());
                    jsonObject.put("ModuleID", mOfflineReportList.get(i).getmModuleId());
                    jsonObject.put("ActionID", mOfflineReportList.get(i).getmActionId());
                    jsonObject.put("ActionValue", mOfflineReportList.get(i).getmActionValue());
                    requestObject.put(jsonObject);
                }
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Collects stored offline rows whose API type is "2". Rows with codes other than 0 to 3 are
     * picked up by none of these four builders.
     */
    public static JSONArray getPutOfflineReport(ArrayList<OfflineReport> mOfflineReportList) {
        JSONArray requestObject = new JSONArray();
        try {
            for (int i = 0; i < mOfflineReportList.size(); i++) {
                if (mOfflineReportList.get(i).getmApiType().equalsIgnoreCase("2")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                    jsonObject.put("BroadcastID", mOfflineReportList.get(i).getmBroadcastId());
                    jsonObject.put("ModuleID", mOfflineReportList.get(i).getmModuleId());
                    jsonObject.put("ActionID", mOfflineReportList.get(i).getmActionId());
                    jsonObject.put("ActionValue", mOfflineReportList.get(i).getmActionValue());
                    requestObject.put(jsonObject);
                }
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Collects stored offline rows whose API type is "3", with the same entry shape as the others.
     */
    public static JSONArray getDeleteOfflineReport(ArrayList<OfflineReport> mOfflineReportList) {
        JSONArray requestObject = new JSONArray();
        try {
            for (int i = 0; i < mOfflineReportList.size(); i++) {
                if (mOfflineReportList.get(i).getmApiType().equalsIgnoreCase("3")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                    jsonObject.put("BroadcastID", mOfflineReportList.get(i).getmBroadcastId());
                    jsonObject.put("ModuleID", mOfflineReportList.get(i).getmModuleId());
                    jsonObject.put("ActionID", mOfflineReportList.get(i).getmActionId());
                    jsonObject.put("ActionValue", mOfflineReportList.get(i).getmActionValue());
                    requestObject.put(jsonObject);
                }
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Comment-page body. lastCommentId marks where the page starts, and limit is sent as the given
     * string, not a number.
     */
    public static JSONObject getPostFetchCommentForId(String category, String id, String lastCommentId, String limit) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("category", category);
            requestObject.put("id", id);
            requestObject.put("limit", limit);
            requestObject.put("lastCommentId", lastCommentId);
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Comment submission body: the comment text under postComment, with category, id and
     * credentials.
     */
    public static JSONObject getPostSubmitComment(String category, String id, String postComment) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("category", category);
            requestObject.put("id", id);
            requestObject.put("postComment", postComment);
            requestObject.put("EmployeeEmailAddress", ApplicationLoader.getInstance().getPreferences().getUserName());
            requestObject.put("accessToken", ApplicationLoader.getInstance().getPreferences().getAccessToken());
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Snapshot of leaderboard tabs: one object per tab in list order, wrapped under "data". It
     * carries no credentials, unlike the request builders.
     */
    public static JSONObject getJSONForLeaderBoardSelf(ArrayList<LeaderBoardTab> tabsList) {
        JSONObject requestObject = new JSONObject();
        try {
            JSONArray leaderBoardSelf = new JSONArray();
            for (int i = 0; i < tabsList.size(); i++) {
                JSONObject requestObject1 = new JSONObject();
                requestObject1.put("NextMilestonePoints", tabsList.get(i).getmNextMilestonePoints());
                requestObject1.put("NextMilestone", tabsList.get(i).getmNextMilestone());
                requestObject1.put("EmployeeProfilePictureURL", tabsList.get(i).getmEmployeeProfile());
                requestObject1.put("EmployeeID", tabsList.get(i).getmEmployeeId());
                requestObject1.put("Title", tabsList.get(i).getmTitle());
                requestObject1.put("Subtitle", tabsList.get(i).getmSubTitle());
                requestObject1.put("TotalPoints", tabsList.get(i).getmTotalPoints());
                requestObject1.put("Ranking", tabsList.get(i).getmRank());
                requestObject1.put("TabName", tabsList.get(i).getmTabName());
                leaderBoardSelf.put(requestObject1);
            }
            requestObject.put("data", leaderBoardSelf);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Snapshot of saved capture-form rows under "data". Every key is prefixed RCUSave and mirrors
     * one getter of the row.
     */
    public static JSONObject getRCUSaveJSON(ArrayList<RCUSave> rcuSaveArrayList) {
        JSONObject requestObject = new JSONObject();
        try {
            JSONArray rcuSaveJsonArray = new JSONArray();
            for (int i = 0; i < rcuSaveArrayList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("RCUSaveId", rcuSaveArrayList.get(i).getmId());
                jsonObject.put("RCUSaveUnqId", rcuSaveArrayList.get(i).getmUniqueId());
                jsonObject.put("RCUSaveTitle", rcuSaveArrayList.get(i).getmTitle());
                jsonObject.put("RCUSaveFieldId", rcuSaveArrayList.get(i).getmFieldId());
                jsonObject.put("RCUSaveTypeElement", rcuSaveArrayList.get(i).getmTypeElement());
                jsonObject.put("RCUSaveLabel", rcuSaveArrayList.get(i).getmLabel());
                jsonObject.put("RCUSaveValue", rcuSaveArrayList.get(i).getmValue());
                jsonObject.put("RCUSaveValuePosition", rcuSaveArrayList.get(i).getmValuePosition());
                jsonObject.put("RCUSaveValueOthers", rcuSaveArrayList.get(i).getmValueOthers());
                jsonObject.put("RCUSaveCreated", rcuSaveArrayList.get(i).getmCreated());
                jsonObject.put("RCUSaveUpdated", rcuSaveArrayList.get(i).getmUpdated());
                jsonObject.put("RCUSaveModuleId", rcuSaveArrayList.get(i).getmModuleId());
                rcuSaveJsonArray.put(jsonObject);
            }
            requestObject.put("data", rcuSaveJsonArray);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Snapshot of queued offline requests under "data": each entry keeps the URL, stored JSON,
     * request type and flag.
     */
    public static JSONObject getOfflineSync(ArrayList<OfflineSync> offlineSyncArrayList) {
        JSONObject requestObject = new JSONObject();
        try {
            JSONArray offlineSyncJsonArray = new JSONArray();
            for (int i = 0; i < offlineSyncArrayList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("OfflineSyncURL", offlineSyncArrayList.get(i).getmURL());
                jsonObject.put("OfflineSyncJSON", offlineSyncArrayList.get(i).getmJSON());
                jsonObject.put("OfflineSyncRequestType", offlineSyncArrayList.get(i).getmRequestType());
                jsonObject.put("OfflineSyncFlag", offlineSyncArrayList.get(i).getmFlag());
                offlineSyncJsonArray.put(jsonObject);
            }

            requestObject.put("data", offlineSyncJsonArray);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

    /**
     * Snapshot of all offline report rows under "data", whatever their API type. Each entry
     * includes the API type and timestamp, which the type-filtered builders above leave out.
     */
    public static JSONObject getOfflineReport(ArrayList<OfflineReport> offlineReportArrayList) {
        JSONObject requestObject = new JSONObject();
        try {
            JSONArray offlineReportJsonArray = new JSONArray();
            for (int i = 0; i < offlineReportArrayList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("OfflineReportModuleId", offlineReportArrayList.get(i).getmModuleId());
                jsonObject.put("OfflineReportActionId", offlineReportArrayList.get(i).getmActionId());
                jsonObject.put("OfflineReportActionValue", offlineReportArrayList.get(i).getmActionValue());
                jsonObject.put("OfflineReportApiType", offlineReportArrayList.get(i).getmApiType());
                jsonObject.put("OfflineReportBroadcastId", offlineReportArrayList.get(i).getmBroadcastId());
                jsonObject.put("OfflineReportTimeStamp", offlineReportArrayList.get(i).getmTimeStamp());
                offlineReportJsonArray.put(jsonObject);
            }
            requestObject.put("data", offlineReportJsonArray);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }


    /**
     * To-do submission body: user ID, the given supervisor as ApproverID, and one {TaskID,
     * IsCompleted} entry per task in list order.
     */
    public static JSONObject getPostTodoSubmitData(ArrayList<TaskInfo> toDoInfoList, String supervisorId) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            requestObject.put("ApproverID", supervisorId);

            JSONArray rcuTaskArray = new JSONArray();
            for (int i = 0; i < toDoInfoList.size(); i++) {
                TaskInfo taskInfo = toDoInfoList.get(i);
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("TaskID", taskInfo.getTaskID());
                jsonObject.put("IsCompleted", taskInfo.getIsCompleted());
                rcuTaskArray.put(jsonObject);
            }
            requestObject.put("Tasks", rcuTaskArray);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return requestObject;
    }

}
