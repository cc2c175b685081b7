/*
 * Credential pair with public fields that default to empty strings. The two-argument constructor
 * sets both.
 */
package com.calvora.secnor.main.java.repo.models;

public class BasicAuthRequest {
    public String userId = "";
    public String passWord = "";

    public BasicAuthRequest() {
    }

    public BasicAuthRequest(String user, String pass) {
        this.userId = user;
        this.passWord = pass;
    }
}
