/*
 * Holds a label and id pair, both defaulting to empty strings.
 */
package com.calvora.secnor.entities;

public class MainListObject {
    public String label = "";
    public String id = "";
}
