/*
 * Unchecked exception that Spring MVC answers with a 400 Bad Request status when it escapes a
 * request handler.
 */
package org.nl.common;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
public class BadLanguageException extends RuntimeException {
    public BadLanguageException(String message) {
        super(message);
    }
}
