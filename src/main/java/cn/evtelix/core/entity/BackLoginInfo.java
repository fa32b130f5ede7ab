/*
 * One shared holder for the user this channel has logged in, filled on login and emptied on
 * sign-out. reset puts every field back to the empty string it starts with.
 */
package cn.evtelix.core.entity;

/**
 * The user that the SDK's own channel has logged in.
 */
public class BackLoginInfo {
    private static final BackLoginInfo INSTANCE = new BackLoginInfo();

    public String userId = "";
    public String account = "";
    public String phoneNumber = "";
    public String token = "";

    public static BackLoginInfo getInstance() {
        return INSTANCE;
    }

    public void reset() {
        userId = "";
        account = "";
        phoneNumber = "";
        token = "";
    }
}
