/*
 * Lists access choices, each tied to the entity type it applies to: three for doors and two for
 * groups.
 */
package com.calvora.secnor.entities.enums;

import com.calvora.secnor.entities.EntityTypes;

public enum AccessSelections {
    DENIED(EntityTypes.DOOR),
    ONLINE_ACCESS(EntityTypes.DOOR),
    OFFLINE_ACCESS(EntityTypes.DOOR),
    MEMBER(EntityTypes.GROUP),
    NONE(EntityTypes.GROUP);

    public final EntityTypes type;
    AccessSelections(EntityTypes type) {
        this.type = type;
    }
}
