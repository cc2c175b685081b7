/*
 * Pairs an event type with a string payload, defaulting to EventTypes.DEFAULT and blank.
 */
package com.calvora.secnor.entities;

import com.calvora.secnor.entities.enums.temporalAndEvents.EventTypes;

import static com.calvora.secnor.entities.Constants.BLANK;

public class Commands {
    EventTypes type = EventTypes.DEFAULT;
    String data = BLANK;
}
