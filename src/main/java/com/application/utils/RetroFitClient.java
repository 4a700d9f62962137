package com.application.utils;

import android.text.TextUtils;

import com.application.product.ProductConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's HTTP client, on okhttp3. Request types: 0 GET, 1 POST, 2 PUT, 3 DELETE; a GET sends
 * no body. Unless a method says otherwise, a request carries "Authorization: Bearer " plus the
 * stored authorization token (when one is stored), an "Accept" of the given API version or
 * "application/json", and the group and tag ids as "GroupID" and "TagID" headers when given.
 *
 * With the system property "api.host" set (for example "http://127.0.0.1:8080") every request
 * goes to that scheme, host and port, keeping the path and query of the URL given; a null URL
 * means ProductConfiguration.API.API_HOST. Without the property URLs are used as written.
 *
 * Replies come back as the body text whatever the HTTP status, since the server's JSON envelope
 * tells success from failure. A failed status whose body is not a JSON object comes back as the
 * local error envelope of JSONRequestBuilder.getErrorMessageFromStatusCode. A request that does
 * not reach the server comes back as an empty reply, which callers such as UserReport keep to
 * send again later.
 */
public class RetroFitClient {

    private static final String TAG = RetroFitClient.class.getSimpleName();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private RetroFitClient() {
    }

    public static String apiRequest(OkHttpClient client, int requestType, String url, JSONObject payload, String tag, String groupID, String tagID) throws IOException {
        return execute(client, requestType, url, String.valueOf(payload), tag, groupID, tagID, null, true, false)[0];
    }

    public static String apiRequest(OkHttpClient client, int requestType, String url, JSONArray payload, String tag, String groupID, String tagID) throws IOException {
        return execute(client, requestType, url, String.valueOf(payload), tag, groupID, tagID, null, true, false)[0];
    }

    /**
     * apiVersion is sent as the "Accept" header, for example ApiManager.API_V2_CALL.
     */
    public static String apiRequest(OkHttpClient client, int requestType, String url, JSONArray payload, String tag, String groupID, String tagID, String apiVersion) throws IOException {
        return execute(client, requestType, url, String.valueOf(payload), tag, groupID, tagID, apiVersion, true, false)[0];
    }

    /**
     * Builds its own client and sends payload as given. With isToLogOut, a 401 reply marks the
     * stored token invalid, which logs the user out (AppPreferences.setInvalidToken).
     */
    public static String apiRequest(int requestType, String url, String payload, String tag, String groupID, String tagID, String apiVersion, boolean isToLogOut) throws IOException {
        return execute(new OkHttpClient(), requestType, url, payload, tag, groupID, tagID, apiVersion, true, isToLogOut)[0];
    }

    /**
     * Returns two strings: the reply as apiRequest returns it, then the reply's "Authorization"
     * header (null when the server sent none), which the caller keeps as the authorization token.
     */
    public static String[] apiRequestForAuthorizationToken(OkHttpClient client, int requestType, String url, JSONObject payload, String tag) throws IOException {
        return execute(client, requestType, url, String.valueOf(payload), tag, null, null, null, true, false);
    }

    /**
     * POSTs the JSON text with no "Authorization" header and returns the reply as apiRequest does.
     */
    public static String postJSONWithoutAuth(OkHttpClient client, String url, String json, String tag) throws IOException {
        return execute(client, 1, url, json, tag, null, null, null, false, false)[0];
    }

    /**
     * Downloads url into the file at filePath, creating its folders. An existing file is kept and
     * reported as downloaded unless isToOverwrite. With isWithAuthorization the request carries
     * the stored authorization token. Returns false, and leaves no partial file, when the server
     * refuses or the transfer fails.
     */
    public static boolean downloadFileWith(OkHttpClient client, String url, String filePath, boolean isWithAuthorization, boolean isToOverwrite, String tag) {
        File file = new File(filePath);
        if (file.exists() && !isToOverwrite) {
            return true;
        }
        Response response = null;
        try {
            Request.Builder builder = new Request.Builder().url(resolveUrl(url)).get();
            if (isWithAuthorization) {
                addAuthorization(builder);
            }
            response = client.newCall(builder.build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                FileLog.e(tag, "download failed " + response.code() + " : " + url);
                return false;
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream inputStream = response.body().byteStream();
            OutputStream outputStream = new FileOutputStream(file);
            try {
                Utilities.copyStream(inputStream, outputStream);
            } finally {
                outputStream.close();
                inputStream.close();
            }
            return true;
        } catch (Exception e) {
            FileLog.e(tag, e);
            file.delete();
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * The URL a request is sent to, by the "api.host" rule in the class comment.
     */
    public static String resolveUrl(String url) {
        String target = (url == null) ? ProductConfiguration.API.API_HOST : url;
        String apiHost = System.getProperty("api.host");
        if (TextUtils.isEmpty(apiHost)) {
            return target;
        }
        HttpUrl host = HttpUrl.get(apiHost);
        return HttpUrl.get(target).newBuilder()
                .scheme(host.scheme())
                .host(host.host())
                .port(host.port())
                .build()
                .toString();
    }

    private static void addAuthorization(Request.Builder builder) {
        String authorizationToken = ApplicationLoader.getInstance().getPreferences().getAuthorizationToken();
        if (!TextUtils.isEmpty(authorizationToken)) {
            builder.header("Authorization", "Bearer " + authorizationToken);
        }
    }

    private static String[] execute(OkHttpClient client, int requestType, String url, String payload, String tag,
                                    String groupID, String tagID, String apiVersion, boolean isWithAuthorization, boolean isToLogOut) throws IOException {
        String requestUrl = resolveUrl(url);
        Request.Builder builder = new Request.Builder().url(requestUrl);
        RequestBody body = RequestBody.create(JSON, payload == null ? "" : payload);
        switch (requestType) {
            case 1:
                builder.post(body);
                break;
            case 2:
                builder.put(body);
                break;
            case 3:
                builder.delete(body);
                break;
            default:
                builder.get();
                break;
        }
        if (isWithAuthorization) {
            addAuthorization(builder);
        }
        builder.header("Accept", TextUtils.isEmpty(apiVersion) ? "application/json" : apiVersion);
        if (!TextUtils.isEmpty(groupID)) {
            builder.header("GroupID", groupID);
        }
        if (!TextUtils.isEmpty(tagID)) {
            builder.header("TagID", tagID);
        }

        FileLog.e(tag, "request " + requestType + " " + requestUrl + " : " + payload);
        Response response;
        try {
            response = client.newCall(builder.build()).execute();
        } catch (IOException e) {
            FileLog.e(tag, e);
            return new String[]{"", null};
        }
        try {
            String responseString = response.body() != null ? response.body().string() : "";
            FileLog.e(tag, "response " + response.code() + " : " + responseString);
            if (isToLogOut && response.code() == 401) {
                ApplicationLoader.getInstance().getPreferences().setInvalidToken(true);
            }
            if (!response.isSuccessful() && !responseString.trim().startsWith("{")) {
                responseString = JSONRequestBuilder.getErrorMessageFromStatusCode(response.message(), String.valueOf(response.code())).toString();
            }
            return new String[]{responseString, response.header("Authorization")};
        } finally {
            response.close();
        }
    }
}
