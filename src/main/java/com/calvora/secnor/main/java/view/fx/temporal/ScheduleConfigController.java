/*
 * Drives a JavaFX form for editing one schedule. It fills the controls from a Schedule, reads them
 * back into an ISchedule with validation, and shows a month calendar of enabled days. The enable
 * pattern is a 6-by-7 boolean grid, defaultConfig, whose rows are the weeks of a month view and
 * whose columns run from Monday to Sunday. Clicking a week label selects a row, clicking a weekday
 * label flips one cell, and each change redraws both the weekday highlights and the calendar. init
 * must run first because it fills the selectors and registers the click handlers, and most visual
 * work is queued with Platform.runLater so it runs on the JavaFX application thread.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.temporalAndEvents.Months;
import com.calvora.secnor.entities.enums.temporalAndEvents.ScheduleModes;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.enums.temporalAndEvents.Warnings;
import com.calvora.secnor.entities.temporal.ISchedule;
import com.calvora.secnor.entities.temporal.implementations.Schedule;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.configs.FxConstants;
import com.calvora.secnor.main.java.view.fx.others.DayItemPresenter;
import com.calvora.secnor.main.java.view.fx.utils.StaticInitializers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.util.Callback;

import org.controlsfx.control.SearchableComboBox;

/**
 * refresh only rebuilds the shift list, and this controller is handed to each ShiftItemPresenter
 * as that list is built.
 */
public class ScheduleConfigController implements IRefresh {

    public FlowPane id_calender_flow_pane;

    public DatePicker id_valid_from;
    public DatePicker id_valid_to;
    public SearchableComboBox<Integer> id_year;
    public SearchableComboBox<Months> id_month;
    public TextArea id_remarks;
    @FXML
    public SearchableComboBox<ValidityStatus> id_status;
    public SearchableComboBox<AccessLevels> id_access_level;
    public SearchableComboBox<Warnings> id_warning;
    public Text id_open_access_modifier;
    public Text id_save;
    public TextField id_name_field;
    public ImageView id_add_new_shift;
    public FlowPane id_shift_flow_pane;
    public Text id_week1;
    public Text id_sunday;
    public Text id_monday;
    public Text id_tuesday;
    public Text id_wednesday;
    public Text id_thursday;
    public Text id_friday;
    public Text id_saturday;
    public Text id_week5;
    public Text id_week4;
    public Text id_week3;
    public Text id_week2;
    public Text id_week6;
    public SearchableComboBox<ScheduleModes> id_strict_mode;
    public TextField id_mph;
    public TextField id_mpm;
    public TextField id_mts_m;
    public TextField id_mts_h;
    /**
     * Row is the week of the month view (0 to 5); column is the day from Monday (0) to Sunday (6),
     * matching DayOfWeek.ordinal(); true marks the day enabled. Six rows cover any month, since
     * the last cell index is at most 31 + 6 - 1 = 36, which falls in row 5.
     */
    private boolean[][] defaultConfig = new boolean[6][7];

    public Rectangle id_week1R;
    public Rectangle id_week2R;
    public Rectangle id_week3R;
    public Rectangle id_week4R;
    public Rectangle id_week5R;
    public Rectangle id_week6R;
    public Rectangle id_sundayR;
    public Rectangle id_mondayR;
    public Rectangle id_tuesdayR;
    public Rectangle id_wednesdayR;
    public Rectangle id_thursdayR;
    public Rectangle id_fridayR;
    public Rectangle id_saturdayR;

    /**
     * Index of the week row being edited; weekday clicks flip cells in this row of defaultConfig.
     */
    private int weekCount = 0;
    /**
     * Week rectangle now highlighted, kept so the next selection can fade it back to
     * NORMAL_OPACITY.
     */
    private Rectangle currentWeekR;

    /**
     * Opacity for a highlighted week, weekday or enabled calendar day; NORMAL_OPACITY gives the
     * faded look.
     */
    private final static float SELECTED_OPACITY = 0.8f;
    private final static float NORMAL_OPACITY = 0.17f;

    /**
     * Month last drawn by setDate. populateWeekDays redraws this month after every change, so it
     * must be set before any week or day click is handled.
     */
    private LocalDate lastLocalDate;


