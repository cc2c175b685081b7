/*
 * Callback through which a day cell hands its attendance edge, its date and itself to the
 * calendar.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.temporal.IAttendanceEdge;
import com.calvora.secnor.main.java.view.fx.others.DayItemPresenter;

import java.time.LocalDate;

public interface NordenCalender {

    public void setHighLight(IAttendanceEdge ae, LocalDate date, DayItemPresenter diph);
}
