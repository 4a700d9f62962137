/*
 * Stand-in for the app's API server, which can't be had. It listens on 127.0.0.1 only, keeps its
 * data in memory (Store, seeded from seed.json beside this file) and answers in the JSON shapes
 * that the app's parsers read. The app reaches it through the system property "api.host"
 * (RetroFitClient keeps the path of each URL and replaces its scheme, host and port).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTTP side: routes each request by method and path to the Store and writes the reply. Every
 * reply but a file is the app's JSON envelope: "success", "status_code" and "message", then
 * "data" (and "meta") on success, or "errorMessage" (and the same text as "message") on failure,
 * with the HTTP status equal to status_code.
 *
 * Endpoints:
 * POST /                          a request the app sends with no URL, told apart by its payload:
 *                                 the verify payload (EmployeeEmailAddress, EmployeePassword) logs
 *                                 in and answers the new token in the "Authorization" header; an
 *                                 action page's payload ("actionType", "_id") answers who acted,
 *                                 in "actionType", "totalUser" and "actionDetail" beside "success"
 * GET  /api/modules/{userId}      the modules, with the user's unread count in each, and in the
 *                                 meta the broadcasts the data marks deleted or cancelled
 * GET  /api/banners               the banners, in priority order
 * GET  /api/broadcast/posts/{moduleId}/{userId}[/{unixTimestamp}/newer|older]
 *                                 the module's broadcasts as the user sees them, newest first,
 *                                 the module's tags in the meta; a "GroupID" header gives those
 *                                 of the group's modules, a "TagID" header those of the tag; a
 *                                 page newer or older than the timestamp that holds none answers
 *                                 404
 * GET  /api/broadcast/{moduleId}/{broadcastId}/{userId}   one broadcast, in the same form
 * POST /api/statistics            keeps the user's action on a broadcast (read, like, accept,
 *                                 decline, congratulate, wish, message...)
 * POST /api/file-statistics       keeps the user's action on a file of a broadcast
 * POST /api/statistics/bulk/fetch the action totals of each broadcast of the payload's array
 * POST /api/broadcast/post-comment    keeps a comment
 * POST /api/comments/bulk/fetch   all the comments of each broadcast of the payload's array
 * POST /api/broadcast/abuse-comment   notes a comment reported to the admin
 * POST /api/feedback/submit, /api/quiz/submit, /api/todo/submit, /api/salesassist/send,
 *      /api/documentsbank/send, /api/productlibrary/request-access, /api/logger/activity
 *                                 keep what the app sends (a quiz scored); later broadcast replies
 *                                 count the attempts, show the score, the to-do submitted and the
 *                                 access requested
 * GET  /api/celebrations/birthdays/{userId}   the users' birthdays, nearest first
 * GET  /api/notifications/{userId} the user's notifications, newest first
 * PUT  /api/notifications/read    marks the notifications of the payload's EntryID list read
 * PUT  /api/employee/profile      the user's details and the profile screen's configuration
 * POST /v2/5c79236f300000c94949b222   the content dashboard's overview, for the payload's
 *                                 MonthYearValue and TeamFilterValue
 * POST /v2/5c77ca2c30000028009d64df   the content dashboard's summary, for the payload's
 *                                 MonthYearValue and DesignationFilterValue
 * GET  /api/managerdashboard/employee-activity/{moduleId}/{broadcastId}/{userId}/{Read|InProgress|Pending}
 *                                 the users who completed, started or have not done the broadcast
 * POST /api/notifications/send-remainder  keeps a reminder of the broadcast for each of the
 *                                 payload's EmployeeIDs, as a notification of theirs
 * POST /api/employee/mpin         keeps the user's MPIN (EmployeeMPin, EmployeeID)
 * POST /api/employee/profile-picture  keeps the picture of the multipart form's "File" part as
 *                                 the user's profile picture, a new link each time
 * GET  /pictures/{name}           a profile picture kept since the start
 * GET  /files/{name}              a file of the folder "files" beside the seed
 * Every request but the login and a file must carry "Authorization: Bearer {token}" of a login,
 * and a path's user id must be the token's user.
 */
