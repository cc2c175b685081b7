package com.calvora.secnor.entities;

/**
 * Entity Types: the names travel on the wire, the labels name the lists and the log rows.
 */
public enum EntityTypes {

    /**
     * Renaming a constant changes what goes on the wire; only the label can change freely.
     */
    DEFAULT("Default"),
    PERSON("Person"),
    CONTROLLER("Controller"),
    GROUP("Group"),
    ZONE("Zone"),
    DOOR("Door"),
    CAMERA("Camera"),
    CARD("Card"),
    SCHEDULE("Schedule"),
    ASSET("Asset"),
    SOFTWARE("Software"),
    EVENT("Event"),
    DIVISION("Division"),
    TEMPORAL("Temporal");

    private final String label;

    EntityTypes(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
