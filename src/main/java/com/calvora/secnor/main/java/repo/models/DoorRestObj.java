/*
 * Wrapper whose field v holds a single Door, null until set.
 */
package com.calvora.secnor.main.java.repo.models;

import com.calvora.secnor.entities.implementations.device.Door;

public class DoorRestObj {
    public Door v;
}
