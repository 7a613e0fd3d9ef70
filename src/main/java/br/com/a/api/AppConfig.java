/*
 * Loads a properties resource from the classpath once and serves its values by key through a
 * single, lazily built instance.
 */
package br.com.a.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppConfig {
    private static AppConfig instance;
    private Properties properties = null;

    private AppConfig() {
        try (InputStream stream = getClass().getResourceAsStream("/resources/env.properties")) {
            properties = new Properties();
            properties.load(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public final String getProperty(String key) {
        // Returns null for a key that the resource does not define.
        return properties.getProperty(key);
    }
}
