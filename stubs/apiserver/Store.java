/*
 * Part of the stand-in for the app's API server (see ApiServer): its data, kept in memory.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Every list of the seed ("users", "modules", "groupings", "banners", "broadcasts", "comments",
 * "actions", "submissions", "notifications") and its "statisticsActions", "broadcastMeta",
 * "birthdayConfiguration" and "profileConfiguration", changed in place by what the app sends, and
 * the tokens of the logins and the profile pictures since the start. A broadcast that the data
 * marks "IsDeleted" is no longer given. Not thread-safe: ApiServer holds the store's lock
 * around each request.
 *
 * A broadcast is kept as the seed gives it; what depends on the users (counts, the user's own
 * read, like, answer and submission, comments) is worked out from the actions, comments and
 * submissions each time it is read, in the keys the app's parsers read. An action is one user's
 * action (EmployeeID, ActionID, ActionValue) on one item (ModuleID, BroadcastID; for a birthday,
 * the BroadcastID is the employee's id) or on one file (FileID); a user keeps one action of each
 * kind on an item, and accepting and declining replace each other. A question's
 * "CorrectAnswerID" scores quizzes and is not sent as such: each answer says "IsCorrect", as the
 * app's course puller reads it.
 *
 * A link in the seed that begins with "/" names a file of this server; replies give it in full,
 * with the address the app reached the server at.
 */
class Store {

    private static final String TAG = Store.class.getSimpleName();

    private final JsonObject mData;
    private final Map<String, String> mSessions = new HashMap<>();
    /**
     * The profile pictures sent since the start, by the name of their link.
     */
    private final Map<String, byte[]> mPictures = new HashMap<>();
    /**
     * The last entry id given to an action, a comment or a reminder; new ones count on from the
     * seed's.
     */
    private long mLastEntryId;

    Store(JsonObject seed) {
        mData = seed.deepCopy();
        for (String name : new String[]{"actions", "comments", "notifications"}) {
            for (JsonElement element : list(name)) {
                mLastEntryId = Math.max(mLastEntryId, number(element.getAsJsonObject(), "EntryID"));
            }
        }
    }

    /**
     * The seed's list of that name, empty when the seed has none.
     */
    private JsonArray list(String name) {
        if (!mData.has(name) || !mData.get(name).isJsonArray()) {
            mData.add(name, new JsonArray());
        }
        return mData.getAsJsonArray(name);
    }

    /**
     * The seed's object of that name, itself (not a copy), empty when the seed has none.
     */
    private JsonObject object(String name) {
        return mData.has(name) ? mData.getAsJsonObject(name) : new JsonObject();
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
        return object("statisticsActions").deepCopy();
    }

    JsonArray getGroupings(String baseUrl) {
        JsonArray groupings = new JsonArray();
        for (JsonElement element : list("groupings")) {
            JsonObject grouping = element.getAsJsonObject().deepCopy();
            fullLink(grouping.getAsJsonObject("IconID"), "IconRemoteURL", baseUrl);
            for (JsonElement tag : array(grouping, "BroadcastTags")) {
                fullLink(tag.getAsJsonObject().getAsJsonObject("IconID"), "IconRemoteURL", baseUrl);
            }
            groupings.add(grouping);
        }
        return groupings;
    }

