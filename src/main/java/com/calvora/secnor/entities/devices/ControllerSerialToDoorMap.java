/*
 * Maps one controller serial to a list of door numbers; the list starts empty, never null.
 */
package com.calvora.secnor.entities.devices;

import java.util.ArrayList;

import static com.calvora.secnor.entities.Constants.BLANK;

@SuppressWarnings("unused")
public class ControllerSerialToDoorMap
{
    public String controllerSerial = BLANK;
    public ArrayList<Integer> doorNumbers = new ArrayList<>();
}
