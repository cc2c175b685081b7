/*
 * English user-facing message strings. The fields are public and not final, so any code can
 * reassign them at runtime.
 */
package com.calvora.secnor.main.java.view.configs;

public class StringConstantsEnglish {
    public static String NETWORK_ERROR = "Connection failed !";
    public static String SOMETHING_WENT_WRONG = "Invalid credentials !";
}
