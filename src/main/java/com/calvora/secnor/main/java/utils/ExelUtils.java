package com.calvora.secnor.main.java.utils;

import com.calvora.secnor.entities.IPerson;
import com.calvora.secnor.entities.enums.AttendanceTypes;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.entities.temporal.implementations.Schedule;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.models.ConsolidatedAttendanceData;
import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import kotlin.Pair;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes .xlsx reports into the saved report directory (the working directory when none is
 * saved). Runs on whatever thread calls it and touches no JavaFX node.
 */
public class ExelUtils {

    /**
     * One row per event, in list order, with the columns of the log row.
     */
    public static void createExcelLog(List<Event> events) throws IOException {
        XSSFWorkbook wb = new XSSFWorkbook();
        Sheet sheet = wb.createSheet("Log");
        // Row 0 is the header. addRow appends, so each event gets the next row in list order.
        addRow(sheet, "Date time", "Event", "Subject", "By", "By type", "On type", "On", "Status");
        for (Event e : events) {
            // Each cell fails on its own, as in the log row, so one bad field does not drop the row.
            addRow(sheet, text(() -> {
                        // Stored parts are UTC. Unset parts such as month 0 make LocalDateTime.of
                        // throw, and the cell reads "String error".
                        LocalDateTime ldttm = ServiceLocator.getInLocalTime(LocalDateTime.of(e.getAt_year_utc(), e.getAt_month_utc(), e.getAt_day_utc(),
                                e.getAt_hours_utc(), e.getAt_minutes_utc(), e.getAt_seconds_utc()));
                        // Parts are not zero-padded: 9 h 5 min 0 s prints as 9:5:0.
                        return ldttm.getYear() + "/" + ldttm.getMonthValue() + "/" + ldttm.getDayOfMonth() + "-" + ldttm.getHour() + ":" + ldttm.getMinute() + ":" + ldttm.getSecond();
                    }),
                    text(() -> e.getEvent_type().getKey()), text(e::getSubject_name), text(e::getBy_name),
                    text(() -> e.getBy_type().getLabel()), text(() -> e.getOn_type().getLabel()), text(e::getOn_name),
                    text(() -> e.getEvent_status().getKey()));
        }
        // write also closes the workbook, so it cannot be reused afterwards.
        write(wb, "EventLog");
    }

    /**
     * days[i] is day i+1 of the month; one row per day, as the calendar shows a day.
     */
    public static void createExcelAttendanceReport(AttendanceEdge[] days, LocalDate month) throws IOException {
        XSSFWorkbook wb = new XSSFWorkbook();
        // The month is not zero-padded, so March gives "-3".
        Sheet sheet = wb.createSheet(month.getYear() + "-" + month.getMonthValue());
        addRow(sheet, "Date", "Status", "In", "Out", "Productive", "Total", "Out time", "Late (mins)", "Early (mins)",
                "Punches", "Schedule", "Remarks", "By", "Comments");
        // days.length must not exceed the month's length. A 31st entry in a 30-day month makes
        // LocalDate.of throw and aborts the whole report.
        for (int i = 0; i < days.length; i++) {
            AttendanceEdge ae = days[i];
            LocalDate d = LocalDate.of(month.getYear(), month.getMonth(), i + 1);
            addRow(sheet, d.toString(), String.valueOf(ae.getAttendance()),
                    localTime(d, ae.getFromTimeHour(), ae.getFromTimeMinute()), localTime(d, ae.getToTimeHour(), ae.getToTimeMinute()),
                    ae.getProductiveAsString(), ae.getTotalAsString(), ae.getTotalOutAsString(),
                    ae.getTotalLateArrivalMinutes(), ae.getTotalEarlyLeftMinutes(),
                    punches(ae, d), ae.getAssignedScheduleName(), ae.getRemarks(), ae.getByName(), comments(ae));
        }
        write(wb, "Attendance_" + month.getYear() + "-" + month.getMonthValue());
    }

