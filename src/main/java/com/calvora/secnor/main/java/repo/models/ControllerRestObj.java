/*
 * Wrapper whose field v holds a list of Controller objects.
 */
package com.calvora.secnor.main.java.repo.models;

import com.calvora.secnor.entities.implementations.device.Controller;

import java.util.List;

public class ControllerRestObj {
    public List<Controller> v;
}
