/*
 * Carries one status record from a device identified by serial: an index, event status, door
 * number and door UUID, door mode, card number, event time and reason, four numbered magStatus and
 * sensStatus strings, and fault, device time and fire fields. No defaults are set, so unfilled
 * fields stay null, zero or false.
 */
package com.calvora.secnor.entities;

public class NACDeviceStatus {

    public  String deviceSerial;
    public long index;
    public String rdCard;
    public boolean eventStatus;
    public int eventDoor;
    public String eventDoorUUID;
    public int doorMode;
    public String cardNumber;
    public String eventTime;
    public String reason;
    public String magStatus1;
    public String magStatus2;
    public String magStatus3;
    public String magStatus4;
    public String sensStatus1;
    public String sensStatus2;
    public String sensStatus3;
    public String sensStatus4;
    public String fault;
    public String deviceTIme;
    public String fire;
}
