/*
 * Holds one ad position and is filled only through the nested builder. Only the position id and
 * channel have getters, while toString prints all three fields.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * One ad position of the server's ad config: its id, the ad platform that serves it and its type.
 */
public class ChannelAdInfo {
    private String adPositionId;
    private int adChannel;
    private int adType;

    public String getAdPositionId() {
        return adPositionId;
    }

    public int getAdChannel() {
        return adChannel;
    }

    @Override
    public String toString() {
        return "ChannelAdInfo{adPositionId='" + adPositionId + "', adChannel=" + adChannel + ", adType=" + adType + '}';
    }

    /**
     * build returns the same object every time, so builder calls made after build still change an
     * instance already handed out.
     */
    public static class GameAdInfoBuilder {
        private final ChannelAdInfo info = new ChannelAdInfo();

        public GameAdInfoBuilder adPositionId(String adPositionId) {
            info.adPositionId = adPositionId;
            return this;
        }

        public GameAdInfoBuilder adChannel(int adChannel) {
            info.adChannel = adChannel;
            return this;
        }

        public GameAdInfoBuilder adType(int adType) {
            info.adType = adType;
            return this;
        }

        public ChannelAdInfo build() {
            return info;
        }
    }
}
