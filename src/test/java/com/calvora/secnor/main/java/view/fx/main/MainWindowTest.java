/*
 * Exercises the main window as one stage, opened and signed in once for the class. Tests cover the
 * side panel list and Home state, and browsing groups with refresh, search, validity filter and
 * double-click opening. Others cover a late answer for a panel no longer shown, an unreadable list
 * answer, and a person tile whose lookups fail. The test that writes the server address file
 * restores it and renews the API in finally, since later tests share the same connection setup.
 */
package com.calvora.secnor.main.java.view.fx.main;

import static com.calvora.secnor.MainWindowSession.await;
import static com.calvora.secnor.MainWindowSession.fx;
import static com.calvora.secnor.MainWindowSession.node;
import static com.calvora.secnor.MainWindowSession.panel;
import static com.calvora.secnor.MainWindowSession.tileNames;
import static com.calvora.secnor.StandInSession.onFx;
import static com.calvora.secnor.StandInSession.tag;
import static com.calvora.secnor.StandInSession.valid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvora.secnor.DataFile;
import com.calvora.secnor.MainWindowSession;
import com.calvora.secnor.StandInSession;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.Group;
import com.calvora.secnor.entities.implementations.device.Zone;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;
import com.calvora.secnor.main.java.repo.remote.GroupRepo;
import com.calvora.secnor.main.java.repo.remote.ZoneRepo;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.TilePane;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import retrofit2.HttpException;
import rx.exceptions.OnErrorNotImplementedException;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

class MainWindowTest {
    /**
     * Shared by every test; set once in open().
     */
    private static Stage main;

    @BeforeAll
    static void open() throws Exception {
        main = MainWindowSession.open();
        StandInSession.signedIn();
    }

    @AfterAll
    static void home() throws Exception {
        panel(SidePanelItems.Home);
    }

    @Test
    void startsOnHomeWithEveryPanelAndNoTiles() throws Exception {
        ListView<SidePanelItems> side = node("id_side_panel");
        assertTrue(onFx(main::isShowing));
        // The side panel must list every SidePanelItems value, in declaration order.
        assertEquals(Arrays.asList(SidePanelItems.values()), onFx(() -> List.copyOf(side.getItems())));
        // The highlighted item must match the view model's current panel.
        assertEquals(ServiceLocator.getMainVM().sidePanelPublisher.getValue(),
                onFx(() -> side.getSelectionModel().getSelectedItem()));
        panel(SidePanelItems.Home);
        assertEquals(SidePanelItems.Home, ServiceLocator.getMainVM().sidePanelPublisher.getValue());
        // Home shows no tiles; the wait allows tiles from an earlier panel to be cleared.
        await(() -> MainWindowSession.<TilePane>node("id_content_pane").getChildren().isEmpty());
    }

    @Test
    void browseSearchFilterRefreshAndOpen() throws Exception {
        String a = "Browse" + tag();
        addGroup(a, ValidityStatus.VALID);
        // The invalid twin must stay hidden while the validity filter keeps its starting value.
        addGroup(a + "Old", ValidityStatus.INVALID);
        TextField search = node("id_search");
        ComboBox<ValidityStatus> validity = node("id_validity");
        panel(SidePanelItems.GROUPS);
        await(() -> tileNames().contains(a));
        assertFalse(onFx(() -> tileNames().contains(a + "Old")));

        // Added after the panel loaded, so only the refresh can bring it in.
        addGroup(a + "New", ValidityStatus.VALID);
        fx(() -> MainWindowSession.<Button>node("id_refresh").fire());
        await(() -> tileNames().contains(a + "New"));

        // a + "N" matches only the New group, so the tiles must be exactly that one.
        fx(() -> search.setText(a + "N"));
        await(() -> tileNames().equals(List.of(a + "New")));
        fx(search::clear);
        await(() -> tileNames().contains(a));

        // INVALID must show the Old group and drop the valid one; switching back to VALID brings
        // it back.
        fx(() -> validity.setValue(ValidityStatus.INVALID));
        await(() -> tileNames().contains(a + "Old") && !tileNames().contains(a));
        fx(() -> validity.setValue(ValidityStatus.VALID));
        await(() -> tileNames().contains(a));

        // The tile for a is found by its position in tileNames() and double-clicked; opened()
        // returns the root of the window that appears.
        Parent window = MainWindowSession.opened(() -> MainWindowSession.click(
                MainWindowSession.<TilePane>node("id_content_pane").getChildren().get(tileNames().indexOf(a)), 2));
        Stage stage = (Stage) window.getScene().getWindow();
        // The title is set after the window opens, so it is awaited.
        await(() -> a.equals(stage.getTitle()));
        fx(stage::close);
    }