    /**
     * One entry per person; the day keys are ISO dates and the Schedule may be null. user is
     * recorded as the workbook's creator.
     */
    public static void generateAttendanceReport(List<Pair<Pair<Persons, Schedule>, List<Pair<String, AttendanceEdge>>>> data, AttendanceTypes type, String user) throws IOException {
        XSSFWorkbook wb = new XSSFWorkbook();
        wb.getProperties().getCoreProperties().setCreator(user);
        // The sheet is named after the report type.
        Sheet sheet = wb.createSheet(type.name());
        if (type == AttendanceTypes.CONSOLIDATED_REPORT) {
            addRow(sheet, "Name", "Employee ID", "Working days", "Active days", "Contract hours", "Inside hours", "Total hours",
                    "Overtime (mins)", "Early leave (mins)", "Late arrival (mins)");
            for (Pair<Pair<Persons, Schedule>, List<Pair<String, AttendanceEdge>>> p : data) {
                // The Schedule may be null; consolidate then counts only what needs no schedule.
                ConsolidatedAttendanceData c = consolidate(p.getFirst().getFirst(), p.getFirst().getSecond(), p.getSecond());
                addRow(sheet, name(c.person), c.person.getEmployeeID(), c.workingDays, c.activeDays, c.contractHours,
                        c.insideHours, c.totalHours, c.totalOT, c.totalEarly, c.totalLate);
            }
        } else {
            // Any type other than consolidated or detailed gets the short eight-column layout.
            boolean detailed = type == AttendanceTypes.DETAILED_REPORT;
            if (detailed) addRow(sheet, "Name", "Employee ID", "Date", "Status", "In", "Out", "Productive", "Total",
                    "Punches", "Late (mins)", "Early (mins)", "Comments");
            else addRow(sheet, "Name", "Employee ID", "Date", "Status", "In", "Out", "Productive", "Total");
            for (Pair<Pair<Persons, Schedule>, List<Pair<String, AttendanceEdge>>> p : data) {
                Persons person = p.getFirst().getFirst();
                for (Pair<String, AttendanceEdge> day : p.getSecond()) {
                    AttendanceEdge ae = day.getSecond();
                    // The key must be an ISO date such as yyyy-MM-dd. Anything else throws
                    // DateTimeParseException and aborts the report.
                    LocalDate d = LocalDate.parse(day.getFirst());
                    Row row = addRow(sheet, name(person), person.getEmployeeID(), day.getFirst(), String.valueOf(ae.getAttendance()),
                            localTime(d, ae.getFromTimeHour(), ae.getFromTimeMinute()), localTime(d, ae.getToTimeHour(), ae.getToTimeMinute()),
                            ae.getProductiveAsString(), ae.getTotalAsString());
                    if (detailed) {
                        // Cells 0 to 7 are filled by addRow, so these take 8 to 11 and must keep
                        // the header's order.
                        row.createCell(8).setCellValue(punches(ae, d));
                        row.createCell(9).setCellValue(ae.getTotalLateArrivalMinutes());
                        row.createCell(10).setCellValue(ae.getTotalEarlyLeftMinutes());
                        row.createCell(11).setCellValue(comments(ae));
                    }
                }
            }
        }
        write(wb, "GroupAttendance_" + type.name());
    }

    /**
     * Without a schedule only the active days and the inside and total hours can be counted. Shifts
     * and punches are both stored in UTC.
     */
    private static ConsolidatedAttendanceData consolidate(Persons person, Schedule s, List<Pair<String, AttendanceEdge>> days) {
        ConsolidatedAttendanceData c = new ConsolidatedAttendanceData();
        c.person = person;
        // The hour fields collect minutes until the end.
        for (Pair<String, AttendanceEdge> day : days) {
            AttendanceEdge ae = day.getSecond();
            LocalDate d = LocalDate.parse(day.getFirst());
            c.insideHours += ae.getProductiveAsMinutes();
            // A negative day total counts as zero.
            c.totalHours += Math.max(0, ae.getTotalAsMinutes());
            if (s == null) {
                // Without a schedule, a day is active when it has productive minutes. Working days
                // and contract hours stay 0.
                if (ae.getProductiveAsMinutes() > 0) c.activeDays++;
                continue;
            }
            if (s.isDayValid(d)) {
                c.workingDays++;
                // Contract minutes per working day: 8 h and 30 min give 8*60+30 = 510.
                c.contractHours += s.getMTH() * 60L + s.getMTM();
            }
            if (s.isPresent(ae, d)) c.activeDays++;
            c.totalOT += s.getOverTime(ae.getPunchEvents(), d);
            // Both return -1 when nothing is late or early.
            c.totalLate += Math.max(0, s.getTotalLateArrivalMinutes(ae.getPunchEvents(), d));
            c.totalEarly += Math.max(0, s.getTotalEarlyLeftMinutes(ae.getPunchEvents(), d));
        }
        // Minutes become hours once, after all days: 22 days of 510 minutes give 11220 minutes, or
        // 187 hours.
        c.contractHours /= 60;
        c.insideHours /= 60;
        c.totalHours /= 60;
        return c;
    }

