/*
 * Plain data holder that pairs a controller with a list of door numbers and a gateway id.
 */
package com.calvora.secnor.entities.implementations.device;

import com.calvora.secnor.entities.devices.IController;

import java.util.ArrayList;

public class ControllerIntent {

    /**
     * Every field is set at construction to an empty list, a new Controller or an empty string, so
     * none of them starts out null.
     */
    public ArrayList<Integer> doorUnderConsideration = new ArrayList<>();
    public IController controller = new Controller();
    public String gateWayUniqueId = "";
}
