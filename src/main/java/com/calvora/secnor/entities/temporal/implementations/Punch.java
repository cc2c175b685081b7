/*
 * One clock-in or clock-out record: -1 in hour, minutes or seconds means unset, and PunchEvent and
 * Schedule test those negatives to tell whether the punch happened.
 */
package com.calvora.secnor.entities.temporal.implementations;

import com.calvora.secnor.entities.enums.temporalAndEvents.AuthenticationMethods;
import com.calvora.secnor.entities.temporal.enums.AttendanceMethods;

public class Punch {

  public PunchTypes type = PunchTypes.NA;
  public int hour = -1;
  public int minutes = -1;
  public int seconds = -1;
  public String byName = "";
  public String byUuid = "";
  public AuthenticationMethods authMethod = AuthenticationMethods.NA;
  public AttendanceMethods method = AttendanceMethods.NA;
  public String remarks = "";

}
