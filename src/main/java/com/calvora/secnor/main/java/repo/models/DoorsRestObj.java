/*
 * Wrapper whose field v holds a list of Door objects.
 */
package com.calvora.secnor.main.java.repo.models;

import com.calvora.secnor.entities.implementations.device.Door;

import java.util.List;

public class DoorsRestObj {
    public List<Door> v;
}
