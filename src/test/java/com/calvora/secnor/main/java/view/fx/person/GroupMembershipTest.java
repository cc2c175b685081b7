/*
 * Tests the group window opened the way a group tile opens it: narrowing the person search, adding
 * and removing one person's membership, and renaming the group; then a reopened window must read
 * memberships and a photo back from the server. Persons and groups are created through the
 * repositories with the run's tag in their names, so searching by the tag finds only this test's
 * persons. Membership is checked on the server through members(), while card state is read on the
 * FX thread. GroupAttendanceReportTest also uses window().
 */
package com.calvora.secnor.main.java.view.fx.person;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.card;
import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.opened;
import static com.calvora.secnor.StandInSession.person;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.StandInSession.valid;
import static com.calvora.secnor.main.java.view.fx.door.EntityWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.AccessSelections;
import com.calvora.secnor.entities.implementations.Group;
import com.calvora.secnor.main.java.repo.remote.FileRepo;
import com.calvora.secnor.main.java.repo.remote.GroupRepo;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;
import com.calvora.secnor.main.java.viewModel.MainVM;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.jupiter.api.Test;

class GroupMembershipTest {

    @Test
    void memberJoinsNoneLeavesSearchNarrowsEditSaves() throws Exception {
        StandInSession.signedIn();
        String t = tag();
        String ann = "gm" + t + "ann", bea = "gm" + t + "bea";
        // Only the first person's id is kept; the second person is there to be filtered out by the
        // narrower search.
        String annId = person(ann);
        person(bea);
        Group g = valid(new Group(), "Group " + t);
        GroupRepo.addNewGroup(g).toBlocking().first();

        Stage w = window(g);
        ListView<MainListObject> persons = node(w, "id_personsList");
        // the search narrows the persons once they have arrived
        await(() -> persons.getItems().stream().anyMatch(m -> annId.equals(m.id)));
        // Both names share the prefix "gm" + t, so that prefix leaves 2 entries, and the first
        // person's full name leaves 1.
        type(node(w, "id_groupPersonSearch"), "gm" + t);
        await(() -> persons.getItems().size() == 2);
        type(node(w, "id_groupPersonSearch"), ann);
        await(() -> persons.getItems().size() == 1);
        Parent card = await(() -> card(persons, annId, ann));
        // A person who is not in the group starts with NONE selected.
        await(() -> AccessSelections.NONE == access(card));

        // Each choice on the card must reach the server, where the member list is polled until it
        // reflects the choice.
        choose(card, AccessSelections.MEMBER);
        await(() -> members(g).contains(annId));
        choose(card, AccessSelections.NONE);
        await(() -> !members(g).contains(annId));

        // opened is given the id of the name field in the edit form; firing add there saves the
        // new name.
        Stage form = opened(() -> click(w, "id_edit_button"), "id_group_name_field");
        fx(() -> {
            ((TextField) node(form, "id_group_name_field")).setText("Renamed " + t);
            ((Button) node(form, "id_button_add")).fire();
        });
        // The new name is checked on the server, not in the window.
        await(() -> "Renamed ".concat(t).equals(GroupRepo.getGroup(g.getUuid()).toBlocking().first().getName()));
        fx(w::close);
    }

    /**
     * A reopened window reads each person's membership back: MEMBER framed green, NONE red; a
     * stored photo is shown rounded, with its shadow.
     */
    @Test
    void cardsShowMembershipReadBackPerPerson() throws Exception {
        StandInSession.signedIn();
        String t = tag();
        String ann = "gs" + t + "ann", bea = "gs" + t + "bea";
        String annId = person(ann), beaId = person(bea);
        Group g = valid(new Group(), "Group " + t);
        GroupRepo.addNewGroup(g).toBlocking().first();
        // The first person is made a member before the window opens, so the cards must show what
        // the server holds.
        RelationsRepo.addGroupMember(g.getUuid(), annId).toBlocking().first();
        // A 64×64 image of random pixels from seed 1 gives the same picture on every run; it is
        // encoded as PNG and uploaded as the first person's photo in the form field fileToUpload.
        BufferedImage photo = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(1);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) photo.setRGB(x, y, r.nextInt());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(photo, "png", png);
        FileRepo.uploadFile(annId, EntityTypes.PERSON, MultipartBody.Part.createFormData("fileToUpload", "photo.png",
                RequestBody.create(MediaType.parse("multipart/form-data"), png.toByteArray()))).toBlocking().first();

        Stage w = window(g);
        ListView<MainListObject> persons = node(w, "id_personsList");
        type(node(w, "id_groupPersonSearch"), "gs" + t);
        Parent annCard = await(() -> card(persons, annId, ann));
        Parent beaCard = await(() -> card(persons, beaId, bea));
        await(() -> AccessSelections.MEMBER == access(annCard));
        // Once the first card has loaded, the second is read once on the FX thread rather than
        // awaited.
        assertEquals(AccessSelections.NONE, StandInSession.onFx(() -> access(beaCard)));
        assertEquals(Color.GREEN, StandInSession.onFx(() -> ((Rectangle) annCard.lookup("#id_rectangle")).getStroke()));
        assertEquals(Color.RED, StandInSession.onFx(() -> ((Rectangle) beaCard.lookup("#id_rectangle")).getStroke()));
        // The effect is awaited rather than asserted, because the photo comes from the server
        // after the card is built.
        await(() -> ((ImageView) annCard.lookup("#id_image")).getEffect() instanceof DropShadow);
        fx(w::close);
    }

    /** The group window as a group tile's double-click opens it; its title is the group's name. */
    static Stage window(Group g) throws Exception {
        Stage w = opened(() -> MainVM.contentItemClick(EntityTypes.GROUP, g.getUuid()), "id_personsList");
        await(() -> g.getName().equals(w.getTitle()));
        return w;
    }

    /**
     * Fetches the group from the server on every call, so polling it sees the latest member list.
     */
    private static List<String> members(Group g) {
        return GroupRepo.getGroup(g.getUuid()).toBlocking().first().getMembers();
    }
}
