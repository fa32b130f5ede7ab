/*
 * Init data for this channel, which Gson reads from JSON into public fields whose names must match
 * the JSON keys exactly.
 */
package cn.evtelix.core.entity.api.init;

import com.google.gson.Gson;

/**
 * The SDK's own channel's part of init: its agreement pages, the game master and the page shown
 * to minors.
 */
public class InitBean {
    public String serviceAgreementUrl;
    public String privacyNoticeUrl;
    public String juvenileReminderUrl;
    public InitGM initGM;

    public static class InitGM {
        public String gm_info;
    }

    /** Null when the text is no such JSON. */
    public static InitBean toInitBean(String json) {
        try {
            // Keys missing from the JSON leave their fields null. Any runtime parse error gives
            // null instead of an exception.
            return new Gson().fromJson(json, InitBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
