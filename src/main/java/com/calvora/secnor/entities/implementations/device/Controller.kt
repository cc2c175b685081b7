/*
 * Describes a controller device as an open Entity subclass tagged as a controller. It carries
 * network settings, a login, up to four linked door UUIDs, a gateway UUID, configuration, a
 * time-zone offset and offline user records. Network, port and login fields start with preset
 * values, while identifiers start empty.
 */
package com.calvora.secnor.entities.implementations.device

import com.calvora.secnor.entities.Entity
import com.calvora.secnor.entities.EntityTypes
import com.calvora.secnor.entities.devices.ControllerOfflineData
import com.calvora.secnor.entities.devices.IController
import com.calvora.secnor.entities.enums.device.ControllerType
import com.calvora.secnor.entities.enums.device.DeviceType

open class Controller: Entity(), IController {
    init {
        entityType = EntityTypes.CONTROLLER
    }

    override var controllerType: ControllerType = ControllerType.DEFAULT
    override var ipAddress: String = "192.168.1.123"
    override var subnetMask: String = "255.255.255.0"
    override var defaultGateway: String = "192.168.1.1"
    override var softwareGatewayIP: String = ""
    override var softwareGatewayPort: String = ""
    override var port: String = "8080"
    override var userName: String = "abc"
    override var password: String = "654321"
    override var door1Uuid: String = ""
    override var door2Uuid: String = ""
    override var door3Uuid: String = ""
    override var door4Uuid: String = ""
    override var gateWayUuid: String = ""
    /**
     * Each new controller starts with its own ControllerConfigurations object rather than one
     * shared with other instances.
     */
    override var controllerConfig: ControllerConfigurations = ControllerConfigurations()
    override var id: String = ""
    override var type: DeviceType = DeviceType.CONTROLLER
    override var billNumber: String = ""
    override var department: String = ""
    override var serialNumber: String = ""
    /**
     * The time-zone offset is stored as separate hour and minute ints, both zero by default.
     */
    override var timeZoneHH: Int = 0
    override var timeZoneMM: Int = 0
    override var offlineUsers: ArrayList<ControllerOfflineData> = arrayListOf()
    override var rtspLink: String = ""
}
