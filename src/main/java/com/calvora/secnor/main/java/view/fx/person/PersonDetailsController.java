/*
 * Fills a person details window from an IPerson and wires up its report settings, profile picture,
 * manager links and event log. populate is the entry point: it writes the person's fields into the
 * Text nodes at once, then starts repository calls whose results reach the UI through
 * Platform.runLater. The report controls are loaded from EntityConfigs and the scheduler, and are
 * written back by pushConfig or the hour combo box. populate must run before setLogList, because
 * the log cells are built with the presenter that populate stores.
 */
package com.calvora.secnor.main.java.view.fx.person;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.IPerson;
import com.calvora.secnor.entities.enums.AccessLevels;
import com.calvora.secnor.entities.enums.ReportTypes;
import com.calvora.secnor.entities.enums.dbKeys.JobTypes;
import com.calvora.secnor.entities.implementations.EntityConfigs;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.main.java.repo.remote.EntityRepo;
import com.calvora.secnor.main.java.repo.remote.FileRepo;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.repo.remote.TemporalRepo;
import com.calvora.secnor.main.java.view.configs.FxConstants;
import com.calvora.secnor.main.java.view.fx.others.CommonController;
import com.calvora.secnor.main.java.view.fx.others.LogListItem;
import com.calvora.secnor.main.java.view.fx.popups.PersonStickyPopup;
import com.calvora.secnor.main.java.view.fx.utils.LogController;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.util.Callback;

import rx.schedulers.Schedulers;

public class PersonDetailsController extends LogController
{
	@FXML private Text id_id;
	@FXML private Text id_designation;
	@FXML private Text id_department;
	@FXML private Text id_full_name;
	@FXML private Text id_status;
	@FXML private Text id_grade;
	@FXML private Text id_card_number;
	@FXML private Text id_name;
	@FXML private Text id_id_proof;
	@FXML private Text id_validity;
	@FXML private Text id_dob;
	@FXML private Text id_gender;
	@FXML private Text id_marital_status;
	@FXML private Text id_religion;
	@FXML private Text id_organization;
	@FXML private Text id_prev_org;
	@FXML private Text id_name_local;
	@FXML private Text id_email_official;
	@FXML private Text id_phone_official;
	@FXML private Text id_mobile_official;
	@FXML private Text id_mobile_personal;
	@FXML private Text id_emergency_contact;
	@FXML private Text id_vehicle_reg_official;
	@FXML private Text id_vehicle_registration_personal;
	@FXML private Text id_present_address;
	@FXML private Text id_per_line1;
	@FXML private Text id_permanent_addr;
	@FXML private Text id_per_line2;
	@FXML private Text id_personal;
	@FXML private Text id_addr_lm;
	@FXML private Text id_perm_land_mark;
	@FXML private Text id_city;
	@FXML private Text id_perm_city;
	@FXML private Text id_state;
	@FXML private Text id_perm_state;
	@FXML private Text id_country;
	@FXML private Text id_perm_country;
	@FXML private Text id_postal_code;
	@FXML private Text id_perm_post;
	@FXML private Text id_phone_number;
	@FXML private Text id_perm_phone;
	@FXML private Text id_mobile;
	@FXML private Text id_perm_mobile;
	@FXML private Text id_line_manager;
	@FXML private Text id_access_level;
	@FXML private Text id_addr2;
	@FXML private Text id_addr1;
	@FXML public Label id_edit_button;
	@FXML public Text id_reset_password;

	@FXML public ScrollPane id_scroll_pane;
	/**
	 * Presenter passed in by populate; every LogListItem built by setLogList receives it, so it
	 * has to be set before the cell factory runs.
	 */
	private PersonDetailsPresenter pdp;


