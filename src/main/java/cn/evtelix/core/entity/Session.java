/*
 * Holds one saved login. It is built after each successful login and handed to SessionUtils to
 * keep, and logout blanks its token so the next start cannot log in with it.
 */
package cn.evtelix.core.entity;

/**
 * A login of the SDK's own channel that is kept on the device: the account, its password when it
 * was typed, and the token for the next auto-login.
 */
public class Session {
    private String userId;
    private String username;
    private String password;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Forgets the login (the account is no longer logged in). */
    public void reset() {
        // Only the id and token are cleared; username and password are left as they are.
        userId = null;
        token = null;
    }
}
