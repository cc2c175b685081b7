/*
 * Wires the main window's controls to MainVM after FXML loading. User actions on the side panel,
 * search box, buttons, filters and account image go to MainVM. MainVM's publishers send back the
 * selected panel, the listed items, account popups and the loading count. Publisher callbacks may
 * arrive off the JavaFX thread, so each one goes through onFx. show rebuilds the tile pane and
 * remembers its list in shown, so a new day pick can redraw without a new emission. init must run
 * once, after FXMLLoader has filled the id_ fields.
 */
package com.calvora.secnor.main.java.view.fx.main;

import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.view.configs.BehaviourConstants;
import com.calvora.secnor.main.java.view.configs.ILanguageStrings;
import com.calvora.secnor.main.java.view.configs.SidePanelItems;
import com.calvora.secnor.main.java.view.fx.help.HelpPresenter;
import com.calvora.secnor.main.java.view.fx.popups.AccountScenePresenter;
import com.calvora.secnor.main.java.view.fx.popups.UserAccountPresenter;
import com.calvora.secnor.main.java.view.fx.temporal.AttendanceHighlightPresenter;
import com.calvora.secnor.main.java.viewModel.MainVM;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.TilePane;

/**
 * Controller of the main window: the side panel, the tiles of the selected panel and the tool
 * bar, joined to MainVM by init() after loading.
 */
public class MainSceneController {
    /**
     * FXMLLoader fills these public fields from matching fx:id values; they are null until the
     * load ends, which is why init runs afterwards.
     */
    public ListView<SidePanelItems> id_side_panel;
    public TilePane id_content_pane;
    public TextField id_search;
    public Button id_add_new;
    public Button id_refresh;
    public ImageView id_account;
    public ComboBox<ValidityStatus> id_validity;
    public ComboBox<String> id_attendance_status;
    public DatePicker id_day;
    public ProgressIndicator id_loading;
    public Button id_help;

    private MainVM mvm;
    /**
     * Last list drawn by show; while it is null, a day change draws nothing.
     */
    private List<MainListObject> shown = null;

    public void init() {
        mvm = ServiceLocator.getMainVM();

        id_side_panel.setItems(FXCollections.observableArrayList(SidePanelItems.values()));
        id_side_panel.setCellFactory(list -> new SideItemCell());
        // Comparing with the publisher's current value stops a loop: the publisher's own select
        // call fires this listener, and the same item would be sent back. A cleared selection
        // (null) is ignored.
        id_side_panel.getSelectionModel().selectedItemProperty().addListener((o, old, item) -> {
            if (item != null && item != mvm.sidePanelPublisher.getValue()) mvm.sideItemSelected(item);
        });
        // The day picker shows only on the person panel, because show reads the day only there.
        mvm.sidePanelPublisher.subscribe(item -> onFx(() -> {
            id_side_panel.getSelectionModel().select(item);
            id_day.setVisible(item == SidePanelItems.PERSON);
        }));

        mvm.contentItemPublisher.subscribe(list -> onFx(() -> show(list)));
        // Redraws the remembered list; clearing the day back to null turns person entries into
        // plain tiles again.
        id_day.valueProperty().addListener((o, old, day) -> show(shown));

        // Each change of the text, not only Enter, sends the whole current text to mainFilter.
        id_search.textProperty().addListener((o, old, text) -> mvm.mainFilter(text));
        id_add_new.setOnAction(e -> mvm.addNewClick());
        id_refresh.setOnAction(e -> mvm.refreshContents());
        id_help.setOnAction(e -> new HelpPresenter().initialize(null, null));

        id_account.setOnMouseClicked(e -> mvm.accountButtonClick(e));
        // Key 1 passes id_account and the pair's value to AccountScenePresenter; any other key
        // opens UserAccountPresenter.
        mvm.accountPublisher.subscribe(pair -> onFx(() -> {
            if (pair.getKey() == 1) new AccountScenePresenter().initialize(id_account, pair.getValue());
            else new UserAccountPresenter().initialize(null, null);
        }));

        id_validity.setItems(FXCollections.observableArrayList(ValidityStatus.values()));
        // Starts from MainVM's current constraint, so the box and the filter agree before the
        // first change.
        id_validity.setValue(mvm.validityPublisher.getValue());
        id_validity.setOnAction(e -> mvm.newValidityConstraint(id_validity.getValue()));

        // ALL is sent as-is alongside the AttendanceStatus keys, so specificStatusSelection
        // receives either ALL or a status key.
        id_attendance_status.getItems().add("ALL");
        Arrays.stream(AttendanceStatus.values()).forEach(s -> id_attendance_status.getItems().add(s.key));
        id_attendance_status.setValue("ALL");
        id_attendance_status.setOnAction(e -> mvm.specificStatusSelection(id_attendance_status.getValue()));

        // The indicator shows while the count is positive; zero or below hides it.
        mvm.loadingCount.subscribe(count -> onFx(() -> id_loading.setVisible(count > 0)));
    }