    /**
     * Must be called once the controls are injected and before the form is used. It fills every
     * selector, styles the year and month lists, marks week 1 as the current rectangle, and then
     * registers the click handlers.
     */
    public void init() {

        StaticInitializers.initStatusSelector(id_status);
        StaticInitializers.initAccessLevelsSelector(id_access_level);
        StaticInitializers.initWarningSelector(id_warning);
        StaticInitializers.initMonthSelector(id_month);
        StaticInitializers.initYearSelector(id_year);
        // The mode list holds every ScheduleModes constant in declaration order.
        id_strict_mode.setItems(FXCollections.observableList(Arrays.asList(ScheduleModes.values())));

        //initializing the year selector
        this.id_year.setStyle("-fx-font: 20px \"Serif\";");
        // Cells render years at 24 points, centered. An empty or reused cell clears its text, so a
        // stale year does not linger in it.
        this.id_year.setCellFactory(new Callback<ListView<Integer>, ListCell<Integer>>() {
            @Override
            public ListCell<Integer> call(ListView<Integer> param) {
                final ListCell<Integer> cell = new ListCell<Integer>() {
                    @Override
                    public void updateItem(Integer item, boolean empty) {
                        super.updateItem(item, empty);
                        if (item != null) {
                            setText(String.valueOf(item));
                            setFont(Font.font(getFont().getName(), 24));
                            setAlignment(Pos.CENTER);
                        } else {
                            setText(null);
                        }
                    }
                };
                return cell;
            }
        });

        //initializing the month selector
        this.id_month.setStyle("-fx-font: 20px \"Serif\";");
        // Same cell styling as the year list, with each month shown by its toString.
        this.id_month.setCellFactory(new Callback<ListView<Months>, ListCell<Months>>() {
            @Override
            public ListCell<Months> call(ListView<Months> param) {
                final ListCell<Months> cell = new ListCell<Months>() {
                    @Override
                    public void updateItem(Months item, boolean empty) {
                        super.updateItem(item, empty);
                        if (item != null) {
                            setText(item.toString());
                            setFont(Font.font(getFont().getName(), 24));
                            setAlignment(Pos.CENTER);
                        } else {
                            setText(null);
                        }
                    }
                };
                return cell;
            }
        });

        // Start with week 1 as the highlighted rectangle, so the first setWeekSelection has one to
        // fade.
        currentWeekR = id_week1R;
        registerListeners();
    }


    /**
     * Redraws the calendar for the month chosen in the year and month selectors, using
     * defaultConfig as it stands when the queued block runs. Both selectors must hold a value,
     * since unboxing a null year or reading value from a null month throws.
     */
    public void resetCalendar() {
        Platform.runLater(() -> {
            int yr = id_year.getValue();
            int mth = id_month.getValue().value;
            // Always the 1st, so setDate lays out the grid from the month's first weekday.
            LocalDate dt = LocalDate.of(yr, mth, 1);
            setDate(dt, defaultConfig);
        });
    }


    /**
     * Copies a stored schedule into the form. defaultConfig takes the schedule's array reference,
     * so later weekday toggles change that same array.
     */
    public void populate(Schedule s) {
        defaultConfig = s.defaultConfig;

        // Control updates are deferred to the JavaFX thread, while the defaultConfig assignment
        // above takes effect at once.
        Platform.runLater(() -> {

            if (s == null) {
                return;
            }

            // LocalDate.of throws DateTimeException when a stored part is out of range, for
            // example day 31 in month 4. The error is logged, the picker keeps its previous value,
            // and the valid-to date is still tried on its own.
            try {
                id_valid_from.setValue(LocalDate.of(s.getValidFromYear(), s.getValidFromMonth(), s.getValidFromDay()));
            } catch (Exception e) {
                NLog.log("Zone reg con from", 1, e.toString());
            }

            try {
                id_valid_to.setValue(LocalDate.of(s.getValidToYear(), s.getValidToMonth(), s.getValidToDay()));
            } catch (Exception e) {
                NLog.log("Zone reg con to", 2, e.toString());
            }

            id_name_field.setText(s.getName());
            // The schedule holds the access level as a number. getLevel maps it back to the enum,
            // and readData stores val on the way out.
            id_access_level.setValue(AccessLevels.getLevel(s.getAccessLevel()));
            id_status.setValue(s.getStatus());
            id_remarks.setText(s.getNote());
            id_warning.setValue(s.getWarning());
            // The four numeric fields are shown as plain text and parsed again in readData.
            id_mph.setText(String.valueOf(s.getMPH()));
            id_mpm.setText(String.valueOf(s.getMPM()));
            id_mts_h.setText(String.valueOf(s.getMTH()));
            id_mts_m.setText(String.valueOf(s.getMTM()));
            id_strict_mode.setValue(s.getScheduleMode());
        });
    }