public class ApiServer {

    private static final String TAG = ApiServer.class.getSimpleName();

    /**
     * The seed that main reads when no other is given, relative to the project folder.
     */
    public static final String DEFAULT_SEED = "stubs/apiserver/seed.json";

    /**
     * The paths that keep what the app sends (Store.addSubmission), with the kind each keeps.
     */
    private static final Map<String, String> SUBMISSIONS = new HashMap<>();

    static {
        SUBMISSIONS.put("/api/feedback/submit", "feedback");
        SUBMISSIONS.put("/api/quiz/submit", "quiz");
        SUBMISSIONS.put("/api/todo/submit", "todo");
        SUBMISSIONS.put("/api/salesassist/send", "salesassist");
        SUBMISSIONS.put("/api/documentsbank/send", "documentsbank");
        SUBMISSIONS.put("/api/productlibrary/request-access", "productlibrary");
        SUBMISSIONS.put("/api/logger/activity", "activity");
    }

    private final HttpServer mServer;
    private final Store mStore;
    private final File mFilesFolder;

    private ApiServer(HttpServer server, Store store, File filesFolder) {
        mServer = server;
        mStore = store;
        mFilesFolder = filesFolder;
    }

    /**
     * Arguments: the port (default 8080), then the seed file (default DEFAULT_SEED). Serves until
     * the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seedFile = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
        ApiServer apiServer = start(port, seedFile);
        System.out.println(TAG + " serving " + seedFile + " on http://127.0.0.1:" + apiServer.getPort());
    }

    /**
     * Starts a server on 127.0.0.1 with the data of seedFile; port 0 takes a free port (see
     * getPort). Each server has its own data, so a test can start a fresh one and stop it.
     */
    public static ApiServer start(int port, File seedFile) throws IOException {
        Store store = new Store(JsonParser.parseString(Files.readString(seedFile.toPath())).getAsJsonObject());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ApiServer apiServer = new ApiServer(server, store, new File(seedFile.getAbsoluteFile().getParentFile(), "files"));
        server.createContext("/", exchange -> apiServer.handle(exchange));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return apiServer;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (method.equals("GET") && path.startsWith("/files/")) {
                sendFile(exchange, mFilesFolder, path.substring("/files/".length()));
                return;
            }
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement body = contentType != null && contentType.startsWith("multipart/form-data")
                    ? parseMultipart(bytes, contentType.replaceAll(".*boundary=([^;]*).*", "$1")) : parse(new String(bytes, StandardCharsets.UTF_8));
            synchronized (mStore) {
                if (method.equals("GET") && path.startsWith("/pictures/")) {
                    byte[] picture = mStore.getPicture(path.substring("/pictures/".length()));
                    if (picture == null) {
                        sendError(exchange, 404, "No such picture.");
                    } else {
                        send(exchange, 200, "image/jpeg", picture);
                    }
                    return;
                }
                route(exchange, method, path.replaceAll("/+$", ""), body);
            }
        } catch (Exception e) {
            sendError(exchange, 500, "The server failed: " + e);
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String method, String path, JsonElement body) throws IOException {
        String baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject payload = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (path.isEmpty() && method.equals("POST") && payload.has("EmployeePassword")) {
            verify(exchange, payload);
            return;
        }
        String userId = mStore.getSessionUserId(bearerToken(exchange));
        if (userId == null) {
            sendError(exchange, 401, "Your session has ended. Please log in again.");
            return;
        }
        String[] parts = path.isEmpty() ? new String[0] : path.substring(1).split("/");
        if (path.isEmpty() && method.equals("POST") && payload.has("actionType")) {
            send(exchange, mStore.getActionDetail(payload, baseUrl));
        } else if (method.equals("GET") && parts.length == 3 && path.startsWith("/api/modules/")) {
            if (isOwnUser(exchange, userId, parts[2])) {
                JsonObject meta = new JsonObject();
                meta.add("StatisticsActions", mStore.getStatisticsActions());
                meta.add("Groupings", mStore.getGroupings(baseUrl));
                meta.add("DeletedBroadcasts", mStore.getMarkedBroadcasts("IsDeleted"));
                meta.add("CancelledEvents", mStore.getMarkedBroadcasts("IsCancelled"));
                sendSuccess(exchange, mStore.getModules(userId, baseUrl), meta);
            }
        } else if (method.equals("GET") && path.equals("/api/banners")) {
            sendSuccess(exchange, mStore.getBanners(baseUrl), null);
        } else if (method.equals("GET") && path.startsWith("/api/broadcast/posts/") && (parts.length == 5 || parts.length == 7)) {
            if (isOwnUser(exchange, userId, parts[4])) {
                JsonArray broadcasts = mStore.getBroadcasts(userId, parts[3], exchange.getRequestHeaders().getFirst("GroupID"),
                        exchange.getRequestHeaders().getFirst("TagID"), null, parts.length == 7 ? parts[5] : "", parts.length == 7 && parts[6].equals("newer"), baseUrl);
                if (parts.length == 7 && broadcasts.size() == 0) {
                    sendError(exchange, 404, "No broadcasts " + parts[6] + " than " + parts[5] + ".");
                } else {
                    sendSuccess(exchange, broadcasts, mStore.getBroadcastMeta(parts[3]));
                }
            }
        } else if (method.equals("GET") && path.startsWith("/api/broadcast/") && parts.length == 5) {
            if (isOwnUser(exchange, userId, parts[4])) {
                sendSuccess(exchange, mStore.getBroadcasts(userId, parts[2], null, null, parts[3], "", false, baseUrl), mStore.getBroadcastMeta(parts[2]));
            }
        } else if (method.equals("POST") && (path.equals("/api/statistics") || path.equals("/api/file-statistics"))) {
            String refusal = mStore.addAction(userId, payload);
            if (refusal == null) {
                sendSuccess(exchange, new JsonObject(), null);
            } else {
                sendError(exchange, 400, refusal);
            }
        } else if (method.equals("POST") && path.equals("/api/broadcast/post-comment")) {
            JsonObject comment = mStore.addComment(userId, payload);
            if (comment != null) {
                sendSuccess(exchange, comment, null);
            } else {
                sendError(exchange, 400, "The comment was not posted: no such broadcast, or no text.");
            }
        } else if (method.equals("POST") && path.equals("/api/statistics/bulk/fetch")) {
            sendSuccess(exchange, mStore.getStatistics(userId, asArray(body)), null);
        } else if (method.equals("POST") && path.equals("/api/comments/bulk/fetch")) {
            JsonArray data = new JsonArray();
            for (JsonElement element : asArray(body)) {
                String moduleId = Store.text(element, "ModuleID");
                String broadcastId = Store.text(element, "BroadcastID");
                JsonObject broadcast = new JsonObject();
                broadcast.addProperty("ModuleID", moduleId);
                broadcast.addProperty("BroadcastID", broadcastId);
                broadcast.add("BroadcastComments", mStore.getComments(moduleId, broadcastId));
                data.add(broadcast);
            }
            sendSuccess(exchange, data, null);
        } else if (method.equals("POST") && path.equals("/api/broadcast/abuse-comment")) {
            if (mStore.reportComment(userId, Store.text(payload, "CommentID"))) {
                sendSuccess(exchange, new JsonObject(), null, "The comment has been reported to the admin.");
            } else {
                sendError(exchange, 400, "No such comment.");
            }
        } else if (method.equals("POST") && SUBMISSIONS.containsKey(path)) {
            JsonObject submission = mStore.addSubmission(SUBMISSIONS.get(path), userId, payload);
            if (submission != null) {
                sendSuccess(exchange, submission, null, "Thank you, it has been received.");
            } else {
                sendError(exchange, 400, "This was sent for nothing the server holds.");
            }
        } else if (method.equals("GET") && parts.length == 4 && path.startsWith("/api/celebrations/birthdays/")) {
            if (isOwnUser(exchange, userId, parts[3])) {
                sendSuccess(exchange, mStore.getBirthdays(userId, baseUrl), mStore.getBirthdayMeta());
            }
        } else if (method.equals("GET") && parts.length == 3 && path.startsWith("/api/notifications/")) {
            if (isOwnUser(exchange, userId, parts[2])) {
                sendSuccess(exchange, mStore.getNotifications(userId), null);
            }
        } else if (method.equals("PUT") && path.equals("/api/notifications/read")) {
            JsonElement entryIds = payload.get("EntryID");
            mStore.markNotificationsRead(userId, entryIds != null && entryIds.isJsonArray() ? entryIds.getAsJsonArray() : new JsonArray());
            sendSuccess(exchange, mStore.getNotifications(userId), null);
        } else if (method.equals("PUT") && path.equals("/api/employee/profile")) {
            JsonObject meta = new JsonObject();
            meta.add("AppProfileConfiguration", mStore.getProfileConfiguration(userId));
            sendSuccess(exchange, mStore.getEmployeeDetail(userId, baseUrl), meta);
        } else if (method.equals("POST") && path.equals("/v2/5c79236f300000c94949b222")) {
            sendSuccess(exchange, mStore.getDashboardOverview(Store.text(payload, "MonthYearValue"), Store.text(payload, "TeamFilterValue")), null);
        } else if (method.equals("POST") && path.equals("/v2/5c77ca2c30000028009d64df")) {
            sendSuccess(exchange, mStore.getDashboardSummary(Store.text(payload, "MonthYearValue"), Store.text(payload, "DesignationFilterValue"), baseUrl), null);
        } else if (method.equals("GET") && parts.length == 7 && path.startsWith("/api/managerdashboard/employee-activity/")) {
            if (isOwnUser(exchange, userId, parts[5])) {
                JsonArray employees = mStore.getEmployeeActivity(parts[3], parts[4], parts[6], Store.text(payload, "Team"), Store.text(payload, "Designation"), baseUrl);
                if (employees != null) {
                    sendSuccess(exchange, employees, null);
                } else {
                    sendError(exchange, 404, "No broadcast " + parts[4] + " in module " + parts[3] + ".");
                }
            }
        } else if (method.equals("POST") && path.equals("/api/notifications/send-remainder")) {
            int kept = mStore.addReminders(payload);
            if (kept >= 0) {
                sendSuccess(exchange, new JsonObject(), null, "A reminder was sent to " + kept + " employee(s).");
            } else {
                sendError(exchange, 400, "The reminder names no broadcast of the server.");
            }
        } else if (method.equals("POST") && path.equals("/api/employee/mpin")) {
            if (isOwnUser(exchange, userId, Store.text(payload, "EmployeeID"))) {
                if (mStore.setMPin(userId, Store.text(payload, "EmployeeMPin"))) {
                    sendSuccess(exchange, new JsonObject(), null, "Your MPIN has been set.");
                } else {
                    sendError(exchange, 400, "Enter an MPIN.");
                }
            }
        } else if (method.equals("POST") && path.equals("/api/employee/profile-picture")) {
            if (mStore.setProfilePicture(userId, Store.text(payload, "File"))) {
                sendSuccess(exchange, mStore.getEmployeeDetail(userId, baseUrl), null, "Your profile picture has been updated.");
            } else {
                sendError(exchange, 400, "No picture was sent.");
            }
        } else {
            sendError(exchange, 404, "Nothing is served at " + method + " " + (path.isEmpty() ? "/" : path) + ".");
        }
    }

