/*
 * A device that records its controller id, default status, door type and offline access list.
 */
package com.calvora.secnor.entities.devices

import com.calvora.secnor.entities.enums.device.DoorType

interface IDoor: IDevice{

    var controller_id: String;
    var default_status: String;
    var door_type: DoorType;
    var offline_access_list: ArrayList<String>

}
