package org.nl.language;

import org.nl.language.engine.I18nManagerService;

public class LangBehavior {
    /**
     * Set by I18nManagerService once every pack has loaded.
     */
    public static I18nManagerService i18nManagerService;

    /**
     * The message for the key in the request's language, with args[i] put into each "{i}".
     */
    public static String language(String key, Object... args) {
        String message = i18nManagerService.language(key);
        for (int i = 0; i < args.length; i++) {
            message = message.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return message;
    }
}
