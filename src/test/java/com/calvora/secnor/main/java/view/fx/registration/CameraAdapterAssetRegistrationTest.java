/*
 * Registers a camera, a software adapter and an asset through their side-panel forms with the
 * RegistrationForms helpers, and reads each stored record back through its repo. Each record is
 * then reopened from its tile, renamed, and the same id is expected under the new name. Each test
 * counts its entity list first and expects exactly one more entry at the end, so the tile edit
 * must update in place and not add a record. BeforeEach signs in before every test.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.fill;
import static com.calvora.secnor.MainWindowSession.text;
import static com.calvora.secnor.StandInSession.person;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.main.java.view.fx.registration.RegistrationForms.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.SoftwareTypes;
import com.calvora.secnor.entities.enums.device.AssetCondition;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.device.Asset;
import com.calvora.secnor.main.java.repo.remote.CameraRepo;
import com.calvora.secnor.main.java.repo.remote.DeviceRepo;
import com.calvora.secnor.main.java.repo.remote.SoftwareRepo;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;

import javafx.scene.control.ComboBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CameraAdapterAssetRegistrationTest {

    @BeforeEach
    void signIn() throws Exception {
        StandInSession.signedIn();
    }

    @Test
    void cameraIsStoredAndItsTileEditsIt() throws Exception {
        String name = "Cam " + tag();
        // Counted before any form opens, so the final before + 1 covers both the add and the edit.
        int before = list(EntityTypes.CAMERA).size();
        Stage f = blankSaveStaysOpen(SidePanelItems.CAMERAS, "id_camera_name_field", "id_button_add");
        fill(f, "id_camera_name_field", name, "id_status", ValidityStatus.VALID, "id_access_level", AccessLevels.USER,
                "id_valid_from", FROM, "id_valid_to", TO);
        // failedSaveStaysOpen runs on the filled form before the real press, and the same Stage is
        // pressed afterwards, so the form must still work after a failed save.
        failedSaveStaysOpen(f, "id_button_add");
        press(f, "id_button_add");
        closed(f);
        // tag() keeps the name distinct, so stored finds this camera's id by name.
        String id = stored(EntityTypes.CAMERA, name);

        Stage e = tile(EntityTypes.CAMERA, id, "id_camera_name_field");
        // The edit form must show the stored name before it is changed.
        assertEquals(name, text(e, "id_camera_name_field"));
        fill(e, "id_camera_name_field", name + " B", "id_remarks_field", "lobby");
        press(e, "id_button_add");
        closed(e);
        assertEquals(id, stored(EntityTypes.CAMERA, name + " B"));
        // The remarks typed as "lobby" come back through getNote, so the form's remarks field maps
        // to the camera's note.
        assertEquals("lobby", CameraRepo.getCamera(id).toBlocking().first().getNote());
        assertEquals(before + 1, list(EntityTypes.CAMERA).size());
    }

    @Test
    void adapterIsStoredAndItsTileEditsIt() throws Exception {
        String name = "Adapter " + tag();
        int before = list(EntityTypes.SOFTWARE).size();
        Stage f = blankSaveStaysOpen(SidePanelItems.SOFTWARE, "id_name", "id_button_add");
        // values()[0] takes the first SoftwareTypes constant, so no constant name is needed; port
        // and validity hours are typed as strings.
        fill(f, "id_name", name, "id_soft_ware_type", SoftwareTypes.values()[0], "id_unique_id_field", "GW-1",
                "id_access_key_field", "key", "id_location_field", "Server room", "id_local_ip", "10.0.0.5",
                "id_local_port", "9000", "id_validity_hrs", "12", "id_status", ValidityStatus.VALID,
                "id_access_level", AccessLevels.ADAPTER, "id_valid_from", FROM, "id_valid_to", TO);
        press(f, "id_button_add");
        closed(f);
        String id = stored(EntityTypes.SOFTWARE, name);

        Stage e = tile(EntityTypes.SOFTWARE, id, "id_local_port");
        assertEquals("9000", text(e, "id_local_port"));
        fill(e, "id_name", name + " B", "id_local_port", "9001");
        press(e, "id_button_add");
        closed(e);
        assertEquals(id, stored(EntityTypes.SOFTWARE, name + " B"));
        // The port typed as "9001" is read back as the string "9001" from getSoftwareLocalPort.
        assertEquals("9001", SoftwareRepo.getAdapter(id).toBlocking().first().getSoftwareLocalPort());
        assertEquals(before + 1, list(EntityTypes.SOFTWARE).size());
    }

    /** Possessor and authority chosen from the persons; the tile shows the possessor again. */
    @Test
    void assetIsStoredWithItsPersonsAndItsTileEditsIt() throws Exception {
        String t = tag(), name = "Asset " + t;
        // person holds the value later compared with the asset's possession and owner fields and
        // used to pick rows in both person combos.
        String person = person("Keeper " + t);
        int before = list(EntityTypes.ASSET).size();
        Stage f = blankSaveStaysOpen(SidePanelItems.ASSETS, "id_asset_name", "id_button_add");
        // row's result for the person is given to fill for id_association and id_authority, so
        // both combos are set to list entries. Both get the same person, so the asserts below do
        // not tell the two fields apart.
        fill(f, "id_association", row(f, "id_association", person), "id_authority", row(f, "id_authority", person),
                "id_asset_name", name, "id_asset_number", "LT" + t, "id_asset_status", ValidityStatus.VALID,
                "id_access_level", AccessLevels.USER, "id_valid_from", FROM, "id_valid_to", TO,
                "id_condition", AssetCondition.GRADE_B, "id_acquired_from", "Depot");
        failedSaveStaysOpen(f, "id_button_add");
        press(f, "id_button_add");
        closed(f);
        String id = stored(EntityTypes.ASSET, name);
        // The stored asset is read straight from DeviceRepo to check the persons, the condition
        // and where it was acquired from.
        Asset a = DeviceRepo.getAsset(id).toBlocking().first();
        assertEquals(person, a.getAssetPossession());
        assertEquals(person, a.getOwnByUuid());
        assertEquals(AssetCondition.GRADE_B, a.getAssetCondition());
        assertEquals("Depot", a.getAcquiredFrom());

        Stage e = tile(EntityTypes.ASSET, id, "id_asset_number");
        // The possessor is polled in the edit form before the other fields are read.
        await(() -> person.equals(chosen(e, "id_association")));
        assertEquals("LT" + t, text(e, "id_asset_number"));
        assertEquals("Depot", text(e, "id_acquired_from"));
        // The condition combo is read through onFx and must hold GRADE_B as the enum value, not as
        // text.
        assertEquals(AssetCondition.GRADE_B, StandInSession.onFx(() -> MainWindowSession.<ComboBox<AssetCondition>>node(e, "id_condition").getValue()));
        fill(e, "id_asset_name", name + " B");
        press(e, "id_button_add");
        closed(e);
        assertEquals(id, stored(EntityTypes.ASSET, name + " B"));
        // Only the name is changed in the edit, and the list must still have grown by one.
        assertEquals(before + 1, list(EntityTypes.ASSET).size());
    }
}