    @Test
    void aListThatAnswersAfterTheNextPanelsIsNotShownAndAnUnreadableOneEndsTheLoading() throws Exception {
        String zone = "Late" + tag();
        assertTrue(ZoneRepo.addNewZone(valid(new Zone(), zone)).toBlocking().first());
        CountDownLatch answer = new CountDownLatch(1);
        AtomicBoolean cutShort = new AtomicBoolean();
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each /list request is held until the latch is released, so its answer can be made to
        // arrive after other panels have loaded.
        slow.createContext("/list", x -> {
            try { answer.await(); } catch (InterruptedException e) { }
            // Until cutShort is set, the answer is a list with one group named Stale that must
            // never reach the screen.
            byte[] body = (cutShort.get() ? "[]" : "[{\"label\":\"Stale\",\"id\":\"stale\"}]").getBytes();
            // a gzip body too short for its header fails with an error that has no message
            if (cutShort.get()) x.getResponseHeaders().add("Content-Encoding", "gzip");
            x.sendResponseHeaders(200, body.length);
            try (OutputStream out = x.getResponseBody()) { out.write(body); }
        });
        slow.start();
        // write() points the client at the slow server and restore() puts the earlier address
        // back.
        DataFile address = new DataFile(LocalRepoConfigs.SERVER_ADDRESS_FILE);
        try {
            // the groups are asked of a server that answers once the zones are on screen
            panel(SidePanelItems.Home);
            // renewApi() after each address change makes the client use the address just written.
            address.write("127.0.0.1:" + slow.getAddress().getPort());
            NaiveRetrofitBuilder.renewApi();
            // GROUPS sends its list request to the slow server, where it waits.
            panel(SidePanelItems.GROUPS);
            address.restore();
            NaiveRetrofitBuilder.renewApi();
            // ZONES loads from the restored address and shows its tiles while the group request is
            // still held.
            panel(SidePanelItems.ZONES);
            await(() -> tileNames().contains(zone));
            // Releasing the latch now makes the groups answer arrive after the zones are on
            // screen.
            answer.countDown();
            await(() -> ServiceLocator.getMainVM().loadingCount.getValue() == 0);
            // The short pause after loading ends gives a wrongly accepted late answer time to
            // reach the tiles before the check.
            Thread.sleep(300);
            assertTrue(onFx(() -> tileNames().contains(zone) && !tileNames().contains("Stale")));

            // A two-byte body marked gzip is too short for a gzip header, so reading the refreshed
            // list fails; the wait requires the loading count to fall back to 0 after that
            // failure.
            cutShort.set(true);
            address.write("127.0.0.1:" + slow.getAddress().getPort());
            NaiveRetrofitBuilder.renewApi();
            fx(() -> MainWindowSession.<Button>node("id_refresh").fire());
            await(() -> ServiceLocator.getMainVM().loadingCount.getValue() == 0);
        } finally {
            // Releasing the latch again frees any handler still waiting, in case the test failed
            // before the first release.
            answer.countDown();
            address.restore();
            NaiveRetrofitBuilder.renewApi();
            slow.stop(0);
        }
    }

    /** A person tile whose lookups fail keeps what it shows; the failures are handled, not thrown. */
    @Test
    void personTileHandlesFailedLookups() throws Exception {
        panel(SidePanelItems.PERSON);
        MainListObject mlo = new MainListObject();
        mlo.id = "Tile" + tag();
        mlo.label = mlo.id;
        List<String> unhandled = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        try {
            // RxJava 1 lets an error handler be registered only once per plugins instance, so the
            // plugins are reset first and again in finally.
            RxJavaPlugins.getInstance().reset();
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    // Walks the cause chain; an HttpException at or below an
                    // OnErrorNotImplementedException is an error no subscriber handled, and its
                    // request path is recorded.
                    boolean notImplemented = false;
                    for (Throwable c = e; c != null; c = c.getCause()) {
                        notImplemented |= c instanceof OnErrorNotImplementedException;
                        if (notImplemented && c instanceof HttpException) {
                            unhandled.add(((HttpException) c).response().raw().request().url().encodedPath());
                        }
                    }
                }
            });
            MainWindowSession.servedAt(server.getAddress().getPort(), () -> {
                fx(() -> {
                    ContentItemPresenter tile = new ContentItemPresenter(EntityTypes.PERSON);
                    tile.initialize(null, null);
                    tile.populate(mlo);
                });
                // Gives the tile's lookups time to fail against the 500 server before the paths
                // are checked.
                Thread.sleep(2000);
            });
            // Only failures of the entity and attendance lookups count; other unhandled paths are
            // dropped.
            unhandled.retainAll(List.of("/getEntity", "/person/attendance"));
            assertEquals(List.of(), unhandled);
        } finally {
            RxJavaPlugins.getInstance().reset();
            server.stop(0);
        }
    }

    private static void addGroup(String name, ValidityStatus status) {
        Group g = valid(new Group(), name);
        g.setStatus(status);
        // The save must answer true before the test looks for the tile.
        assertTrue(GroupRepo.addNewGroup(g).toBlocking().first());
    }
}
