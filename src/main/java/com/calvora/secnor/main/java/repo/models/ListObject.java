/*
 * Wrapper whose field v holds a list of MainListObject items.
 */
package com.calvora.secnor.main.java.repo.models;

import com.calvora.secnor.entities.MainListObject;

import java.util.List;

public class ListObject {
    public List<MainListObject> v;
}
