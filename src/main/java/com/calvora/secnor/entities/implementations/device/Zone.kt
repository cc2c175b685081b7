/*
 * Models a zone as an entity tagged EntityTypes.ZONE at construction, holding a list of members
 * and a count.
 */
package com.calvora.secnor.entities.implementations.device

import com.calvora.secnor.entities.Entity
import com.calvora.secnor.entities.EntityTypes
import com.calvora.secnor.entities.divisions.IZone

class Zone : Entity(), IZone {

    init {
        entityType = EntityTypes.ZONE
    }

    override var zoneType: String = ""
    override var members: List<String> = ArrayList()
    /**
     * Stored apart from members, so nothing here keeps it equal to members.size.
     */
    override var memberCount: Int = 0
    override var description: String = ""


}
