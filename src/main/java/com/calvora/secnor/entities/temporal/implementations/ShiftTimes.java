/*
 * Holds one daily shift as start and end clock times with a margin on each side, plus a validity
 * status that Schedule checks before using it. isNowTimeWithin tests the current clock time
 * against the span or against a margin window around the start or the end. isPresent tests whether
 * a single punch event covers the span on a given date.
 */
package com.calvora.secnor.entities.temporal.implementations;

import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.enums.temporalAndEvents.Warnings;
import com.calvora.secnor.entities.temporal.IShiftTimes;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

public class ShiftTimes implements IShiftTimes {

	public String shiftName = "";
	public String shiftRemark = "";
	public int fromHour = 0;
	public int toHour = 0;
	public int fromMinutes = 0;
	public int toMinutes = 0;
	/**
	 * The margins widen the accepted windows in isNowTimeWithin but narrow the span a punch must
	 * cover in isPresent.
	 */
	public int fromMargin = 0;
	public int toMargin = 0;
	public boolean autoPunchOut = false;
	/**
	 * Starts INVALID, so Schedule ignores a new shift until it is set to VALID.
	 */
	public ValidityStatus status = ValidityStatus.INVALID;
	public Warnings warnings = Warnings.MILD_WARNING;


    /**
     * True when now lies strictly inside start plus or minus fromMargin: 8:50 with a 15-minute
     * margin gives 8:35 to 9:05, as 50+15 = 65 carries to 9:05; values outside LocalTime's range
     * make LocalTime.of throw, which isNowTimeWithin turns into false.
     */
    private boolean isWithinFrom() {

	int hrf = fromHour;
	int mnf = fromMinutes;

	int hrt = fromHour;
	int mnt = fromMinutes;
	final int mr = fromMargin;

	if (mnt + mr >= 60) {
	    hrt++;
	    mnt = (mnt + mr) - 60;

	}
	if (mnf - mr < 0) {
	    hrf--;
	    mnf = 60 + (mnf - mr);
	}

	final LocalTime ltf = LocalTime.of(hrf, mnf, 0);
	final LocalTime ltt = LocalTime.of(hrt, mnt, 0);
	final LocalTime ltn = LocalTime.now();

	return ltn.isAfter(ltf) && ltn.isBefore(ltt);    }

    /**
     * Same window as isWithinFrom, centred on the end time and using toMargin.
     */
    private boolean isWithinTo() {

	int hrf = toHour;
	int mnf = toMinutes;

	int hrt = toHour;
	int mnt = toMinutes;
	final int mr = toMargin;
	if (mnt + mr >= 60) {
	    hrt++;
	    mnt = (mnt + mr) - 60;

	}
	if (mnf - mr < 0) {
	    hrf--;
	    mnf = 60 + (mnf - mr);
	}

	final LocalTime ltf = LocalTime.of(hrf, mnf, 0);
	final LocalTime ltt = LocalTime.of(hrt, mnt, 0);
	final LocalTime ltn = LocalTime.now();

	return ltn.isAfter(ltf) && ltn.isBefore(ltt);
    }


    @Override
    public boolean isNowTimeWithin() {

	// Any exception, such as from out-of-range hours or minutes, yields false rather than
	// propagating.
	try {
	    final LocalTime ltn = LocalTime.now();
	    final LocalTime ltf = LocalTime.of(fromHour, fromMinutes, 0);
	    final LocalTime ltt = LocalTime.of(toHour, toMinutes, 0);

	    // Bounds are strict, so the exact start or end minute is not inside the main span; the
	    // margin windows can still match it. A span that ends before it starts runs past midnight.
	    if (ltt.isBefore(ltf) ? ltn.isAfter(ltf) || ltn.isBefore(ltt) : ltn.isBefore(ltt) && ltn.isAfter(ltf)) {

		return true;
	    }
	    if (isWithinFrom()) {

		return true;
	    }
	    if (isWithinTo()) {

		return true;
	    }
	} catch (final Exception e) {
	    return false;
	}

	return false;
    }

