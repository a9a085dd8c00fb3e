/*
 * Tests LangBehavior without a Spring context. start builds an I18nManagerService by hand and runs
 * afterPropertiesSet, the step the container would otherwise run. Its location names a folder that
 * does not exist, so with classpath fallback each pack must come from the classpath. The locale is
 * set directly on LocaleContextHolder and reset after each test so it cannot leak into the next
 * one.
 */
package org.nl.language;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.nl.language.engine.I18nManagerService;
import org.nl.language.engine.I18nProperties;
import org.springframework.context.i18n.LocaleContextHolder;

class LangBehaviorTest {
    private static I18nManagerService start(String... languages) throws Exception {
        I18nProperties properties = new I18nProperties();
        properties.setLocation("file:./no-such-folder/");
        properties.setSupportedLanguages(List.of(languages));
        properties.setFallbackToClasspath(true);
        I18nManagerService service = new I18nManagerService(properties);
        service.afterPropertiesSet();
        return service;
    }

    @AfterEach
    void resetLocale() {
        LocaleContextHolder.resetLocaleContext();
    }

    @Test
    void packMissingEverywhereStopsStart() {
        // fr has no pack on the classpath either, so startup is expected to fail as a whole rather
        // than skip that language.
        assertThatThrownBy(() -> start("zh", "fr"))
                .isInstanceOf(IOException.class)
                .hasMessageContaining("Language file not found");
    }

    @Test
    void missingKeyGivesKeyAndDestroyedServiceGivesEmpty() throws Exception {
        I18nManagerService service = start("zh", "en");
        LocaleContextHolder.setLocale(Locale.ENGLISH);
        assertThat(LangBehavior.language("menu.missing")).isEqualTo("menu.missing");
        assertThat(LangBehavior.language("missing.title")).isEqualTo("missing.title");
        service.destroy();
        // After destroy the test expects an empty message, so the argument "fr" has no "{0}"
        // placeholder to fill.
        assertThat(LangBehavior.language("system.dataExceptionArg", "fr")).isEmpty();
    }
}
