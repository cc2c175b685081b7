/*
 * Opens the person details window for one person id and keeps its event log in step with the
 * shared event stream. The constructor fetches the person, then builds the window on the FX thread
 * through initialize, which loads the FXML, hands the person to the controller and wires the edit,
 * calendar and password-reset actions. Events from Repo.events are filtered to those matching this
 * id and held in logList, which the controller displays.
 */
package com.calvora.secnor.main.java.view.fx.person;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.repo.remote.Repo;
import com.calvora.secnor.main.java.utils.StringUtils;
import com.calvora.secnor.main.java.view.fx.cache.ImageCache;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;
import com.calvora.secnor.main.java.view.fx.others.CommonPresenter;
import com.calvora.secnor.main.java.view.fx.registration.EmployeeRegistrationPresenter;
import com.calvora.secnor.main.java.view.fx.temporal.CalenderPresenter;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.stage.Stage;

import rx.Subscriber;

public class PersonDetailsPresenter extends CommonPresenter implements Initializable, IButtonsVM {
	/**
	 * Rows for the log view; they are only changed inside runLater on the FX thread.
	 */
	private final ObservableList<Event> logList = FXCollections.observableArrayList();
	/**
	 * When true, forces a refilter even if the sizes match; it is read and cleared in the event
	 * handler.
	 */
	private volatile boolean logFilterUpdate = false;
	private volatile String logFilterString = null;
	private PersonDetailsController pdc;
	private Persons item;
	final String uuid;
	/**
	 * A null id stops here: nothing is fetched, no log subscription is made and no window opens.
	 * Otherwise initialize runs only after the person arrives, so item is set before populate
	 * reads it.
	 */
	public PersonDetailsPresenter(String id) {
		this.uuid = id;
		NLog.log("Person detail presenter , new ", 1, id);
		if (id == null)
			return;

		PersonsRepo.getPersonWithUUID(id)
				.subscribe(p->{
					item = p;
					NLog.log("Person detail presenter , get person ", 1, p.getName());
					Platform.runLater(() -> initialize(null,null));
				}, e -> NLog.log("Person detail presenter , get person ", 1, e.toString()));
		registerForNowLog();
	}

	private void registerForNowLog() {
		// Events arrive off the FX thread, so the UI-bound log list is changed inside runLater.
		todayLogSubscription = Repo.events.subscribe(el -> Platform.runLater(() -> {
			// Refilters when the incoming list size differs from the shown one or a filter change
			// is pending. Example: with 10 events, 3 of them for this person, and 3 shown, the
			// sizes differ, so the list is refiltered; the result has 3 entries, so logList is
			// left as it is.
			if (
					el.size() != logList.size() ||
					logFilterUpdate
			) {
				logFilterUpdate = false;
				ArrayList<Event> al =  new ArrayList<>();
				for (Event e : el) {
					if (
							(
									StringUtils.isInvalid(logFilterString) ||
											StringUtils.eventSearch(e, logFilterString)
							) &&
							(
								StringUtils.idSearch(e, uuid)
							)
					)
						al.add(e);
				}
				if (al.size() != logList.size()) {
					// Rows are cleared and then refilled with the filtered set.
					while(logList.size() > 0)
						logList.remove(0);
					logList.addAll(al);
				}
			}
		}));
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		// Each call builds a new window. An IOException while loading the FXML is only logged, and
		// the window is not shown.
		Stage stage = new Stage();
		NLog.log("person detail presenter ", 1, "initializing");
		FXMLLoader ldr = new FXMLLoader(getClass().getResource("/fx/person/personDetails.fxml"));
		NLog.log("person detail presenter ", 1, "loaded fxml");
		try {
			Scene scene = new Scene(ldr.load());
			NLog.log("person detail presenter ", 1, "Scene loaded");
			stage.setScene(scene);
			try {
				stage.getIcons().add(ImageCache.SECNOR_ICON);
			} catch (Exception exi) {NLog.log("Home ",1, exi.toString());}
			this.pdc = ldr.getController();
			if (this.pdc != null) {
				registerCommonPresenter(pdc, uuid, logList);
				// A small vertical scroll value is applied after showing, so the pane starts near
				// its top.
				stage.setOnShowing(e->{
					Platform.runLater(()->{
						System.out.println("Setting v value");
						try {
							pdc.id_scroll_pane.setVvalue(0.01);
						}catch (Exception e2){}
					});

				});
				// populate must come before setLogList, because the log cells take the presenter
				// stored by populate.
				pdc.populate(item,this);
				pdc.id_calender.setOnMouseClicked(e->new CalenderPresenter(uuid,EntityTypes.PERSON));
				pdc.id_edit_button.setOnMouseClicked(e->new EmployeeRegistrationPresenter(item.getUuid()));

				pdc.setLogList(logList);
				// Opens a separate reset dialog; its button is disabled and relabelled while the
				// OTP request runs.
				pdc.id_reset_password.setOnMouseClicked(e->
						Platform.runLater(()->{
							FXMLLoader rstl = new FXMLLoader(getClass().getResource("/fx/person/passwordReset.fxml"));
							Stage stage2 = new Stage();
							try {
								stage2.setScene( new Scene(rstl.load()))	;
								ResetPasswordController rpc = rstl.getController();
								stage2.show();
								rpc.id_cancel.setOnMouseClicked(evc->stage2.close());
								rpc.id_reset_password.setOnMouseClicked(evc1->{
									Platform.runLater(()->{
										rpc.id_reset_password.setText("Requesting...");
										rpc.id_reset_password.setDisable(true);
									});
									PersonsRepo.generateOtp(item,rpc.id_remarks.getText())
											.subscribe(new Subscriber<Boolean>() {
												@Override
												public void onCompleted() {

												}

												@Override
												public void onError(Throwable throwable) {
													// On error the dialog stays open and asks the user
													// to check the status before trying again.
													Platform.runLater(()->{
														NLog.log("Person details presenter" ,1,throwable.toString());
														rpc.id_text.setText(
																"It is taking too long to get a response, please verify status before trying again."
														);
													});

												}

												@Override
												public void onNext(Boolean sent) {
													Platform.runLater(()->{
														// A false answer keeps the dialog open and shows an
														// error instead.
														if (!sent) {
															Alert a = new Alert(Alert.AlertType.ERROR);
															a.setHeaderText("The OTP could not be sent.");
															a.show();
															return;
														}
														// Success is shown on the details window's own reset
														// link, and then the dialog closes.
														pdc.id_reset_password.setText("OTP sent");
														stage2.close();
													});

												}
											});
								});
							} catch (Exception ex) {
								NLog.log("person detail presenter ", 1, ex.toString());
							}
						})
				);
			}
			stage.show();
		} catch (IOException e) {
			NLog.log("person detail presenter ", 1, e.toString());

		}

	}

	/**
	 * Membership changes have no effect in this view.
	 */
	@Override
	public void addMember(String id, boolean self) {

	}

	@Override
	public void removeMember(String id, boolean self) {

	}

	@Override
	public String getContextId() {
		return uuid;
	}

	@Override
	public EntityTypes getContext() {
		return EntityTypes.PERSON;
	}
}
