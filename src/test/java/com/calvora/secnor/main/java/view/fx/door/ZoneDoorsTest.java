/*
 * Tests the zone window's two door lists. One holds the doors not in the zone and the other holds
 * the zone's members, and buttons on each card move a door between them and store the change.
 * Afterwards the test opens the edit form, then adds a member directly through RelationsRepo to
 * show that only a freshly opened zone window follows the log. door() creates and saves a door and
 * is shared with the door and log tests.
 */
package com.calvora.secnor.main.java.view.fx.door;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.card;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.ids;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.opened;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.StandInSession.valid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.temporalAndEvents.EventTypes;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.device.Door;
import com.calvora.secnor.entities.implementations.device.Zone;
import com.calvora.secnor.main.java.repo.remote.DoorRepo;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;
import com.calvora.secnor.main.java.repo.remote.ZoneRepo;
import com.calvora.secnor.main.java.viewModel.MainVM;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class ZoneDoorsTest {

    /** The other list holds the valid doors not yet in the zone; add and remove move them. */
    @Test
    void addAndRemoveMoveDoorsBetweenTheLists() throws Exception {
        StandInSession.signedIn();
        String t = tag();
        // Both door names carry the tag, and only inside is made a member, so outside must start
        // in the other list.
        Door inside = door("zd" + t + "in"), outside = door("zd" + t + "out");
        Zone z = valid(new Zone(), "Zone " + t);
        ZoneRepo.addNewZone(z).toBlocking().first();
        RelationsRepo.addZoneMember(z.getUuid(), inside.getUuid()).toBlocking().first();

        Stage w = opened(() -> MainVM.contentItemClick(EntityTypes.ZONE, z.getUuid()), "id_doorsList");
        ListView<MainListObject> doors = node(w, "id_doorsList");
        ListView<MainListObject> members = node(w, "id_membersList");
        // Both lists fill asynchronously; members must hold exactly the one door, and the other
        // list must already offer outside.
        await(() -> ids(doors).contains(outside.getUuid()) && ids(members).equals(List.of(inside.getUuid())));
        // A member door must not also appear among the doors to add.
        assertEquals(false, StandInSession.onFx(() -> ids(doors).contains(inside.getUuid())));

        Parent out = await(() -> card(doors, outside.getUuid(), outside.getName()));
        // Firing the authorize button moves outside into the members; the wait after it checks the
        // door left one list and joined the other.
        fx(() -> ((Button) out.lookup("#id_authorize_button")).fire());
        await(() -> ids(members).contains(outside.getUuid()) && !ids(doors).contains(outside.getUuid()));
        Parent in = await(() -> card(members, inside.getUuid(), inside.getName()));
        fx(() -> ((Button) in.lookup("#id_remove_button")).fire());
        await(() -> ids(doors).contains(inside.getUuid()) && ids(members).equals(List.of(outside.getUuid())));
        // The server's member list must now be exactly outside, so both moves were stored and not
        // only shown.
        assertEquals(List.of(outside.getUuid()), RelationsRepo.getZoneMembers(z.getUuid()).toBlocking().first()
                .stream().map(m -> m.id).collect(Collectors.toList()));

        Stage form = opened(() -> click(w, "id_edit_button"), "id_zone_name");
        assertEquals(z.getName(), StandInSession.onFx(() -> ((TextField) node(form, "id_zone_name")).getText()));
        fx(form::close);

        // The edit closed the zone window: a new one shows the next event, the closed one does not.
        ListView<Event> closedLog = node(w, "id_zoneLogList");
        // Re-adding inside makes the third ADD_TO_ZONE event: inside at setup, outside by the
        // button, inside again here.
        RelationsRepo.addZoneMember(z.getUuid(), inside.getUuid()).toBlocking().first();
        Stage again = opened(() -> MainVM.contentItemClick(EntityTypes.ZONE, z.getUuid()), "id_zoneLogList");
        ListView<Event> log = node(again, "id_zoneLogList");
        await(() -> adds(log) == 3);
        // The old window's list was fetched before the re-add; staying under 3 shows it no longer
        // takes in new events.
        assertTrue(StandInSession.onFx(() -> adds(closedLog)) < 3);
        fx(again::close);
    }

    private static long adds(ListView<Event> log) {
        // Counts only zone additions, so other event types in the log do not change the total.
        return log.getItems().stream().filter(e -> e.getEvent_type() == EventTypes.ADD_TO_ZONE).count();
    }

    static Door door(String name) {
        // Blocks on the save so the door exists on the server before callers open its window or
        // add relations to it.
        Door d = valid(new Door(), name);
        DoorRepo.addNewDoor(d).toBlocking().first();
        return d;
    }
}