    /**
     * Rebuilds the shift pane with one presenter per shift time, in list order. A schedule whose
     * shift list is null leaves the pane as it is.
     */
    public void populateShiftList(ISchedule s) {
        if (s.getShiftTimes() == null)
            return;
        Platform.runLater(() -> {
            id_shift_flow_pane.getChildren().clear();
            for (int i = 0; i < s.getShiftTimes().size(); i++) {
                // Each presenter receives the schedule, the shift's index and this controller as
                // its IRefresh.
                ShiftItemPresenter p = new ShiftItemPresenter(s, i, this);
                p.initialize(null, null);
                p.getController().populate(s.getShiftTimes().get(i), i);
                id_shift_flow_pane.getChildren().add(p.getController().id_anchor_pane);
            }
        });
    }

    /**
     * Shows the month of date in the selectors and lays out its calendar. Hidden placeholder cells
     * come first, one for each weekday before the 1st, then one cell per day marked Enabled or
     * Disabled from the grid passed in. The day-of-month part of date is ignored.
     */
    public void setDate(LocalDate date, boolean[][] defaultConfig) {
        this.lastLocalDate = date;
        this.id_year.setValue(date.getYear());
        this.id_month.setValue(Months.getMonthValue(date.getMonthValue()));

        LocalDate d = LocalDate.of(date.getYear(), date.getMonth(), 1);
        NLog.log("Schedule config controller populate ", 1,
                " value is " + date.getYear() + "   " + date.getMonthValue());

        // These values are computed before queuing, so the queued block uses this call's month.
        int to = d.lengthOfMonth();
        DayOfWeek dow = d.getDayOfWeek();
        Platform.runLater(() -> {
            id_calender_flow_pane.getChildren().clear();
            // Monday is ordinal 0, so a month starting on a Wednesday gets two hidden placeholders
            // and its 1st lands in the third column.
            for (int i = 0; i < dow.ordinal(); i++) {
                DayItemPresenter dip = new DayItemPresenter();
                dip.initialize(null, null);
                // Placeholders are invisible but still managed, so they keep their space in the
                // flow layout and push the 1st into the right column.
                dip.getScene().setVisible(false);
                id_calender_flow_pane.getChildren().add(dip.getScene());
            }

            for (int i = 1; i <= to; i++) {
                DayItemPresenter dip = new DayItemPresenter();
                dip.initialize(null, null);
                dip.cic.id_day.setText(String.valueOf(i));

                // Enabled days are drawn at SELECTED_OPACITY with a dark outline. Disabled days
                // keep whatever styling the day item gives them.
                if (getDefaultConfigOfDay(dow.ordinal(), i, defaultConfig)) {
                    dip.cic.id_stat.setText("Enabled");
                    dip.cic.id_rectangle.setOpacity(SELECTED_OPACITY);
                    dip.cic.id_rectangle.setStroke(Color.rgb(30, 30, 30));
                    dip.cic.id_rectangle.setStrokeWidth(0.8);
                } else {
                    dip.cic.id_stat.setText("Disabled");
                }
                id_calender_flow_pane.getChildren().add(dip.getScene());
            }
        });
    }

    /**
     * Maps a day of the month to its grid cell by counting cells from the top-left: index = day +
     * dow - 1, row = index / 7, column = index % 7. For a month starting on a Wednesday (dow 2),
     * day 1 is index 2 (row 0, column 2), and day 6 is index 7 (row 1, column 0, a Monday).
     */
    private boolean getDefaultConfigOfDay(int dow, int day, boolean[][] dc) {
        return dc[(day + dow - 1) / 7][(day + dow - 1) % 7];
    }

