/*
 * Wrapper whose field v holds one Card, null until assigned.
 */
package com.calvora.secnor.main.java.repo.models;

import com.calvora.secnor.entities.implementations.device.Card;

public class CardRestObj {
    public Card v;
}
