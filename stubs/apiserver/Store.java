/*
 * Part of the stand-in for the app's API server (see ApiServer): its data, kept in memory.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every list of the seed ("users", "modules", "groupings", "banners", "broadcasts", "comments",
 * "actions", "submissions", "notifications") and its "statisticsActions" and
 * "profileConfiguration", changed in place by what the app sends, and the tokens of the logins
 * since the start. Not thread-safe: ApiServer holds the store's lock around each request.
 *
 * A link in the seed that begins with "/" names a file of this server; replies give it in full,
 * with the address the app reached the server at.
 */
class Store {

    private static final String TAG = Store.class.getSimpleName();

    private final JsonObject mData;
    private final Map<String, String> mSessions = new HashMap<>();

    Store(JsonObject seed) {
        mData = seed.deepCopy();
    }

    /**
     * The seed's list of that name, empty when the seed has none.
     */
    JsonArray list(String name) {
        if (!mData.has(name) || !mData.get(name).isJsonArray()) {
            mData.add(name, new JsonArray());
        }
        return mData.getAsJsonArray(name);
    }

    /**
     * The user with this e-mail address (in any case) and this password, or null.
     */
    JsonObject findUser(String email, String password) {
        for (JsonElement element : list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "EmployeeEmailAddress").equalsIgnoreCase(email.trim()) && text(user, "Password").equals(password)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject findUser(String userId) {
        return find(list("users"), "EmployeeID", userId);
    }

    /**
     * A new token for the user; it stays valid while the server runs.
     */
    String newSession(String userId) {
        String token = UUID.randomUUID().toString();
        mSessions.put(token, userId);
        return token;
    }

    /**
     * The user id of a token, or null for a token of no login.
     */
    String getSessionUserId(String token) {
        return token == null ? null : mSessions.get(token);
    }

    JsonObject getStatisticsActions() {
        return mData.has("statisticsActions") ? mData.getAsJsonObject("statisticsActions").deepCopy() : new JsonObject();
    }

    JsonArray getGroupings(String baseUrl) {
        JsonArray groupings = new JsonArray();
        for (JsonElement element : list("groupings")) {
            JsonObject grouping = element.getAsJsonObject().deepCopy();
            fullLink(grouping.getAsJsonObject("IconID"), "IconRemoteURL", baseUrl);
            groupings.add(grouping);
        }
        return groupings;
    }

    /**
     * Every module, each with "TotalUnread": the module's broadcasts that the user has no read
     * action on.
     */
    JsonArray getModules(String userId, String baseUrl) {
        String readActionId = text(getStatisticsActions(), "Read");
        JsonArray modules = new JsonArray();
        for (JsonElement element : list("modules")) {
            JsonObject module = element.getAsJsonObject().deepCopy();
            int unread = 0;
            for (JsonElement broadcast : list("broadcasts")) {
                if (text(broadcast.getAsJsonObject(), "ModuleID").equals(text(module, "ModuleID"))
                        && !hasAction(userId, text(broadcast.getAsJsonObject(), "BroadcastID"), readActionId)) {
                    unread++;
                }
            }
            module.addProperty("TotalUnread", String.valueOf(unread));
            fullLink(module.getAsJsonObject("IconID"), "IconRemoteURL", baseUrl);
            modules.add(module);
        }
        return modules;
    }

    private boolean hasAction(String userId, String broadcastId, String actionId) {
        for (JsonElement element : list("actions")) {
            JsonObject action = element.getAsJsonObject();
            if (text(action, "EmployeeID").equals(userId) && text(action, "BroadcastID").equals(broadcastId)
                    && text(action, "ActionID").equals(actionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every banner, lowest "Priority" first.
     */
    JsonArray getBanners(String baseUrl) {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonElement element : list("banners")) {
            JsonObject banner = element.getAsJsonObject().deepCopy();
            fullLink(banner, "BannerURL", baseUrl);
            banners.add(banner);
        }
        banners.sort((first, second) -> Integer.compare(number(first, "Priority"), number(second, "Priority")));
        JsonArray reply = new JsonArray();
        banners.forEach(reply::add);
        return reply;
    }

    /**
     * The user's notifications, newest "CustomTimezoneTimestamp" first, each with its module
     * ("ModuleID": id, name and client name) and its type ("TypeID": "TypeName").
     */
    JsonArray getNotifications(String userId) {
        List<JsonObject> notifications = new ArrayList<>();
        for (JsonElement element : list("notifications")) {
            JsonObject stored = element.getAsJsonObject();
            if (!text(stored, "EmployeeID").equals(userId)) {
                continue;
            }
            JsonObject notification = stored.deepCopy();
            notification.remove("ModuleID");
            notification.remove("TypeName");
            JsonObject module = find(list("modules"), "ModuleID", text(stored, "ModuleID"));
            if (module != null) {
                JsonObject moduleId = new JsonObject();
                moduleId.addProperty("ModuleID", text(module, "ModuleID"));
                moduleId.addProperty("ModuleName", text(module, "ModuleName"));
                moduleId.addProperty("ModuleClientName", text(module, "ModuleClientName"));
                notification.add("ModuleID", moduleId);
            }
            JsonObject typeId = new JsonObject();
            typeId.addProperty("TypeName", text(stored, "TypeName"));
            notification.add("TypeID", typeId);
            notifications.add(notification);
        }
        notifications.sort((first, second) -> text(second, "CustomTimezoneTimestamp").compareTo(text(first, "CustomTimezoneTimestamp")));
        JsonArray reply = new JsonArray();
        notifications.forEach(reply::add);
        return reply;
    }

    /**
     * Sets "IsRead" to "true" on each of the user's notifications whose EntryID is listed.
     */
    void markNotificationsRead(String userId, JsonArray entryIds) {
        for (JsonElement element : list("notifications")) {
            JsonObject notification = element.getAsJsonObject();
            for (JsonElement entryId : entryIds) {
                if (text(notification, "EmployeeID").equals(userId) && text(notification, "EntryID").equals(entryId.getAsString())) {
                    notification.addProperty("IsRead", "true");
                }
            }
        }
    }

    /**
     * The user's details as the profile reply's "data" gives them (never the password).
     */
    JsonObject getEmployeeDetail(String userId, String baseUrl) {
        JsonObject user = findUser(userId);
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"EmployeeID", "EmployeeName", "EmployeeEmailAddress", "EmployeeProfilePictureURL",
                "EmployeeQRCodeURL", "EmployeeDOJ", "IsTest"}) {
            detail.addProperty(key, text(user, key));
        }
        fullLink(detail, "EmployeeProfilePictureURL", baseUrl);
        fullLink(detail, "EmployeeQRCodeURL", baseUrl);
        return detail;
    }

    /**
     * The profile screen's configuration, with one "Label"/"Value" row per display field: the
     * seed names each row's label and the user's field it shows.
     */
    JsonObject getProfileConfiguration(String userId) {
        JsonObject user = findUser(userId);
        JsonObject configuration = mData.has("profileConfiguration") ? mData.getAsJsonObject("profileConfiguration").deepCopy() : new JsonObject();
        JsonArray displayFields = new JsonArray();
        if (configuration.has("DisplayFields")) {
            for (JsonElement element : configuration.getAsJsonArray("DisplayFields")) {
                JsonObject row = new JsonObject();
                row.addProperty("Label", text(element.getAsJsonObject(), "Label"));
                row.addProperty("Value", text(user, text(element.getAsJsonObject(), "Field")));
                displayFields.add(row);
            }
        }
        configuration.add("DisplayFields", displayFields);
        return configuration;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (text(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The value as text, "" when the object or the key is missing or null.
     */
    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static int number(JsonObject object, String key) {
        try {
            return Integer.parseInt(text(object, key));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static void fullLink(JsonObject object, String key, String baseUrl) {
        if (object != null && text(object, key).startsWith("/")) {
            object.addProperty(key, baseUrl + text(object, key));
        }
    }
}
