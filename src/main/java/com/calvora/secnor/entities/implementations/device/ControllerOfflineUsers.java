/*
 * Keeps one list of card strings for each of four doors and implements IControllerOfflineUsers.
 * The getters hand out the stored lists themselves. The setters replace a stored list with a copy
 * of the one passed in.
 */
package com.calvora.secnor.entities.implementations.device;

import com.calvora.secnor.entities.devices.IControllerOfflineUsers;

import java.util.ArrayList;
import java.util.List;

public class ControllerOfflineUsers implements IControllerOfflineUsers {

    /**
     * Each door's list starts empty, so a getter never returns null unless a field is assigned
     * directly.
     */
    public ArrayList<String> Door1Cards = new ArrayList<>();
    public ArrayList<String> Door2Cards = new ArrayList<>();
    public ArrayList<String> Door3Cards = new ArrayList<>();
    public ArrayList<String> Door4Cards = new ArrayList<>();

    /**
     * The list returned is the stored one, so adding or removing cards through it changes this
     * object's state.
     */
    @Override
    public ArrayList<String> getDoor1Cards() {
        return Door1Cards;
    }

    @Override
    public ArrayList<String> getDoor2Cards() {
        return Door2Cards;
    }

    @Override
    public ArrayList<String> getDoor3Cards() {
        return Door3Cards;
    }

    @Override
    public ArrayList<String> getDoor4Cards() {
        return Door4Cards;
    }

    /**
     * A null argument is ignored and the previous list stays in place. Otherwise the list is
     * copied, so later changes to the caller's list do not reach this object. The other three door
     * setters follow the same rule.
     */
    @Override
    public void setDoor1Cards(List<String> doorCards) {
        if (doorCards == null) return;
        this.Door1Cards = new ArrayList<>(doorCards);
    }

    @Override
    public void setDoor2Cards(List<String> doorCards) {
        if (doorCards == null) return;
        this.Door2Cards = new ArrayList<>(doorCards);
    }

    @Override
    public void setDoor3Cards(List<String> doorCards) {
        if (doorCards == null) return;
        this.Door3Cards = new ArrayList<>(doorCards);
    }

    @Override
    public void setDoor4Cards(List<String> doorCards) {
        if (doorCards == null) return;
        this.Door4Cards = new ArrayList<>(doorCards);
    }
}
