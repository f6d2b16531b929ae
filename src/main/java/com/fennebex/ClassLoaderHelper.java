package com.fennebex;

import java.io.InputStream;
import java.net.URL;

/**
 * Finds classpath resources for Config, through the given classes and the thread's context class loader.
 */
public class ClassLoaderHelper {

    /**
     * The first URL that one of the classes finds with Class.getResource, so "/x" is looked up at the
     * classpath root; null when none does.
     */
    public static URL getResource(String name, Class<?>[] classes) {
        for (Class<?> c : classes) {
            URL url = c.getResource(name);
            if (null != url) {
                return url;
            }
        }
        return null;
    }

    /**
     * As getResource(name, classes), with the thread's context class loader asked first, name as given,
     * when useContextClassLoader is set.
     */
    public static URL getResource(String name, boolean useContextClassLoader, Class<?>[] classes) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (useContextClassLoader && null != loader) {
            URL url = loader.getResource(name);
            if (null != url) {
                return url;
            }
        }
        return getResource(name, classes);
    }

    /**
     * The resource, named from the classpath root, opened through the context class loader, then each
     * class's own class loader; null when none has it.
     */
    public static InputStream getResourceAsStream(String name, Class<?>[] classes) {
        InputStream is = null;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (null != loader) {
            is = loader.getResourceAsStream(name);
        }
        for (int i = 0; null == is && i < classes.length; i++) {
            is = classes[i].getClassLoader().getResourceAsStream(name);
        }
        return is;
    }
}
