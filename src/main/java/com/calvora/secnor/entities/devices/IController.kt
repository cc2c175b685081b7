/*
 * Describes a network-based device controller: its type, gateway and login details, the uuids of
 * up to four doors, a configuration object and a list of offline user data.
 */
package com.calvora.secnor.entities.devices

import com.calvora.secnor.entities.enums.device.ControllerType
import com.calvora.secnor.entities.implementations.device.ControllerConfigurations

interface IController : IDevice, INetworkBased {

    var controllerType: ControllerType;
    var softwareGatewayIP: String;
    var softwareGatewayPort: String;
    var port: String;
    var userName: String;
    var password: String;
    var door1Uuid: String;
    var door2Uuid: String;
    var door3Uuid: String;
    var door4Uuid: String;
    var gateWayUuid: String;
    var controllerConfig: ControllerConfigurations;
    var offlineUsers: ArrayList<ControllerOfflineData>;

}
