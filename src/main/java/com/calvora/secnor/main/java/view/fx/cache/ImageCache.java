/*
 * Loads the default pictures from /images/ on the class path once, the first time the class is
 * used, and exposes them as static fields. load logs any exception and returns null, so a broken
 * picture leaves its field null instead of failing the whole class. getTypeImage picks one picture
 * per EntityTypes, and several types share a picture.
 */
package com.calvora.secnor.main.java.view.fx.cache;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.main.java.NLog;

import javafx.scene.image.Image;

/**
 * Default pictures, loaded once. A picture that cannot be loaded leaves its field null.
 */
public class ImageCache {
    public static Image SECNOR_ICON;
    public static Image PERSON_IMAGE;
    public static Image CALENDER_CLOCK;
    public static Image CARDS_IMAGE;
    public static Image ZONE_IMAGE;
    public static Image DOOR_IMAGE;
    public static Image CONTROLLER_IMAGE;
    public static Image GROUP_IMAGE;
    public static Image ASSETS_IMAGE;
    public static Image SOFTWARE_IMAGE;
    public static Image FLOOR_PLAN_IMAGE;

    static {
        SECNOR_ICON = load("secnor_icon.png");
        PERSON_IMAGE = load("person.png");
        CALENDER_CLOCK = load("calender_clock.png");
        CARDS_IMAGE = load("cards.png");
        ZONE_IMAGE = load("zone.png");
        DOOR_IMAGE = load("door.png");
        CONTROLLER_IMAGE = load("controller.png");
        GROUP_IMAGE = load("group.png");
        ASSETS_IMAGE = load("assets.png");
        SOFTWARE_IMAGE = load("software.png");
        FLOOR_PLAN_IMAGE = load("floor_plan.png");
    }

    /**
     * A missing resource gives a null URL, so the call throws here. Catching Throwable keeps the
     * static block going, and the remaining pictures still load.
     */
    private static Image load(String name) {
        try {
            return new Image(ImageCache.class.getResource("/images/" + name).toExternalForm());
        } catch (Throwable ex) {
            NLog.log("image cache", 1, name + " " + ex);
            return null;
        }
    }

    public static Image getTypeImage(EntityTypes type) {
        // The result can be null when its picture failed to load. DEFAULT falls to the floor plan,
        // and a null type throws from the switch.
        switch (type) {
            case PERSON: return PERSON_IMAGE;
            case SCHEDULE: return CALENDER_CLOCK;
            case CARD: case EVENT: return CARDS_IMAGE;
            case ZONE: return ZONE_IMAGE;
            case DOOR: return DOOR_IMAGE;
            case CONTROLLER: return CONTROLLER_IMAGE;
            case GROUP: return GROUP_IMAGE;
            case ASSET: case DIVISION: return ASSETS_IMAGE;
            case SOFTWARE: case TEMPORAL: return SOFTWARE_IMAGE;
            default: return FLOOR_PLAN_IMAGE;
        }
    }
}
