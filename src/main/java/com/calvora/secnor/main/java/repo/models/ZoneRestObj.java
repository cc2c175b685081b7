/*
 * Wrapper whose field v holds a list of Zone objects.
 */
package com.calvora.secnor.main.java.repo.models;

import com.calvora.secnor.entities.implementations.device.Zone;

import java.util.List;

public class ZoneRestObj {
    public List<Zone> v;
}
