// A plain stand-in for the FenneBex auth service, for trying the library here; not the real service.
// Start: java -cp "target/dependency/*" stubs/AuthService.java PORT NAME=PASSWORD...

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.sun.net.httpserver.HttpServer;

/**
 * Answers POST /auth/{orgId}/token with a new access token when username and password match a user
 * given on the command line, and with a 401 when they don't.
 */
public class AuthService {

    public static void main(String[] args) throws Exception {
        Map<String, String> users = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] user = args[i].split("=", 2);
            users.put(user[0], user[1]);
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/auth/", exchange -> {
            JSONObject res = new JSONObject();
            int status = 404;
            if ("POST".equals(exchange.getRequestMethod())
                    && exchange.getRequestURI().getPath().matches("/auth/[^/]+/token")) {
                JSONObject req = (JSONObject) JSONValue.parse(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                String password = users.get(req.get("username"));
                if (null != password && password.equals(req.get("password"))) {
                    status = 200;
                    res.put("access_token", UUID.randomUUID().toString());
                } else {
                    status = 401;
                    res.put("message", "Username or password is invalid");
                }
            } else {
                res.put("message", "Not found");
            }
            byte[] out = res.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.out.println("Auth stand-in listening on port " + args[0]);
    }
}
