package com.fennebex;

/**
 * The signed-in user, as FenneBex.authenticate returns it.
 */
public class User {

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
