/*
 * Shows one entity's attendance for a month as a grid of day cells and lets the user edit the
 * selected day. setDependencies has to run first: it stores the uuid and type, fills the
 * selectors, builds the grid and wires the save and download clicks. Each day cell is given this
 * controller and calls setHighLight, which keeps the cell, its attendance edge and its date as the
 * shared state that pushStatus later edits and saves through PersonsRepo. Times go through
 * ServiceLocator.getInUtcTime before they are stored and through getInLocalTime before they are
 * shown, and screen updates are posted with Platform.runLater.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.enums.temporalAndEvents.Months;
import com.calvora.secnor.entities.temporal.IAttendanceEdge;
import com.calvora.secnor.entities.temporal.enums.AttendanceMethods;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.entities.temporal.implementations.CommentNor;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.repo.local.ConfigFileRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.utils.ExelUtils;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.others.CommonController;
import com.calvora.secnor.main.java.view.fx.others.DayItemPresenter;
import com.calvora.secnor.main.java.view.fx.others.SimpleCommentItem;
import com.calvora.secnor.main.java.view.fx.utils.StaticInitializers;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Alert;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import org.controlsfx.control.SearchableComboBox;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CalenderController implements NordenCalender {

    /**
     * Public so that an FXMLLoader can fill each field from the node with the matching fx:id; they
     * stay null until the FXML has loaded.
     */
    public FlowPane id_calender_flow_pane;
    public SearchableComboBox<Integer> id_year;
    public SearchableComboBox<Months> id_month;
    public TextArea id_remarks_month;
    public TextArea id_remarks;
    public Text id_save;
    public Rectangle id_side_home_rect1;
    public SearchableComboBox<AttendanceStatus> id_attendance_status;
    public Text id_by;
    public Text id_productive;
    public Text id_hl_day;
    public Text id_download;
    public AnchorPane id_main_anchor_pane;
    public Text id_leaves;
    public Text id_day_offs;
    public Text id_sick_leaves;
    public Text id_person_name;
    public Text id_earned_leave;
    public Text id_privilege_leave;
    public Text id_emergency_leave;
    public Text id_paid_leave;
    public TextField id_to_hh;
    public TextField id_to_mm;
    public TextField id_from_mm;
    public TextField id_from_hh;
    public ListView<String> id_punch_list;
    public Text id_total_early;
    public Text id_total_late;
    public ListView<CommentNor> id_comment_list;
    public TextField id_new_comment;
    public Text id_method1;
    public Text id_method2;
    private int weekCount = 0;
    private Rectangle currentWeekR;
    private static final float SELECTED_OPACITY = 0.8f;
    private static final float NORMAL_OPACITY = 0.17f;
    private LocalDate lastLocalDate;
    /**
     * The edge being edited. The empty default is replaced in setHighLight before pushStatus can
     * use it, because this field and currentHlLocalDate are only assigned along that path.
     */
    private IAttendanceEdge currentHl = new AttendanceEdge();
    /**
     * Date of the highlighted cell; null until the first highlight, and pushStatus does nothing
     * while it is null.
     */
    private LocalDate currentHlLocalDate;
    /**
     * Uuid of the entity whose attendance and person details are loaded; empty until
     * setDependencies sets it.
     */
    private String uuid = "";
    private EntityTypes type;
    /**
     * The day cell that last reported a highlight; after a save it is asked to reload so the grid
     * shows the stored values.
     */
    private DayItemPresenter diph;

    public CalenderController() {
    }

    /**
     * Must be called once after the FXML is loaded and before the grid or any click is used,
     * because the selectors, the uuid and the type are all set here.
     */
    public void setDependencies(LocalDate date, String uuid, EntityTypes type) {
        NLog.log("Calender controller", 1, "setDependencies " + date.toString());
        this.uuid = uuid;
        this.type = type;
        StaticInitializers.initMonthSelector(id_month);
        StaticInitializers.initYearSelector(id_year);
        StaticInitializers.initAttendanceStatus(id_attendance_status);
        this.lastLocalDate = date;
        id_year.setValue(date.getYear());
        id_month.setValue(Months.getMonthValue(date.getMonthValue()));
        NLog.log("Schedule config controller populate ", 1, " value is " + date.getYear() + "   " + date.getMonthValue());
        initCalender(date);
        NLog.log("Calender controller ", 1, "base person uuid = " + uuid);
        id_save.setOnMouseClicked(e -> {
            pushStatus();
        });
        id_download.setOnMouseClicked(e -> {
            LocalDate ld;
            // The report month comes from the selectors; if either one is empty, the unboxing or
            // the month access throws and the date given to setDependencies is used instead.
            try {
                Integer year = id_year.getValue();
                Months month = id_month.getValue();
                ld = LocalDate.of(year, month.value, 1);
            } catch (Exception ee) {
                ld = date;
            }
            downloadAllData(ld);
        });
        resetPersonalDetails();
    }

    /**
     * Builds the grid for the month of date: hidden leading cells, then one cell per day. Only the
     * year and month of date matter, since counting starts from the first of the month.
     */
    private void initCalender(LocalDate date) {
        NLog.log("Calender controller", 1, "init calender with " + date.toString());
        LocalDate d = LocalDate.of(date.getYear(), date.getMonth(), 1);
        int to = d.lengthOfMonth();
        DayOfWeek dow = d.getDayOfWeek();
        LocalDate HLDay;
        // Today's day number is highlighted in the current month of the current year; otherwise
        // the first day is highlighted.
        if (date.getMonth() != LocalDate.now().getMonth() || date.getYear() != LocalDate.now().getYear()) {
            HLDay = d;
        } else {
            HLDay = LocalDate.now();
        }
        // Grid changes are posted to the FX thread; the dates used inside are fixed before
        // posting.
        Platform.runLater(() -> {
            // Cleared first so that rebuilding for a new month replaces the cells rather than
            // adding to them.
            id_calender_flow_pane.getChildren().clear();
            // DayOfWeek.ordinal is 0 for Monday, so weeks start on Monday: a month that begins on
            // a Wednesday gets two hidden leading cells.
            for (int i = 0; i < dow.ordinal(); i++) {
                DayItemPresenter dip = new DayItemPresenter();
                dip.initialize(null, null);
                // Invisible nodes still take up their place in the FlowPane, so day 1 lands under
                // its weekday.
                dip.getScene().setVisible(false);
                id_calender_flow_pane.getChildren().add(dip.getScene());
            }

            for (int i = 1; i <= to; i++) {
                DayItemPresenter dip = new DayItemPresenter();
                dip.initialize(null, null);
                // Each cell gets this controller as its callback and loads its own status. The
                // highlight test compares only the day number, which is enough because HLDay is
                // always in the same month.
                dip.loadEntityStatus(type, uuid, LocalDate.of(date.getYear(), date.getMonth(), i), this, HLDay.getDayOfMonth() == i);
                dip.cic.id_day.setText(String.valueOf(i));
                id_calender_flow_pane.getChildren().add(dip.getScene());
            }
        });
    }

    /**
     * Disables the save text, so pushStatus cannot be started from it, and locks the four time
     * fields; the status, remarks and comment controls are left as they are.
     */
    public void setReadOnly() {
        NLog.log("Calender controller", 1, "set read only ");
        id_save.setDisable(true);
        id_from_hh.setEditable(false);
        id_from_mm.setEditable(false);
        id_to_hh.setEditable(false);
        id_to_mm.setEditable(false);
    }

    /**
     * Saves the highlighted day: the editor values are copied into currentHl, a new AttendanceEdge
     * built from it is sent to PersonsRepo, and on success the person details, the day cell and
     * the comment field are refreshed.
     */
    private void pushStatus() {
        NLog.log("Calender controller", 1, "push status ");
        if (currentHlLocalDate == null) {
            return;
        }
        // Status and remarks are written into currentHl before the times are checked, so a refused
        // time returns with these already changed on the in-memory edge even though nothing is
        // sent.
        currentHl.setAttendance(id_attendance_status.getValue());
        currentHl.setRemarks(id_remarks.getText());
        try {
            // The from and to times are parsed separately. A blank pair leaves that side of
            // currentHl unchanged; any other entry that is not a time is refused and nothing is
            // saved.
            try {
                // parseInt throws on text that is not a number, and LocalDateTime.of throws for an
                // hour outside 0 to 23 or a minute outside 0 to 59; both land in the catch below.
                // For example, hours "9" with minutes "" is refused, while leaving both blank
                // keeps the old punch-in time.
                LocalDateTime ldtf = LocalDateTime.of(currentHlLocalDate.getYear(), currentHlLocalDate.getMonth(),
                        currentHlLocalDate.getDayOfMonth(), Integer.parseInt(id_from_hh.getText().trim()), Integer.parseInt(id_from_mm.getText().trim()), 0);
                ldtf = ServiceLocator.getInUtcTime(ldtf);
                System.out.println("Time in " + ldtf.getHour() + ldtf.getMinute());
                // An edit that changes the stored hour or minute marks the punch-in method as
                // BY_AUTHORITY; an unchanged time leaves the method as it is.
                if (ldtf.getMinute() != currentHl.getFromTimeMinute() || ldtf.getHour() != currentHl.getFromTimeHour()) {
                    currentHl.setPunchInMethod(AttendanceMethods.BY_AUTHORITY);
                }
                currentHl.setFromTimeHour(ldtf.getHour());
                currentHl.setFromTimeMinute(ldtf.getMinute());
            } catch (Exception ignore) {
                if (!(id_from_hh.getText().trim() + id_from_mm.getText().trim()).isEmpty()) {
                    timeRefused();
                    return;
                }
            }
            try {
                // The to time follows the same rules as the from time and sets the punch-out
                // method instead.
                LocalDateTime ldtt = LocalDateTime.of(currentHlLocalDate.getYear(), currentHlLocalDate.getMonth(),
                        currentHlLocalDate.getDayOfMonth(), Integer.parseInt(id_to_hh.getText().trim()), Integer.parseInt(id_to_mm.getText().trim()), 0);
                ldtt = ServiceLocator.getInUtcTime(ldtt);
                System.out.println("Time out " + ldtt.getHour() + ldtt.getMinute());
                if (ldtt.getMinute() != currentHl.getToTimeMinute() || ldtt.getHour() != currentHl.getToTimeHour()) {
                    currentHl.setPunchOutMethod(AttendanceMethods.BY_AUTHORITY);
                }
                currentHl.setToTimeHour(ldtt.getHour());
                currentHl.setToTimeMinute(ldtt.getMinute());
            } catch (Exception ignore) {
                if (!(id_to_hh.getText().trim() + id_to_mm.getText().trim()).isEmpty()) {
                    timeRefused();
                    return;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // A non-empty comment is added to the edge's comment list and the comment count is
            // raised with it; any exception here is ignored and the save still goes on.
            String cmnt = id_new_comment.getText();
            if (cmnt != null && cmnt.length() > 0) {
                currentHl.setCommentCount(currentHl.getCommentCount() + 1);
                CommentNor cm = new CommentNor();
                cm.commentNote = cmnt;
                currentHl.getTaskComments().add(cm);
            }
        } catch (Exception ex) {
        }
        AttendanceEdge aetp = new AttendanceEdge(currentHl);
        // Stored under the uuid and the day, month and year of the highlighted date. Each value
        // emitted refreshes the leave balances, reloads the highlighted cell and clears the
        // comment field, the last on the FX thread.
        PersonsRepo.setAttendance(uuid, currentHlLocalDate.getDayOfMonth(), currentHlLocalDate.getMonthValue(),
                currentHlLocalDate.getYear(), aetp).subscribe(v -> {
            resetPersonalDetails();
            if (diph != null) {
                diph.reloadAndSetHighLight(uuid, currentHlLocalDate, true);
            }
            Platform.runLater(() -> {
                id_new_comment.setText("");
            });
        });
    }

    @Override
    public void setHighLight(IAttendanceEdge ae, LocalDate date, DayItemPresenter diph) {
        NLog.log("Calender controller", 1, "set hl ");
        this.diph = diph;
        currentHl = ae;
        setHighLightValues(ae, date);
    }

    /**
     * Builds the punch list on the calling thread, records the date, then fills every editor
     * control on the FX thread.
     */
    private void setHighLightValues(IAttendanceEdge ae, LocalDate date) {
        NLog.log("Calender controller", 1, "set hl vs");
        ObservableList<String> punchList = FXCollections.observableArrayList();
        ObservableList<String> timeList = FXCollections.observableArrayList();
        // Each punch event becomes "hour:minute to hour:minute #total" in local time without zero
        // padding, so 9:05 shows as 9:5; a side that cannot be built shows "__:__".
        punchList.addAll(ae.getPunchEvents().stream().map(pe -> {
            String toDisplay = "";
            try {
                LocalDateTime ldtF =
                        LocalDateTime.of(date.getYear(), date.getMonth(), date.getDayOfMonth(), pe.from.hour, pe.from.minutes);
                ldtF = ServiceLocator.getInLocalTime(ldtF);
                toDisplay += ldtF.getHour() + ":" + ldtF.getMinute() + " to ";
            } catch (Exception ee) {
                toDisplay += "__:__ to ";
            }
            try {
                LocalDateTime ldtT =
                        LocalDateTime.of(date.getYear(), date.getMonth(), date.getDayOfMonth(), pe.to.hour, pe.to.minutes);
                ldtT = ServiceLocator.getInLocalTime(ldtT);
                toDisplay += ldtT.getHour() + ":" + ldtT.getMinute() + " ";
            } catch (Exception ee) {
                toDisplay += "__:__ ";
            }
            toDisplay += "#" + pe.getTotalAsString();
            return toDisplay;
        }).filter(v -> v.length() > 8).collect(Collectors.toList()));
        // Set outside the posted update, so pushStatus sees the new date as soon as this method
        // returns.
        currentHlLocalDate = date;
        Platform.runLater(() -> {
            id_hl_day.setText("" + date.getDayOfMonth());
            try {
                LocalDateTime ldtF =
                        LocalDateTime.of(date.getYear(), date.getMonth(), date.getDayOfMonth(), ae.getFromTimeHour(), ae.getFromTimeMinute());
                ldtF = ServiceLocator.getInLocalTime(ldtF);
                id_from_hh.setText(String.valueOf(ldtF.getHour()));
                id_from_mm.setText(String.valueOf(ldtF.getMinute()));
            } catch (Exception ee) {
                id_from_hh.setText("");
                id_from_mm.setText("");
            }
            try {
                LocalDateTime ldtT =
                        LocalDateTime.of(date.getYear(), date.getMonth(), date.getDayOfMonth(), ae.getToTimeHour(), ae.getToTimeMinute());
                ldtT = ServiceLocator.getInLocalTime(ldtT);
                id_to_hh.setText(String.valueOf(ldtT.getHour()));
                id_to_mm.setText(String.valueOf(ldtT.getMinute()));
            } catch (Exception ee) {
                id_to_hh.setText("");
                id_to_mm.setText("");
            }
            id_productive.setText("Productive: " + ae.getProductiveAsString() + " / " + ae.getTotalAsString());
            id_by.setText("By:" + ae.getByName());
            id_attendance_status.setValue(ae.getAttendance());
            id_method1.setText(ae.getPunchInMethod().toString());
            id_method2.setText(ae.getPunchOutMethod().toString());
            id_remarks.setText(ae.getRemarks());
            id_punch_list.setItems(punchList);
            // FXCollections.observableList wraps the edge's own list instead of copying it, so
            // comments added by pushStatus go into the same list.
            id_comment_list.setItems(FXCollections.observableList(ae.getTaskComments()));
            id_total_late.setText("Total late arrival: " + ae.getTotalLateArrivalMinutes() + " mins");
            id_total_early.setText("Total Early leave: " + ae.getTotalEarlyLeftMinutes() + " mins");
            // A new cell factory is installed on every highlight. Emptied cells are passed on too, so
            // they clear what they showed before.
            id_comment_list.setCellFactory(lv -> {
                ListCell<CommentNor> cell = new SimpleCommentItem() {
                    @Override
                    public void updateItem(CommentNor item, boolean empty) {
                        super.updateItem(item, empty);
                    }
                };
                // mouse hover
                cell.hoverProperty().addListener((obs, wasHovered, isNowHovered) -> {
                    if (!cell.isEmpty()) {
                        System.out.println("Hover on item " + String.valueOf(obs.getValue()));
                    }
                });
                return cell;
            });
        });
    }

    /**
     * Rebuilds the grid for the first day of the selected year and month, reading the selectors on
     * the FX thread; the presenter calls it whenever either selector fires. The first day is
     * highlighted unless the selection is the current month.
     */
    public void resetCalendar() {
        NLog.log("Calender controller", 1, "reset calender  ");
        Platform.runLater(() -> {
            int yr = id_year.getValue();
            int mth = id_month.getValue().value;
            LocalDate dt = LocalDate.of(yr, mth, 1);
            initCalender(dt);
        });
    }

    /**
     * Asks PersonsRepo for every day of the month at once and writes the spreadsheet once all have
     * answered. Results can come back in any order, so each goes into the slot for its day, and
     * the shared counter decides when the last one has arrived: for April, that means 30 requests
     * and the report after the 30th result.
     */
    private void downloadAllData(LocalDate date) {
        NLog.log("Calender controller", 1, " download all ");
        // Slot i holds day i + 1.
        AttendanceEdge[] ae = new AttendanceEdge[date.lengthOfMonth()];
        AtomicInteger ai = new AtomicInteger(0);
        for (int ii = 0; ii < date.lengthOfMonth(); ii++) {
            // Copied into a final variable so the anonymous subscriber can capture it.
            final int i = ii;
            PersonsRepo.getAttendance(uuid, i + 1, date.getMonthValue(), date.getYear()).subscribe(new Subscriber<AttendanceEdge>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    System.out.println("Caught exception on attendance download " + throwable.toString());
                    PersonsRepo.getAttendance(uuid, i + 1, date.getMonthValue(), date.getYear()).subscribe(eb -> {
                        ae[i] = eb;
                        int aiv = ai.incrementAndGet();
                        NLog.log("Calender controller ", 1, "download data backup " + aiv);
                        if (aiv == date.lengthOfMonth()) {
                            try {
                                ExelUtils.createExcelAttendanceReport(ae, date);
                                alert();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onNext(AttendanceEdge e) {
                    System.out.println("received event attendance download " + e.getAttendance().toString());
                    try {
                        ae[i] = e;
                        int aiv = ai.incrementAndGet();
                        NLog.log("Calender controller ", 1, "download data " + aiv);
                        // Only the result that brings the counter up to the month length writes
                        // the report, so the array is full by then.
                        if (aiv == date.lengthOfMonth()) {
                            try {
                                ExelUtils.createExcelAttendanceReport(ae, date);
                                alert();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception eee) {
                        eee.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shown on the FX thread, where the save click runs.
     */
    private void timeRefused() {
        Alert alertBox = new Alert(Alert.AlertType.ERROR);
        alertBox.setTitle("Secnor from ExampleCorp");
        alertBox.setHeaderText("Enter hours from 0 to 23 and minutes from 0 to 59.");
        alertBox.show();
    }

    /**
     * Reads the report directory from ConfigFileRepo with the subscription on an io thread, then
     * posts an information dialog showing that directory to the FX thread, where dialogs must be
     * built; a failure is only logged.
     */
    private void alert() {
        NLog.log("Group scene presenter ", 1, "called for alert ");
        ConfigFileRepo.getDirectory().subscribeOn(Schedulers.io()).subscribe(s -> {
            Platform.runLater(() -> {
                Alert alertBox = new Alert(Alert.AlertType.INFORMATION);
                alertBox.setTitle("Secnor from ExampleCorp");
                alertBox.setHeaderText("File saved successfully to " + s);
                alertBox.show();
            });
        }, e -> NLog.log("Calender controller", 1, e.toString()));
    }

    /**
     * Loads the person for uuid and writes the name and the remaining leave balances into the side
     * panel on the FX thread. It runs at setup and after every save, so the balances follow saved
     * changes.
     */
    public void resetPersonalDetails() {
        NLog.log("Calender controller", 1, " reset person details");
        PersonsRepo.getPersonWithUUID(uuid).subscribe(person -> {
            Platform.runLater(() -> {
                String name;
                // Falls back to first and last name when StringUtils.isInvalid rejects the single
                // name field.
                if (StringUtils.isInvalid(person.getName())) {
                    name = person.getFirstName() + " " + person.getLastName();
                } else {
                    name = person.getName();
                }
                CommonController.setText(name, id_person_name, 18);

                String text = "Leave : " + String.valueOf(person.getLeaveRemaining());
                CommonController.setText(text, id_leaves, 15);

                text = "Day off : " + String.valueOf(person.getDayOffsRemaining());
                CommonController.setText(text, id_day_offs, 15);

                text = "Sick leave : " + String.valueOf(person.getSickLeavesRemaining());
                CommonController.setText(text, id_sick_leaves, 15);

                text = "Paid leave : " + String.valueOf(person.getPaidLeaveRemaining());
                CommonController.setText(text, id_paid_leave, 15);

                text = "Emergency leave : " + String.valueOf(person.getEmergencyLeaveRemaining());
                CommonController.setText(text, id_emergency_leave, 15);

                text = "Earned leave : " + String.valueOf(person.getEarnedLeaveRemaining());
                CommonController.setText(text, id_earned_leave, 15);

                text = "Privilege leave : " + String.valueOf(person.getPrivilegeLeaveRemaining());
                CommonController.setText(text, id_privilege_leave, 15);
            });
        });
    }
}
