package com.calvora.secnor.main.java.utils;

import com.calvora.secnor.entities.enums.AttendanceTypes;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.entities.temporal.implementations.Schedule;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import kotlin.Pair;

public class ExelUtils {
    public static void createExcelLog(List<Event> events) throws IOException { throw new IOException("TODO"); }
    public static void createExcelAttendanceReport(AttendanceEdge[] days, LocalDate month) throws IOException { throw new IOException("TODO"); }
    public static void generateAttendanceReport(List<Pair<Pair<Persons, Schedule>, List<Pair<String, AttendanceEdge>>>> data, AttendanceTypes type, String user) throws IOException { throw new IOException("TODO"); }
}
