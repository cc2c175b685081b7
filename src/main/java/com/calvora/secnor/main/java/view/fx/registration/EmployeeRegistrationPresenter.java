/*
 * Runs a three-page person registration wizard in one JavaFX window. The constructor builds a
 * Persons record, setting its uuid when an id is given, and hands all window work to the FX
 * thread. Each page's controller copies its controls into the shared person in readData and
 * refills them from it in populate. Moving forward needs that page's readData to pass, while
 * moving back saves the page without checking it. Finish sends the person to the server and, if a
 * picture was chosen, uploads it under the id the server returns.
 */
package com.calvora.secnor.main.java.view.fx.registration;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.local.FileChoose;
import com.calvora.secnor.main.java.repo.remote.FileRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.SecureRandom;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import javax.swing.filechooser.FileNameExtensionFilter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@SuppressWarnings("ALL")
public class EmployeeRegistrationPresenter {

    /**
     * Controllers for the three pages, taken from the FXML loaders in doFxThings; they stay null
     * until that runs on the FX thread.
     */
    EmployeeRegistrationController01 erc1;
    EmployeeRegistrationController02 erc2;
    EmployeeRegistrationController03 erc3;

    /**
     * The page handlers on the FX thread read this record, and the fetch subscription may replace
     * it; volatile makes the new reference visible across threads.
     */
    private volatile Persons person;
    /**
     * The picture part built when the user picks an image; while it is null, Finish closes the
     * window without any upload.
     */
    private volatile MultipartBody.Part body;

    /**
     * A null id leaves the uuid at whatever a new Persons holds.
     */
    public EmployeeRegistrationPresenter(String id) {
        NLog.log("employee registration", 1, "----------------creating EmployeeRegistrationVM vm fx");
        person = new Persons();
        if (id != null) {
            person.setUuid(id);
        }
        try {
            // The window is built later on the FX application thread, so the constructor returns
            // before any controller exists; this catch only covers scheduling failures, such as an
            // uninitialised toolkit.
            Platform.runLater(() -> {
                NLog.log("employee registration", 1, Platform.isFxApplicationThread() + "-----------");
                doFxThings();
            });

        } catch (Exception e) {
            NLog.log("employee registration", 1, "------------- caught at platform EmployeeRegistrationVM run later" + e.toString());
            e.printStackTrace();
        }
        NLog.log("employee registration", 1, "------------- created EmployeeRegistrationVM");
    }