    /**
     * Every module, each with "TotalUnread": the module's broadcasts that the user has no read
     * action on.
     */
    JsonArray getModules(String userId, String baseUrl) {
        String readActionId = text(object("statisticsActions"), "Read");
        JsonArray modules = new JsonArray();
        for (JsonElement element : list("modules")) {
            JsonObject module = element.getAsJsonObject().deepCopy();
            int unread = 0;
            for (JsonElement broadcast : list("broadcasts")) {
                if (text(broadcast.getAsJsonObject(), "ModuleID").equals(text(module, "ModuleID")) && !isTrue(text(broadcast.getAsJsonObject(), "IsDeleted"))
                        && findAction(userId, text(module, "ModuleID"), text(broadcast.getAsJsonObject(), "BroadcastID"), readActionId) == null) {
                    unread++;
                }
            }
            module.addProperty("TotalUnread", String.valueOf(unread));
            fullLink(module.getAsJsonObject("IconID"), "IconRemoteURL", baseUrl);
            modules.add(module);
        }
        return modules;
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
        return sorted(banners, Comparator.comparingInt(banner -> number(banner, "Priority")));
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
        return sorted(notifications, (first, second) -> text(second, "CustomTimezoneTimestamp").compareTo(text(first, "CustomTimezoneTimestamp")));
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
     * Keeps the user's MPIN; false for an empty one.
     */
    boolean setMPin(String userId, String mPin) {
        if (mPin.isEmpty()) {
            return false;
        }
        findUser(userId).addProperty("EmployeeMPin", mPin);
        return true;
    }

    /**
     * Keeps the picture (its bytes in Base64) as the user's profile picture, under a new link
     * "/pictures/{name}"; false when there is none.
     */
    boolean setProfilePicture(String userId, String base64) {
        if (base64.isEmpty()) {
            return false;
        }
        String name = "profile-" + userId + "-" + (mPictures.size() + 1) + ".jpg";
        mPictures.put(name, Base64.getDecoder().decode(base64));
        findUser(userId).addProperty("EmployeeProfilePictureURL", "/pictures/" + name);
        return true;
    }

    /**
     * The bytes of a picture kept by setProfilePicture, or null.
     */
    byte[] getPicture(String name) {
        return mPictures.get(name);
    }

    /**
     * The broadcasts whose data marks them so ("IsDeleted" or "IsCancelled" true), as the
     * modules' meta lists them: ModuleID and BroadcastID.
     */
    JsonArray getMarkedBroadcasts(String mark) {
        JsonArray marked = new JsonArray();
        for (JsonElement element : list("broadcasts")) {
            if (isTrue(text(element, mark))) {
                JsonObject broadcast = new JsonObject();
                broadcast.addProperty("ModuleID", text(element, "ModuleID"));
                broadcast.addProperty("BroadcastID", text(element, "BroadcastID"));
                marked.add(broadcast);
            }
        }
        return marked;
    }

    /**
     * The profile screen's configuration, with one "Label"/"Value" row per display field: the
     * seed names each row's label and the user's field it shows.
     */
    JsonObject getProfileConfiguration(String userId) {
        JsonObject user = findUser(userId);
        JsonObject configuration = object("profileConfiguration").deepCopy();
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

    /**
     * The module's broadcasts as the user sees them, newest "UnixTimestamp" first: all of them
     * with an empty timestamp, else those newer (isNewer) or older than it. A group id takes the
     * broadcasts of every module of that group in place of the module's, a tag id keeps those of
     * that "TagID"; a broadcast id gives that broadcast alone.
     */
    JsonArray getBroadcasts(String userId, String moduleId, String groupId, String tagId, String broadcastId, String timestamp, boolean isNewer, String baseUrl) {
        List<JsonObject> broadcasts = new ArrayList<>();
        for (JsonElement element : list("broadcasts")) {
            JsonObject broadcast = element.getAsJsonObject();
            long broadcastTimestamp = Long.parseLong(text(broadcast, "UnixTimestamp"));
            String broadcastGroupId = text(find(list("modules"), "ModuleID", text(broadcast, "ModuleID")), "GroupID");
            if ((groupId == null ? text(broadcast, "ModuleID").equals(moduleId) : broadcastGroupId.equals(groupId))
                    && (tagId == null || text(broadcast, "TagID").equals(tagId)) && !isTrue(text(broadcast, "IsDeleted")) && (broadcastId == null || text(broadcast, "BroadcastID").equals(broadcastId))
                    && (timestamp.isEmpty() || (isNewer ? broadcastTimestamp > Long.parseLong(timestamp) : broadcastTimestamp < Long.parseLong(timestamp)))) {
                broadcasts.add(getBroadcastView(broadcast, userId, baseUrl));
            }
        }
        return sorted(broadcasts, (first, second) -> Long.compare(Long.parseLong(text(second, "UnixTimestamp")), Long.parseLong(text(first, "UnixTimestamp"))));
    }

    /**
     * The "meta" of a broadcast reply of the module: the seed's "broadcastMeta" (tags, award
     * message templates), its "Tags" narrowed to those of no "ModuleID" or of this module.
     */
    JsonObject getBroadcastMeta(String moduleId) {
        JsonObject meta = object("broadcastMeta").deepCopy();
        JsonArray tags = new JsonArray();
        for (JsonElement tag : array(meta, "Tags")) {
            if (text(tag, "ModuleID").isEmpty() || text(tag, "ModuleID").equals(moduleId)) {
                tags.add(tag);
            }
        }
        meta.add("Tags", tags);
        return meta;
    }

    /**
     * The action totals of each broadcast of the requests (ModuleID, BroadcastID as a list and
     * ActionID as a list), one entry per broadcast with "Actions" of "ActionID" and "Total": the
     * users with that action; for "TodoApprovalStatus" the state of the user's to-do instead: "0"
     * not submitted, "1" submitted, else the "ApprovalStatus" that its approver gave the last
     * submission ("2" approved, "3" rejected).
     */
    JsonArray getStatistics(String userId, JsonArray requests) {
        String approvalActionId = text(object("statisticsActions"), "TodoApprovalStatus");
        JsonArray data = new JsonArray();
        for (JsonElement request : requests) {
            String moduleId = text(request, "ModuleID");
            for (JsonElement broadcastId : array(request.getAsJsonObject(), "BroadcastID")) {
                List<JsonObject> submissions = getSubmissions(userId, moduleId, broadcastId.getAsString(), "todo");
                JsonObject last = submissions.isEmpty() ? null : submissions.get(submissions.size() - 1);
                JsonArray actions = new JsonArray();
                for (JsonElement actionId : array(request.getAsJsonObject(), "ActionID")) {
                    JsonObject action = new JsonObject();
                    action.addProperty("ActionID", actionId.getAsString());
                    action.addProperty("Total", !actionId.getAsString().equals(approvalActionId)
                            ? String.valueOf(countActions(moduleId, broadcastId.getAsString(), actionId.getAsString()))
                            : last == null ? "0" : last.has("ApprovalStatus") ? text(last, "ApprovalStatus") : "1");
                    actions.add(action);
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("ModuleID", moduleId);
                entry.addProperty("BroadcastID", broadcastId.getAsString());
                entry.add("Actions", actions);
                data.add(entry);
            }
        }
        return data;
    }

    /**
     * The broadcast with the counts of every user's actions and with this user's own state:
     * read, like, comments, the answer to an event, the congratulation of an award, the
     * attempts and score of a form, quiz or course, the submission of a to-do and the access
     * request of a product.
     */
    private JsonObject getBroadcastView(JsonObject stored, String userId, String baseUrl) {
        JsonObject broadcast = stored.deepCopy();
        String moduleId = text(stored, "ModuleID");
        JsonObject module = find(list("modules"), "ModuleID", moduleId);
        broadcast.addProperty("GroupID", text(module, "GroupID"));
        broadcast.addProperty("GroupType", text(module, "GroupType"));
        String broadcastId = text(stored, "BroadcastID");
        JsonObject actionIds = object("statisticsActions");
        String isRead = String.valueOf(findAction(userId, moduleId, broadcastId, text(actionIds, "Read")) != null);
        broadcast.addProperty("ViewCount", String.valueOf(countActions(moduleId, broadcastId, text(actionIds, "Read"))));
        broadcast.addProperty("LikeCount", String.valueOf(countActions(moduleId, broadcastId, text(actionIds, "Like"))));
        broadcast.addProperty("IsRead", isRead);
        broadcast.addProperty("IsViewed", isRead);
        broadcast.addProperty("IsLiked", String.valueOf(findAction(userId, moduleId, broadcastId, text(actionIds, "Like")) != null));

        JsonArray comments = getComments(moduleId, broadcastId);
        JsonArray recentComment = new JsonArray();
        if (comments.size() > 0) {
            recentComment.add(comments.get(comments.size() - 1));
        }
        broadcast.add("BroadcastComments", comments);
        broadcast.addProperty("TotalBroadcastComments", String.valueOf(comments.size()));
        broadcast.add("RecentComment", recentComment);

        String type = text(stored, "Type").toLowerCase();
        if (type.equals("event") || type.equals("conference")) {
            JsonObject accept = findAction(userId, moduleId, broadcastId, text(actionIds, "Accept"));
            JsonObject decline = findAction(userId, moduleId, broadcastId, text(actionIds, "Decline"));
            broadcast.addProperty("TotalGoing", String.valueOf(countActions(moduleId, broadcastId, text(actionIds, "Accept"))));
            broadcast.addProperty("IsGoing", accept != null ? "1" : decline != null ? "0" : "");
        } else if (type.equals("award")) {
            broadcast.addProperty("CongratulatedCount", String.valueOf(countActions(moduleId, broadcastId, text(actionIds, "Congratulate"))));
            broadcast.addProperty("IsCongratulated", String.valueOf(findAction(userId, moduleId, broadcastId, text(actionIds, "Congratulate")) != null));
            broadcast.addProperty("IsMessaged", String.valueOf(findAction(userId, moduleId, broadcastId, text(actionIds, "Message")) != null));
        }

        // A course's attempts are those of its quiz; its feedback counts apart, in "Feedback".
        List<JsonObject> submissions = getSubmissions(userId, moduleId, broadcastId, type.equals("course") ? "quiz" : null);
        JsonObject last = submissions.isEmpty() ? null : submissions.get(submissions.size() - 1);
        broadcast.addProperty("AttemptCount", String.valueOf(submissions.size()));
        if (last != null && last.has("PointsScored")) {
            broadcast.addProperty("PointsScored", text(last, "PointsScored"));
        }
        if (type.equals("todo")) {
            broadcast.addProperty("IsApproved", last != null ? "1" : "0");
            for (JsonElement task : array(broadcast, "Tasks")) {
                JsonObject sent = last == null ? null : find(array(last, "Tasks"), "TaskID", text(task.getAsJsonObject(), "TaskID"));
                task.getAsJsonObject().addProperty("IsCompleted", String.valueOf(sent != null && isTrue(text(sent, "IsCompleted"))));
            }
        }
        if (type.equals("productlibrary") && last != null && (!broadcast.has("ApprovalStatus") || text(broadcast, "ApprovalStatus").equals("-1"))) {
            broadcast.addProperty("ApprovalStatus", "0");
        }
        if (type.equals("course")) {
            broadcast.add("Feedback", getCourseFeedback(broadcast, getSubmissions(userId, moduleId, broadcastId, "feedback").size()));
        }
        for (JsonElement question : array(broadcast, "Questions")) {
            List<String> correctIds = Arrays.asList(text(question, "CorrectAnswerID").split(",,"));
            for (JsonElement answer : array(question.getAsJsonObject(), "Answers")) {
                answer.getAsJsonObject().addProperty("IsCorrect", String.valueOf(correctIds.contains(text(answer, "AnswerID"))));
            }
            question.getAsJsonObject().remove("CorrectAnswerID");
        }
        for (JsonElement file : array(broadcast, "FileInfo")) {
            fullLink(file.getAsJsonObject(), "RemoteURL", baseUrl);
            fullLink(file.getAsJsonObject(), "ThumbnailURL", baseUrl);
            putIfAbsent(file.getAsJsonObject(), "Duration", "0", "PageCount", "0");
            file.getAsJsonObject().addProperty("IsViewed", String.valueOf(hasFileAction(userId, text(file, "FileID"))));
        }
        // What the module pullers read of every broadcast, where the seed leaves it out.
        putIfAbsent(broadcast, "IsSharing", "false", "IsDownloadable", "false", "AttemptLimit", "0", "PassingPoints", "0", "TimeLimit", "0");
        return broadcast;
    }

    /**
     * A course's feedback questions as the course puller reads them ("Feedback": FeedbackID,
     * IsOptional and the user's attempts beside the question's own keys).
     */
    private static JsonArray getCourseFeedback(JsonObject broadcast, int attemptCount) {
        JsonArray feedback = new JsonArray();
        for (JsonElement question : array(broadcast, "Questions")) {
            if (text(question, "QuestionType").equals("feedback")) {
                JsonObject entry = question.getAsJsonObject().deepCopy();
                entry.addProperty("FeedbackID", text(question, "QuestionID"));
                entry.addProperty("IsOptional", "false");
                entry.addProperty("AttemptCount", String.valueOf(attemptCount));
                feedback.add(entry);
            }
        }
        return feedback;
    }

    /**
     * Whether the user has an action on the file.
     */
    private boolean hasFileAction(String userId, String fileId) {
        for (JsonElement element : list("actions")) {
            if (text(element, "EmployeeID").equals(userId) && text(element, "FileID").equals(fileId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets each key of the pairs (key, value, key, value...) that the object does not have.
     */
    private static void putIfAbsent(JsonObject object, String... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (!object.has(pairs[i])) {
                object.addProperty(pairs[i], pairs[i + 1]);
            }
        }
    }

    private JsonObject findBroadcast(String moduleId, String broadcastId) {
        for (JsonElement element : list("broadcasts")) {
            JsonObject broadcast = element.getAsJsonObject();
            if (text(broadcast, "ModuleID").equals(moduleId) && text(broadcast, "BroadcastID").equals(broadcastId)) {
                return broadcast;
            }
        }
        return null;
    }

    /**
     * Keeps the user's action as the statistics report gives it (BroadcastID, ModuleID, ActionID,
     * ActionValue; or FileID, ActionID, ActionValue for a file). Returns null when kept, or why
     * the report is refused: an action id that is not one of the statistics actions, or an item
     * that does not exist (a broadcast of the module, a file of a broadcast, or in the Birthday
     * module either the employee wished or a greeting broadcast).
     */
    String addAction(String userId, JsonObject report) {
        String actionId = text(report, "ActionID");
        JsonObject actionIds = object("statisticsActions");
        if (!actionIds.entrySet().stream().anyMatch(entry -> entry.getValue().getAsString().equals(actionId))) {
            return "Unknown action " + actionId + ".";
        }
        JsonObject action = new JsonObject();
        action.addProperty("EmployeeID", userId);
        if (report.has("FileID")) {
            if (!hasFile(text(report, "FileID"))) {
                return "No file " + text(report, "FileID") + ".";
            }
            action.addProperty("FileID", text(report, "FileID"));
        } else {
            String moduleId = text(report, "ModuleID");
            String broadcastId = text(report, "BroadcastID");
            JsonObject module = find(list("modules"), "ModuleID", moduleId);
            boolean isBirthday = module != null && text(module, "ModuleName").equals("Birthday");
            if (findBroadcast(moduleId, broadcastId) == null && (!isBirthday || findUser(broadcastId) == null)) {
                return "No broadcast " + broadcastId + " in module " + moduleId + ".";
            }
            action.addProperty("ModuleID", moduleId);
            action.addProperty("BroadcastID", broadcastId);
            String accept = text(actionIds, "Accept");
            String decline = text(actionIds, "Decline");
            removeAction(findAction(userId, moduleId, broadcastId, actionId));
            if (actionId.equals(accept) || actionId.equals(decline)) {
                removeAction(findAction(userId, moduleId, broadcastId, actionId.equals(accept) ? decline : accept));
            }
        }
        action.addProperty("EntryID", String.valueOf(++mLastEntryId));
        action.addProperty("ActionID", actionId);
        action.addProperty("ActionValue", text(report, "ActionValue"));
        list("actions").add(action);
        return null;
    }

    private boolean hasFile(String fileId) {
        for (JsonElement broadcast : list("broadcasts")) {
            if (find(array(broadcast.getAsJsonObject(), "FileInfo"), "FileID", fileId) != null) {
                return true;
            }
        }
        return false;
    }

    private void removeAction(JsonObject action) {
        if (action != null) {
            list("actions").remove(action);
        }
    }

    /**
     * The user's action of that id on the item, or null; a null moduleId takes the item's id in
     * any module.
     */
    private JsonObject findAction(String userId, String moduleId, String broadcastId, String actionId) {
        for (JsonElement element : list("actions")) {
            JsonObject action = element.getAsJsonObject();
            if (text(action, "EmployeeID").equals(userId) && (moduleId == null || text(action, "ModuleID").equals(moduleId))
                    && text(action, "BroadcastID").equals(broadcastId) && text(action, "ActionID").equals(actionId)) {
                return action;
            }
        }
        return null;
    }

    private int countActions(String moduleId, String broadcastId, String actionId) {
        int count = 0;
        for (JsonElement element : list("users")) {
            if (findAction(text(element.getAsJsonObject(), "EmployeeID"), moduleId, broadcastId, actionId) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Who acted on an item, as the action pages of the app list them: the payload's "_id" is
     * the broadcast id (or the employee's id for a birthday), "actionType" the action id; the
     * category needs no reading, since ids do not repeat across modules. The "Unread" action
     * lists the users with no read action. Rows are newest ("id") first; "sortByAsc" true gives
     * those after "lastActionId", false those before it, at most "limit" (0 for all). The
     * reply's "totalUser" counts all of them.
     */
    JsonObject getActionDetail(JsonObject payload, String baseUrl) {
        String itemId = text(payload, "_id");
        String actionType = text(payload, "actionType");
        JsonObject actionIds = object("statisticsActions");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : list("users")) {
            JsonObject user = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            if (actionType.equals(text(actionIds, "Unread"))) {
                if (findAction(text(user, "EmployeeID"), null, itemId, text(actionIds, "Read")) != null) {
                    continue;
                }
                row.addProperty("id", text(user, "EmployeeID"));
            } else {
                JsonObject action = findAction(text(user, "EmployeeID"), null, itemId, actionType);
                if (action == null) {
                    continue;
                }
                row.addProperty("id", text(action, "EntryID"));
                row.addProperty("message", text(action, "ActionValue"));
            }
            row.addProperty("name", text(user, "EmployeeName"));
            row.addProperty("image", text(user, "EmployeeProfilePictureURL"));
            row.addProperty("designation", text(user, "Designation"));
            row.addProperty("storeName", text(user, "Location"));
            fullLink(row, "image", baseUrl);
            rows.add(row);
        }
        rows.sort((first, second) -> Long.compare(Long.parseLong(text(second, "id")), Long.parseLong(text(first, "id"))));
        long lastActionId = Long.parseLong(text(payload, "lastActionId").isEmpty() ? "0" : text(payload, "lastActionId"));
        boolean isAfter = payload.has("sortByAsc") && payload.get("sortByAsc").getAsBoolean();
        int limit = payload.has("limit") ? payload.get("limit").getAsInt() : 0;
        JsonArray actionDetail = new JsonArray();
        for (JsonObject row : rows) {
            long id = Long.parseLong(text(row, "id"));
            if ((isAfter ? id > lastActionId : id < lastActionId) && (limit <= 0 || actionDetail.size() < limit)) {
                actionDetail.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("actionType", actionType);
        reply.addProperty("totalUser", String.valueOf(rows.size()));
        reply.add("actionDetail", actionDetail);
        return reply;
    }

    /**
     * The content dashboard's overview for the users of the team (their "Team"; "" for all) and
     * the broadcasts of the month (see getDashboardContent): a chart of their completed and
     * pending reads over all assigned (each user on each broadcast), and a row per broadcast
     * with its completed and pending counts.
     */
    JsonObject getDashboardOverview(String month, String team) {
        List<JsonObject> users = getUsers(team, "");
        int completed = 0;
        JsonArray rows = new JsonArray();
        for (JsonObject broadcast : getDashboardContent(month)) {
            int done = countStatus(users, broadcast, "Read");
            completed += done;
            rows.add(labels("Label1", text(broadcast, "Title"), "Label2", String.valueOf(done), "Label3", String.valueOf(users.size() - done)));
        }
        int assigned = users.size() * rows.size();
        JsonArray slices = new JsonArray();
        slices.add(labels("Label", "Completed", "Value", String.valueOf(completed), "Color", "#4CAF50"));
        slices.add(labels("Label", "Pending", "Value", String.valueOf(assigned - completed), "Color", "#F44336"));
        JsonObject chart = labels("HeaderTitle", "Content completion", "HeaderSubTitle", month.isEmpty() ? "All months" : month,
                "CenterTitle", String.valueOf(assigned), "CenterSubTitle", "Assigned");
        chart.add("DataSetValues", slices);
        JsonObject summary = labels("HeaderTitle", "Broadcasts", "SectionTitle1", "Broadcast", "SectionTitle2", "Completed", "SectionTitle3", "Pending");
        summary.add("SectionData", rows);
        JsonObject overview = new JsonObject();
        overview.add("ChartData", chart);
        overview.add("BroadcastSummary", summary);
        return overview;
    }

    /**
     * The content dashboard's summary for the users of the designation ("" for all) and the
     * broadcasts of the month: the assigned and completed totals, and a section per module
     * (its priority and client name) with a circle per broadcast: the share of the users who
     * read it, the broadcast's ids and the users.
     */
    JsonObject getDashboardSummary(String month, String designation, String baseUrl) {
        List<JsonObject> users = getUsers("", designation);
        int assigned = 0;
        int completed = 0;
        JsonArray sections = new JsonArray();
        for (JsonElement element : list("modules")) {
            JsonObject module = element.getAsJsonObject();
            JsonArray circles = new JsonArray();
            for (JsonObject broadcast : getDashboardContent(month)) {
                if (!text(broadcast, "ModuleID").equals(text(module, "ModuleID"))) {
                    continue;
                }
                int done = countStatus(users, broadcast, "Read");
                int percent = users.isEmpty() ? 0 : done * 100 / users.size();
                JsonObject circle = labels("Priority", String.valueOf(circles.size() + 1), "CircleTitle", percent + "%",
                        "CircleSubTitle", "Completed", "CircleBelowTitle", text(broadcast, "Title"), "CircleStrokeColor", "#4CAF50",
                        "CircleFillPercent", String.valueOf(percent), "ModuleID", text(broadcast, "ModuleID"), "BroadcastID", text(broadcast, "BroadcastID"));
                circle.add("UserList", getEmployeeRows(users, baseUrl));
                circles.add(circle);
                assigned += users.size();
                completed += done;
            }
            if (circles.size() > 0) {
                JsonObject section = labels("Priority", text(module, "ModulePriority"), "SectionTitle", text(module, "ModuleClientName"));
                section.add("SectionData", circles);
                sections.add(section);
            }
        }
        JsonObject summary = labels("AssignedTitle", "Assigned", "CompletedTitle", "Completed",
                "AssignedCount", String.valueOf(assigned), "CompletedCount", String.valueOf(completed));
        summary.add("Sections", sections);
        return summary;
    }

    /**
     * The users of the team and the designation (their "Team" and "Designation"; "" for any) whose
     * status on the broadcast is actionName (see getStatus), as the manager's user list reads them;
     * null for no such broadcast.
     */
    JsonArray getEmployeeActivity(String moduleId, String broadcastId, String actionName, String team, String designation, String baseUrl) {
        JsonObject broadcast = findBroadcast(moduleId, broadcastId);
        if (broadcast == null) {
            return null;
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : getUsers(team, designation)) {
            if (getStatus(user, broadcast).equalsIgnoreCase(actionName)) {
                users.add(user);
            }
        }
        return getEmployeeRows(users, baseUrl);
    }

    /**
     * Keeps a reminder of the payload's broadcast (ModuleID, BroadcastID) for each user of its
     * "EmployeeIDs": a new unread notification of theirs. Returns how many were kept, or -1 for no
     * such broadcast.
     */
    int addReminders(JsonObject payload) {
        JsonObject broadcast = findBroadcast(text(payload, "ModuleID"), text(payload, "BroadcastID"));
        if (broadcast == null) {
            return -1;
        }
        JsonObject module = find(list("modules"), "ModuleID", text(broadcast, "ModuleID"));
        int kept = 0;
        for (JsonElement employeeId : array(payload, "EmployeeIDs")) {
            if (findUser(employeeId.getAsString()) != null) {
                list("notifications").add(labels("EntryID", String.valueOf(++mLastEntryId), "EmployeeID", employeeId.getAsString(),
                        "Title", "Reminder: " + text(broadcast, "Title"), "Message", text(broadcast, "Description"),
                        "BroadcastID", text(broadcast, "BroadcastID"), "ModuleID", text(broadcast, "ModuleID"), "TypeName", text(broadcast, "Type"),
                        "IsRead", "false", "CustomTimezoneTimestamp", now(), "DisplayModuleName", text(module, "ModuleClientName"), "TagHierarchy", ""));
                kept++;
            }
        }
        return kept;
    }

    /**
     * The users whose "Team" and "Designation" are the given ones; "" matches any.
     */
    private List<JsonObject> getUsers(String team, String designation) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement element : list("users")) {
            JsonObject user = element.getAsJsonObject();
            if ((team.isEmpty() || text(user, "Team").equals(team)) && (designation.isEmpty() || text(user, "Designation").equals(designation))) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * The broadcasts that a dashboard counts, oldest first: those sent in the month ("yyyy-MM" of
     * their "SentDate"; "" for all), a dashboard module's own charts (with "ChartType") left out.
     */
    private List<JsonObject> getDashboardContent(String month) {
        List<JsonObject> content = new ArrayList<>();
        for (JsonElement element : list("broadcasts")) {
            JsonObject broadcast = element.getAsJsonObject();
            if (!broadcast.has("ChartType") && text(broadcast, "SentDate").startsWith(month)) {
                content.add(broadcast);
            }
        }
        content.sort(Comparator.comparingLong(broadcast -> Long.parseLong(text(broadcast, "UnixTimestamp"))));
        return content;
    }

    /**
     * Where the user stands on the broadcast: "Read" (completed) with a read action, else
     * "InProgress" with a submission on it, else "Pending".
     */
    private String getStatus(JsonObject user, JsonObject broadcast) {
        String userId = text(user, "EmployeeID");
        String moduleId = text(broadcast, "ModuleID");
        String broadcastId = text(broadcast, "BroadcastID");
        if (findAction(userId, moduleId, broadcastId, text(object("statisticsActions"), "Read")) != null) {
            return "Read";
        }
        return getSubmissions(userId, moduleId, broadcastId, null).isEmpty() ? "Pending" : "InProgress";
    }

    private int countStatus(List<JsonObject> users, JsonObject broadcast, String status) {
        int count = 0;
        for (JsonObject user : users) {
            count += getStatus(user, broadcast).equals(status) ? 1 : 0;
        }
        return count;
    }

    /**
     * The users as the dashboards list them: id, name and picture.
     */
    private JsonArray getEmployeeRows(List<JsonObject> users, String baseUrl) {
        JsonArray rows = new JsonArray();
        for (JsonObject user : users) {
            JsonObject row = labels("EmployeeID", text(user, "EmployeeID"), "EmployeeName", text(user, "EmployeeName"),
                    "EmployeeProfilePictureURL", text(user, "EmployeeProfilePictureURL"));
            fullLink(row, "EmployeeProfilePictureURL", baseUrl);
            rows.add(row);
        }
        return rows;
    }

    /**
     * An object of the keys and text values given in turn.
     */
    private static JsonObject labels(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    /**
     * The comments on a broadcast, oldest first.
     */
    JsonArray getComments(String moduleId, String broadcastId) {
        JsonArray comments = new JsonArray();
        for (JsonElement element : list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (text(comment, "ModuleID").equals(moduleId) && text(comment, "BroadcastID").equals(broadcastId)) {
                comments.add(getCommentView(comment));
            }
        }
        return comments;
    }

    /**
     * The comment as the comment fetch gives it: with its writer's name and picture, without
     * who reported it.
     */
    private JsonObject getCommentView(JsonObject comment) {
        JsonObject shown = comment.deepCopy();
        JsonObject user = findUser(text(comment, "EmployeeID"));
        shown.remove("ReportedBy");
        shown.addProperty("EmployeeName", text(user, "EmployeeName"));
        shown.addProperty("EmployeeProfilePictureURL", text(user, "EmployeeProfilePictureURL"));
        return shown;
    }

    /**
     * Keeps the user's comment (ModuleID, BroadcastID, Comment) with a new EntryID and the
     * server's time, and returns it as the comment fetch gives it; null for a broadcast that
     * does not exist or an empty comment.
     */
    JsonObject addComment(String userId, JsonObject payload) {
        String moduleId = text(payload, "ModuleID");
        String broadcastId = text(payload, "BroadcastID");
        if (findBroadcast(moduleId, broadcastId) == null || text(payload, "Comment").isEmpty()) {
            return null;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("EntryID", String.valueOf(++mLastEntryId));
        comment.addProperty("ModuleID", moduleId);
        comment.addProperty("BroadcastID", broadcastId);
        comment.addProperty("EmployeeID", userId);
        comment.addProperty("Comment", text(payload, "Comment"));
        comment.addProperty("CreatedAt", now());
        list("comments").add(comment);
        return getCommentView(comment);
    }

    /**
     * Notes that the user reported the comment to the admin; false for no such comment.
     */
    boolean reportComment(String userId, String commentId) {
        JsonObject comment = find(list("comments"), "EntryID", commentId);
        if (comment == null) {
            return false;
        }
        if (!comment.has("ReportedBy")) {
            comment.add("ReportedBy", new JsonArray());
        }
        comment.getAsJsonArray("ReportedBy").add(userId);
        return true;
    }

    /**
     * Keeps what the user sent under kind ("feedback", "quiz", "todo", "salesassist",
     * "documentsbank", "productlibrary", "activity"), stamped with the user, the broadcast it
     * belongs to and the time. A quiz's answers are scored against the questions'
     * "CorrectAnswerID" (several ids joined with ",,"), the points going to "PointsScored".
     * Returns the submission, or null when it names no broadcast of the server: a form or quiz
     * by its BroadcastID (or FeedbackId) and ModuleID, a to-do by its tasks' ids, a content item
     * by its ContentID or BroadcastID and ModuleID. An activity log names none.
     */
    JsonObject addSubmission(String kind, String userId, JsonObject payload) {
        JsonObject broadcast = null;
        if (kind.equals("todo")) {
            JsonArray sent = array(payload, "Tasks");
            for (JsonElement element : list("broadcasts")) {
                if (sent.size() > 0 && find(array(element.getAsJsonObject(), "Tasks"), "TaskID", text(sent.get(0).getAsJsonObject(), "TaskID")) != null) {
                    broadcast = element.getAsJsonObject();
                }
            }
        } else if (!kind.equals("activity")) {
            String broadcastId = text(payload, "BroadcastID");
            broadcastId = broadcastId.isEmpty() ? text(payload, "FeedbackId") : broadcastId;
            broadcast = findBroadcast(text(payload, "ModuleID"), broadcastId.isEmpty() ? text(payload, "ContentID") : broadcastId);
        }
        if (broadcast == null && !kind.equals("activity")) {
            return null;
        }
        JsonObject submission = payload.deepCopy();
        submission.remove("accessToken");
        submission.addProperty("Kind", kind);
        submission.addProperty("EmployeeID", userId);
        submission.addProperty("CreatedAt", now());
        if (broadcast != null) {
            submission.addProperty("ModuleID", text(broadcast, "ModuleID"));
            submission.addProperty("BroadcastID", text(broadcast, "BroadcastID"));
        }
        if (kind.equals("quiz")) {
            int points = 0;
            for (JsonElement element : array(payload, "Questions")) {
                JsonObject question = find(array(broadcast, "Questions"), "QuestionID", text(element.getAsJsonObject(), "QuestionID"));
                List<String> answerIds = new ArrayList<>();
                for (JsonElement answer : array(element.getAsJsonObject(), "Answers")) {
                    answerIds.add(text(answer.getAsJsonObject(), "AnswerID"));
                }
                if (question != null && !text(question, "CorrectAnswerID").isEmpty()
                        && new HashSet<>(answerIds).equals(new HashSet<>(Arrays.asList(text(question, "CorrectAnswerID").split(",,"))))) {
                    points += number(question, "Points");
                }
            }
            submission.addProperty("PointsScored", String.valueOf(points));
        }
        list("submissions").add(submission);
        return submission;
    }

    /**
     * The user's submissions on a broadcast, oldest first; of that kind only, unless kind is null.
     */
    private List<JsonObject> getSubmissions(String userId, String moduleId, String broadcastId, String kind) {
        List<JsonObject> submissions = new ArrayList<>();
        for (JsonElement element : list("submissions")) {
            JsonObject submission = element.getAsJsonObject();
            if (text(submission, "EmployeeID").equals(userId) && text(submission, "ModuleID").equals(moduleId)
                    && text(submission, "BroadcastID").equals(broadcastId) && (kind == null || text(submission, "Kind").equals(kind))) {
                submissions.add(submission);
            }
        }
        return submissions;
    }

    /**
     * The users' birthdays, the user's own included, nearest first, each on the date of its next
     * occurrence ("yyyy-MM-dd", today included), with whether the user has wished them or sent
     * them a message (the actions of the module named "Birthday" on the employee's id).
     */
    JsonArray getBirthdays(String userId, String baseUrl) {
        JsonObject module = find(list("modules"), "ModuleName", "Birthday");
        String moduleId = text(module, "ModuleID");
        JsonObject actionIds = object("statisticsActions");
        LocalDate today = LocalDate.now();
        List<JsonObject> birthdays = new ArrayList<>();
        for (JsonElement element : list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "DateOfBirth").isEmpty()) {
                continue;
            }
            LocalDate birthday = LocalDate.parse(text(user, "DateOfBirth")).withYear(today.getYear());
            birthday = birthday.isBefore(today) ? birthday.plusYears(1) : birthday;
            JsonObject celebration = new JsonObject();
            celebration.addProperty("EmployeeID", text(user, "EmployeeID"));
            celebration.addProperty("EmployeeName", text(user, "EmployeeName"));
            celebration.addProperty("EmployeeProfilePictureURL", text(user, "EmployeeProfilePictureURL"));
            celebration.addProperty("EmployeeChanel", text(user, "Designation"));
            celebration.addProperty("EmployeeLocation", text(user, "Location"));
            celebration.addProperty("Date", birthday.toString());
            celebration.addProperty("Subtitle", "Birthday");
            celebration.addProperty("IsWished", findAction(userId, moduleId, text(user, "EmployeeID"), text(actionIds, "Wish")) != null);
            celebration.addProperty("IsMessaged", findAction(userId, moduleId, text(user, "EmployeeID"), text(actionIds, "Message")) != null);
            fullLink(celebration, "EmployeeProfilePictureURL", baseUrl);
            birthdays.add(celebration);
        }
        return sorted(birthdays, Comparator.comparing(birthday -> text(birthday, "Date")));
    }

    /**
     * The birthday list's "meta": the seed's "birthdayConfiguration" as its "Configuration".
     */
    JsonObject getBirthdayMeta() {
        JsonObject meta = new JsonObject();
        meta.add("Configuration", object("birthdayConfiguration").deepCopy());
        return meta;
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
     * The value as text, "" when the element is missing or not an object, or the key is missing
     * or null.
     */
    static String text(JsonElement element, String key) {
        JsonObject object = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /**
     * The array under key, empty when the object or the key is missing or not an array.
     */
    private static JsonArray array(JsonObject object, String key) {
        return object != null && object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    /**
     * A flag as the app sends it counts as set for "true", in any case, or "1".
     */
    private static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static int number(JsonObject object, String key) {
        try {
            return Integer.parseInt(text(object, key));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * The list in that order, as a reply's array.
     */
    private static JsonArray sorted(List<JsonObject> list, Comparator<JsonObject> order) {
        list.sort(order);
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static void fullLink(JsonObject object, String key, String baseUrl) {
        if (object != null && text(object, key).startsWith("/")) {
            object.addProperty(key, baseUrl + text(object, key));
        }
    }
}
