/*
 * Checks Config's lookups: values from the override and bundled files, the error for an absent
 * key, and loading the override from a folder whose path has a space.
 */
package com.fennebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import javax.management.RuntimeErrorException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.simple.JSONObject;
import org.junit.Test;

/**
 * Config reads the bundled config.json with the test classpath's override laid over it.
 */
public class ConfigTest {

    @Test
    public void overrideReplacesItsSectionsOnly() {
        // The host is the local address that FenneBexTest's server listens on.
        assertEquals("http://127.0.0.1:18080", Config.getProperty(Config.DEFAULT_HOSTS, Config.AUTH));
        assertEquals("/auth/{orgId}/token", Config.getProperty(Config.AUTH_API_URLS, Config.getTokenAPI));
        assertEquals("value", Config.getProperty("NESTED", "INNER", "KEY"));
    }

    @Test
    public void missingKeyIsNamed() {
        try {
            Config.getProperty(Config.DEFAULT_HOSTS, Config.PRODUCT);
            fail("missing key found");
        } catch (RuntimeErrorException e) {
            // The RuntimeErrorException wraps an Error whose message names the missing key.
            assertEquals("Property not found: PRODUCT", e.getTargetError().getMessage());
        }
    }

    /**
     * A fresh class loader runs Config's static block again, with the override in a folder whose path has a space.
     */
    @Test
    public void overrideLoadsFromAFolderWithASpace() throws Exception {
        File folder = new File("target/with space");
        FileUtils.write(new File(folder, Config.CONFIG_OVERRIDE_RESOURCE), "{\"DEFAULT_HOSTS\": {\"AUTH\": \"http://spaced\"}}", "UTF-8");
        // The override folder comes first, and the other entries are where Config, IOUtils and
        // JSONObject were loaded from, so the fresh loader can resolve them.
        URL[] urls = {folder.toURI().toURL(), location(Config.class), location(IOUtils.class), location(JSONObject.class)};
        // A null parent keeps the already loaded Config out of reach, so forName with initialize
        // true loads and initializes a new copy.
        try (URLClassLoader loader = new URLClassLoader(urls, null)) {
            Class<?> config = Class.forName(Config.class.getName(), true, loader);
            // Reflection is needed because this Class is not the Config compiled against here.
            assertEquals("http://spaced", config.getMethod("getProperty", String.class, String.class)
                    .invoke(null, Config.DEFAULT_HOSTS, Config.AUTH));
        }
    }

    private static URL location(Class<?> c) {
        return c.getProtectionDomain().getCodeSource().getLocation();
    }
}
