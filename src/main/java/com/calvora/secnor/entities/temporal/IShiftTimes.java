/*
 * Contract for one shift inside a schedule. A shift has a name, a remark and an id, start and end
 * times split into hour and minute ints with a margin for each end, an auto punch-out flag, a
 * ValidityStatus and a Warnings level. It also checks whether the current time falls within the
 * shift and whether a list of punch events for a date counts as present.
 */
package com.calvora.secnor.entities.temporal;

import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.enums.temporalAndEvents.Warnings;
import com.calvora.secnor.entities.temporal.implementations.PunchEvent;

import java.time.LocalDate;
import java.util.List;

public interface IShiftTimes {

    boolean isNowTimeWithin();

    ValidityStatus getStatus();

    Warnings getWarning();

    String getShiftName();

    String getShiftRemark();

    /**
     * The interface fixes no range for the hour, minute or margin values.
     */
    int getFromHour();

    int getFromMinutes();

    int getToHour();

    int getToMinutes();

    int getFromMargin();

    int getToMargin();

    boolean isAutoPunchOut();

    /**
     * The shift id has a getter but no setter in this interface.
     */
    String getShiftId();

    void setStatus(ValidityStatus validityStatus);

    void setWarning(Warnings warnings);

    void setShiftName(String shiftName);

    void setShiftRemark(String shiftRemark);

    void setFromHour(int fromHour);

    void setFromMinutes(int fromMinutes);

    void setFromMargin(int fromMargin);

    void setToHour(int toHour);

    void setToMinutes(int toMinutes);

    void setToMargin(int toMargin);

    /**
     * Unlike ISchedule.isPresent, which takes an attendance edge, this check works from a list of
     * PunchEvent for the date.
     */
    boolean isPresent(List<PunchEvent> punchEvents, LocalDate localDate);

    void setAutoPunchOut(boolean autoPunchOut);

}
