/*
 * Decides whether a date is a working day, whether punches make a day count as present, and how
 * many minutes were late, early or over time. A 6-by-7 boolean grid picks working days by
 * week-of-month row and weekday column, and shiftTimes supplies the daily spans, of which only
 * entries with status VALID take part in any check. isPresent combines shift, total and productive
 * tests chosen by mode. The lateness and overtime methods compare punch times from PunchEvent
 * lists against shift bounds, all placed on the given date.
 */
package com.calvora.secnor.entities.temporal.implementations;

import com.calvora.secnor.entities.Entity;
import com.calvora.secnor.entities.enums.temporalAndEvents.ScheduleModes;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.temporal.IAttendanceEdge;
import com.calvora.secnor.entities.temporal.ISchedule;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

public class Schedule  extends Entity implements ISchedule {

  public ArrayList<ShiftTimes> shiftTimes = new ArrayList<>();
  /**
   * Rows are the week of the month, columns are DayOfWeek ordinals from 0 for Monday to 6 for
   * Sunday, and a true cell makes that day a working day; six rows suffice since the row index
   * peaks at (31-1+6)/7 = 5.
   */
  public boolean[][] defaultConfig = new boolean[6][7];
  /**
   * mph and mpm form the threshold mph*60+mpm that isPresent compares with productive minutes, and
   * mth and mtm form the same kind of threshold for total minutes; with both at zero the threshold
   * is 0 minutes.
   */
  public int mph = 0;
  public int mpm = 0;
  public int mth = 0;
  public int mtm = 0;
  public ScheduleModes mode = ScheduleModes.TOTAL;

  @Override
  public ArrayList<ShiftTimes> getShiftTimes() {
    // The list itself is handed out, so a caller that edits it changes this schedule.
    return shiftTimes;
  }

  @Override
  public synchronized void setShiftTimes(ArrayList<ShiftTimes> st) {
    shiftTimes = st;
  }

  @Override
  public boolean[][] getDefaultConfig() {
    return defaultConfig;
  }

  @Override
  public void setDefaultConfig(boolean[][] dc) {
    defaultConfig = dc;
  }

  @Override
  public void setMPH(int mph) {
    this.mph = mph;
  }

  @Override
  public void setMPM(int mpm) {
    this.mpm = mpm;
  }

  @Override
  public void setMTH(int mth) {
    this.mth = mth;
  }

  @Override
  public void setMTM(int mtm) {
    this.mtm = mtm;
  }

  @Override
  public int getMPH() {
    return mph;
  }

  @Override
  public int getMPM() {
    return mpm;
  }

  @Override
  public int getMTH() {
    return mth;
  }

  @Override
  public int getMTM() {
    return mtm;
  }

  @Override
  public void setStrictMode(ScheduleModes mode) {
    this.mode = mode;
  }

  @Override
  public ScheduleModes getScheduleMode() {
    return mode;
  }

