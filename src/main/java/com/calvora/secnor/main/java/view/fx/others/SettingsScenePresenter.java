/*
 * Opens the settings window, fills its fields from ConfigFileRepo and wires its buttons and
 * console links. All of the constructor's work is queued with Platform.runLater, so it runs on the
 * FX thread. The window is kept in a static stage, and a request made while that window is showing
 * adds no second one. Each config value arrives through an observable and is written to its field
 * on the FX thread. Save writes the fields back, schedules delayed API renewal and token
 * invalidation, and closes the window; each console link opens only for a high enough access
 * level.
 */
package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.repo.local.ConfigFileRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.server.AdminConsolePresenter;
import com.sun.javafx.scene.control.skin.Utils;

import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SettingsScenePresenter
{

    /**
     * Shared by every instance, so a later construction can see whether the settings window from
     * an earlier one is still showing.
     */
    private static Stage stage = null;

    public SettingsScenePresenter()
    {
        Platform.runLater(() ->
        {
            FXMLLoader loader = new FXMLLoader(Utils.getResource("/fx/common/settingsFinal.fxml"));
            try
            {
                // The FXML is loaded and the Scene built before the showing check. A request that
                // finds the window open still does this load, then drops the result.
                Scene scene = new Scene(loader.load());
                // A null stage on first use, or a closed one, gets a fresh Stage. An open one
                // makes the method return here, leaving that window untouched.
                if (stage == null || !stage.isShowing())
                {
                    stage = new Stage();
                } else
                {
                    return;
                }
                stage.setScene(scene);
                stage.setTitle("Settings");
                stage.show();

                // The window is already shown at this point, so a failure to add the icon is only
                // logged and the rest of the setup continues.
                try
                {
                    stage.getIcons().add(ImageCache.SECNOR_ICON);
                } catch (Exception exi)
                {
                    NLog.log("Home ", 1, exi.toString());
                }

                // The controller exists only after loader.load() above; its fields are the nodes
                // injected from the FXML.
                SettingsController sc = loader.getController();

                // The server address is read on the io scheduler, so onNext may run off the FX
                // thread. That is why the text is set inside runLater.
                ConfigFileRepo.getServerAddress().subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {



                    @Override
                    public void onCompleted() {
                        NLog.log("settings scene presenter ----", 1, "completed server ob");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("settings scene presenter ----", 1, throwable.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        NLog.log("settings scene presenter ----", 1, s);
                        Platform.runLater(() -> {
                            try{sc.id_field_server_address.setText(s); }catch (Exception e){
                                NLog.log("SettingsScenePresenter ",1,e.toString());
                            }
                        });
                    }


                });

                // These time-zone reads set no scheduler, but each setText is still queued onto
                // the FX thread.
                ConfigFileRepo.getTimeZoneHr().subscribe(v->Platform.runLater(()->{sc.id_timezone_hour.setText(v);}));

                ConfigFileRepo.getTimeZoneMn().subscribe(v->Platform.runLater(()-> sc.id_timezone_minutes.setText(v)));


                ConfigFileRepo.getDirectory().subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {



                    @Override
                    public void onCompleted() {
                        NLog.log("settings scene presenter ----", 1, "completed server ob");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        NLog.log("settings scene presenter ----", 1, throwable.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        NLog.log("settings scene presenter ----", 1, s);
                        Platform.runLater(() -> {
                            try{sc.id_report_directory.setText(s); }catch (Exception e){
                                NLog.log("SettingsScenePresenter ",1,e.toString());
                            }
                        });
                    }


                });


                // Save reads the current text of the address, hour, minutes and directory fields,
                // so whatever is typed when the button is pressed is what gets stored.
                sc.id_button_save.setOnAction(e -> {
                    ConfigFileRepo.saveNewServerAddress(sc.id_field_server_address.getText());
                    // Hour and minutes go to saveTimeZone as the raw field text.
                    ConfigFileRepo.saveTimeZone(sc.id_timezone_hour.getText(),sc.id_timezone_minutes.getText());
                    // The delay of 3000 ms runs on a separate Timer thread, not the FX thread; the
                    // window closes before it fires. The timers' threads are daemons, so they never
                    // hold the program open.
                    new Timer(true).schedule(new TimerTask() {
                        @Override
                        public void run() {
                            NaiveRetrofitBuilder.renewApi();
                            SessionManagement.invalidateToken();
                            ServiceLocator.resetTimeZone();
                        }
                    },3000);
                    ConfigFileRepo.saveReportDirectory(sc.id_report_directory.getText());
                    // This second delayed task repeats the API renewal and token invalidation, but
                    // not the time-zone reset.
                    new Timer(true).schedule(new TimerTask() {
                        @Override
                        public void run() {
                            NaiveRetrofitBuilder.renewApi();
                            SessionManagement.invalidateToken();
                        }
                    },3000);
                    // The window closes at once, while both scheduled tasks run about 3 seconds
                    // later.
                    stage.close();
                });

                sc.id_button_cancel.setOnAction(e -> {
                    stage.close();
                });


                // The session holder is looked up on the io scheduler. The admin console opens
                // only when that person's access level is at least SUPER_ADMIN.val; otherwise the
                // click does nothing.
                sc.id_text_admin_console.setOnMouseClicked(e -> {
                    PersonsRepo.getPersonWithUUID(SessionManagement.holderUuid.getValue()).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(p -> {
                        if (p.getAccessLevel() >= AccessLevels.SUPER_ADMIN.val)
                        {
                            System.out.println("");
                            new AdminConsolePresenter();
                        }
                    }, err -> NLog.log("Settings Scene presenter", 1, err.toString()));

                });

                // Same lookup as the admin link, but the threshold is HR.val.
                sc.id_text_hr_console.setOnMouseClicked(e->{
                    PersonsRepo.getPersonWithUUID(SessionManagement.holderUuid.getValue()).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(p -> {
                        if (p.getAccessLevel() >= AccessLevels.HR.val)
                        {
                            new HrConsolePresenter();
                        }
                    }, err -> NLog.log("Settings Scene presenter", 1, err.toString()));
                });



            } catch (Exception e)
            {
                // A failure anywhere in loading or wiring is only logged. The window may already
                // be showing with only some handlers attached.
                NLog.log("Settings Scene presenter",1,e.toString());
            }


        });
    }
}
