/*
 * Holds a camera's record as mutable properties implementing ICamera, mostly starting at an empty
 * string, zero, false or a fixed enum default. The RTSP link, identity, ownership, validity window
 * and creation date sit in separate fields, with dates split into day, month and year integers and
 * the time zone into hours and minutes. Access is decided by comparing a caller's limit against
 * accessLevel.
 */
package com.calvora.secnor.entities.implementations

import com.calvora.secnor.entities.EntityTypes
import com.calvora.secnor.entities.devices.ICamera
import com.calvora.secnor.entities.enums.device.DeviceType
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus
import com.calvora.secnor.entities.enums.temporalAndEvents.Warnings

class Camera : ICamera {

    override var rtspLink: String = ""
    override var id: String = ""
    override var type: DeviceType = DeviceType.CAMERA
    override var billNumber: String = ""
    override var department: String = ""
    override var serialNumber: String = ""
    override var entityType: EntityTypes = EntityTypes.CAMERA
    override var uuid: String = ""
    override var organization: String = ""
    override var name: String = ""
    override var note: String = ""
    override var status: ValidityStatus =  ValidityStatus.INVALID
    override var accessLevel: Int = 0
    override var warning: Warnings = Warnings.WARNING_IMPORTANT
    override var parentAuthority: String = ""
    override var pictureId: String = ""
    override var validFromDay: Int = 0
    override var validFromMonth: Int = 0
    override var validFromYear: Int = 0
    override var validToDay: Int = 0
    override var validToMonth: Int = 0
    override var validToYear: Int = 0
    override var dateOfCreationDay: Int = 0
    override var dateOfCreationMonth: Int = 0
    override var dateOfCreationYear: Int = 0
    override var comments: ArrayList<String> = ArrayList() 
    override var internalStatusFlag: Boolean = false
    override var associatedFileUuid: String = ""
    override var timeZoneHH: Int = 0
    override var timeZoneMM: Int = 0

    /**
     * Passes when the limit is at least accessLevel; with the default level 0, any limit of 0 or
     * more passes, e.g. 5 >= 0 gives true, while -1 gives false.
     */
    override fun isValid(accessLimit: Int): Boolean {
        return accessLimit>=accessLevel
    }

    override fun isValidByDate(): Boolean {
        return false
    }
}
