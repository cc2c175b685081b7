/*
 * Collects what is gathered while checking one access attempt: an outcome status, the origin
 * entity, door, person and card, lists of controller intents, adapters and schedules, and a
 * growing remark text. Each field starts as a fresh default object or an empty list, and status
 * starts as UNKNOWN, so readers need not check for null unless a caller assigns one.
 */
package com.calvora.secnor.entities.enums;

import com.calvora.secnor.entities.Entity;
import com.calvora.secnor.entities.IEntity;
import com.calvora.secnor.entities.IPerson;
import com.calvora.secnor.entities.devices.ICard;
import com.calvora.secnor.entities.devices.IDoor;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.entities.implementations.device.Card;
import com.calvora.secnor.entities.implementations.device.ControllerIntent;
import com.calvora.secnor.entities.implementations.device.Door;
import com.calvora.secnor.entities.software.IAdapter;
import com.calvora.secnor.entities.temporal.ISchedule;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationElements
{
    public AuthenticationStatus status = AuthenticationStatus.UNKNOWN;
    public IEntity origin = new Entity();
    public IDoor door = new Door();
    public IPerson person = new Persons();
    public ICard card = new Card();
    public List<ControllerIntent> controllerIntents = new ArrayList<>();
    public List<IAdapter> softwares = new ArrayList<>();
    public List<ISchedule> schedules = new ArrayList<>();

    /**
     * Remarks only grow: addToRemark appends with no separator, so callers supply their own
     * spacing, and getRemarks returns the whole concatenated text.
     */
    private StringBuilder remarks = new StringBuilder();
    public void addToRemark(String s){
        remarks.append(s);
    }
    public String getRemarks() {
        return remarks.toString();
    }
}
