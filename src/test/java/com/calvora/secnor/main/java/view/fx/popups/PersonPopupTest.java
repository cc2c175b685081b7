package com.calvora.secnor.main.java.view.fx.popups;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.panel;
import static com.calvora.secnor.MainWindowSession.tileNames;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;

import java.util.UUID;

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
        String tag = UUID.randomUUID().toString().substring(0, 8);
        String manager = addPerson("mgr" + tag, "Mia", "NONE");
        String name = "pp" + tag;
        addPerson(name, "Ann", manager);

        panel(SidePanelItems.Home);
        panel(SidePanelItems.PERSON);
        await(() -> tileNames().contains(name));
        Parent popup = MainWindowSession.opened(() -> {
            Node tile = MainWindowSession.<TilePane>node("id_content_pane").getChildren().get(tileNames().indexOf(name));
            MainWindowSession.click(tile.lookup("#id_name"), 1);
        });
        assertEquals("Ann Q Lee", text(popup, "id_name"));
        assertEquals("Ops" + tag, text(popup, "id_department"));
        assertEquals("Engineer", text(popup, "id_designation"));
        assertEquals("E-" + tag, text(popup, "id_number"));
        assertEquals("VALID", text(popup, "id_status"));
        assertEquals(": 1/1/2000 to 1/1/2099", text(popup, "id_validity"));
        await(() -> ": Mia Lee".equals(((Text) popup.lookup("#id_line_manager")).getText()));
    }

    private static String text(Parent root, String id) throws Exception {
        return StandInSession.onFx(() -> ((Text) root.lookup("#" + id)).getText());
    }

    private static String addPerson(String name, String first, String reportTo) {
        Persons p = new Persons();
        p.setName(name);
        p.setFirstName(first);
        p.setMiddleName("Q");
        p.setLastName("Lee");
        p.setDepartment("Ops" + name.substring(name.length() - 8));
        p.setDesignation("Engineer");
        p.setEmployeeID("E-" + name.substring(name.length() - 8));
        p.setReportTo(reportTo);
        p.setStatus(ValidityStatus.VALID);
        p.setValidFromDay(1);
        p.setValidFromMonth(1);
        p.setValidFromYear(2000);
        p.setValidToDay(1);
        p.setValidToMonth(1);
        p.setValidToYear(2099);
        return NaiveRetrofitBuilder.getApi().addPerson(SessionManagement.getToken(), p).toBlocking().first().id;
    }

}
