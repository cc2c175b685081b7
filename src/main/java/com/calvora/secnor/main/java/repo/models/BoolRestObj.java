/*
 * Wrapper holding a single boolean in field b, false by default.
 */
package com.calvora.secnor.main.java.repo.models;

public class BoolRestObj {
    public boolean b = false;
}
