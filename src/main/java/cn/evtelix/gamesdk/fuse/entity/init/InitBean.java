/*
 * Maps the init answer's JSON with Gson onto nested public fields, whose names must match the JSON
 * keys exactly. The evtelix part is left as a Gson JsonObject rather than mapped to typed fields.
 */
package cn.evtelix.gamesdk.fuse.entity.init;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The aggregation init's answer: the update and real-name switches of the union, and the SDK's
 * own channel's init ("evtelix", handed to it as JSON).
 */
public class InitBean {
    public Union union;
    public JsonObject evtelix;

    public static class Union {
        public InitUpdate init_update;
        public RealNameSwitch init_real_name_switch;
    }

    public static class InitUpdate {
        public String update_id;
        public String title;
        public String content;
        public int is_update;
        public int model;
        public String url;
    }

    /** login and pay: 1 asks for the real name then; model 0: the dialog can't be closed. */
    public static class RealNameSwitch {
        public int login;
        public int pay;
        public int model;
    }

    /**
     * Gson throws on malformed text and returns null for empty input; unlike PayBean, nothing here
     * catches either case.
     */
    public static InitBean toInitBean(String json) {
        return new Gson().fromJson(json, InitBean.class);
    }
}
