/*
 * Mutable controller settings: identifiers, UTC time text, login details, a per-door delay list,
 * and a pending command with an Int value.
 */
package com.calvora.secnor.entities.devices

import com.calvora.secnor.entities.enums.device.ControllerCommands

interface IControllerConfigurations {

    var config_uuid : String;
    var time_utc : String;
    var username : String;
    var password : String;
    var door_delays : ArrayList<Int>;
    var temporary_commands : ControllerCommands;
    var command_part_value:Int;

}