	public AnchorPane id_right_anchorPane;
	public Text id_email_personal;
	public Text id_phone_personal;
	public ListView<Event> id_LogList;
	public Label id_edit_button11;
	public ImageView id_calender;
	public Text id_emergency_leaves_remaining;
	public Text id_casual_leaves_remaining;
	public Text id_paid_leave_remaining;
	public Text id_compensatory_off;
	public Text id_sick_leave_remaining;
	public Text id_privilege_leave_remaining;
	public Text id_earned_leave_remaining;
	public Text id_warning_status;
	public ImageView id_profile_image;
	public ComboBox<ReportTypes> id_daily_reports;
	public ComboBox<ReportTypes>  id_monthly_reports;
	public ComboBox<Long> id_daily_report_time;
	public Label id_test_report_now;
	public TextField id_report_time_zone_hh;
	public TextField id_report_time_zone_mm;
	public Label id_report_time_zone_apply;
	public Text id_hr_manager;
	public Text id_hr_manager2;
	public Text id_full_name1;
	public Text id_warning_status1;
	public Text id_grade1;
	public ComboBox id_monthly_report_time;
	public Text id_hr_manager1;
	public Text id_organization1;
	public Text id_validity1;
	public Text id_preferred_name1;
	public Text id_prev_org1;
	public Text id_line_manager1;
	public Text id_hr_manager3;
	public Text id_access_level1;
	public Text id_leaves_remaining;
	public Text id_day_offs_remaining;
	public Text id_hr_manager4;
	public TextField id_log_search;



