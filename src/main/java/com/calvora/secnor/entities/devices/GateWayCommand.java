/*
 * Pairs a server time string with a door command; both start null.
 */
package com.calvora.secnor.entities.devices;

@SuppressWarnings("unused")
public class GateWayCommand
{
    public String serverTime = null;
    public DoorCommand doorCommand = null;
}
