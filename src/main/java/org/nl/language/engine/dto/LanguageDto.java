package org.nl.language.engine.dto;

public class LanguageDto {
    /** The key searched for in the pack. */
    private String code;
    /** The language code of the pack. */
    private String language;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
