/*
 * Opens the help window from the main window's help button, then clicks each topic picture once.
 * The page it opens must show the image for that topic. Each page is closed before the next, and
 * the help window is closed at the end.
 */
package com.calvora.secnor.main.java.view.fx.help;

import static com.calvora.secnor.MainWindowSession.click;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.opened;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;

import java.util.LinkedHashMap;
import java.util.Map;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;

import org.junit.jupiter.api.Test;

class HelpWindowsTest {

    @Test
    void helpButtonOpensHelpAndEachPictureItsTopic() throws Exception {
        MainWindowSession.open();
        // A LinkedHashMap keeps insertion order, so the pictures are clicked in the order listed,
        // each mapped to the file name its page must show.
        Map<String, String> topics = new LinkedHashMap<>();
        topics.put("id_helpPersonPicture", "user");
        topics.put("id_helpGroupPicture", "group");
        topics.put("id_helpAssetsPicture", "assets");
        topics.put("id_helpCalendarPicture", "calendar");
        topics.put("id_helpCardsPicture", "cards");
        topics.put("id_helpControllerPicture", "controller");
        topics.put("id_helpDoorPicture", "door");
        topics.put("id_helpSoftwarePicture", "software");

        Parent help = opened(() -> MainWindowSession.<Button>node("id_help").fire());
        for (Map.Entry<String, String> topic : topics.entrySet()) {
            Parent page = opened(() -> click(help.lookup("#" + topic.getKey()), 1));
            // The first ImageView in the page's scene graph supplies the URL; with none, the empty
            // string makes the assertion fail and print it.
            String url = StandInSession.onFx(() -> page.lookupAll("*").stream()
                    .filter(n -> n instanceof ImageView).map(n -> ((ImageView) n).getImage().getUrl())
                    .findFirst().orElse(""));
            assertTrue(url.endsWith("/images/help/" + topic.getValue() + ".png"), url);
            fx(() -> page.getScene().getWindow().hide());
        }
        fx(() -> help.getScene().getWindow().hide());
    }
}
