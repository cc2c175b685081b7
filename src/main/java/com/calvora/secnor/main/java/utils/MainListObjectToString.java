/*
 * Adapts MainListObject for JavaFX controls by showing each object's label. Subclasses must supply
 * fromString to map typed text back to an object.
 */
package com.calvora.secnor.main.java.utils;

import com.calvora.secnor.entities.MainListObject;

import javafx.util.StringConverter;

public abstract class MainListObjectToString extends StringConverter<MainListObject> {

    @Override
    public String toString(MainListObject object) {
        // A null object maps to null rather than to an empty string.
        return object == null ? null : object.label;
    }

    @Override
    public abstract MainListObject fromString(String string);
}
