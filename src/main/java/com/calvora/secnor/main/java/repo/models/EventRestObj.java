/*
 * Wrapper whose field v holds a list of Event objects.
 */
package com.calvora.secnor.main.java.repo.models;

import com.calvora.secnor.entities.implementations.Event;

import java.util.List;

public class EventRestObj {
    public List<Event> v;
}