    /**
     * Tiles for the listed entities; on the person panel with a day picked, attendance cards.
     */
    private void show(List<MainListObject> list) {
        // Stored before the null check, so a later day change redraws the same state, empty
        // included.
        shown = list;
        // Cleared first, so every call replaces the tiles rather than adding to them.
        id_content_pane.getChildren().clear();
        if (list == null) return;
        SidePanelItems item = mvm.sidePanelPublisher.getValue();
        LocalDate day = id_day.getValue();
        for (MainListObject mlo : list) {
            // Person panel with a day picked gives one attendance card per entry; an entry is
            // skipped when h.cic is null after initialize.
            if (item == SidePanelItems.PERSON && day != null) {
                AttendanceHighlightPresenter h = new AttendanceHighlightPresenter();
                h.initialize(null, null);
                if (h.cic != null) {
                    h.cic.populate(mlo, day);
                    id_content_pane.getChildren().add(h.cic.getScene());
                }
            } else {
                // Every other case, including the person panel with no day, builds a tile for the
                // panel's type; for example, DOORS gives DOOR.
                ContentItemPresenter p = new ContentItemPresenter(item.msli.type);
                p.initialize(null, null);
                p.populate(mlo);
                id_content_pane.getChildren().add(p.getScene());
            }
        }
    }

    /**
     * Runs at once when already on the JavaFX thread, so changes caused by UI events apply in
     * order. Otherwise it queues with runLater, because JavaFX nodes may only change on that
     * thread.
     */
    private static void onFx(Runnable r) {
        if (Platform.isFxApplicationThread()) r.run();
        else Platform.runLater(r);
    }

    /**
     * Tooltip text for each panel in the current language; CAMERAS has no case, so its tooltip is
     * the constant name "CAMERAS".
     */
    private static String hint(SidePanelItems item) {
        ILanguageStrings l = ServiceLocator.getLanguage();
        switch (item) {
            case Home: return l.getHomeHint();
            case PERSON: return l.getPersonsHint();
            case GROUPS: return l.getGroupHint();
            case ZONES: return l.getZoneHint();
            case DOORS: return l.getDoorHint();
            case CONTROLLER: return l.getControllerHint();
            case CARDS: return l.getCardHint();
            case SCHEDULES: return l.getScheduleHint();
            case ASSETS: return l.getAssetHint();
            case SOFTWARE: return l.getSoftwareHint();
            default: return item.name();
        }
    }

    /**
     * Side panel cell that shows the constant's name and tints itself while hovered or selected.
     */
    private static class SideItemCell extends ListCell<SidePanelItems> {
        SideItemCell() {
            // Hover and selection changes do not call updateItem, so these listeners restyle on
            // their own.
            hoverProperty().addListener((o, old, hover) -> restyle());
            selectedProperty().addListener((o, old, selected) -> restyle());
        }

        private void restyle() {
            float opacity = isHover() || isSelected()
                    ? BehaviourConstants.SIDE_OPACITY_ON_MOUSE_ENTER : BehaviourConstants.SIDE_OPACITY_NORMAL;
            // Empty cells get no style, so blank rows below the last entry stay untinted; the
            // chosen opacity becomes the alpha of the blue background.
            setStyle(isEmpty() ? null : "-fx-background-color: rgba(30, 110, 200, " + opacity + ");");
        }

        @Override
        protected void updateItem(SidePanelItems item, boolean empty) {
            super.updateItem(item, empty);
            // ListView reuses cells, so a cell left without an item clears its text and tooltip to
            // drop the stale entry.
            setText(empty || item == null ? null : item.name());
            setTooltip(empty || item == null ? null : new Tooltip(hint(item)));
            restyle();
        }
    }
}
