/*
 * Shared string constants: an empty default and a "Not available" placeholder text.
 */
package com.calvora.secnor.entities;

public class Constants {
    public final static String BLANK = "";
    public final static String NA = "Not available";

}
