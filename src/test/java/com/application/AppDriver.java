package com.application;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.LoginActivity;
import com.application.ui.activity.MPinActivity;
import com.application.ui.activity.MotherActivity;
import com.application.utils.ApplicationLoader;
import com.application.utils.RetroFitClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import in.mobcast.sudlife.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plumbing shared by the screen tests, as a rule: each test gets a fresh server stand-in from
 * the seed (its address in "api.host"), logs the seeded user in on the login screen and opens
 * screens the way the app opens them, then reads what the server holds through its API.
 */
public class AppDriver extends ExternalResource {

    private ApiServer mApiServer;
    private String mGivenApiHost;
    /**
     * The MPIN screen that the login opens over the home, to set an MPIN.
     */
    MPinActivity mMPinToSet;

    @Override
    protected void before() throws Throwable {
        mGivenApiHost = System.getProperty("api.host");
        mApiServer = startApiServer();
        // FileProvider keeps the roots it read in a static cache, which Robolectric doesn't
        // reset: an earlier test's roots, in that test's folders, would refuse this one's files.
        Field rootsCache = FileProvider.class.getDeclaredField("sCache");
        rootsCache.setAccessible(true);
        ((Map<?, ?>) rootsCache.get(null)).clear();
    }

    @Override
    protected void after() {
        mApiServer.stop();
        if (mGivenApiHost == null) {
            System.clearProperty("api.host");
        } else {
            System.setProperty("api.host", mGivenApiHost);
        }
    }

    /**
     * Starts a server stand-in from the seed on a free port and points "api.host" at it.
     */
    static ApiServer startApiServer() throws IOException {
        ApiServer apiServer = ApiServer.start(0, new File(ApiServer.DEFAULT_SEED));
        System.setProperty("api.host", "http://127.0.0.1:" + apiServer.getPort());
        return apiServer;
    }

    /**
     * Logs the seeded user in and returns the home it opens, once the modules show.
     */
    public MotherActivity logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartAppTest.logIn(login, StartAppTest.EMAIL, StartAppTest.PASSWORD);
        mMPinToSet = next(login, MPinActivity.class);
        MotherActivity home = next(login, MotherActivity.class);
        StartAppTest.waitFor(() -> find(home.findViewById(R.id.scroll), "Announcements"));
        return home;
    }

    /**
     * Sets the MPIN on the screen that the login opened, entering it twice, and waits for the
     * server to keep it and the screen to close.
     */
    public void setMPin(String mPin) throws Exception {
        enterMPin(mMPinToSet, mPin);
        enterMPin(mMPinToSet, mPin);
        StartAppTest.waitFor(() -> mMPinToSet.isFinishing() ? Boolean.TRUE : null);
    }

    /**
     * Types the MPIN on the MPIN screen and taps its button.
     */
    public static void enterMPin(MPinActivity screen, String mPin) {
        ((TextView) screen.findViewById(R.id.activityMPinEt)).setText(mPin);
        screen.findViewById(R.id.activityMPinBtn).performClick();
    }

    /**
     * Taps the module on the home and returns the list it opens, once it shows broadcasts.
     */
    public BroadcastRecyclerActivity openModule(MotherActivity home, String moduleName) throws Exception {
        tap(home.findViewById(R.id.scroll), moduleName);
        BroadcastRecyclerActivity list = next(home, BroadcastRecyclerActivity.class);
        StartAppTest.waitFor(() -> list.mBroadcastActRecycler.getChildCount() > 1 ? list : null);
        return list;
    }

    /**
     * Taps the broadcast's row in the list and returns the screen it opens.
     */
    public <T extends Activity> T openBroadcast(BroadcastRecyclerActivity list, String title, Class<T> screen) throws Exception {
        tap(list.mBroadcastActRecycler, title);
        return next(list, screen);
    }

    /**
     * The screen that from started last, created and shown with the Intent it was started with.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent intent = StartAppTest.waitFor(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Taps what shows the text under root: the text's nearest view, itself or around it, that
     * takes taps. Waits for the text to show, scrolling a list root down to it.
     */
    public static void tap(View root, String text) throws Exception {
        View view = StartAppTest.waitFor(() -> {
            TextView found = find(root, text);
            if (found == null && root instanceof RecyclerView) {
                root.scrollBy(0, root.getHeight() / 2);
            }
            return found;
        });
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * The row of the list that shows the text, waiting for it to show.
     */
    public static View row(RecyclerView list, String text) throws Exception {
        View view = StartAppTest.waitFor(() -> find(list, text));
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The shown text view under root that shows the text, or null.
     */
    public static TextView find(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The texts shown under root, in order; an empty field shows its hint, in brackets.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (!root.isShown()) {
            return texts;
        }
        if (root instanceof TextView) {
            TextView textView = (TextView) root;
            if (!TextUtils.isEmpty(textView.getText())) {
                texts.add(textView.getText().toString());
            } else if (!TextUtils.isEmpty(textView.getHint())) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /**
     * The server's reply to a request of the logged-in user (0 GET, 1 POST, 2 PUT) to the path;
     * "{user}" in the path is the user's id.
     */
    public JsonObject server(int requestType, String path, String payload) throws Exception {
        String url = System.getProperty("api.host") + path.replace("{user}", ApplicationLoader.getInstance().getPreferences().getUserId());
        return JsonParser.parseString(RetroFitClient.apiRequest(requestType, url, payload, "AppDriver", null, null, null, false)).getAsJsonObject();
    }

    /**
     * The entry of the "data" list that the server now gives for the path whose key is id, or
     * null.
     */
    public JsonObject serverEntry(String path, String key, String id) throws Exception {
        for (JsonElement entry : server(0, path, "").getAsJsonArray("data")) {
            if (id.equals(entry.getAsJsonObject().get(key).getAsString())) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Waits until the server's entry (see serverEntry) has the value in field, and returns it.
     */
    public JsonObject waitForServer(String path, String key, String id, String field, String value) throws Exception {
        return StartAppTest.waitFor(() -> {
            JsonObject entry = serverEntry(path, key, id);
            return entry != null && value.equals(entry.get(field).getAsString()) ? entry : null;
        });
    }

    /**
     * Waits until the broadcast as the server gives it to the user has the value in field.
     */
    public JsonObject waitForBroadcast(String moduleId, String broadcastId, String field, String value) throws Exception {
        return waitForServer("/api/broadcast/" + moduleId + "/" + broadcastId + "/{user}", "BroadcastID", broadcastId, field, value);
    }
}