    /**
     * Stored UTC time of day d shown as local HH:mm; "" when not set.
     */
    private static String localTime(LocalDate d, int hour, int minute) {
        try {
            // The UTC time of day d is shifted to local. Only HH:mm is kept, so a shift across
            // midnight does not show the date change.
            return StringUtils.getTimeString(ServiceLocator.getInLocalTime(d.atTime(hour, minute)));
        } catch (Exception e) {
            // An hour outside 0-23 or a minute outside 0-59 makes atTime throw, leaving the cell
            // blank.
            return "";
        }
    }

    private static String punches(AttendanceEdge ae, LocalDate d) {
        // One punch per line in the cell, as "in to out #total". No punches give an empty cell.
        return ae.getPunchEvents().stream()
                .map(pe -> localTime(d, pe.from.hour, pe.from.minutes) + " to " + localTime(d, pe.to.hour, pe.to.minutes) + " #" + pe.getTotalAsString())
                .collect(Collectors.joining("\n"));
    }

    private static String comments(AttendanceEdge ae) {
        return ae.getTaskComments().stream().map(cm -> cm.commentNote).collect(Collectors.joining("\n"));
    }

    /**
     * The single name, or first and last name when it is invalid, as the calendar shows a person.
     */
    private static String name(IPerson p) {
        // Falls back to first and last name; a missing part prints as "null".
        return StringUtils.isInvalid(p.getName()) ? p.getFirstName() + " " + p.getLastName() : p.getName();
    }

    private static String text(Callable<String> value) {
        try {
            return value.call();
        } catch (Exception e) {
            // Any exception in one cell gives this literal text instead of aborting the row or the
            // report.
            return "String error";
        }
    }

    /**
     * Numbers become numeric cells, everything else text.
     */
    private static Row addRow(Sheet sheet, Object... values) {
        // Appends below the last row, since rows here are always added in order from 0 with none
        // skipped.
        Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
        for (int i = 0; i < values.length; i++) {
            // Anything that is not a Number, including null, goes through String.valueOf, so null
            // prints as "null".
            if (values[i] instanceof Number) row.createCell(i).setCellValue(((Number) values[i]).doubleValue());
            else row.createCell(i).setCellValue(String.valueOf(values[i]));
        }
        return row;
    }

    /**
     * The directory is read directly, and a missing or empty one falls back to the base directory.
     * Names carry StringUtils.getNowString(), so a second report of the same
     * kind within one second replaces the first.
     */
    private static void write(XSSFWorkbook wb, String prefix) throws IOException {
        String dir = "";
        try {
            // A missing or unreadable file leaves dir empty, which triggers the fallback below.
            dir = Files.readString(Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR + LocalRepoConfigs.REPORT_DIRECTORY_FILE)).trim();
        } catch (IOException ignore) {
        }
        if (dir.isEmpty()) dir = LocalRepoConfigs.LOCAL_CONFIG_BASE_DIR;
        // The workbook is a resource too: out is closed first, then wb.
        try (wb; FileOutputStream out = new FileOutputStream(new File(dir, prefix + "_" + StringUtils.getNowString() + ".xlsx"))) {
            wb.write(out);
        }
    }
}
