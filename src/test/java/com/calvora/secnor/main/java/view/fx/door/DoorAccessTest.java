/*
 * Drives the door window end to end for a signed-in session. Per-person access choices made on the
 * person cards must reach the server and come back on a fresh window. The remote-open button must
 * put a door-command event in the door's log, and a failing candidate list must not be requested
 * in a loop. Every entity name carries the tag from tag(), and cards() types that tag into the
 * search to narrow the person list to this test's people. The door and log tests also use window()
 * and the door() helper from ZoneDoorsTest.
 */
package com.calvora.secnor.main.java.view.fx.door;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.card;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.opened;
import static com.calvora.secnor.MainWindowSession.servedAt;
import static com.calvora.secnor.StandInSession.person;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.StandInSession.waitFor;
import static com.calvora.secnor.main.java.view.fx.door.EntityWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.AccessSelections;
import com.calvora.secnor.entities.enums.temporalAndEvents.EventTypes;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.device.Door;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;
import com.calvora.secnor.main.java.viewModel.MainVM;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class DoorAccessTest {

    @Test
    void accessPerPersonIsStoredAndShownOnReopening() throws Exception {
        StandInSession.signedIn();
        String t = tag();
        Door d = ZoneDoorsTest.door("Door " + t);
        // All three names start with "da" plus the tag, which is exactly the text cards() types
        // into the search, so the search leaves these three and no one else.
        String[] names = {"da" + t + "a", "da" + t + "b", "da" + t + "c"};
        String[] ids = {person(names[0]), person(names[1]), person(names[2])};
        AccessSelections[] wanted = {AccessSelections.ONLINE_ACCESS, AccessSelections.OFFLINE_ACCESS, AccessSelections.DENIED};

        // The third person is already a door user before the window opens; the wait below checks
        // that its card shows this stored relation as ONLINE_ACCESS before the choice changes it
        // to DENIED.
        RelationsRepo.addDoorUser(d.getUuid(), ids[2], false).toBlocking().first();

        Stage w = window(d);
        Parent[] cards = cards(w, t, names, ids);
        // Waiting for the loaded access before choosing keeps the choices from being made on cards
        // whose stored value has not arrived yet.
        await(() -> access(cards[2]) == AccessSelections.ONLINE_ACCESS);
        for (int i = 0; i < 3; i++) choose(cards[i], wanted[i]);
        for (int i = 0; i < 3; i++) {
            // Copy of the loop index, since a lambda can only capture an effectively final local.
            int p = i;
            // The check reads the server through RelationsRepo, not the card, so it proves the
            // choice was stored.
            await(() -> status(d, ids[p]) == wanted[p]);
        }
        fx(w::close);

        // A second window loads everything anew, so matching cards here show the stored values
        // rather than what the first window kept.
        Stage again = window(d);
        Parent[] shown = cards(again, t, names, ids);
        for (int i = 0; i < 3; i++) {
            int p = i;
            await(() -> access(shown[p]) == wanted[p]);
        }
        // opened() waits for the window holding the name field; the edit form must show the door's
        // own name.
        Stage form = opened(() -> click(again, "id_edit_button"), "id_door_name_field");
        assertEquals(d.getName(), StandInSession.onFx(() -> ((TextField) node(form, "id_door_name_field")).getText()));
        fx(form::close);
        fx(again::close);
    }

    @Test
    void remoteOpenIsRecordedAndShowsInTheDoorLog() throws Exception {
        StandInSession.signedIn();
        Door d = ZoneDoorsTest.door("Door " + tag());
        Stage w = window(d);
        click(w, "id_remote_open");
        ListView<Event> log = node(w, "id_door_log_list");
        // The log may fill after the click returns, so the wait polls until a DOOR_COMMAND event
        // appears.
        await(() -> log.getItems().stream().anyMatch(e -> e.getEvent_type() == EventTypes.DOOR_COMMAND));
        fx(w::close);
    }

    /** A failing candidate list is asked for once per update, not again and again. */
    @Test
    void failingCandidateListIsNotRequestedOverAndOver() throws Exception {
        StandInSession.signedIn();
        Door d = ZoneDoorsTest.door("Door " + tag());
        AtomicInteger lists = new AtomicInteger();
        // A server that answers the door's users (none) and fails every other request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler answers /doors/member with 200 and the two-byte body "[]", and every other
        // path with 500 and length -1, which sends no body; only /list requests are counted.
        server.createContext("/", ex -> {
            boolean users = ex.getRequestURI().getPath().equals("/doors/member");
            if (ex.getRequestURI().getPath().equals("/list")) lists.incrementAndGet();
            ex.sendResponseHeaders(users ? 200 : 500, users ? 2 : -1);
            if (users) ex.getResponseBody().write("[]".getBytes());
            ex.close();
        });
        server.start();
        // One-element array so the lambda can set the window and the finally block can still close
        // it if the assertion fails.
        Stage[] w = new Stage[1];
        try {
            servedAt(server.getAddress().getPort(), () -> {
                w[0] = opened(() -> MainVM.contentItemClick(EntityTypes.DOOR, d.getUuid()), "id_groupPersonsList");
                // Waits for the first list request, then the two-second pause gives any repeated
                // requests time to pile up before the count is checked.
                waitFor(() -> lists.get() > 0);
                Thread.sleep(2000);
                // One for the update on opening and one for the window's own.
                assertTrue(lists.get() <= 2, lists.get() + " list requests");
            });
        } finally {
            // Stopping with delay 0 closes the server at once; the window is closed only when it
            // was opened.
            server.stop(0);
            if (w[0] != null) fx(w[0]::close);
        }
    }

    /** The door window as a door tile's double-click opens it, once it shows the door's name. */
    static Stage window(Door d) throws Exception {
        Stage w = opened(() -> MainVM.contentItemClick(EntityTypes.DOOR, d.getUuid()), "id_groupPersonsList");
        // The name label is filled after the window opens, so returning earlier could hand callers
        // a window still loading.
        await(() -> d.getName().equals(((Label) node(w, "id_name_field")).getText()));
        return w;
    }

    /** The persons' cards, once the search narrowed the list to them. */
    private static Parent[] cards(Stage w, String t, String[] names, String[] ids) throws Exception {
        ListView<MainListObject> persons = node(w, "id_groupPersonsList");
        // More than three items means the full person list has loaded, so the narrowing to three
        // that follows is caused by the search.
        await(() -> persons.getItems().size() > 3);
        type(node(w, "id_groupPersonSearch"), "da" + t);
        await(() -> persons.getItems().size() == 3);
        Parent[] cards = new Parent[3];
        for (int i = 0; i < 3; i++) {
            int p = i;
            // Each card is awaited by its id and name, in the same order as names and ids, so
            // cards[i] belongs to the i-th person.
            cards[i] = await(() -> card(persons, ids[p], names[p]));
        }
        return cards;
    }

    private static AccessSelections status(Door d, String person) {
        // Blocks until the server answers with the stored access of that person on that door.
        return RelationsRepo.getDoorMemberStatus(d.getUuid(), person).toBlocking().first();
    }
}
