/*
 * Marks which side of a PunchEvent a punch is; NA means unassigned.
 */
package com.calvora.secnor.entities.temporal.implementations;

public enum PunchTypes {
  FROM, TO, NA
}
