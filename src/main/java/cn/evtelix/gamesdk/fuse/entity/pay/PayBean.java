/*
 * Maps the create-order answer with Gson, and fields missing from the JSON stay null.
 */
package cn.evtelix.gamesdk.fuse.entity.pay;

import com.google.gson.Gson;

/**
 * The created order: its id, the channel's notify URL, the SDK's own pay page and the channel's
 * extra answer.
 */
public class PayBean {
    public String orderId;
    public String channelNotifyUrl;
    public String payInside;
    public String extChannelResp;

    /** Null when the text is no such JSON. */
    public static PayBean toBean(String json) {
        try {
            return new Gson().fromJson(json, PayBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
