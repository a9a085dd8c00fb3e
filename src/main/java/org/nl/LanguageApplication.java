/*
 * Boots the Spring application; @SpringBootApplication scans org.nl and its subpackages, which
 * holds the language components.
 */
package org.nl;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class LanguageApplication {
    public static void main(String[] args) {
        SpringApplication.run(LanguageApplication.class, args);
    }
}