    private void doFxThings() {
        try {
            NLog.log("employee registration", 1, "------------- session EmployeeRegistrationVM fxthing");
            // All three pages are loaded up front as 941x710 scenes on one stage, so changing page
            // is just setScene and each page keeps its controls between visits.
            Stage stage = new Stage();
            FXMLLoader fxmlLoader1 = new FXMLLoader(getClass().getResource("/fx/registration/employeeRegistration01.fxml"));
            FXMLLoader fxmlLoader2 = new FXMLLoader(getClass().getResource("/fx/registration/employeeRegistration02.fxml"));
            FXMLLoader fxmlLoader3 = new FXMLLoader(getClass().getResource("/fx/registration/employeeRegistration03.fxml"));

            Scene scene1 = new Scene(fxmlLoader1.load(), 941, 710);
            Scene scene2 = new Scene(fxmlLoader2.load(), 941, 710);
            Scene scene3 = new Scene(fxmlLoader3.load(), 941, 710);

            erc1 = fxmlLoader1.getController();
            erc2 = fxmlLoader2.getController();
            erc3 = fxmlLoader3.getController();

            // Only page one is initialised here; pages two and three are filled through populate
            // when they are first reached.
            erc1.init();

            // The fetched record replaces person as a whole, and populate is queued with runLater
            // because the repository decides which thread runs the callback.
            if (!"".equals(person.getUuid())) {
                PersonsRepo.getPersonWithUUID(person.getUuid()).subscribe(pc -> {
                    this.person = pc;
                    Platform.runLater(() -> erc1.populate(person));
                }, err -> NLog.log("employee registration", 1, err.toString()));
            }

            //Registration first page
            erc1.id_button_next.setOnAction(e -> Platform.runLater(() -> {
                // A false return keeps the user on page one; person is filled before populate so
                // page two shows the current values.
                if (erc1.readData(person)) {
                    stage.setScene(scene2);
                    erc2.populate(person);
                }
            }));

            erc2.id_back_button_reg2.setOnAction(e -> Platform.runLater(() -> {
                NLog.log("employee registration", 2, "-------------status " + person.getStatus());
                // The result is ignored, so incomplete entries on page two are kept when the user
                // goes back.
                erc2.readData(person);
                stage.setScene(scene1);
                erc1.populate(person);
            }));

            //Registration 2nd page
            erc2.id_page_2_next.setOnAction(e -> Platform.runLater(() -> {
                NLog.log("employee registration", 2, "-------------status " + person.getStatus());
                if (erc2.readData(person)) {
                    stage.setScene(scene3);
                    erc3.populate(person);
                }
            }));

            //Registration 3rd page
            erc3.id_back_reg3.setOnAction(e -> Platform.runLater(() -> {
                NLog.log("employee registration", 2, "-------------status " + person.getStatus());
                erc3.readData(person);
                stage.setScene(scene2);
                erc2.populate(person);
            }));

            //Registration 3rd page finish
            erc3.id_reg_finish.setOnAction(e -> Platform.runLater(() -> {
                NLog.log("employee registration", 2, "-------------status " + person.getStatus());
                if (erc3.readData(person)) {
                    // The stored pass hash is the decimal text of a random double in [0, 1) from
                    // SecureRandom.
                    person.setPassHash(String.valueOf(new SecureRandom().nextDouble()));
                    // Finish stays disabled while the request runs and is re-enabled in the error
                    // callbacks.
                    erc3.id_reg_finish.setDisable(true);
                    Observable<MainListObject> ob = NaiveRetrofitBuilder.getApi().addPerson(SessionManagement.getToken(), person);
                    // subscribeOn(Schedulers.io()) runs the request off the FX thread, so every UI
                    // change in these callbacks goes through Platform.runLater.
                    ob.subscribeOn(Schedulers.io()).subscribe(new Subscriber<>() {
                        @Override
                        public void onCompleted() {
                            NLog.log("employee registration", 5, "-------------completed");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Platform.runLater(() -> erc3.id_reg_finish.setDisable(false));
                            // The title shows only the first ten characters of the throwable's
                            // text.
                            Platform.runLater(() -> stage.setTitle("Something went wrong " + throwable.toString().substring(0, 10) + "..."));
                            System.out.println("employee registration 6 ------------- error" + throwable.toString());
                        }

                        @Override
                        public void onNext(MainListObject mlo) {
                            Platform.runLater(() -> stage.setTitle("uploading image..."));
                            // A reply whose id is null or empty is only printed, and the window
                            // stays open.
                            if (!("".equals(mlo.id)) && mlo.id != null) {
                                System.out.println("UUID/body on registration uuid=" + mlo.id + " body=" + (EmployeeRegistrationPresenter.this.body != null));
                                // With no picture chosen the registration is complete, so the
                                // window closes.
                                if (EmployeeRegistrationPresenter.this.body == null) {
                                    Platform.runLater(stage::close);
                                    return;
                                }
                                // The same body is sent twice: the FileRepo call only prints its
                                // result, while the API call below closes the window on a reply or
                                // re-enables Finish on an error.
                                FileRepo.uploadFile(mlo.id, EntityTypes.PERSON, EmployeeRegistrationPresenter.this.body).subscribe(v -> System.out.println("Received response" + v.toString()), e -> System.out.println("received error response: " + e.toString()));
                                NaiveRetrofitBuilder.getApi().uploadFile(SessionManagement.getToken(), mlo.id, EntityTypes.PERSON, body).subscribe(new Subscriber<>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        Platform.runLater(() -> erc3.id_reg_finish.setDisable(false));
                                        System.out.println("Error uploading file " + throwable);
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        // The window closes on any reply, whether true or false.
                                        Platform.runLater(stage::close);
                                        System.out.println("Received " + aBoolean + " on file upload");
                                    }
                                });
                                // This is logged as soon as the uploads are started, not when they
                                // finish.
                                NLog.log("employee registration", 7, "------------- success");
                            } else {
                                System.out.println("UUID/body invalid on registration uuid=" + mlo.id + " body=" + (EmployeeRegistrationPresenter.this.body != null));
                            }
                        }
                    });
                }
            }));

            stage.setTitle(" New person registration ");
            stage.setScene(scene1);
            NLog.log("employee registration", 1, "------------- /b4 EmployeeRegistrationVM sgw");
            stage.show();
            try {
                // A failure to add the icon is only logged, so the already shown window keeps
                // working.
                stage.getIcons().add(ImageCache.SECNOR_ICON);
            } catch (Exception exi) {
                NLog.log("Home ", 1, exi.toString());
            }
            NLog.log("employee registration", 1, "----------EmployeeRegistrationVM--- stShw");

            // Image selection for the person's picture
            erc1.id_upload_button.setOnMouseClicked(e -> {
                FileChoose fc = new FileChoose();
                fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
                FileNameExtensionFilter filter = new FileNameExtensionFilter(
                        "Image file", "jpg", "jpeg", "png", "JPEG", "JPG", "PNG");
                fc.setFileFilter(filter);
                fc.showOpenDialog(null);
                File selFile = fc.getSelectedFile();
                if (selFile == null) {
                    return;
                }
                // The preview is read from its own stream; if reading fails the trace is printed,
                // but the part below is still built from the file.
                try (InputStream stream = new FileInputStream(selFile.getAbsolutePath())) {
                    Image img = new Image(stream);
                    Platform.runLater(() -> erc1.id_image.setImage(img));
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                // The file is sent as the form field "fileToUpload"; each new choice replaces
                // body.
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), selFile);
                body = MultipartBody.Part.createFormData("fileToUpload", "TestFIleTodel", requestFile);
            });

        } catch (Exception e) {
            NLog.log("employee registration", 1, "------------- caught at platform EmployeeRegistrationVM run later run" + e.toString());
            e.printStackTrace();
        }
    }
}
