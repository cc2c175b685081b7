/*
 * Sets up a door with a user, a zone holding that door and a group holding the person. It opens
 * each one's window and hands it to check() with the log list id, the number of events the range
 * reload must show, the text to search for and the download control. check() types the search,
 * reloads by date range where the window has one, downloads the report and compares its rows to
 * the list.
 */
package com.calvora.secnor.main.java.view.fx.door;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.opened;
import static com.calvora.secnor.StandInSession.person;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.StandInSession.valid;
import static com.calvora.secnor.main.java.view.fx.door.EntityWindows.type;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvora.secnor.ReportsInTempDir;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.Group;
import com.calvora.secnor.entities.implementations.device.Door;
import com.calvora.secnor.entities.implementations.device.Zone;
import com.calvora.secnor.main.java.repo.remote.GroupRepo;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;
import com.calvora.secnor.main.java.repo.remote.ZoneRepo;
import com.calvora.secnor.main.java.viewModel.MainVM;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import javafx.scene.control.DatePicker;
import javafx.scene.control.ListView;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * Each window logs the events on its entity; the search narrows them, the range (door and group)
 * reloads them from the server, and the download writes the rows shown.
 */
class EntityLogsTest extends ReportsInTempDir {

    @Test
    void doorZoneAndGroupLogsSearchRangeAndDownload() throws Exception {
        StandInSession.signedIn();
        String t = tag();
        String who = "lg" + t;
        String whoId = person(who);
        Door d = ZoneDoorsTest.door("Door " + t);
        // Adding the person as a door user gives the door log an event whose subject is that
        // person, the one the search must find.
        RelationsRepo.addDoorUser(d.getUuid(), whoId, false).toBlocking().first();
        Stage door = DoorAccessTest.window(d);
        check(door, "id_door_log_list", 2, who, "id_download_text");

        Zone z = valid(new Zone(), "Zone " + t);
        ZoneRepo.addNewZone(z).toBlocking().first();
        RelationsRepo.addZoneMember(z.getUuid(), d.getUuid()).toBlocking().first();
        Stage zone = opened(() -> MainVM.contentItemClick(EntityTypes.ZONE, z.getUuid()), "id_zoneLogList");
        // The zone log is searched by the door's name, the subject of the event that put the door
        // in the zone.
        check(zone, "id_zoneLogList", 2, d.getName(), "id_download");

        Group g = valid(new Group(), "Group " + t);
        GroupRepo.addNewGroup(g).toBlocking().first();
        RelationsRepo.addGroupMember(g.getUuid(), whoId).toBlocking().first();
        Stage group = opened(() -> MainVM.contentItemClick(EntityTypes.GROUP, g.getUuid()), "id_groupLogList");
        check(group, "id_groupLogList", 2, who, "id_download_text");
    }

    /** The window's log: the one event the search leaves, all its events by the range, downloaded. */
    private void check(Stage w, String listId, int all, String search, String downloadId) throws Exception {
        ListView<Event> log = node(w, listId);
        type(node(w, "id_log_search"), search);
        // The single remaining row must be the event whose subject name is exactly the searched
        // text.
        await(() -> log.getItems().size() == 1 && log.getItems().get(0).getSubject_name().equals(search));
        // Only windows with a date range take this branch; without one, all goes unused and the
        // download covers the one searched row.
        if (node(w, "id_from") != null) {
            // The range from yesterday to tomorrow covers every event made today, so the refresh
            // must bring back all of them, two in each call here.
            fx(() -> {
                ((DatePicker) node(w, "id_from")).setValue(LocalDate.now().minusDays(1));
                ((DatePicker) node(w, "id_to")).setValue(LocalDate.now().plusDays(1));
            });
            click(w, "id_refresh");
            await(() -> log.getItems().size() == all);
        }
        // The row count is read on the FX thread right before the download, since the file must
        // match what the list then holds.
        int shown = StandInSession.onFx(() -> log.getItems().size());
        click(w, downloadId);
        Path file = report();
        List<List<String>> rows = rows(file);
        // The file has exactly one row more than the list: the zone, with one searched event,
        // gives 2; door and group, reloaded to 2 events, give 3.
        assertEquals(shown + 1, rows.size());
        // The third column holds the subject name, and some row must equal the searched text.
        assertEquals(true, rows.stream().anyMatch(r -> r.get(2).equals(search)), rows.toString());
        Files.delete(file);
        fx(w::close);
    }
}
