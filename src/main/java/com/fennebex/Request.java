package com.fennebex;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * HTTP calls to the FenneBex services.
 */
public class Request {

    /**
     * The path template from config.json with its {orgId} placeholder replaced by the org id.
     */
    public static String constructAPIUrl(String path, String orgId) {
        return path.replace("{orgId}", orgId);
    }

    /**
     * POSTs the body as JSON to host + path and returns the parsed response body whatever the status,
     * so that an error body reaches the caller. A non-null token goes in the Authorization header.
     *
     * @throws HttpException : If the status is 500 or more
     * @throws ServiceConnectionException : If the host cannot be reached
     */
    public static JSONObject makeHTTPPOSTRequest(String host, String path, JSONObject body, String token)
            throws HttpException, IOException, ParseException {
        HttpPost post = new HttpPost(host + path);
        post.setEntity(new StringEntity(body.toJSONString(), ContentType.APPLICATION_JSON));
        if (null != token) {
            post.setHeader("Authorization", token);
        }

        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() >= 500) {
                throw new HttpException(status.toString());
            }
            return (JSONObject) new JSONParser().parse(EntityUtils.toString(response.getEntity(), "UTF-8"));
        } catch (ConnectException | UnknownHostException e) {
            throw new ServiceConnectionException("Cannot connect to " + host);
        }
    }
}
