/*
 * Holds the batch2 JSON config: default extras, the strategy for applying them, and the channels,
 * each with an alias, its own extras and an opt-out flag. Only getters exist, so the object is
 * read-only to callers.
 */
package com.meituan.android.walle;

import java.util.List;
import java.util.Map;

/**
 * The JSON config of the batch2 command: the channels to produce and the extra info they carry.
 */
public class WalleConfig {
    /** "ifNone" gives the defaults to a channel without extras, "always" merges them into every channel. */
    private String defaultExtraInfoStrategy = "ifNone";
    /**
     * Left null when the JSON omits it; no empty map is made here.
     */
    private Map<String, String> defaultExtraInfo;
    /**
     * Null if absent, so iterate only after a check.
     */
    private List<ChannelInfo> channelInfoList;

    public String getDefaultExtraInfoStrategy() {
        return defaultExtraInfoStrategy;
    }

    public Map<String, String> getDefaultExtraInfo() {
        return defaultExtraInfo;
    }

    public List<ChannelInfo> getChannelInfoList() {
        return channelInfoList;
    }

    public static class ChannelInfo {
        private String channel;
        private String alias;
        /**
         * A primitive, so an absent key reads as false.
         */
        private boolean excludeDefaultExtraInfo;
        private Map<String, String> extraInfo;

        public String getChannel() {
            return channel;
        }

        public String getAlias() {
            return alias;
        }

        public boolean isExcludeDefaultExtraInfo() {
            return excludeDefaultExtraInfo;
        }

        public Map<String, String> getExtraInfo() {
            return extraInfo;
        }
    }
}
