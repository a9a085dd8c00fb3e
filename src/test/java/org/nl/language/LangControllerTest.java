/*
 * Starts the whole application on a random port and calls the /api/language endpoints over HTTP
 * through TestRestTemplate. Before the context starts, outsideFolder copies the classpath en pack
 * into a new temp folder and points i18n.location at it. So en loads from that folder, while zh,
 * which is absent there, falls back to the classpath. The tests check where each pack came from
 * and the key search of the structure endpoint. They also check the 400 reply for an unsupported
 * language, given in the caller's language, plus the list, js and file endpoints. For comparison
 * they read the service's filePaths and langCache maps directly.
 */
package org.nl.language;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.nl.language.engine.I18nManagerService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LangControllerTest {
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private I18nManagerService i18nManagerService;

    /** The en pack is read from an outside folder, the zh pack falls back to the classpath. */
    @DynamicPropertySource
    static void outsideFolder(DynamicPropertyRegistry registry) throws IOException {
        // A new, uniquely named folder each run, so Files.copy never meets an existing en.js and
        // fails.
        Path dir = Files.createTempDirectory("i18n");
        Files.copy(new ClassPathResource("language/i18n/en.js").getInputStream(), dir.resolve("en.js"));
        // The path has no trailing separator, so "/" is appended; the supplier is read when the
        // context binds i18n.location.
        registry.add("i18n.location", () -> "file:" + dir + "/");
    }

    @Test
    void startLoadsEachPackFromFolderElseClasspath() {
        assertThat(i18nManagerService.filePaths.get("en")).startsWith("file:").endsWith("/en.js");
        assertThat(i18nManagerService.filePaths.get("zh")).isEqualTo("classpath:language/i18n/zh.js");
    }

    @Test
    void structureFindsKeyAtAnyDepth() {
        // "title" matches both a top-level entry and one nested under menu, and the nested hit is
        // keyed by its dotted path.
        Map<?, ?> found = rest.postForObject("/api/language/structure",
                Map.of("code", "title", "language", "en"), Map.class);
        assertThat(found).isEqualTo(Map.of("title", "Language service", "menu.title", "Menu"));
    }

    @Test
    void unknownLanguageIsBadRequestInCallersLanguage() {
        // With an English Accept-Language the error text is English; with no header it comes in
        // Chinese, the locale the server falls back to.
        assertThat(structureOfUnknownLanguage("en-US,en;q=0.9")).contains("Unsupported language: fr");
        assertThat(structureOfUnknownLanguage(null)).contains("不支持的语言：fr");
    }

    private String structureOfUnknownLanguage(String acceptLanguage) {
        HttpHeaders headers = new HttpHeaders();
        // A null argument sends no Accept-Language header at all, which exercises the
        // default-locale path.
        if (acceptLanguage != null) {
            headers.set(HttpHeaders.ACCEPT_LANGUAGE, acceptLanguage);
        }
        ResponseEntity<String> response = rest.exchange("/api/language/structure", HttpMethod.POST,
                new HttpEntity<>(Map.of("code", "title", "language", "fr"), headers), String.class);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        return response.getBody();
    }

    @Test
    void listNamesEachLoadedLanguage() {
        // The expected map holds exactly the two packs loaded at startup, each code mapped to its
        // language name.
        assertThat(rest.getForObject("/api/language/list", Map.class))
                .isEqualTo(Map.of("zh", "中文", "en", "English"));
    }

    @Test
    void jsAnswersWholePackAsJson() {
        ResponseEntity<Map> response = rest.getForEntity("/api/language/js/en", Map.class);
        assertThat(response.getHeaders().getContentType()).isEqualTo(MediaType.APPLICATION_JSON);
        // The body is the parsed pack as a JSON object, equal to what the service holds in
        // langCache for en.
        assertThat(response.getBody()).isEqualTo(i18nManagerService.langCache.get("en"));
    }

    @Test
    void fileServesRawPackFromFolderOrClasspath() {
        for (String lang : List.of("en", "zh")) {
            ResponseEntity<String> response = rest.getForEntity("/api/language/file/" + lang, String.class);
            assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
            // Unlike js, file returns the pack's raw text as JavaScript, which starts with a var
            // config assignment.
            assertThat(response.getHeaders().getContentType())
                    .isEqualTo(MediaType.parseMediaType("application/javascript; charset=utf-8"));
            assertThat(response.getBody()).startsWith("var config = ");
        }
        ResponseEntity<String> missing = rest.getForEntity("/api/language/file/fr", String.class);
        assertThat(missing.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        // fr exists in neither the folder nor the classpath, so the reply is a 400 with a plain
        // Chinese "file does not exist" body.
        assertThat(missing.getBody()).isEqualTo("文件不存在");
    }
}