    /**
     * Copies the form into s and returns whether every required field was valid: name, remarks,
     * access level, status and both validity dates. Each checked control gets an error or a normal
     * border. Valid values are written even when other fields fail, so s can be left partly
     * updated after a false result.
     */
    public boolean readData(ISchedule s) {

        String str = id_name_field.getText();
        boolean flag = true;
        if (StringUtils.isInvalid(str)) {
            id_name_field.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_name_field.setBorder(FxConstants.NORMAL_BORDER);
            s.setName(str);
        }

        str = id_remarks.getText();
        if (StringUtils.isInvalid(str)) {
            id_remarks.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        } else {
            id_remarks.setBorder(FxConstants.NORMAL_BORDER);
            s.setNote(str);
        }

        if (id_access_level.getValue() != null) {
            s.setAccessLevel(id_access_level.getValue().val);
            id_access_level.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            flag = false;
            id_access_level.setBorder(FxConstants.ERROR_BORDER);
        }

        if (id_status.getValue() != null) {
            s.setStatus(id_status.getValue());
            id_status.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            flag = false;
            id_status.setBorder(FxConstants.ERROR_BORDER);
        }

        str = id_remarks.getText();
        if (!StringUtils.isInvalid(str)) {
            id_remarks.setBorder(FxConstants.NORMAL_BORDER);
            s.setNote(str);
        }

        // The numeric fields are optional. A blank value, or one that Integer.parseInt rejects
        // such as 12a, is skipped, and the schedule keeps its previous number.
        str = id_mph.getText();
        if (!StringUtils.isInvalid(str)) {
            try {
                s.setMPH(Integer.parseInt(str));
            } catch (Exception e) {
            }
        }

        str = id_mpm.getText();
        if (!StringUtils.isInvalid(str)) {
            try {
                s.setMPM(Integer.parseInt(str));
            } catch (Exception e) {
            }
        }

        str = id_mts_h.getText();
        if (!StringUtils.isInvalid(str)) {
            try {
                s.setMTH(Integer.parseInt(str));
            } catch (Exception e) {
            }
        }

        str = id_mts_m.getText();
        if (!StringUtils.isInvalid(str)) {
            try {
                s.setMTM(Integer.parseInt(str));
            } catch (Exception e) {
            }
        }

        // Warning and mode are written only when a value is chosen; an empty choice leaves the
        // schedule's value unchanged and does not fail validation.
        if (id_warning.getValue() != null) {
            s.setWarning(id_warning.getValue());
        }

        // Any exception thrown while setting the mode is ignored and does not affect the result.
        try {
            if (id_strict_mode.getValue() != null) {
                s.setStrictMode(id_strict_mode.getValue());
            }
        } catch (Exception e) {
        }

        // The picker's date is split into day, month and year, the form the schedule stores and
        // populate reads back.
        LocalDate ld = id_valid_from.getValue();
        if (ld != null) {
            s.setValidFromDay(ld.getDayOfMonth());
            s.setValidFromMonth(ld.getMonthValue());
            s.setValidFromYear(ld.getYear());
            id_valid_from.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_valid_from.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }

        ld = id_valid_to.getValue();
        if (ld != null) {
            s.setValidToDay(ld.getDayOfMonth());
            s.setValidToMonth(ld.getMonthValue());
            s.setValidToYear(ld.getYear());
            id_valid_to.setBorder(FxConstants.NORMAL_BORDER);
        } else {
            id_valid_to.setBorder(FxConstants.ERROR_BORDER);
            flag = false;
        }
        // The edited grid is handed to the schedule whether or not the form passed validation.
        s.setDefaultConfig(defaultConfig);
        return flag;
    }

    /**
     * Wires the week labels to select a row of defaultConfig and the weekday labels to toggle a
     * cell in the selected row, then selects the second row (index 1) as the starting week.
     */
    public void registerListeners() {

        // Clicking the week already selected does nothing; otherwise that row becomes the one
        // edited and is highlighted.
        id_week1.setOnMouseClicked(e -> {
            if (weekCount == 0)
                return;
            else {
                setWeekSelection(0);
                weekCount = 0;
            }
        });

        id_week2.setOnMouseClicked(e -> {
            if (weekCount == 1)
                return;
            else {
                setWeekSelection(1);
                weekCount = 1;
            }
        });

        id_week3.setOnMouseClicked(e -> {
            if (weekCount == 2)
                return;
            else {
                setWeekSelection(2);
                weekCount = 2;
            }
        });

        id_week4.setOnMouseClicked(e -> {
            if (weekCount == 3)
                return;
            else {
                setWeekSelection(3);
                weekCount = 3;
            }
        });

        id_week5.setOnMouseClicked(e -> {
            if (weekCount == 4)
                return;
            else {
                setWeekSelection(4);
                weekCount = 4;
            }
        });

        id_week6.setOnMouseClicked(e -> {
            if (weekCount == 5)
                return;
            else {
                setWeekSelection(5);
                weekCount = 5;
            }
        });

        // Runs after init has set id_week1R as current, so week 1 is faded and week 2 highlighted
        // once the queued update runs.
        setWeekSelection(1);

        // Monday is column 0 and Sunday column 6, matching DayOfWeek.ordinal() as used by
        // getDefaultConfigOfDay, so a toggle here lines up with the calendar cells. Each click
        // flips the cell in the selected row and redraws.
        id_monday.setOnMouseClicked(e -> {
            defaultConfig[weekCount][0] = !defaultConfig[weekCount][0];
            populateWeekDays();
        });

        id_tuesday.setOnMouseClicked(e -> {
            defaultConfig[weekCount][1] = !defaultConfig[weekCount][1];
            populateWeekDays();
        });

        id_wednesday.setOnMouseClicked(e -> {
            defaultConfig[weekCount][2] = !defaultConfig[weekCount][2];
            populateWeekDays();
        });

        id_thursday.setOnMouseClicked(e -> {
            defaultConfig[weekCount][3] = !defaultConfig[weekCount][3];
            populateWeekDays();
        });

        id_friday.setOnMouseClicked(e -> {
            defaultConfig[weekCount][4] = !defaultConfig[weekCount][4];
            populateWeekDays();
        });

        id_saturday.setOnMouseClicked(e -> {
            defaultConfig[weekCount][5] = !defaultConfig[weekCount][5];
            populateWeekDays();
        });

        id_sunday.setOnMouseClicked(e -> {
            defaultConfig[weekCount][6] = !defaultConfig[weekCount][6];
            populateWeekDays();
        });

    }

