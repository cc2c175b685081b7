/*
 * Fills one person card and keeps its access status display in step with a combo box. populate
 * sets the name, designation, department and validity texts on the FX thread. It looks up the line
 * manager by the person's report-to id. It loads the photo on the io scheduler, then rounds its
 * corners by clipping, snapshotting and swapping in the snapshot. setAccessStatusLevel turns a
 * numeric level into an AccessSelections value, using the buttons view model's context.
 * setAccessStatus shows that value in the combo box and as the frame rectangle's colour and
 * opacity. It raises actionIgnoreFlag first, so the presenter's combo handler can tell a
 * programmatic change from a user choice.
 */
package com.calvora.secnor.main.java.view.fx.person;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.IPerson;
import com.calvora.secnor.entities.enums.AccessSelections;
import com.calvora.secnor.main.java.repo.remote.FileRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;
import com.calvora.secnor.main.java.view.fx.others.CommonController;
import com.calvora.secnor.main.java.view.fx.popups.PersonStickyPopup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.scene.SnapshotParameters;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import org.controlsfx.control.SearchableComboBox;

import rx.schedulers.Schedulers;

public class SimplePersonCardController {

    /**
     * One shared single-thread executor for all cards, so clip hops from different cards run one
     * at a time.
     */
    private static ExecutorService excs = Executors.newSingleThreadExecutor();
    public AnchorPane id_simplePersonCardPaneID;
    public ImageView id_image;
    public Text id_designation;
    public Text id_department;
    public Text id_validity;
    public Text id_line_manager;
    public Text id_name;
    public SearchableComboBox<AccessSelections> id_access_status;
    public Rectangle id_rectangle;
    /**
     * Set by setAccessStatus before it changes the combo value and cleared by the combo's action
     * handler; volatile because it is written from more than one thread.
     */
    public volatile boolean actionIgnoreFlag = false;
    private IButtonsVM bvm;

