/*
 * Models a door as an entity. Construction tags it with EntityTypes.DOOR, and all other state is
 * mutable properties required by IDoor, each with an empty, zero or fixed enum default.
 */
package com.calvora.secnor.entities.implementations.device

import com.calvora.secnor.entities.Entity
import com.calvora.secnor.entities.EntityTypes
import com.calvora.secnor.entities.devices.IDoor
import com.calvora.secnor.entities.enums.device.DeviceType
import com.calvora.secnor.entities.enums.device.DoorType

class Door : Entity(), IDoor {

    /**
     * Runs after Entity's constructor, so this tag replaces whatever entityType the base class
     * set.
     */
    init {
        entityType = EntityTypes.DOOR
    }

    override var id: String = ""
    override var type: DeviceType = DeviceType.DOOR
    override var controller_id: String = ""
    override var default_status: String = ""
    override var door_type: DoorType = DoorType.COMMON_DOOR
    override var offline_access_list: ArrayList<String> = ArrayList()
    override var billNumber: String = ""
    override var department: String = ""
    override var serialNumber: String = ""
    override var rtspLink: String = ""
    /**
     * The time zone is kept as separate hour and minute parts, both starting at zero.
     */
    override var timeZoneHH: Int = 0
    override var timeZoneMM: Int = 0
}
