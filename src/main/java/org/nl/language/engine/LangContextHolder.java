package org.nl.language.engine;

import org.springframework.context.i18n.LocaleContextHolder;

public class LangContextHolder {
    /**
     * The language part of the current request's Accept-Language header, or the default locale
     * set by spring.web.locale when the request sends none.
     */
    public static String getLangOrDefault() {
        return LocaleContextHolder.getLocale().getLanguage();
    }
}
