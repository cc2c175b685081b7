/*
 * Holds UI behaviour values: one opacity for mouse enter and one for the normal state, plus an
 * integer pair chosen by entity type.
 */
package com.calvora.secnor.main.java.view.configs;

import com.calvora.secnor.entities.EntityTypes;

import javafx.util.Pair;

public class BehaviourConstants {

    public static final float SIDE_OPACITY_ON_MOUSE_ENTER = .5f;
    public static final float SIDE_OPACITY_NORMAL = 0.17f;

    public static Pair<Integer, Integer> getContentBasedPairs(EntityTypes type) {
        // Each listed case and the default branch return (0, 1), so every type gets the same pair.
        // A null type throws NullPointerException at the switch.
        switch (type) {

            case CONTROLLER:
                return new Pair<Integer, Integer>(0, 1);

            case PERSON:
                return new Pair<Integer, Integer>(0, 1);

            case DOOR:
                return new Pair<Integer, Integer>(0, 1);

            case GROUP:
                return new Pair<Integer, Integer>(0, 1);

            case ZONE:
                return new Pair<Integer, Integer>(0, 1);

            default:
                return new Pair<Integer, Integer>(0, 1);
        }
    }
}
