/*
 * Stores a door and an adapter through their repos, opens a new controller form, and picks them as
 * door 1 and software gateway. It then checks that model NAC_7002CP disables door places 3 and 4
 * but not 2. The test checks which fields a blank save marks, and that the hour "x5" alone stays
 * marked once the rest is filled. The stored controller must hold the door, an empty door 3, the
 * gateway, the department and the timezone. Last the name is edited from the tile, and the count
 * grows by one.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.fill;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.text;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.StandInSession.valid;
import static com.calvora.secnor.main.java.view.fx.registration.RegistrationForms.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.device.ControllerType;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.device.Controller;
import com.calvora.secnor.entities.implementations.device.Door;
import com.calvora.secnor.entities.software.Adapter;
import com.calvora.secnor.main.java.repo.remote.DeviceRepo;
import com.calvora.secnor.main.java.repo.remote.DoorRepo;
import com.calvora.secnor.main.java.repo.remote.SoftwareRepo;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;

import javafx.scene.control.ComboBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ControllerRegistrationTest {

    @BeforeEach
    void signIn() throws Exception {
        StandInSession.signedIn();
    }

    /** The model enables its doors; door and gateway come from the stored ones; the tile edits it. */
    @Test
    void controllerIsStoredWithItsDoorAndGatewayAndEditedInPlace() throws Exception {
        String t = tag(), name = "Ctrl " + t;
        Door door = valid(new Door(), "Door " + t);
        // Each store is awaited with toBlocking().first() before the form opens, so the door and
        // gateway are stored when row searches the form's lists.
        DoorRepo.addNewDoor(door).toBlocking().first();
        Adapter gateway = valid(new Adapter(), "Gw " + t);
        SoftwareRepo.addNewAdapter(gateway).toBlocking().first();
        int before = list(EntityTypes.CONTROLLER).size();

        Stage f = addNew(SidePanelItems.CONTROLLER, "id_software_gateway");
        MainListObject doorRow = row(f, "id_door1", door.getUuid());
        MainListObject gatewayRow = row(f, "id_software_gateway", gateway.getUuid());
        // All combo changes run in one onFx block that returns null. Door 3 is set before the
        // model, and the model combo is shown, set and hidden in that order, the way a pick from
        // its popup happens.
        StandInSession.onFx(() -> {
            // a door chosen for the third place, which the model then leaves out
            MainWindowSession.<ComboBox<MainListObject>>node(f, "id_door3").setValue(doorRow);
            ComboBox<ControllerType> model = node(f, "id_model");
            model.show();
            model.setValue(ControllerType.NAC_7002CP);
            model.hide();
            return null;
        });
        // Polled, since the door places change state only after the model value is taken.
        await(() -> node(f, "id_door3").isDisabled() && node(f, "id_door4").isDisabled()
                && !node(f, "id_door2").isDisabled());

        press(f, "id_add_button");
        // A blank press marks name, serial and timezone hour; the model, already set, stays
        // unmarked.
        assertTrue(marked(f, "id_name") && marked(f, "id_serial") && marked(f, "id_timezone_hour") && !marked(f, "id_model"));
        fill(f, "id_name", name, "id_serial", "SN" + t, "id_ip_address", "10.0.0.20", "id_mask", "255.255.255.0",
                "id_gateway", "10.0.0.1", "id_timezone_hour", "x5", "id_timezone_minutes", "30",
                "id_door_status", ValidityStatus.VALID, "id_access_level", AccessLevels.USER,
                "id_valid_from", FROM, "id_valid_to", TO, "id_door1", doorRow, "id_software_gateway", gatewayRow,
                "id_department", "Ops");
        press(f, "id_add_button");
        // With every field filled and the hour "x5", only the hour stays marked and the name no
        // longer is.
        assertTrue(marked(f, "id_timezone_hour") && !marked(f, "id_name"));
        fill(f, "id_timezone_hour", "5");
        failedSaveStaysOpen(f, "id_add_button");
        press(f, "id_add_button");
        closed(f);
        String id = stored(EntityTypes.CONTROLLER, name);
        Controller c = DeviceRepo.getController(id).toBlocking().first();
        assertEquals(door.getUuid(), c.getDoor1Uuid());
        // Door 3 was chosen before the model disabled it, and the stored controller holds "" for
        // it.
        assertEquals("", c.getDoor3Uuid());
        assertEquals(gateway.getUuid(), c.getGateWayUuid());
        assertEquals("Ops", c.getDepartment());
        // The hour "5" and minutes "30" are joined with ":" into "5:30".
        assertEquals("5:30", c.getTimeZoneHH() + ":" + c.getTimeZoneMM());

        Stage e = tile(EntityTypes.CONTROLLER, id, "id_software_gateway");
        // Waits for the add button to be enabled before the edit form's fields are read.
        await(() -> !node(e, "id_add_button").isDisabled());
        assertEquals("SN" + t, text(e, "id_serial"));
        assertEquals(gateway.getUuid(), StandInSession.onFx(() -> chosen(e, "id_software_gateway")));
        assertEquals(door.getUuid(), StandInSession.onFx(() -> chosen(e, "id_door1")));
        fill(e, "id_name", name + " B");
        press(e, "id_add_button");
        closed(e);
        assertEquals(id, stored(EntityTypes.CONTROLLER, name + " B"));
        assertEquals(before + 1, list(EntityTypes.CONTROLLER).size());
    }}
