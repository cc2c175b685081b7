/*
 * Wrapper whose field v holds a single Persons, null until set.
 */
package com.calvora.secnor.main.java.repo.models;

import com.calvora.secnor.entities.implementations.Persons;

public class PersonRestObj {
    public Persons v;
}
