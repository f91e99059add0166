package me.android.yrusanov.sharemenu_out.model;

/**
 * Entity class for handling the token. It keeps the token, and through its getter and setter
 * methods, provides access to it.
 */
public class Token {
    /**
     * Null until setToken is called, since nothing else assigns it.
     */
    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
