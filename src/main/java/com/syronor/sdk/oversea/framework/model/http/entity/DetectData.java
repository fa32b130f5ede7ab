/*
 * Carries one immutable detection result, set only in the constructor: the language, whether it is
 * reliable and a confidence score.
 */
package com.syronor.sdk.oversea.framework.model.http.entity;

/** The language that a detect request found. */
public class DetectData {
    private final String language;
    private final boolean isReliable;
    /**
     * Stored as given; no range is checked.
     */
    private final float confidence;

    public DetectData(String language, boolean isReliable, float confidence) {
        this.language = language;
        this.isReliable = isReliable;
        this.confidence = confidence;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isReliable() {
        return isReliable;
    }

    public float getConfidence() {
        return confidence;
    }
}