	/**
	 * Called by the presenter on the FX thread once the person is loaded. Text fields are set
	 * synchronously, while the config, scheduled hour, image and manager names arrive later and
	 * independently, so any of them can stay empty if its call yields nothing.
	 */
	public void populate(IPerson p, PersonDetailsPresenter pdp) {
			registerTooltip();
			this.pdp = pdp;
			ArrayList<Long> timeList = new ArrayList<>();
			// Hours 0 to 23 are offered for the daily report schedule, matching the range the hour
			// handler below accepts.
			for (long i=0;i<24;i++) timeList.add(i);
			id_daily_reports.setItems(FXCollections.observableList(Arrays.asList(ReportTypes.values())));
			id_daily_report_time.setItems(FXCollections.observableList(timeList));
			id_monthly_reports.setItems(FXCollections.observableList(Arrays.asList(ReportTypes.values())));
			// Shown as a leading colon, then first, middle and last name joined by single spaces.
			CommonController.setText(": "+
					p.getFirstName() + " " +
					p.getMiddleName() + " " +
					p.getLastName(),
					id_full_name);

			CommonController.setText(p.getName(),id_name);
			CommonController.setText(p.getEmployeeID(),id_id);
			CommonController.setText(p.getDesignation(),id_designation);
			CommonController.setText(p.getDepartment(),id_department);
			CommonController.setText(": "+p.getWarning().toString(), id_warning_status);
			CommonController.setText(": "+p.getCardID(), id_id_proof);
			// Grade is not read from the person; a fixed placeholder is shown instead.
			CommonController.setText("----",id_grade);
			CommonController.setText(p.getCardNo(),id_card_number);
			CommonController.setText(p.getStatus().toString(),id_status);
			// Validity reads as day/month/year to day/month/year, built from six separate getters.
			CommonController.setText(": "+
					p.getValidFromDay()+
					"/" +
					p.getValidFromMonth() +
					"/" +
					p.getValidFromYear() +
					" to " +
					p.getValidToDay() +
					"/" +
					p.getValidToMonth() +
					"/" +
					p.getValidToYear()
						   ,id_validity);
			// The validity text turns red when isValidByDate returns false.
			if (!p.isValidByDate())
				id_validity.setFill(Color.RED);

			CommonController.setText(": "+
					p.getDateOfBirthDay() +
					"/" +
					p.getDateOfBirthMonth() +
					"/" +
					p.getDateOfBirthYear()
					,id_dob);
			CommonController.setText(": "+
					p.getGender().toString()
					,id_gender);
			CommonController.setText(": "+
					p.getMaritalStatus().getKey()
					,id_marital_status);
			CommonController.setText(": "+p.getReligion(),id_religion);
			CommonController.setText(": "+p.getOrganization(),id_organization);
			// The stored access level is converted through AccessLevels.getLevel before it is
			// printed.
			CommonController.setText(": "+
					AccessLevels.getLevel(p.getAccessLevel()),id_access_level);
			CommonController.setText(": "+p.getPreviousOrganization(),id_prev_org);
			// id_name_local shows the same getName value as id_name, but with the leading colon.
			CommonController.setText(": "+p.getName(),id_name_local);
			CommonController.setText(": "+p.getOfficialEmail(),id_email_official);
			CommonController.setText(": "+p.getOfficialPhone(),id_phone_official);
			CommonController.setText(": "+p.getOfficialMobilePhone(),id_mobile_official);
			CommonController.setText(": "+p.getPersonalEmail(),id_email_personal);
			CommonController.setText(": "+p.getPersonalPhone(),id_phone_personal);
			CommonController.setText(": "+p.getEmergencyContact(),id_emergency_contact);
			CommonController.setText(": "+p.getPersonalMobilePhone(),id_mobile_personal);
			CommonController.setText(": "+p.getOfficialVehicle(),id_vehicle_reg_official);
			CommonController.setText(": "+p.getPersonalVehicle(),id_vehicle_registration_personal);
			CommonController.setText(": "+p.getAddress1(),id_addr1);
			CommonController.setText(": "+p.getAddress2(),id_addr2);
			CommonController.setText(": "+p.getLandMark(),id_addr_lm);
			CommonController.setText(": "+p.getTown(),id_city);
			CommonController.setText(": "+p.getCounty(),id_state);
			CommonController.setText(": "+p.getCountry(),id_country);
			CommonController.setText(": "+p.getPostalCode(),id_postal_code);
			CommonController.setText(": "+p.getResidentialPhone(),id_phone_number);
			CommonController.setText(": "+p.getMobilePhone(),id_mobile);
			CommonController.setText(": "+p.getPermanent_address1(),id_per_line1);
			CommonController.setText(": "+p.getPermanent_address2(),id_per_line2);
			CommonController.setText(": "+p.getPermanent_landMark(),id_perm_land_mark);
			CommonController.setText(": "+p.getPermanent_town(),id_perm_city);
			CommonController.setText(": "+p.getPermanent_county(),id_perm_state);
			CommonController.setText(": "+p.getPermanent_contry(),id_perm_country);
			CommonController.setText(": "+p.getPermanent_postalCode(),id_perm_post);
			CommonController.setText(": "+p.getPermanent_residentialPhone(),id_perm_phone);
			CommonController.setText(": "+p.getPermanent_mobilePhone(),id_perm_mobile);
			// Leave balances are printed as the getters return them, each after a colon.
			CommonController.setText(": "+p.getLeaveRemaining(),id_casual_leaves_remaining);
			CommonController.setText(": "+p.getPaidLeaveRemaining(),id_paid_leave_remaining);
			CommonController.setText(": "+p.getEmergencyLeaveRemaining(),id_emergency_leaves_remaining);
			CommonController.setText(": "+p.getEarnedLeaveRemaining(),id_earned_leave_remaining);
			CommonController.setText(": "+p.getPrivilegeLeaveRemaining(),id_privilege_leave_remaining);
			CommonController.setText(": "+p.getSickLeavesRemaining(),id_sick_leave_remaining);
			CommonController.setText(": "+p.getDayOffsRemaining(),id_compensatory_off);
			// The apply link sends all report settings, not only the time zone, through
			// pushConfig.
			id_report_time_zone_apply.setOnMouseClicked(event -> pushConfig(p));
			// Choosing an hour stores it as the daily report schedule. Setting a ComboBox value
			// also fires its action, so the hour preselected below is written back once. The reset
			// to null after a refused save is stopped by the null check instead of looping.
			id_daily_report_time.setOnAction(e->{
				Long hour = id_daily_report_time.getValue();
				if (hour != null && hour >= 0 && hour < 24) {
					TemporalRepo.setScheduler(EntityTypes.PERSON,JobTypes.DAILY_REPORT,p.getUuid(), hour)
							.subscribe(b->{
							   // A false result clears the selection, so the box does not show an
							   // hour that was not stored.
							   if (!b)
							   	Platform.runLater(()->id_daily_report_time.setValue(null));
							});
				}
			});
			// Existing report settings fill the combo boxes and zone fields. A null config leaves
			// them empty, and pushConfig later sends whatever the user picks.
			EntityRepo
					.getEntityConfigs(p.getUuid(), p.getEntityType())
					.subscribe(ec->{
						if (ec == null)
							return;
						Platform.runLater(()->{
						    id_daily_reports.setValue(ec.dailyReportType);
							id_monthly_reports.setValue(ec.monthlyReportTypes);
							id_report_time_zone_hh.setText(String.valueOf(ec.getPreferredZoneHh()));
							id_report_time_zone_mm.setText(String.valueOf(ec.getPreferredZoneMm()));
						});
					});
			// Preselects the stored daily report hour; see the action handler above for the
			// write-back this triggers.
			TemporalRepo.getScheduler(EntityTypes.PERSON,JobTypes.DAILY_REPORT,p.getUuid())
					.subscribe(t->Platform.runLater(()->id_daily_report_time.setValue(t)));
			// The image is fetched and read on the io scheduler, and only the finished Image is
			// handed to the FX thread. A body of 1000 bytes or less counts as no picture, and the
			// view keeps its current image.
			FileRepo
					.getEntityImage(p.getUuid(),p.getEntityType())
					.subscribeOn(Schedulers.io())
					.observeOn(Schedulers.io())
					.subscribe(rb-> {
								// The body is closed once read, or at once when it is skipped.
								try (rb) {
								if (rb != null && rb.contentLength() > 1000) {
									Image img = new Image(rb.byteStream());
									Platform.runLater(()-> {
										id_profile_image.setImage(img);
										// A 110 by 124 clip with 30 pixel arcs rounds the
										// picture's corners.
										Rectangle clip = new Rectangle(
												110,
												124
										);
										clip.setArcWidth(30);
										clip.setArcHeight(30);
										id_profile_image.setClip(clip);

										// snapshot the rounded image.
										SnapshotParameters parameters = new SnapshotParameters();
										parameters.setFill(Color.TRANSPARENT);
										// The snapshot bakes the rounded corners into a new image,
										// so the clip can be dropped and the drop shadow drawn
										// outside the picture. Taking a snapshot needs the FX
										// thread, which is why this runs inside runLater.
										WritableImage image = id_profile_image.snapshot(parameters, null);

										// remove the rounding clip so that our effect can show through.
										id_profile_image.setClip(null);
										id_profile_image.setImage(image);

										// apply a shadow effect.
										id_profile_image.setEffect(new DropShadow(20, Color.valueOf("#F2F2FF")));
										id_profile_image.setImage(image);
										id_name.setText(p.getName());
									});
								}
								}
								},
							err->System.out.println("Errror loading image : "+ err.toString())
							);
			// The line manager is looked up by the person's report-to id. Clicking the name opens
			// a sticky popup for that manager, placed from the label and the mouse event.
			PersonsRepo.getPersonWithUUID(p.getReportTo())
					.subscribe(rm-> Platform.runLater(()-> {
						CommonController.setText(": " + rm.getFirstName() + " " + rm.getMiddleName() + " " + rm.getLastName(), id_line_manager);
						id_line_manager.setOnMouseClicked(e->new PersonStickyPopup(id_line_manager,e,rm.getUuid(),null));
					}));
			// The HR report line is fetched once for each of two labels. These show first and last
			// name only, while the line manager label also includes the middle name.
			PersonsRepo.getPersonWithUUID(p.getHrReportLine())
					.subscribe(rm-> Platform.runLater(()-> {
						CommonController.setText(": " + rm.getFirstName() + " " + rm.getLastName(), id_hr_manager1);
						id_hr_manager1.setOnMouseClicked(e->new PersonStickyPopup(id_hr_manager1,e,rm.getUuid(),null));
					}));
			PersonsRepo.getPersonWithUUID(p.getHrReportLine())
					.subscribe(rm-> Platform.runLater(()-> {
						CommonController.setText(": " + rm.getFirstName() + " " + rm.getLastName(), id_hr_manager2);
						id_hr_manager2.setOnMouseClicked(e->new PersonStickyPopup(id_hr_manager2,e,rm.getUuid(),null));
					}));
			// Each click requests an immediate daily report for this person.
			id_test_report_now.setOnMouseClicked(e->	TemporalRepo.sendReportNow(JobTypes.DAILY_REPORT,p.getUuid())
					.subscribe(b-> Platform.runLater(() -> {
						// The border on the test button reflects the last send result, set on the
						// FX thread.
						if (b)
							id_test_report_now.setBorder(FxConstants.NORMAL_BORDER);
						else
							id_test_report_now.setBorder(FxConstants.ERROR_BORDER);
					})));
	}

