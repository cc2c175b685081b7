/*
 * Mutable holder for a controller's configuration; every property starts at a fixed default, and
 * no logic runs on it.
 */
package com.calvora.secnor.entities.implementations.device

import com.calvora.secnor.entities.devices.IControllerConfigurations
import com.calvora.secnor.entities.enums.device.ControllerCommands

class ControllerConfigurations : IControllerConfigurations {

    override var config_uuid: String = ""
    override var time_utc: String = ""
    override var username: String = "abc"
    override var password: String = "654321"
    override var door_delays: ArrayList<Int> = ArrayList()
    /**
     * Starts at NONE, so no command is pending until one is set.
     */
    override var temporary_commands: ControllerCommands = ControllerCommands.NONE
    override var command_part_value: Int = 0
}
