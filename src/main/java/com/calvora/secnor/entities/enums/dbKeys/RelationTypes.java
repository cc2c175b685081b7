/*
 * Gives each relation type a lowercase label, on_entity or by_entity, read through getLabel().
 */
package com.calvora.secnor.entities.enums.dbKeys;

/**
 * Relation Types
 *
 */
public enum RelationTypes {

    ON_ENTITY("on_entity"),
    BY_ENTITY("by_entity");

    private final String label;

    RelationTypes(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }



}
