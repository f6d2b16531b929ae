/*
 * Loads a JSON configuration once, when the class is first initialised, and serves string values
 * from it by two- or three-level key lookups. The static block parses the bundled base file, then
 * looks for an optional override resource and merges it over the base with putAll. That merge is
 * shallow, so top-level entries are replaced whole. Read and parse failures are rethrown as
 * RuntimeErrorException wrapping an Error with the original message. Inside the static block, such
 * a failure makes class initialisation fail, so no getProperty call can succeed afterwards.
 */
package com.fennebex;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.management.RuntimeErrorException;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Config file to store all default configurations. To override, define a new property in "comprodlssdk_config_override.json"
 */
public class Config {
    /**
     * Shared state for every lookup. It is assigned and merged only in the static block and read
     * by both getProperty overloads.
     */
    private static JSONObject configJSON = null;

    private static final String CONFIG_FILE = "com/fennebex/config.json";
    static final String CONFIG_OVERRIDE_RESOURCE = "comprodlssdk_config_override.json";

    /**
     * Top-level key whose object maps a service name such as AUTH or PRODUCT to its host. FenneBex
     * reads it as getProperty(DEFAULT_HOSTS, AUTH).
     */
    public static final String DEFAULT_HOSTS = "DEFAULT_HOSTS";

    /**
     * Top-level keys whose objects hold API paths for one service each, looked up by the
     * second-level names declared further down, e.g. AUTH_API_URLS with getTokenAPI.
     */
    public static final String AUTH_API_URLS = "AUTH_API_URLS";
    public static final String ACTIVITY_API_URLS = "ACTIVITY_API_URLS";
    public static final String ANALYTICS_API_URLS = "ANALYTICS_API_URLS";
    public static final String COLLAB_API_URLS = "COLLAB_API_URLS";
    public static final String PRODUCT_API_URLS = "PRODUCT_API_URLS";
    public static final String XAPI_API_URLS = "XAPI_API_URLS";

    public static final String AUTH = "AUTH";
    public static final String PRODUCT = "PRODUCT";
    public static final String COLLAB = "COLLAB";
    public static final String ANALYTICS = "ANALYTICS";
    public static final String ACTIVITY = "ACTIVITY";
    public static final String XAPI = "XAPI";
    public static final String PUSH = "PUSH";

    /**
     * Second-level keys whose values equal their own names, so the JSON must use exactly these
     * spellings.
     */
    public static final String userInfoAPI = "userInfoAPI";
    public static final String getTokenAPI = "getTokenAPI";
    public static final String newAttemptAPI = "newAttemptAPI";
    public static final String activityDetailsAPI = "activityDetailsAPI";
    public static final String existingAttemptAPI = "existingAttemptAPI";
    public static final String userResponseAPI = "userResponseAPI";
    public static final String submitAttemptAPI = "submitAttemptAPI";
    public static final String productAPI = "productAPI";

    /**
     * Static initialisation that loads values from default config and also from custom config.
     */
    static {
        // The base file is mandatory: if it is neither on the classpath nor at that path on disk,
        // initialisation throws.
        configJSON = parseStringToJSON(parseFileToString(CONFIG_FILE));
        // Now lets override stock configuration with custom Config ( if any )
        URL overrideUrl = ClassLoaderHelper.getResource("/" + CONFIG_OVERRIDE_RESOURCE, new Class[]{Config.class});
        // The override is first looked up with a leading slash and, only if that finds nothing,
        // again without it using the extra true argument.
        if (overrideUrl == null) {
            overrideUrl = ClassLoaderHelper.getResource(CONFIG_OVERRIDE_RESOURCE, true, new Class[]{Config.class});
        }
        if (overrideUrl != null) {
            JSONObject configOverride = Config.loadfrom(overrideUrl);
            // Replaces whole top-level objects. An override of {"DEFAULT_HOSTS":{"AUTH":"h"}}
            // drops every other host, and getProperty(DEFAULT_HOSTS, PRODUCT) then throws
            // "Property not found: PRODUCT".
            configJSON.putAll(configOverride);
        }
    }

    private static JSONObject loadfrom(URL url) {
        if (url == null) {
            throw new IllegalArgumentException();
        }
        try {
            // Reads the entire resource at the URL as UTF-8 text before parsing.
            return parseStringToJSON(IOUtils.toString(url, "UTF-8"));
        } catch (IOException e) {
            throw new RuntimeErrorException(new Error(e.getMessage()));
        }
    }

    private static String parseFileToString(String file) {
        // Tries the classpath first, then falls back to treating the same string as a file path
        // relative to the working directory.
        InputStream is = ClassLoaderHelper.getResourceAsStream(file, new Class[]{Config.class});
        if (is == null) {
            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new RuntimeErrorException(new Error(e.getMessage()));
            }
        }

        String str = "{}";
        // The try-with-resources closes the stream, whichever of the two sources opened it.
        try (InputStream in = is) {
            str = IOUtils.toString(in, "UTF-8");
        } catch (IOException e1) {
            throw new RuntimeErrorException(new Error(e1.getMessage()));
        }
        return (str);
    }

    private static JSONObject parseStringToJSON(String str) {
        JSONObject json = null;
        JSONParser parser = new JSONParser();
        try {
            // Only syntax errors are wrapped. Valid JSON whose top level is not an object fails
            // the cast with ClassCastException instead.
            json = (JSONObject) parser.parse(str);
        } catch (ParseException e) {
            throw new RuntimeErrorException(new Error(e.getMessage()));
        }
        return (json);
    }

    /**
     * getProperty - 2 level access
     */
    public static String getProperty(String parent, String keyName) {
        // A parent that exists but is not an object fails the cast with ClassCastException. The
        // error message names only the missing key, not the full path.
        JSONObject parentObj = (JSONObject) configJSON.get(parent);
        if (null == parentObj) {
            throw new RuntimeErrorException(new Error("Property not found: " + parent));
        }

        String prop = (String) parentObj.get(keyName);
        if (null == prop) {
            throw new RuntimeErrorException(new Error("Property not found: " + keyName));
        }

        return prop;
    }

    /**
     * getProperty - 3 level access
     */
    public static String getProperty(String parent1, String parent2, String keyName) {
        // Same checks as the two-level form, applied one level deeper, e.g.
        // configJSON[parent1][parent2][keyName].
        JSONObject parentObj1 = (JSONObject) configJSON.get(parent1);
        if (null == parentObj1) {
            throw new RuntimeErrorException(new Error("Property not found: " + parent1));
        }

        JSONObject parentObj2 = (JSONObject) parentObj1.get(parent2);
        if (null == parentObj2) {
            throw new RuntimeErrorException(new Error("Property not found: " + parent2));
        }

        String prop = (String) parentObj2.get(keyName);
        if (null == prop) {
            throw new RuntimeErrorException(new Error("Property not found: " + keyName));
        }

        return prop;
    }

}
