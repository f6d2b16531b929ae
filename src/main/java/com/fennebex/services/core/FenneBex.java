/*
 * Holds an organisation id and the access token obtained by authenticate, which AbstractClient
 * subclasses reach through a shared instance. authenticate sends the username and password as a
 * JSON body. It posts to the AUTH host and the getTokenAPI path, with the path built from the org
 * id. It then stores the returned access_token. getToken stays null until a call succeeds.
 */
package com.fennebex.services.core;

import com.fennebex.Config;
import com.fennebex.InvalidCredentialsException;
import com.fennebex.Request;
import com.fennebex.User;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpException;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class FenneBex {

    private static final Log log = LogFactory.getLog(FenneBex.class);

    private String orgId;
    /**
     * Set only on success, so a later failed authenticate leaves any earlier token in place.
     */
    private String token;

    public String getOrgId() {
        return orgId;
    }

    public String getToken() {
        return token;
    }

    public FenneBex(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Authenticate user with Username and Password.
     *
     * @throws InvalidCredentialsException : If credentials are not valid
     */
    public User authenticate(String username, String password)
            throws InvalidCredentialsException, HttpException, IOException, ParseException {

        // Only null is rejected; empty strings are sent to the server unchanged.
        if (null == username || null == password) {
            throw new InvalidCredentialsException("Username or password is invalid");
        }

        JSONObject obj = new JSONObject();
        obj.put("username", username);
        obj.put("password", password);

        String host = Config.getProperty(Config.DEFAULT_HOSTS, Config.AUTH);
        String path = Config.getProperty(Config.AUTH_API_URLS, Config.getTokenAPI);
        path = Request.constructAPIUrl(path, this.orgId);

        JSONObject res = Request.makeHTTPPOSTRequest(host, path, obj, null);

        // The User carries just the username and is returned only if a token came back.
        User user = new User();
        user.setUsername(username);

        // Success depends solely on an access_token field being present. Any response without one,
        // including error bodies, is reported as invalid credentials.
        if (null != res.get("access_token")) {
            this.token = (String) res.get("access_token");

            log.info("User authenticated");
            return user;
        } else {
            throw new InvalidCredentialsException("Username or password is invalid");
        }
    }
}