	/**
	 * Builds a fresh EntityConfigs from the controls and sends it. A non-number in either zone
	 * field marks both fields red, but the config is still sent with whatever zone values were set
	 * before the failure. For example, hh "5" and mm "x" sends hour 5, with minutes left as the
	 * new object holds them.
	 */
	private void pushConfig(IPerson p) {
		EntityConfigs ec = new EntityConfigs();
		try {
			ec.setDailyReport(id_daily_reports.getValue());
			ec.setMonthlyReport(id_monthly_reports.getValue());
			try {
				ec.setPreferredZoneHh(Integer.parseInt(id_report_time_zone_hh.getText().trim()));
				ec.setPreferredZoneMm(Integer.parseInt(id_report_time_zone_mm.getText().trim()));
				// Both borders go back to normal only when both fields parse.
				id_report_time_zone_hh.setBorder(FxConstants.NORMAL_BORDER);
				id_report_time_zone_mm.setBorder(FxConstants.NORMAL_BORDER);
			} catch (Exception ee) {
				id_report_time_zone_hh.setBorder(FxConstants.ERROR_BORDER);
				id_report_time_zone_mm.setBorder(FxConstants.ERROR_BORDER);
			}
			// The save result is not observed here.
			EntityRepo.setEntityConfig(p.getUuid(), p.getEntityType(), ec)
					.subscribe();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Binds the presenter's log list and builds each row as a LogListItem tied to the presenter.
	 * Call this after populate so that pdp is set.
	 */
	public void setLogList(ObservableList<Event> logList) {
		id_LogList.setItems(logList);
		id_LogList.setCellFactory(new Callback<ListView<Event>, ListCell<Event>>() {
			@Override
			public ListCell<Event> call(ListView<Event> list) {
				return new LogListItem(pdp);
			}
		});
	}

	/**
	 * Installs hover explanations on the label Text nodes. Each label gets its own Tooltip, and
	 * all of them share one 10 point font.
	 */
	public void registerTooltip(){
		Font font = new Font(10);
		Tooltip tt = new Tooltip("Full Name ");
		tt.setFont(font);
		Tooltip.install(id_full_name1,tt);
		tt = new Tooltip("Warning Status of the employee");
		tt.setFont(font);
		Tooltip.install(id_warning_status1,tt);
		tt = new Tooltip("Employee grade");
		tt.setFont(font);
		Tooltip.install(id_grade1,tt);
		tt = new Tooltip("Validity of the employee in the organization");
		tt.setFont(font);
		Tooltip.install(id_validity1,tt);

		tt = new Tooltip("Organization name");
		tt.setFont(font);
		Tooltip.install(id_organization1,tt);

		tt = new Tooltip("Access level of the employee in the organization");
		tt.setFont(font);
		Tooltip.install(id_access_level1,tt);

		tt = new Tooltip("Line Manager of the employee");
		tt.setFont(font);
		Tooltip.install(id_line_manager1,tt);

		tt = new Tooltip("Primary HR Manager of the employee");
		tt.setFont(font);
		Tooltip.install(id_hr_manager3,tt);

		tt = new Tooltip("Secondary HR Manager of the employee");
		tt.setFont(font);
		Tooltip.install(id_hr_manager4,tt);

		tt = new Tooltip("Preferred name of the employee in the organization");
		tt.setFont(font);
		Tooltip.install(id_preferred_name1,tt);
	}
}
