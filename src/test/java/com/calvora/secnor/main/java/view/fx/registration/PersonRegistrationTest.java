/*
 * Runs the person wizard EmployeeRegistrationPresenter across its three pages. A blank first page
 * keeps the wizard there with required fields marked, and filled pages lead to the organization
 * page and then to Finish. The photo part is written into the private field body by reflection.
 * Finish is pressed once inside unreachable and must end in a window titled "Something went wrong"
 * with the button given back on the FX thread; the second press stores the person and uploads the
 * photo. The stored person and image are read back, and a wizard built with the stored id must
 * show the saved religion.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.fill;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.opened;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.main.java.view.fx.registration.RegistrationForms.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.main.java.repo.remote.FileRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.view.configs.FxConstants;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Random;

import javax.imageio.ImageIO;

import javafx.application.Platform;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.Region;
import javafx.stage.Stage;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersonRegistrationTest {

    @BeforeEach
    void signIn() throws Exception {
        StandInSession.signedIn();
    }

    /** Three pages on one person; Finish stores it and uploads its photo; a blank first page stays. */
    @Test
    void wizardStoresThePersonWithItsPhoto(@TempDir File dir) throws Exception {
        String name = "Reg " + tag();
        // MainVM.addNewClick on the PERSON panel constructs the wizard just so.
        EmployeeRegistrationPresenter[] wizard = new EmployeeRegistrationPresenter[1];
        Stage w = opened(() -> wizard[0] = new EmployeeRegistrationPresenter(null), "id_first_name");

        press(w, "id_button_next");
        // The first-name border is compared by identity with FxConstants.ERROR_BORDER.
        await(() -> MainWindowSession.<Region>node(w, "id_first_name").getBorder() == FxConstants.ERROR_BORDER);
        assertTrue(marked(w, "id_dob") && marked(w, "id_status") && marked(w, "id_valid_to"));
        // id_organization is null on page one, so the next press was refused and page two is not
        // built yet.
        assertNull(StandInSession.onFx(() -> node(w, "id_organization")));

        fill(w, "id_employee_id", "E1", "id_first_name", "Ana", "id_last_name", "Ruiz", "id_local_name", name,
                "id_id_proof", "P1", "id_dob", LocalDate.of(1990, 5, 4), "id_status", ValidityStatus.VALID,
                "id_access_level", AccessLevels.USER, "id_valid_from", FROM, "id_valid_to", TO, "id_religion", "Shinto");
        press(w, "id_button_next");
        await(() -> node(w, "id_organization"));
        fill(w, "id_organization", "Calvora", "id_department", "Security", "id_email_official", "ana@example.com");
        press(w, "id_page_2_next");
        await(() -> node(w, "id_reg_finish"));
        choosePhoto(wizard[0], photo(dir));
        // a Finish the server never receives gives the button back, on the FX thread
        boolean[] offFx = {false};
        fx(() -> node(w, "id_reg_finish").disableProperty()
                .addListener((o, was, now) -> offFx[0] |= !Platform.isFxApplicationThread()));
        unreachable(() -> {
            press(w, "id_reg_finish");
            await(() -> w.getTitle().startsWith("Something went wrong"));
        });
        // Passes only if the button is enabled again after the failed send and no change of its
        // state ran off the FX thread.
        assertFalse(StandInSession.onFx(() -> node(w, "id_reg_finish").isDisabled() || offFx[0]));
        press(w, "id_reg_finish");
        closed(w);

        String id = stored(EntityTypes.PERSON, name);
        Persons p = PersonsRepo.getPersonWithUUID(id).toBlocking().first();
        assertEquals("Ruiz", p.getLastName());
        assertEquals("Security", p.getDepartment());
        // The photo is 64 by 64 random pixels, which PNG compresses poorly, so the stored image
        // stays over 1000 bytes.
        assertTrue(FileRepo.getEntityImage(id, EntityTypes.PERSON).toBlocking().first().contentLength() > 1000);
        // The edit button of the person window opens the wizard so, filled with the stored person.
        Stage edit = opened(() -> new EmployeeRegistrationPresenter(id), "id_first_name");
        // Polled until the religion combo holds "Shinto", the value typed on page one.
        await(() -> "Shinto".equals(MainWindowSession.<ComboBox<String>>node(edit, "id_religion").getValue()));
        fx(edit::close);
    }

    /**
     * The photo button opens FileChoose, a Swing file dialog that tests do not open; once a file is
     * chosen the handler leaves this part behind for Finish to upload.
     */
    private static void choosePhoto(EmployeeRegistrationPresenter wizard, File file) throws Exception {
        // Depends on a declared field named body that accepts a MultipartBody.Part; renaming or
        // retyping it makes getDeclaredField or set throw.
        Field body = EmployeeRegistrationPresenter.class.getDeclaredField("body");
        body.setAccessible(true);
        body.set(wizard, MultipartBody.Part.createFormData("fileToUpload", "TestFIleTodel",
                RequestBody.create(MediaType.parse("multipart/form-data"), file)));
    }

    private static File photo(File dir) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // Seeded with 1, so every run writes the same image.
        Random r = new Random(1);
        // setRGB takes any int, and TYPE_INT_RGB ignores the top byte, so each pixel gets a random
        // colour.
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, r.nextInt());
        File f = new File(dir, "photo.png");
        ImageIO.write(img, "png", f);
        return f;
    }
}
