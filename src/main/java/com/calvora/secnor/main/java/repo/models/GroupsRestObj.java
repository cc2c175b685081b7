/*
 * Wrapper whose field v holds a list of Group objects.
 */
package com.calvora.secnor.main.java.repo.models;

import com.calvora.secnor.entities.implementations.Group;

import java.util.List;

public class GroupsRestObj {
    public List<Group> v;
}