    /**
     * weekCount changes at once, so a weekday click lands on the new row even before the highlight
     * is drawn. The queued block fades the previous rectangle, highlights and records the chosen
     * one, and repaints the weekday highlights. A week outside 0 to 5 matches no case and leaves
     * no rectangle highlighted.
     */
    private void setWeekSelection(int week) {
        weekCount = week;
        Platform.runLater(() -> {
            if (currentWeekR != null)
                currentWeekR.setOpacity(NORMAL_OPACITY);
            switch (week) {
                case 0:
                    id_week1R.setOpacity(SELECTED_OPACITY);
                    this.currentWeekR = id_week1R;
                    break;
                case 1:
                    id_week2R.setOpacity(SELECTED_OPACITY);
                    this.currentWeekR = id_week2R;
                    break;
                case 2:
                    id_week3R.setOpacity(SELECTED_OPACITY);
                    this.currentWeekR = id_week3R;
                    break;
                case 3:
                    id_week4R.setOpacity(SELECTED_OPACITY);
                    this.currentWeekR = id_week4R;
                    break;
                case 4:
                    id_week5R.setOpacity(SELECTED_OPACITY);
                    this.currentWeekR = id_week5R;
                    break;
                case 5:
                    id_week6R.setOpacity(SELECTED_OPACITY);
                    this.currentWeekR = id_week6R;
                    break;
            }
            populateWeekDays();
        });
    }

    /**
     * Queues a repaint of the seven weekday rectangles from the selected row, then redraws the
     * calendar of lastLocalDate straight away with the current grid; setDate itself queues the
     * rebuild of the day cells.
     */
    private void populateWeekDays() {
        Platform.runLater(() -> {
            if (defaultConfig[weekCount][0]) {
                id_mondayR.setOpacity(SELECTED_OPACITY);
            } else {
                id_mondayR.setOpacity(NORMAL_OPACITY);
            }

            if (defaultConfig[weekCount][1]) {
                id_tuesdayR.setOpacity(SELECTED_OPACITY);
            } else {
                id_tuesdayR.setOpacity(NORMAL_OPACITY);
            }

            if (defaultConfig[weekCount][2]) {
                id_wednesdayR.setOpacity(SELECTED_OPACITY);
            } else {
                id_wednesdayR.setOpacity(NORMAL_OPACITY);
            }

            if (defaultConfig[weekCount][3]) {
                id_thursdayR.setOpacity(SELECTED_OPACITY);
            } else {
                id_thursdayR.setOpacity(NORMAL_OPACITY);
            }

            if (defaultConfig[weekCount][4]) {
                id_fridayR.setOpacity(SELECTED_OPACITY);
            } else {
                id_fridayR.setOpacity(NORMAL_OPACITY);
            }

            if (defaultConfig[weekCount][5]) {
                id_saturdayR.setOpacity(SELECTED_OPACITY);
            } else {
                id_saturdayR.setOpacity(NORMAL_OPACITY);
            }

            if (defaultConfig[weekCount][6]) {
                id_sundayR.setOpacity(SELECTED_OPACITY);
            } else {
                id_sundayR.setOpacity(NORMAL_OPACITY);
            }
        });

        setDate(lastLocalDate, defaultConfig);
    }

    /**
     * Rebuilding the shift list is all that a refresh does here.
     */
    @Override
    public void refresh(ISchedule s) {
        populateShiftList(s);
    }
}
