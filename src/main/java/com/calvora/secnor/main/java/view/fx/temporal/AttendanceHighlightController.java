/*
 * Shows and edits one person's attendance for a single day. populate stores the person and date,
 * wires the save and name-click handlers, then reloadValues fetches the day's attendance edge on
 * the shared pool and passes it to setHighLightValues. setHighLightValues keeps that edge as
 * currentHl and fills the time fields, punch list, comments, photo and schedule figures, mostly
 * through Platform.runLater. pushStatus copies the edited fields back into currentHl, turning
 * entered local times into UTC, then sends it to the repository and reloads on success. currentHl
 * and currentHlLocalDate are the state shared by the load and save paths.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.temporal.IAttendanceEdge;
import com.calvora.secnor.entities.temporal.enums.AttendanceMethods;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.entities.temporal.implementations.CommentNor;
import com.calvora.secnor.entities.temporal.implementations.PunchEvent;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.repo.remote.FileRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.repo.remote.TemporalRepo;
import com.calvora.secnor.main.java.view.fx.others.CommonController;
import com.calvora.secnor.main.java.view.fx.others.SimpleCommentItem;
import com.calvora.secnor.main.java.view.fx.others.SimplePunchEventItem;
import com.calvora.secnor.main.java.view.fx.popups.PersonStickyPopup;
import com.calvora.secnor.main.java.view.fx.utils.StaticInitializers;
import com.calvora.secnor.main.java.view.fx.utils.WithColourStatus;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.effect.BlendMode;
import javafx.scene.effect.BlurType;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.stage.Popup;

import rx.schedulers.Schedulers;

public class AttendanceHighlightController extends WithColourStatus{

    public TextArea id_remarks;
    public Rectangle id_side_home_rect11;

    public Text id_save;

    public Text id_total_late;
    public Text id_method1;
    public Text id_by;
    public Text id_period;
    public ComboBox<AttendanceStatus> id_attendance_status;

    public TextField id_from_hh;
    public TextField id_from_mm;
    public Text id_period1;
    public TextField id_to_hh;
    public TextField id_to_mm;
    public ListView<PunchEvent> id_punch_list;
    public Text id_total_early;
    public ListView<CommentNor> id_comment_list;
    public TextField id_new_comment;
    public Text id_method2;
    public MainListObject mlo;

    public AnchorPane id_main_anchor_pane;
    public ImageView id_image;
    public Text id_text_schedule;
    public javafx.scene.text.Text id_out_time;
    public javafx.scene.text.Text id_total;
    public javafx.scene.text.Text id_in_time;
    /**
     * Starts as today. populate replaces it only when given a non-null date, and
     * setHighLightValues resets it to the date of the record it displays.
     */
    private LocalDate currentHlLocalDate=LocalDate.now();
    /**
     * Starts as an empty edge so pushStatus has an object before the first load completes.
     * setHighLightValues replaces it with the loaded record.
     */
    private IAttendanceEdge currentHl = new AttendanceEdge();
    /**
     * Static, so one person popup is tracked across every instance of this controller, and opening
     * a new one first closes the last.
     */
    private static volatile Popup popup=null;
    /**
     * Two-thread pool shared by all instances, used for repository calls and image work so they
     * stay off the FX thread.
     */
    static final ExecutorService excs = Executors.newFixedThreadPool(2);

    /**
     * Must run before the handlers or reloadValues, because they read mlo. A null date keeps the
     * current date, which is today on a first call.
     */
    public void populate(MainListObject mlo, LocalDate date) {
        this.mlo=mlo;

        if (date != null)
            this.currentHlLocalDate = date;

        // The status choices are filled before the load sets the selected value.
        StaticInitializers.initAttendanceStatus(id_attendance_status);
        id_save.setOnMouseClicked(e -> pushStatus());

        // Any popup already open is closed first, so at most one is tracked in the static field.
        id_name.setOnMouseClicked(e-> {
            closePopups();
            popup = PersonStickyPopup.getPopup(id_name, e, mlo.id, null);
        });

        // Label styling touches nodes, so it is queued onto the FX thread.
        Platform.runLater(() -> {
            CommonController.setLabel(mlo.label, id_name, 20);
            id_name.setTextFill(Color.BLACK);
            id_name.setBlendMode(BlendMode.SRC_ATOP);
            id_name.setAlignment(Pos.CENTER);

            DropShadow dropShadow = new DropShadow();
            dropShadow.setBlurType(BlurType.THREE_PASS_BOX);
            dropShadow.setColor(Color.valueOf("#F2F2FFAB"));
            dropShadow.setHeight(id_name.getHeight());
            dropShadow.setWidth(id_name.getWidth());
            dropShadow.setRadius(3);
            dropShadow.setSpread(4);
        });
        // The load starts only after the handlers are wired, so a save is possible once values
        // arrive.
        reloadValues();
    }

    /**
     * Hides and clears the shared popup. Any exception from hide is swallowed, and in that case
     * the field stays set.
     */
    public static void closePopups(){
        if(popup!=null){
            try {
                popup.hide();
                popup=null;
            }catch (Exception e){
            }
        }
    }

    /**
     * The day, month and year are passed separately. Each emitted value goes to setHighLightValues
     * with the date the field holds when the value arrives.
     */
    private void reloadValues() {
    excs.submit(() -> {
            PersonsRepo.getAttendance(mlo.id, currentHlLocalDate.getDayOfMonth(),
                    currentHlLocalDate.getMonthValue(),
                    currentHlLocalDate.getYear()).subscribe(v -> {

                        System.out.println(this.mlo.label+" status: "+v.getAttendance().key
                                +" Loaded value " + v.isPunchedIn() + "     "+this.mlo.id);
                        setHighLightValues(v, currentHlLocalDate);
            });
        });
    }

    /**
     * Saves the edited record. It copies status, remarks, times and any new comment into
     * currentHl, then sends it and reloads when the save succeeds.
     */
    private void pushStatus(){
        NLog.log("Calender controller",1, "push status ");
        if(currentHlLocalDate==null) return;

        // Status and remarks are copied on every save, even when nothing else changed.
        currentHl.setAttendance(id_attendance_status.getValue());
        currentHl.setRemarks(id_remarks.getText());


        try {
            try {

                // Builds the entered start time on the selected day, for example 9 and 5 giving
                // 09:05 local, then converts it to UTC. A blank, non-numeric or out-of-range entry
                // throws and is swallowed, leaving the stored start time and method unchanged.
                LocalDateTime ldtf = LocalDateTime.of(currentHlLocalDate.getYear(), currentHlLocalDate.getMonth(),
                        currentHlLocalDate.getDayOfMonth(),
                        Integer.parseInt( id_from_hh.getText().trim()),
                        Integer.parseInt(id_from_mm.getText().trim()), 0);
                ldtf = ServiceLocator.getInUtcTime(ldtf);
                System.out.println("Time in "+ldtf.getHour()+ldtf.getMinute());
                // The UTC result is compared with the stored UTC time. Any difference marks
                // punch-in as set by authority, while an unchanged time keeps the recorded method.
                if(ldtf.getMinute()!=currentHl.getFromTimeMinute()
                        || ldtf.getHour()!=currentHl.getFromTimeHour())
                    currentHl.setPunchInMethod(AttendanceMethods.BY_AUTHORITY);
                currentHl.setFromTimeHour(ldtf.getHour());
                currentHl.setFromTimeMinute(ldtf.getMinute());
            }catch (Exception e){
            }

            try {
                // Same conversion and comparison for the end time, which governs the punch-out
                // method.
                LocalDateTime ldtt = LocalDateTime.of(currentHlLocalDate.getYear(), currentHlLocalDate.getMonth(),
                        currentHlLocalDate.getDayOfMonth(),
                        Integer.parseInt(id_to_hh.getText().trim()),
                        Integer.parseInt(id_to_mm.getText().trim()), 0);
                ldtt = ServiceLocator.getInUtcTime(ldtt);
                System.out.println("Time out "+ldtt.getHour()+ldtt.getMinute());
                if(ldtt.getMinute()!=currentHl.getToTimeMinute()
                        || ldtt.getHour()!=currentHl.getToTimeHour())
                    currentHl.setPunchOutMethod(AttendanceMethods.BY_AUTHORITY);

                currentHl.setToTimeHour(ldtt.getHour());
                currentHl.setToTimeMinute(ldtt.getMinute());
            }catch (Exception e){
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Text that is null or empty sets no comment.
        try {
            String cmnt=id_new_comment.getText();
            if(cmnt!=null && cmnt.length()>0)
                currentHl.setNewComment(cmnt);
        }catch (Exception e){}


        // The record sent is a new AttendanceEdge built from currentHl.
        AttendanceEdge aetp = new AttendanceEdge(currentHl);

        // On success the view reloads from the server and the new-comment box is cleared on the FX
        // thread.
        PersonsRepo.setAttendance(mlo.id, currentHlLocalDate.getDayOfMonth(),
                currentHlLocalDate.getMonthValue(),
                currentHlLocalDate.getYear(),aetp).subscribe(v-> {
                    reloadValues();
                    Platform.runLater(()->id_new_comment.setText(""));
        });
    }





    /**
     * Called from the attendance subscriber, not necessarily on the FX thread. Replacing currentHl
     * here means the next save edits this loaded record.
     */
    private void setHighLightValues(IAttendanceEdge ae, LocalDate date){
        setAttendanceStatus(ae, true);
        currentHl=ae;
        NLog.log("Calender controller",1,"set hl vs");


        ObservableList<PunchEvent> punchList= FXCollections.observableArrayList();

        try {
            // A failure in the main view model update is ignored, so the panel is still filled.
            ServiceLocator.getMainVM().updateSpecificStatus(ae, mlo.id);
        }catch (Exception ex){}

        if(ae.getPunchEvents().size() > 0){
               // Convert each punch event's times from UTC to local time in place
               punchList.addAll(ae.getSortedPunchEvents(true).stream().peek(pe -> {
                String toDisplay = "";
                try {
                    // Builds each punch start on the record's date. If conversion fails, that end
                    // keeps its stored value.
                    LocalDateTime ldtF = LocalDateTime.of(date.getYear(), date.getMonth(),
                            date.getDayOfMonth(), pe.from.hour, pe.from.minutes);
                    ldtF = ServiceLocator.getInLocalTime(ldtF);

                    pe.from.hour = ldtF.getHour();
                    pe.from.minutes = ldtF.getMinute();
                }catch (Exception ee){
                    toDisplay += "__:__ to ";
                }
                try {
                    LocalDateTime ldtT = LocalDateTime.of(date.getYear(), date.getMonth(),
                            date.getDayOfMonth(), pe.to.hour, pe.to.minutes);
                    ldtT = ServiceLocator.getInLocalTime(ldtT);
                    pe.to.hour = ldtT.getHour();
                    pe.to.minutes = ldtT.getMinute();
                }catch (Exception ee){
                    toDisplay += "__:__ ";
                }
                toDisplay+=("#"+pe.getTotalAsString());
                   }).collect(Collectors.toList()));
        }


        // Later late/early figures and saves use this date.
        currentHlLocalDate = date;

        // The photo is fetched on the pool and processed on the io scheduler.
        excs.submit(()->{
            FileRepo.getEntityImage(mlo.id, EntityTypes.PERSON).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe((rb) -> {
                        // The body is closed once read, or at once when it holds no image.
                        try (rb) {
                            if (rb != null) {
                                // A body of 1000 bytes or fewer is treated as no photo and left
                                // unshown.
                                if (rb.contentLength() > 1000) {
                                    Image img = new Image(rb.byteStream());
                                    // Round the image corners by clipping it and replacing it with a snapshot
                                    Platform.runLater(() -> {
                                        id_image.setImage(img);
                                        excs.submit(()->{
                                            // A clip 54 high with arcs of 10 rounds the corners.
                                            // It is built on the pool and applied on the FX
                                            // thread.
                                            Rectangle clip = new Rectangle(id_image.getFitWidth(), 54);
                                            clip.setArcWidth(10);
                                            clip.setArcHeight(10);
                                            Platform.runLater(()->{
                                                id_image.setClip(clip);
                                                // The snapshot is taken on the FX thread, as JavaFX requires.
                                                Platform.runLater(()->{
                                                    SnapshotParameters parameters = new SnapshotParameters();
                                                    parameters.setFill(Color.TRANSPARENT);
                                                    try{
                                                        WritableImage image;
                                                        try {
                                                            image = id_image.snapshot(parameters, null);
                                                        }catch (Exception e){image=null;}
                                                        // An effectively final copy, so the lambda below can
                                                        // use the snapshot.
                                                        WritableImage imgF=image;
                                                        if(image!=null) {
                                                            Platform.runLater(() -> {
                                                                // The rounded corners are already part of the
                                                                // snapshot, so the clip is removed before the shadow
                                                                // is added.
                                                                id_image.setClip(null);
                                                                id_image.setImage(imgF);
                                                                id_image.setEffect(new DropShadow(20, Color.valueOf("#F2F2FF")));
                                                                id_image.setImage(imgF);
                                                            });
                                                        }
                                                    }catch (Exception ee){
                                                        ee.printStackTrace();
                                                    }
                                                });
                                            });
                                        });


                                    });
                                }
                            }
                        }
                    }, err -> System.out.println("Errror loading image : " + err.toString()));
        });

// Stored UTC times are shown as local hours and minutes. For example, 07:30 UTC in a +02:00 zone
// shows 9 and 30. Minutes are not padded, so 05 shows as 5.
Platform.runLater(()->{
            try {
                LocalDateTime ldtF = LocalDateTime.of(date.getYear(), date.getMonth(),
                        date.getDayOfMonth(), ae.getFromTimeHour(), ae.getFromTimeMinute());
                ldtF=ServiceLocator.getInLocalTime(ldtF);
                id_from_hh.setText(String.valueOf(ldtF.getHour()));
                id_from_mm.setText(String.valueOf(ldtF.getMinute()));
            }catch (Exception  ee) {}
            try {
                LocalDateTime ldtT = LocalDateTime.of(date.getYear(), date.getMonth(),
                        date.getDayOfMonth(),  ae.getToTimeHour(), ae.getToTimeMinute());
                ldtT = ServiceLocator.getInLocalTime(ldtT);
                id_to_hh.setText(String.valueOf(ldtT.getHour()));
                id_to_mm.setText(String.valueOf(ldtT.getMinute()));
            }catch (Exception  ee) {}

            // These setters share one try, so a failure stops the ones after it. For example, a
            // null punch-in method leaves remarks and comments unset.
            try {
                id_in_time.setText(ae.getProductiveAsString());
                id_out_time.setText("+"+ae.getTotalOutAsString());
                id_total.setText("/"+ae.getTotalAsString());

                id_by.setText("By:" + ae.getByName());
                id_attendance_status.setValue(ae.getAttendance());

                id_method1.setText(ae.getPunchInMethod().toString());
                id_method2.setText(ae.getPunchOutMethod().toString());
                id_remarks.setText(ae.getRemarks());
                id_comment_list.setItems(FXCollections.observableList(ae.getTaskComments()));
            }catch (Exception ee){
                ee.printStackTrace();
            }

    // Looks up the person, then their default schedule, and shows its name. Late and early figures
    // are set only when the day has punches.
    excs.submit(()->{
        PersonsRepo.getPersonWithUUID(mlo.id).subscribe(p->{
            if(p!=null) {
                TemporalRepo.getSchedule(p.getDefaultScheduleUuid())
                        .subscribe(sh -> {
                            if (sh != null)
                                Platform.runLater(() -> {
                                    id_text_schedule.setText("Default schedule: " + sh.getName());
                                    if(ae.getPunchEvents().size()>0) {
                                        // Zone offset in minutes, for example 5 hours 30 giving
                                        // 330. The late figure subtracts it and the early figure
                                        // adds it.
                                        int offset = ServiceLocator.getTimeZoneHour()*60+ServiceLocator.getTimeZoneMinute();
                                        try {
                                            id_total_late.setText("Late arrival: "
                                                    + (sh.getFirstLateMinutes(ae.getPunchEvents(), currentHlLocalDate)-offset));
                                        }catch (Exception ee){ee.printStackTrace();
                                        }
                                        try {
                                            id_total_early.setText("Early leave: "
                                                    + (sh.getLastEarlyMinutes(ae.getPunchEvents(), currentHlLocalDate)+offset));
                                        }catch (Exception ee){ee.printStackTrace();
                                        }
                                    }
                                });
                        }, System.out::println);
            }
        }, System.out::println);
    });

            // Null items return before the base cell update runs.
            id_comment_list.setCellFactory(lv -> {
                ListCell<CommentNor> cell = new SimpleCommentItem(){
                    @Override
                    public void updateItem(CommentNor item, boolean empty) {
                        if(item == null)return;
                        super.updateItem(item, empty);
                    }
                };
                // Hovering logs the item only for cells that hold one.
                cell.hoverProperty().addListener((obs, wasHovered, isNowHovered) -> {
                    if(!cell.isEmpty())
                        System.out.println("Hover on item "+obs.getValue());
                });
                return cell ;
            });

            id_punch_list.setCellFactory(lv -> {
                ListCell<PunchEvent> cell = new SimplePunchEventItem(){
                    @Override
                    public void updateItem(PunchEvent item, boolean empty) {
                        if(item == null)return;
                        super.updateItem(item, empty);
                    }
                };

                return cell ;
            });

            // The list is filled after its cell factory is set, so the first render uses the
            // custom cells.
            id_punch_list.setItems(punchList);

        });


    }

    /**
     * Root pane of the loaded layout, for embedding by callers.
     */
    public AnchorPane getScene(){return id_main_anchor_pane;}

}
