/*
 * Wraps one server command, defaulting to NOP when nothing else is assigned.
 */
package com.calvora.secnor.entities;

import com.calvora.secnor.entities.enums.ServerCommands;

public class ServerCommand {
    //command from server
    public ServerCommands command = ServerCommands.NOP;
}
