/*
 * Fills and saves the group, zone and door forms, each first checked with blankSaveStaysOpen. Each
 * stored record is fetched from its repo by the id that stored finds for its name. The checks are
 * the group's access level and note, the zone's note and type, and the door's type.
 * failedSaveStaysOpen runs for the group and door forms but not the zone form.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import static com.calvora.secnor.MainWindowSession.fill;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.main.java.view.fx.registration.RegistrationForms.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.divisions.IGroup;
import com.calvora.secnor.entities.divisions.IZone;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.device.DoorType;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.main.java.repo.remote.DoorRepo;
import com.calvora.secnor.main.java.repo.remote.GroupRepo;
import com.calvora.secnor.main.java.repo.remote.ZoneRepo;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;

import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GroupZoneDoorRegistrationTest {

    @BeforeEach
    void signIn() throws Exception {
        StandInSession.signedIn();
    }

    @Test
    void groupFormStoresTheGroup() throws Exception {
        String name = "Group " + tag();
        Stage f = blankSaveStaysOpen(SidePanelItems.GROUPS, "id_group_name_field", "id_button_add");
        fill(f, "id_group_name_field", name, "id_door_status", ValidityStatus.VALID,
                "id_access_level", AccessLevels.USER, "id_valid_from", FROM, "id_valid_to", TO,
                "id_remarks_field", "staff");
        failedSaveStaysOpen(f, "id_button_add");
        press(f, "id_button_add");
        closed(f);
        // stored gives the id for the name, which GroupRepo.getGroup then fetches.
        IGroup g = GroupRepo.getGroup(stored(EntityTypes.GROUP, name)).toBlocking().first();
        // The group stores the access level as AccessLevels.USER.val, so the enum's val is
        // compared, not the constant.
        assertEquals(AccessLevels.USER.val, g.getAccessLevel());
        assertEquals("staff", g.getNote());
    }

    @Test
    void zoneFormStoresTheZone() throws Exception {
        String name = "Zone " + tag();
        Stage f = blankSaveStaysOpen(SidePanelItems.ZONES, "id_zone_name", "id_button_add");
        fill(f, "id_zone_name", name, "id_status", ValidityStatus.VALID, "id_access_level", AccessLevels.USER,
                "id_valid_from", FROM, "id_valid_to", TO, "id_remarks_field", "north", "id_zone_type", "lobby");
        press(f, "id_button_add");
        closed(f);
        IZone z = ZoneRepo.getZone(stored(EntityTypes.ZONE, name)).toBlocking().first();
        assertEquals("north", z.getNote());
        assertEquals("lobby", z.getZoneType());
    }

    @Test
    void doorFormStoresTheDoor() throws Exception {
        String name = "Door " + tag();
        Stage f = blankSaveStaysOpen(SidePanelItems.DOORS, "id_door_name_field", "id_button_add");
        fill(f, "id_door_name_field", name, "id_door_type", DoorType.BARRIER,
                "id_door_status", ValidityStatus.VALID, "id_access_level", AccessLevels.USER,
                "id_valid_from", FROM, "id_valid_to", TO);
        failedSaveStaysOpen(f, "id_button_add");
        press(f, "id_button_add");
        closed(f);
        // The door type chosen as DoorType.BARRIER must come back as the same enum constant.
        assertEquals(DoorType.BARRIER,
                DoorRepo.getDoor(stored(EntityTypes.DOOR, name)).toBlocking().first().getDoor_type());
    }
}
