/*
 * Nine authentication methods, with NA first so that it has ordinal zero.
 */
package com.calvora.secnor.entities.enums.temporalAndEvents;

public enum AuthenticationMethods {

    NA,
    PIN,
    CARD,
    FINGER_PRINT,
    PALM,
    FACE,
    IRIS,
    RETINA,
    VOICE;

}
