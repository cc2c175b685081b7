/*
 * Common fields for device entities: stream link, id, type, purchase details, and a timezone
 * offset split into hours and minutes.
 */
package com.calvora.secnor.entities.devices

import com.calvora.secnor.entities.IEntity
import com.calvora.secnor.entities.enums.device.DeviceType

interface IDevice: IEntity {

    var rtspLink: String;
    var id: String;
    var type: DeviceType;
    var billNumber: String;
    var department: String;
    var serialNumber: String;
    var timeZoneHH: Int;
    var timeZoneMM: Int;

}
