/*
 * Mutable holder of one person's attendance totals, with a default empty person and every counter
 * starting at zero.
 */
package com.calvora.secnor.main.java.models;

import com.calvora.secnor.entities.IPerson;
import com.calvora.secnor.entities.implementations.Persons;

public class ConsolidatedAttendanceData {
    public IPerson person = new Persons();
    public long workingDays = 0;
    public long activeDays = 0;
    public long contractHours = 0;
    public long insideHours = 0;
    public long totalHours = 0;
    public long totalOT = 0;
    public long totalEarly = 0;
    public long totalLate = 0;

}
