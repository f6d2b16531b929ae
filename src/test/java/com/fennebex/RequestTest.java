/*
 * Checks that an unreachable host surfaces as ServiceConnectionException.
 */
package com.fennebex;

import java.net.ServerSocket;

import org.json.simple.JSONObject;
import org.junit.Test;

/**
 * Request's handling of a host that cannot be reached.
 */
public class RequestTest {

    @Test(expected = ServiceConnectionException.class)
    public void closedPortThrowsServiceConnectionException() throws Exception {
        int port;
        // Port 0 takes a free port, and closing the socket leaves it without a listener, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Request.makeHTTPPOSTRequest("http://127.0.0.1:" + port, "/", new JSONObject(), null);
    }
}
