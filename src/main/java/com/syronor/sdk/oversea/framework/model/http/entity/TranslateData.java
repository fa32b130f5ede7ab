/*
 * Mirrors the nested JSON of a translate reply field for field: one Data object holding a list of
 * Translation entries, each with its text and detected language.
 */
package com.syronor.sdk.oversea.framework.model.http.entity;

import java.util.List;

/** A translate answer: {"data":{"translations":[{"translatedText":..,"detectedSourceLanguage":..}]}}. */
public class TranslateData {
    /**
     * Null when the reply lacks a data object, so check it before reading translations.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Translation> translations;

        public List<Translation> getTranslations() {
            return translations;
        }
    }

    public static class Translation {
        private String translatedText;
        private String detectedSourceLanguage;

        public String getTranslatedText() {
            return translatedText;
        }

        public String getDetectedSourceLanguage() {
            return detectedSourceLanguage;
        }
    }
}
