/*
 * Network address, subnet mask and default gateway, each held as a String.
 */
package com.calvora.secnor.entities.devices

interface INetworkBased {

    var ipAddress:String;
    var subnetMask:String;
    var defaultGateway:String;

}