	@Override
	public ValidityStatus getStatus() {
		return status;
	}

	@Override
	public Warnings getWarning() {
		return warnings;
	}

	@Override
	public String getShiftName() {
		return shiftName;
	}

	@Override
	public String getShiftRemark() {
		return shiftRemark;
	}

	@Override
	public int getFromHour() {
		return fromHour;
	}

	@Override
	public int getFromMinutes() {
		return fromMinutes;
	}

	@Override
	public int getToHour() {
		return toHour;
	}

	@Override
	public int getToMinutes() {
		return toMinutes;
	}

	@Override
	public int getFromMargin() {
		return fromMargin;
	}

	@Override
	public int getToMargin() {
		return toMargin;
	}

	@Override
	public boolean isAutoPunchOut() {
		return autoPunchOut;
	}

	@Override
	public String getShiftId() {
		// Fields are joined with no separator: 9:00 with margin 15 to 17:30 with margin 0 and no
		// auto punch-out gives 901517300false.
		return String.valueOf(fromHour) + String.valueOf(fromMinutes) + String.valueOf(fromMargin)
				+ String.valueOf(toHour) + String.valueOf(toMinutes) + String.valueOf(toMargin) + isAutoPunchOut();
	}

	@Override
	public void setStatus(ValidityStatus s) {
		status = s;
	}

	@Override
	public void setWarning(Warnings w) {
		warnings = w;
	}

	@Override
	public void setShiftName(String name) {
		shiftName = name;
	}

	@Override
	public void setShiftRemark(String remark) {
		shiftRemark = remark;
	}

	@Override
	public void setFromHour(int fh) {
		fromHour = fh;
	}

	@Override
	public void setFromMinutes(int fm) {
		fromMinutes = fm;
	}

	@Override
	public void setFromMargin(int m) {
		fromMargin = m;
	}

	@Override
	public void setToHour(int th) {
		toHour = th;
	}

	@Override
	public void setToMinutes(int tm) {
		toMinutes = tm;
	}

	@Override
	public void setToMargin(int tm) {
		toMargin = tm;
	}

	@Override
	public boolean isPresent(List<PunchEvent> pes, LocalDate date) {
		// The required span shrinks by the margins: shift 9:00 to 17:00 with 10-minute margins
		// needs one event in strictly before 9:10 and out strictly after 16:50, and splitting the
		// day over several events does not count.
		final LocalDateTime _from = LocalDateTime.of(date.getYear(), date.getMonth(), date.getDayOfMonth(), fromHour,
				fromMinutes);
		final LocalDateTime from = _from.plus(fromMargin, ChronoUnit.MINUTES);
		final LocalDateTime _to = LocalDateTime.of(date.getYear(), date.getMonth(), date.getDayOfMonth(), toHour,
				toMinutes);
		final LocalDateTime to = _to.minus(toMargin, ChronoUnit.MINUTES);
		for (final PunchEvent pe : pes) {
			if (pe.from.hour >= 0 && pe.to.hour >= 0 && pe.from.minutes >= 0 && pe.to.minutes >= 0) {
				// LocalDateTime.of throws for values past the clock range, and such events are
				// skipped.
				try {
					final LocalDateTime pef = LocalDateTime.of(date.getYear(), date.getMonth(), date.getDayOfMonth(),
							pe.from.hour, pe.from.minutes);
					final LocalDateTime pet = LocalDateTime.of(date.getYear(), date.getMonth(), date.getDayOfMonth(),
							pe.to.hour, pe.to.minutes);
					// An out time before the in time on the same date is skipped.
					if (pet.isBefore(pef)) {
					} else {
						// the punch must cover the shift, allowing the margins
						if (from.isAfter(pef) && to.isBefore(pet)) {
							return true;
						}
					}
				} catch (final Exception e) {
				}
			}
		}
		return false;
	}

	@Override
	public void setAutoPunchOut(boolean b) {
		autoPunchOut = b;
	}
}
