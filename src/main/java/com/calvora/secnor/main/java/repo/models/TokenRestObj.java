/*
 * Wrapper holding a single token string, null until set.
 */
package com.calvora.secnor.main.java.repo.models;

public class TokenRestObj {
    public String token;
}
