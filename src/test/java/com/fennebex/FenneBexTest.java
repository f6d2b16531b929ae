/*
 * Runs a one-handler HTTP server on the port the test host points at and records each request's
 * path and body. It checks that signing in sends those fields, stores the token, keeps the token
 * after a rejection and sends nothing for a null password.
 */
package com.fennebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fennebex.services.core.FenneBex;
import com.sun.net.httpserver.HttpServer;

/**
 * Signs in through FenneBex against a local server that the test override points DEFAULT_HOSTS.AUTH at.
 */
public class FenneBexTest {

    private static HttpServer server;
    /**
     * Written by the server's handler thread and read by the tests after authenticate returns.
     */
    private static String lastPath;
    private static JSONObject lastBody;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            lastBody = (JSONObject) JSONValue.parse(IOUtils.toString(exchange.getRequestBody(), "UTF-8"));
            // Only the password decides the answer: "secret" gets a 200 with token tok-1, and
            // anything else gets a 401 with a message body.
            boolean ok = "secret".equals(lastBody.get("password"));
            byte[] out = (ok ? "{\"access_token\": \"tok-1\"}" : "{\"message\": \"bad\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 401, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void reset() {
        // Cleared before each test, so a null lastPath shows that no request reached the server.
        lastPath = null;
    }

    @Test
    public void signInStoresTokenAndKeepsItOnRejection() throws Exception {
        FenneBex fenneBex = new FenneBex("acme");
        User user = fenneBex.authenticate("alice", "secret");
        assertEquals("alice", user.getUsername());
        assertEquals("tok-1", fenneBex.getToken());
        // The org id "acme" fills the {orgId} placeholder of the token path.
        assertEquals("/auth/acme/token", lastPath);
        assertEquals("alice", lastBody.get("username"));
        assertEquals("secret", lastBody.get("password"));

        try {
            fenneBex.authenticate("alice", "wrong");
            fail("rejection accepted");
        } catch (InvalidCredentialsException e) {
            // A 401 leaves the token from the earlier sign-in in place.
            assertEquals("tok-1", fenneBex.getToken());
        }
    }

    @Test(expected = InvalidCredentialsException.class)
    public void nullPasswordIsRefusedWithoutRequest() throws Exception {
        try {
            new FenneBex("acme").authenticate("alice", null);
        } finally {
            // Runs while the expected exception propagates, so the test needs both the exception
            // and no request.
            assertNull(lastPath);
        }
    }
}