    /**
     * Logs in with the verify payload's e-mail address and password: the reply carries the user
     * and the new token in "data", and the token again in the "Authorization" header.
     */
    private void verify(HttpExchange exchange, JsonObject payload) throws IOException {
        String email = payload.has("EmployeeEmailAddress") ? payload.get("EmployeeEmailAddress").getAsString() : "";
        String password = payload.get("EmployeePassword").getAsString();
        JsonObject user = mStore.findUser(email, password);
        if (user == null) {
            sendError(exchange, 401, "The e-mail address or the password is not correct.");
            return;
        }
        String token = mStore.newSession(user.get("EmployeeID").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("EmployeeID", user.get("EmployeeID").getAsString());
        data.addProperty("EmployeeName", user.get("EmployeeName").getAsString());
        data.addProperty("EmployeeEmailAddress", user.get("EmployeeEmailAddress").getAsString());
        data.addProperty("accessToken", token);
        exchange.getResponseHeaders().set("Authorization", token);
        sendSuccess(exchange, data, null);
    }

    private boolean isOwnUser(HttpExchange exchange, String userId, String pathUserId) throws IOException {
        if (userId.equals(pathUserId)) {
            return true;
        }
        sendError(exchange, 403, "This request is for another user.");
        return false;
    }

    private static String bearerToken(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring("Bearer ".length()) : null;
    }

    /**
     * The body as JSON; JSON null when it is not JSON.
     */
    private static JsonElement parse(String body) {
        try {
            return JsonParser.parseString(body);
        } catch (Exception e) {
            return JsonNull.INSTANCE;
        }
    }

    /**
     * A multipart form as an object: each part's name with its text, or, for a file part, its
     * bytes in Base64.
     */
    private static JsonObject parseMultipart(byte[] bytes, String boundary) {
        JsonObject form = new JsonObject();
        for (String part : new String(bytes, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headersEnd < 0 || !name.find() || name.start() > headersEnd) {
                continue;
            }
            byte[] content = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            form.addProperty(name.group(1), part.substring(0, headersEnd).contains("filename=")
                    ? Base64.getEncoder().encodeToString(content) : new String(content, StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * The body as an array; a single object counts as an array of one.
     */
    private static JsonArray asArray(JsonElement body) {
        if (body.isJsonArray()) {
            return body.getAsJsonArray();
        }
        JsonArray array = new JsonArray();
        if (body.isJsonObject()) {
            array.add(body);
        }
        return array;
    }

    private static void sendSuccess(HttpExchange exchange, JsonElement data, JsonObject meta) throws IOException {
        sendSuccess(exchange, data, meta, "");
    }

    private static void sendSuccess(HttpExchange exchange, JsonElement data, JsonObject meta, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        reply.add("data", data);
        if (meta != null) {
            reply.add("meta", meta);
        }
        send(exchange, reply);
    }

    /**
     * Sends the reply's own keys after "success" true and "status_code" 200.
     */
    private static void send(HttpExchange exchange, JsonObject keys) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("status_code", 200);
        keys.entrySet().forEach(entry -> reply.add(entry.getKey(), entry.getValue()));
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendError(HttpExchange exchange, int statusCode, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("status_code", statusCode);
        reply.addProperty("errorMessage", message);
        reply.addProperty("message", message);
        send(exchange, statusCode, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange exchange, File folder, String name) throws IOException {
        File file = new File(folder, name);
        if (name.contains("/") || !file.isFile()) {
            sendError(exchange, 404, "No such file.");
            return;
        }
        String contentType = Files.probeContentType(file.toPath());
        send(exchange, 200, contentType != null ? contentType : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int statusCode, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(statusCode, bytes.length);
        OutputStream outputStream = exchange.getResponseBody();
        outputStream.write(bytes);
        outputStream.close();
    }
}