  @Override
  public boolean isNowValid() {
    // Uses the system clock and default time zone: today must be marked in the grid and the
    // current time must fall in at least one VALID shift, margins included.
    final LocalDate ld = LocalDate.now();
    final int d = ld.getDayOfMonth();
    final int w = ld.getDayOfWeek().ordinal();
    final LocalDate lf = LocalDate.of(ld.getYear(), ld.getMonth(), 1);
    final int wf = lf.getDayOfWeek().ordinal();
    // For example, if the 1st is a Wednesday (wf 2), day 5 (a Sunday) falls in row (5-1+2)/7 = 0.
    final int cv = (d - 1 + wf) / 7;
    if (!defaultConfig[cv][w]) {
      return false;
    }
    for (final ShiftTimes st : shiftTimes) {
      if (st.isNowTimeWithin() && st.status.equals(ValidityStatus.VALID)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean isDayValid(LocalDate ld) {
    // Consults only the grid, so a day can be valid even with no VALID shift at all.
    final int d = ld.getDayOfMonth();
    final int w = ld.getDayOfWeek().ordinal();
    final LocalDate lf = LocalDate.of(ld.getYear(), ld.getMonth(), 1);
    final int wf = lf.getDayOfWeek().ordinal();
    // row of the month's week grid, offset by the weekday of the 1st (d counts from 1)
    final int cv = (d - 1 + wf) / 7;
    if (defaultConfig[cv][w]) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isPresent(IAttendanceEdge ae, LocalDate ld) {
    if (!isDayValid(ld)) {

      return false;
    }
    // Starts true so every VALID shift must be covered by some punch event; with no VALID shift
    // the shift test passes.
    boolean isPresentByShift = true;
    for (final ShiftTimes st : shiftTimes) {
      if (st.status == ValidityStatus.VALID) {
        isPresentByShift = st.isPresent(ae.getPunchEvents(), ld) && isPresentByShift;
      }
    }
    // For example mth 8 and mtm 30 need at least 510 total minutes, and equality passes.
    final boolean isPresentByTotal = (mth * 60) + mtm <= ae.getTotalAsMinutes();
    final boolean isPresentByProductive = (mph * 60) + mpm <= ae.getProductiveAsMinutes();

    boolean isPresent = false;

    switch (mode) {
	case SHIFT:
	    isPresent = isPresentByShift;
	  break;
	case TOTAL:
	    isPresent = isPresentByTotal;
	  break;
	case PRODUCTIVE:
	    isPresent = isPresentByProductive;
	  break;
	case ALL:
	    isPresent = isPresentByProductive && isPresentByTotal && isPresentByShift;
	  break;
	case SHIFT_PRODUCTIVE:
	    isPresent = isPresentByProductive && isPresentByShift;
	  break;
	case SHIFT_TOTAL:
	    isPresent = isPresentByShift && isPresentByTotal;
	  break;
	case TOTAL_PRODUCTIVE:
	    isPresent = isPresentByProductive && isPresentByTotal;
	  break;
      // A mode without a case here leaves the result false.
      default:
	break;
    }

    return isPresent;
  }

  @Override
  public long getTotalLateArrivalMinutes(List<PunchEvent> pes, LocalDate ld) {
    // -1 means no VALID shift was arrived late to; otherwise each late shift's lateness is summed.
    // Example: shift 9:00 with punches in at 9:10 and 13:05 gives 10, the smaller; an extra event
    // in at 8:55 and out at 12:00 clears it to 0 in either list order, since tv > fDiff is false
    // once tv is 0.
    long rv = -1;
    for (final ShiftTimes st : shiftTimes) {
      long tv = -1;
      if (st.status == ValidityStatus.VALID) {
        for (final PunchEvent pe : pes) {
          if (pe.from.minutes >= 0 && pe.from.hour >= 0) {
            final LocalDateTime edtf = LocalDateTime.of(ld.getYear(), ld.getMonth(),
                ld.getDayOfMonth(), pe.from.hour, pe.from.minutes);
            final LocalDateTime sdtf = LocalDateTime.of(ld.getYear(), ld.getMonth(),
                ld.getDayOfMonth(), st.fromHour, st.fromMinutes);
            final long fDiff = ChronoUnit.MINUTES.between(sdtf, edtf);
            // Punches after the shift start count, and the smallest lateness per shift wins; an
            // event in by the start and not out before it clears that shift, so a punch-in after
            // a break is not lateness.
            if (sdtf.isBefore(edtf)) {
              if (tv < 0 || tv > fDiff) {
                tv = fDiff;
              }
            } else if (pe.to.hour < 0 || pe.to.minutes < 0
                || !LocalTime.of(pe.to.hour, pe.to.minutes).isBefore(sdtf.toLocalTime())) {
              tv = 0;
            }
          }
        }
        if (tv > 0) {
          if (rv < 0) {
            rv = 0;
          }
          rv += tv;
        }
      }
    }
    return rv;
  }

  @Override
  public long getTotalEarlyLeftMinutes(List<PunchEvent> pes, LocalDate ld) {
    // Mirrors getTotalLateArrivalMinutes: -1 when no VALID shift is left early, and the smallest
    // gap per shift otherwise; an event out at or after the end that was in by then clears that
    // shift, so a punch-out for a break is not early leaving.
    long rv = -1;
    for (final ShiftTimes st : shiftTimes) {
      long tv = -1;
      if (st.status == ValidityStatus.VALID) {
        for (final PunchEvent pe : pes) {
          if (pe.to.hour >= 0 && pe.to.minutes >= 0) {
            final LocalDateTime edtf = LocalDateTime.of(ld.getYear(), ld.getMonth(),
                ld.getDayOfMonth(), pe.to.hour, pe.to.minutes);
            final LocalDateTime sdtf = LocalDateTime.of(ld.getYear(), ld.getMonth(),
                ld.getDayOfMonth(), st.toHour, st.toMinutes);
            // For example a shift ending 17:00 with an out punch at 16:40 gives 20 minutes for
            // that shift.
            final long fDiff = ChronoUnit.MINUTES.between(edtf, sdtf);
            if (sdtf.isAfter(edtf)) {
              if (tv < 0 || tv > fDiff) {
                tv = fDiff;
              }
            } else if (pe.from.hour < 0 || pe.from.minutes < 0
                || !LocalTime.of(pe.from.hour, pe.from.minutes).isAfter(sdtf.toLocalTime())) {
              tv = 0;
            }
          }
        }
        if (tv > 0) {
          if (rv < 0) {
            rv = 0;
          }
          rv += tv;
        }
      }
    }
    return rv;
  }

  /**
   * Earliest start among VALID shifts, or null when none is VALID.
   */
  private LocalTime getFirstShiftStart() {
    LocalTime lt = null;
    for (final ShiftTimes st : shiftTimes) {
      if (!ValidityStatus.VALID.equals(st.status)) {
        continue;
      }
      final LocalTime tmp = LocalTime.of(st.fromHour, st.fromMinutes);
      if (lt == null) {
        lt = tmp;
      } else {
        if (tmp.isBefore(lt)) {
          lt = tmp;
        }
      }
    }
    return lt;
  }

  /**
   * Latest end among VALID shifts, or null when none is VALID.
   */
  private LocalTime getLastShiftEnd() {
    LocalTime lt = null;
    for (final ShiftTimes st : shiftTimes) {
      if (!ValidityStatus.VALID.equals(st.status)) {
        continue;
     }
      final LocalTime tmp = LocalTime.of(st.toHour, st.toMinutes);
      if (lt == null) {
        lt = tmp;
      } else {
        if (tmp.isAfter(lt)) {
          lt = tmp;
        }
      }
    }
    return lt;
  }

  /**
   * positive indicates late
   */
  @Override
  public long getFirstLateMinutes(final List<PunchEvent> pes, final LocalDate ld) {
    final LocalTime shiftStart = getFirstShiftStart();
    // Zero here, and below for a day with no punch-in, looks the same to callers as an arrival
    // exactly on time.
    if (shiftStart == null || !isDayValid(ld)) {

      return 0;
    }
    // Takes the earliest punch-in, open events included; shift start 9:00 and first in at 8:45
    // returns -15, which getOverTime counts as early arrival.
    LocalTime lt = null;
    for (final PunchEvent pe : pes) {
      if (pe.from.minutes > -1 && pe.from.hour > -1) {
        final LocalTime tmp = LocalTime.of(pe.from.hour, pe.from.minutes);
        if (lt == null) {
          lt = tmp;
        } else {
          if (lt.isAfter(tmp)) {
            lt = tmp;
          }
        }
      }
    }
    if (lt != null) {
      // Writes a trace line to standard output on each call.
      System.out.println("first late comparison " + shiftStart + "  " + lt);

      return ChronoUnit.MINUTES.between(shiftStart, lt);
    } else {

      return        0;
    }
  }

  /**
   * positive indicates early
   */
  @Override
  public long getLastEarlyMinutes(final List<PunchEvent> pes, final LocalDate ld) {
    final LocalTime shiftEnd = getLastShiftEnd();
    if (shiftEnd == null || !isDayValid(ld)) {

      return 0;
    }
    // Takes the latest punch-out, even from an event whose in time is unset; shift end 17:00 and
    // last out at 17:30 gives -30.
    LocalTime lt = null;
    for (final PunchEvent pe : pes) {
      if (pe.to.minutes > -1 && pe.to.hour > -1) {
        final LocalTime tmp = LocalTime.of(pe.to.hour, pe.to.minutes);
        if (lt == null) {
          lt = tmp;
        } else {
          if (lt.isBefore(tmp)) {
            lt = tmp;
          }
        }
      }
    }
    if (lt != null) {
      System.out.println(
          ld + "  firsh shift: " + shiftEnd.toString() + "      first event: " + lt.toString());

      return ChronoUnit.MINUTES.between(lt, shiftEnd); /* negative when leaving after the shift end */
    } else {

      return 0; /* no closed punch */
    }
  }

  @Override
  public long getOverTime(List<PunchEvent> pes, LocalDate ld) {
    // Only negative results count, as arrival before the first shift start plus leaving after the
    // last shift end: in at 8:45 and out at 17:30 on a 9:00 to 17:00 schedule gives 15 + 30 = 45,
    // and arriving late does not reduce it.
    final long ea = getFirstLateMinutes(pes, ld);
    final long ll = getLastEarlyMinutes(pes, ld);
    long value = 0L;
    if (ea < 0) {
      value += -1 * ea;
    }
    if (ll < 0) {
      value += -1 * ll;
    }

    return value;
  }

}
