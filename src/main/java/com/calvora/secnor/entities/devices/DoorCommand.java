/*
 * Describes an instruction for one door by id, with the controller serials and door numbers that
 * serve it, a position, and open, lockdown and force-open flags, all false by default.
 */
package com.calvora.secnor.entities.devices;

import java.util.ArrayList;
import java.util.List;

import static com.calvora.secnor.entities.Constants.BLANK;

public class DoorCommand
{
    public String doorId = BLANK;
    public List<ControllerSerialToDoorMap> controllerSerialToDoorMap = new ArrayList<>();
    public int doorPosition = 0;    // 1-4
    public boolean shouldOpen = false;
    public boolean forceLockDown = false;
    public boolean forceOpen = false;
}
