/*
 * Wrapper whose field v holds a list of Persons objects.
 */
package com.calvora.secnor.main.java.repo.models;

import com.calvora.secnor.entities.implementations.Persons;

import java.util.List;

public class PersonsRestObj  {
    public List<Persons> v;
}