    /**
     * bvm is stored before any deferred work runs, so setAccessStatusLevel, called right after,
     * finds it set. Both clickable texts open a PersonStickyPopup: the manager's by uuid, the
     * card's own person by object.
     */
    public void populate(IPerson person, IButtonsVM bvm) {
        this.bvm = bvm;
        // The manager lookup is asynchronous; the line manager text stays as laid out until it
        // answers, and nothing is shown if it fails.
        PersonsRepo.getPersonWithUUID(person.getReportTo()).subscribe(manager -> Platform.runLater(() -> {
            CommonController.setText("Line Manager : " + manager.getFirstName() + " " + manager.getLastName(), id_line_manager, 13);
            id_line_manager.setOnMouseClicked(event -> {
                new PersonStickyPopup(id_line_manager, event, manager.getUuid(), null);
            });
        }));
        Platform.runLater(() -> {
            CommonController.setText(person.getName(), id_name, 16);
            CommonController.setText(person.getDesignation(), id_designation, 16);
            CommonController.setText("Department   : " + person.getDepartment(), id_department, 13);
            CommonController.setText("Validity          : " + person.getStatus(), id_validity, 13);
            id_name.setOnMouseClicked(event -> {
                System.out.println("Clicked on persons name......");
                new PersonStickyPopup(id_name, event, null, person);
            });
        });

        // Fetching and decoding run on the io scheduler, so a slow download never blocks the FX
        // thread.
        FileRepo.getEntityImage(person.getUuid(), person.getEntityType()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(body -> {
            // The body is closed once read, or at once when it is skipped.
            try (body) {
            // Bodies of 1000 bytes or fewer are skipped and the image view keeps whatever it
            // showed before.
            if (body != null && body.contentLength() > 1000) {
                // The Image is built from the stream here, inside the try block, so the bytes are
                // read before try-with-resources closes the body.
                Image img = new Image(body.byteStream());

                Platform.runLater(() -> {
                    id_image.setImage(img);
                    // The shared single-thread executor only builds the clip shape; every change
                    // to the image view goes back through Platform.runLater.
                    excs.submit(() -> {

                                // The clip is 110 by 124 with 30-pixel arcs, so the snapshot below
                                // takes those rounded corners.
                                Rectangle clip = new Rectangle(110, 124);
                                clip.setArcWidth(30);
                                clip.setArcHeight(30);

                                Platform.runLater(() -> {
                                    id_image.setClip(clip);

                                    // A snapshot may only be taken on the FX thread.
                                    Platform.runLater(() -> {
                                        SnapshotParameters parameters = new SnapshotParameters();
                                        parameters.setFill(Color.TRANSPARENT);
                                        // With a null target image, snapshot allocates a new
                                        // WritableImage the size of the clipped view, and the
                                        // transparent fill leaves the cut-off corners see-through.
                                        WritableImage image = id_image.snapshot(parameters, null);

                                        Platform.runLater(() -> {
                                            // The rounded corners now live in the snapshot's
                                            // pixels, so the clip is removed. Otherwise it would
                                            // also cut off the drop shadow added next.
                                            id_image.setClip(null);

                                            id_image.setImage(image);
                                            // The shadow has a radius of 20 and follows the
                                            // transparent corners of the snapshot, not the view's
                                            // square bounds.
                                            id_image.setEffect(new DropShadow(20, Color.valueOf("#F2F2FF")));

                                            id_image.setImage(image);
                                        });
                                    });

                                });

                            }
                    );
                });
            }
            }
        }, error -> {
            // Load errors are only printed; the card stays usable without a photo.
            System.out.println("Errror loading image : " + error.toString());
        });
    }

    /**
     * Maps the level on the FX thread. Level 0 becomes DENIED in a door context and NONE
     * otherwise. Level 1 becomes ONLINE_ACCESS for a door and MEMBER otherwise. Level 2 becomes
     * OFFLINE_ACCESS in any context. Any other level leaves the card unchanged. bvm must already
     * have been set by populate.
     */
    public void setAccessStatusLevel(int level) {

        Platform.runLater(() -> {
                    if (level == 0) {
                        if (bvm.getContext().equals(EntityTypes.DOOR)) {
                            setAccessStatus(AccessSelections.DENIED);
                        } else {
                            setAccessStatus(AccessSelections.NONE);
                        }
                    } else if (level == 1) {
                        if (bvm.getContext().equals(EntityTypes.DOOR)) {
                            setAccessStatus(AccessSelections.ONLINE_ACCESS);
                        } else {
                            setAccessStatus(AccessSelections.MEMBER);
                        }

                    } else if(level == 2) {

                        setAccessStatus(AccessSelections.OFFLINE_ACCESS);
                    }

                }
        );

    }

    /**
     * Must run on the FX thread because it changes controls; the callers shown wrap it in
     * Platform.runLater.
     */
    public void setAccessStatus(AccessSelections status) {
        actionIgnoreFlag = true;
        // NONE and DENIED draw a red frame at opacity 0.3, ONLINE_ACCESS blue at 0.17, and
        // OFFLINE_ACCESS and MEMBER green at 0.25. The ONLINE_ACCESS branch keeps whatever stroke
        // width the rectangle already has.
        switch (status) {
            case NONE:
                id_access_status.setValue(AccessSelections.NONE);
                id_rectangle.setStroke(Color.RED);
                id_rectangle.setStrokeWidth(3);
                id_rectangle.setOpacity(0.3);
                break;
            case DENIED:
                id_access_status.setValue(AccessSelections.DENIED);
                id_rectangle.setStroke(Color.RED);
                id_rectangle.setStrokeWidth(3);
                id_rectangle.setOpacity(0.3);
                break;
            case ONLINE_ACCESS:
                id_access_status.setValue(AccessSelections.ONLINE_ACCESS);
                id_rectangle.setStroke(Color.BLUE);
                id_rectangle.setOpacity(0.17);
                break;
            case OFFLINE_ACCESS:
                id_access_status.setValue(AccessSelections.OFFLINE_ACCESS);
                id_rectangle.setStroke(Color.GREEN);
                id_rectangle.setStrokeWidth(3);
                id_rectangle.setOpacity(0.25);
                break;
            case MEMBER:
                id_access_status.setValue(AccessSelections.MEMBER);
                id_rectangle.setStroke(Color.GREEN);
                id_rectangle.setStrokeWidth(3);
                id_rectangle.setOpacity(0.25);
            default:
        }

    }


}
