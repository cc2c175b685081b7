/*
 * Pairs an in punch with an out punch for one span of attendance; the span counts as closed once
 * the out punch has a non-negative hour and minute, and its length uses hours and minutes only,
 * never seconds.
 */
package com.calvora.secnor.entities.temporal.implementations;

public class PunchEvent {

  public Punch from = new Punch();
  public Punch to = new Punch();
  public long minutesToNext = -1;

  public PunchEvent() {
    from.type = PunchTypes.FROM;
    to.type = PunchTypes.TO;
  }

  public boolean isClosed() {
    return (to.hour >= 0 && to.minutes >= 0);
  }

  public int getTotalAsMinutes() {

    if (to.hour < 0 || to.minutes < 0 || from.hour < 0 || from.minutes < 0) {
      return 0;
    }
    // For example 9:50 to 11:10 gives 60 - 50 + 10 = 20 + 60 = 80 minutes; an out time earlier
    // than the in time is clamped to 0.
    int pm = (to.hour - from.hour) * 60;
    pm -= from.minutes;
    pm += to.minutes;
    if (pm < 0) pm = 0;
    return pm;
  }


  public String getTotalAsString() {
    return String.valueOf(getTotalAsMinutes() / 60) + "h " + String.valueOf(
        getTotalAsMinutes() % 60) + "m";
  }
}
