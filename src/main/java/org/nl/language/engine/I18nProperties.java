/*
 * Holds the i18n settings that Spring fills through the setters from the configuration. The tests
 * also call the setters by hand before building the service.
 */
package org.nl.language.engine;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Where the language packs are read from, bound from the "i18n" prefix of the application config.
 */
@Component
@ConfigurationProperties(prefix = "i18n")
public class I18nProperties {
    /**
     * Resource prefix with a scheme and a trailing slash, for example "file:" plus a folder and
     * "/".
     */
    private String location;
    /**
     * Language codes whose packs are loaded, such as "zh" and "en" in the tests.
     */
    private List<String> supportedLanguages;
    /**
     * When true, a pack that is absent from location is taken from the classpath; the tests show
     * zh then resolving to classpath:language/i18n/zh.js.
     */
    private boolean fallbackToClasspath;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<String> getSupportedLanguages() {
        return supportedLanguages;
    }

    public void setSupportedLanguages(List<String> supportedLanguages) {
        this.supportedLanguages = supportedLanguages;
    }

    public boolean isFallbackToClasspath() {
        return fallbackToClasspath;
    }

    public void setFallbackToClasspath(boolean fallbackToClasspath) {
        this.fallbackToClasspath = fallbackToClasspath;
    }

    @Override
    public String toString() {
        return "I18nProperties{location=" + location + ", supportedLanguages=" + supportedLanguages
                + ", fallbackToClasspath=" + fallbackToClasspath + "}";
    }
}
