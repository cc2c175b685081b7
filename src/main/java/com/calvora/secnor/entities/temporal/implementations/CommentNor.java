/*
 * Plain data holder for a timestamped note: -1 in each date and time field and empty strings mean
 * a value not yet set, and byType starts at EntityTypes.DEFAULT.
 */
package com.calvora.secnor.entities.temporal.implementations;

import com.calvora.secnor.entities.EntityTypes;

public class CommentNor {

  public String commentNote = "";
  public int second = -1;
  public int minute = -1;
  public int hour = -1;
  public int day = -1;
  public int month = -1;
  public int year = -1;
  public String byUuid = "";
  public String byName = "";
  public EntityTypes byType = EntityTypes.DEFAULT;
  public String commentLog = "";

}
