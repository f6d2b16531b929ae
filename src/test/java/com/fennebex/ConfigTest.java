package com.fennebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.management.RuntimeErrorException;

import org.junit.Test;

/**
 * Config reads the bundled config.json with the test classpath's override laid over it.
 */
public class ConfigTest {

    @Test
    public void overrideReplacesItsSectionsOnly() {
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
            assertEquals("Property not found: PRODUCT", e.getTargetError().getMessage());
        }
    }
}
