/*
 * Starts a JDK HttpServer on a free loopback port, points "api.host" at it and checks what
 * RetroFitClient sends and returns. The handler records the method, path with query, Authorization
 * and TagID headers, and body of the latest request. It then answers by path: "/fail" gets a
 * plain-text 500, "/refuse" a 400 JSON error envelope, and anything else a 200 success envelope.
 * The tests show that the host of a given URL is replaced while its path and query are kept, and
 * that failures come back as strings the Utilities envelope checks can read.
 */
package com.application.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

/**
 * RetroFitClient against a server on 127.0.0.1 that the test starts, reached through "api.host"
 * from the URLs the app itself uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
public class RetroFitClientTest {

    private HttpServer mServer;
    /**
     * Written on the server's dispatcher thread and read on the test thread, hence volatile; each
     * request overwrites the previous values.
     */
    private volatile String mMethod, mPathAndQuery, mAuthorization, mTagID, mBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back when "api.host" is
        // set.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mMethod = exchange.getRequestMethod();
                mPathAndQuery = exchange.getRequestURI().toString();
                mAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
                mTagID = exchange.getRequestHeaders().getFirst("TagID");
                // The body is read in full before the reply; for a GET it is empty.
                mBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int status = 200;
                String reply = "{\"success\":true,\"status_code\":200,\"message\":\"ok\",\"data\":[]}";
                if (mPathAndQuery.startsWith("/fail")) {
                    status = 500;
                    reply = "Internal Server Error";
                } else if (mPathAndQuery.startsWith("/refuse")) {
                    status = 400;
                    reply = "{\"success\":false,\"status_code\":400,\"errorMessage\":\"Already reported\"}";
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                // The length is sent up front because each reply is built whole before writing.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream outputStream = exchange.getResponseBody();
                outputStream.write(bytes);
                outputStream.close();
            }
        });
        mServer.start();
        System.setProperty("api.host", "http://127.0.0.1:" + mServer.getAddress().getPort());
        // Stored before each test, so authorised requests carry it as a Bearer header.
        ApplicationLoader.getInstance().getPreferences().setAuthorizationToken("token-1");
    }

    @After
    public void tearDown() {
        // Cleared so that no host override remains after this test.
        System.clearProperty("api.host");
        mServer.stop(0);
    }

    @Test
    public void getKeepsPathAndQueryAndSendsTokenAndTag() throws Exception {
        // Method code 0 is sent as GET; the URL's own host is replaced, so the request reaches the
        // local server.
        String response = RetroFitClient.apiRequest(new OkHttpClient(), 0,
                "https://api.example/api/broadcast/posts/7/42/1700000000/newer?page=2", new JSONObject(), "test", "", "5");

        assertEquals("GET", mMethod);
        // The path segments and the page query arrive unchanged.
        assertEquals("/api/broadcast/posts/7/42/1700000000/newer?page=2", mPathAndQuery);
        assertEquals("Bearer token-1", mAuthorization);
        // The last argument, "5", arrives as the TagID header.
        assertEquals("5", mTagID);
        assertTrue(Utilities.isSuccessFromApi(response));
    }

    @Test
    public void postSendsJsonAndNullUrlGoesToApiHost() throws Exception {
        JSONObject payload = new JSONObject().put("EmployeeID", "42").put("ActionID", "1001");

        // Code 1 is POST; with a null URL the request goes to the root of api.host.
        String response = RetroFitClient.apiRequest(new OkHttpClient(), 1, null, payload, "test", null, null);

        assertEquals("POST", mMethod);
        assertEquals("/", mPathAndQuery);
        // The JSON payload is sent as the request body.
        assertEquals("42", new JSONObject(mBody).getString("EmployeeID"));
        assertEquals("ok", Utilities.getSuccessMessageFromApi(response));

        RetroFitClient.postJSONWithoutAuth(new OkHttpClient(), "https://reports.example/api/statistics", payload.toString(), "test");
        assertEquals("/api/statistics", mPathAndQuery);
        // The no-auth post sends no Authorization header even though a token is stored.
        assertNull(mAuthorization);
    }

    @Test
    public void failureRepliesReachTheCallerAsErrorEnvelopes() throws Exception {
        // A plain-text 500 comes back as an error envelope whose message ends with the status
        // code.
        String failed = RetroFitClient.apiRequest(new OkHttpClient(), 1, "https://reports.example/fail", new JSONObject(), "test", null, null);
        assertFalse(Utilities.isSuccessFromApi(failed));
        assertTrue(Utilities.getErrorMessageFromApi(failed).endsWith("500"));

        // Code 2 is PUT; the 400 reply's errorMessage field becomes the envelope's message.
        String refused = RetroFitClient.apiRequest(new OkHttpClient(), 2, "https://reports.example/refuse", new JSONObject(), "test", null, null);
        assertEquals("PUT", mMethod);
        assertTrue(Utilities.is400StatusCodeFromApi(refused));
        assertEquals("Already reported", Utilities.getErrorMessageFromApi(refused));
    }
}
