/*
 * Stores two persons through StandInSession, the second reporting to the first. It then opens the
 * PERSON panel and clicks the name on the second person's tile. Each detail field of the popup
 * that opens is checked against the stored values. The AfterAll hook leaves the window on the Home
 * panel.
 */
package com.calvora.secnor.main.java.view.fx.popups;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.panel;
import static com.calvora.secnor.MainWindowSession.text;
import static com.calvora.secnor.MainWindowSession.tileNames;
import static com.calvora.secnor.StandInSession.store;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.StandInSession.valid;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.TilePane;
import javafx.scene.text.Text;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class PersonPopupTest {

    @AfterAll
    static void home() throws Exception {
        panel(SidePanelItems.Home);
    }

    @Test
    void nameOnPersonTileOpensPopupWithDetails() throws Exception {
        MainWindowSession.open();
        StandInSession.signedIn();
        String tag = tag();
        // The manager is stored first with report-to "NONE", so the id that store returns can be
        // the report-to of the second person; the popup then shows the manager as ": Mia Lee".
        String manager = addPerson("mgr" + tag, "Mia", "NONE");
        String name = "pp" + tag;
        addPerson(name, "Ann", manager);

        // Home is chosen before PERSON so the PERSON panel is entered again after both stores.
        panel(SidePanelItems.Home);
        panel(SidePanelItems.PERSON);
        await(() -> tileNames().contains(name));
        Parent popup = MainWindowSession.opened(() -> {
            // The tile is picked by the index of the name in tileNames, which works only while the
            // content pane's children keep the same order as tileNames.
            Node tile = MainWindowSession.<TilePane>node("id_content_pane").getChildren().get(tileNames().indexOf(name));
            MainWindowSession.click(tile.lookup("#id_name"), 1);
        });
        assertEquals("Ann Q Lee", text(popup, "id_name"));
        assertEquals("Ops" + tag, text(popup, "id_department"));
        assertEquals("Engineer", text(popup, "id_designation"));
        assertEquals("E-" + tag, text(popup, "id_number"));
        assertEquals("VALID", text(popup, "id_status"));
        assertEquals(": 1/1/2000 to 1/1/2099", text(popup, "id_validity"));
        // The other fields are asserted once, but the line manager is polled until it reads ": Mia
        // Lee".
        await(() -> ": Mia Lee".equals(((Text) popup.lookup("#id_line_manager")).getText()));
    }

    /**
     * Uses the last eight characters of name as the suffix for department and employee ID, e.g.
     * "ppAB12CD34" gives "OpsAB12CD34" and "E-AB12CD34". The test's "Ops"+tag and "E-"+tag asserts
     * match only when tag() has exactly eight characters. A name shorter than eight throws
     * StringIndexOutOfBoundsException.
     */
    private static String addPerson(String name, String first, String reportTo) {
        Persons p = valid(new Persons(), name);
        p.setFirstName(first);
        p.setMiddleName("Q");
        p.setLastName("Lee");
        p.setDepartment("Ops" + name.substring(name.length() - 8));
        p.setDesignation("Engineer");
        p.setEmployeeID("E-" + name.substring(name.length() - 8));
        p.setReportTo(reportTo);
        return store(p);
    }

}
