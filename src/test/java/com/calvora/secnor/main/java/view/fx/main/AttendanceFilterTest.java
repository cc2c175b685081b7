/*
 * Stores today's attendance for three tagged persons and opens the PERSON panel. It then steps the
 * attendance selector through PRESENT, punched in, punched out, full leave and ALL, waiting each
 * time for the tagged tiles to match. restore() runs after each test so later tests start from ALL
 * on Home.
 */
package com.calvora.secnor.main.java.view.fx.main;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.panel;
import static com.calvora.secnor.MainWindowSession.tileNames;
import static com.calvora.secnor.StandInSession.tag;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import javafx.scene.control.ComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The main window's attendance selector filters the PERSON tiles by today's status; PRESENT also
 * answers the punched-in and punched-out selections by the punch state; "ALL" reloads everyone.
 */
class AttendanceFilterTest {

    @AfterEach
    void restore() throws Exception {
        // Resetting to ALL and Home runs even if the test fails, so later tests do not start with
        // a filtered list.
        select("ALL");
        panel(SidePanelItems.Home);
    }

    @Test
    void statusSelectionShowsMatchingPersonsAndAllShowsEveryoneAgain() throws Exception {
        MainWindowSession.open();
        StandInSession.signedIn();
        String tag = tag();
        // The two PRESENT persons differ only in punch state and the third is on full leave, so
        // each selection leaves a different subset.
        String in = person("in" + tag, AttendanceStatus.PRESENT, true);
        String out = person("out" + tag, AttendanceStatus.PRESENT, false);
        String away = person("lv" + tag, AttendanceStatus.LEAVE_FULL, false);
        panel(SidePanelItems.Home);
        panel(SidePanelItems.PERSON);
        // Filtering needs each person's status in the view model's map, so the selections wait
        // until all three ids are there.
        await(() -> ServiceLocator.getMainVM().attendanceStatusMap.keySet().containsAll(List.of(in, out, away)));

        select("PRESENT");
        shown(tag, "in", "out");
        select(AttendanceStatus.PUNCHED_IN.key);
        shown(tag, "in");
        select(AttendanceStatus.PUNCHED_OUT.key);
        shown(tag, "out");
        select(AttendanceStatus.LEAVE_FULL.key);
        shown(tag, "lv");
        select("ALL");
        shown(tag, "in", "out", "lv");
    }

    /** A person with today's attendance stored; returns its uuid. */
    private static String person(String name, AttendanceStatus status, boolean punchedIn) {
        String id = StandInSession.person("Fay", name, "");
        AttendanceEdge e = new AttendanceEdge();
        e.setAttendance(status);
        e.setPunchedIn(punchedIn);
        LocalDate d = LocalDate.now();
        // Attendance is stored for today's date, passed as separate day, month and year.
        PersonsRepo.setAttendance(id, d.getDayOfMonth(), d.getMonthValue(), d.getYear(), e).toBlocking().first();
        return id;
    }

    private static void select(String key) throws Exception {
        // The selector's value is set directly on the FX thread; the tiles are then awaited by
        // shown().
        fx(() -> MainWindowSession.<ComboBox<String>>node("id_attendance_status").setValue(key));
    }

    /** Waits until, of this test's persons, exactly those with the given name prefixes are tiles. */
    private static void shown(String tag, String... prefixes) throws Exception {
        // Each expected name is a prefix plus the tag, e.g. "in" + tag.
        List<String> expected = Arrays.stream(prefixes).map(p -> p + tag).toList();
        // Tiles not ending in the tag belong to other tests and are ignored; both lists are sorted
        // so tile order does not matter, and an extra tagged tile fails the match.
        await(() -> tileNames().stream().filter(n -> n.endsWith(tag)).sorted().toList()
                .equals(expected.stream().sorted().toList()));
    }
}
