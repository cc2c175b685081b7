/*
 * Wrapper whose field v holds a single Group, null until set.
 */
package com.calvora.secnor.main.java.repo.models;

import com.calvora.secnor.entities.implementations.Group;

public class GroupRestObj {
    public Group v;
}
