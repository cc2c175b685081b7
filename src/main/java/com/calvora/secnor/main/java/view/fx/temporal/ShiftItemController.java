/*
 * Fills one shift row's text nodes from a ShiftTimes: name, status, warning, start and end times
 * with their margins, and the remark. Each text is set at size 14 through CommonController. The
 * two times are placed on today's date and passed through ServiceLocator.getInLocalTime before
 * being shown. The auto and edit texts are not written here.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.temporal.implementations.ShiftTimes;
import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.view.fx.others.CommonController;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

public class ShiftItemController {
    public Text id_name;
    public Text id_status;
    public Text id_warning;
    public Text id_from;
    public Text id_from_margin;
    public Text id_from_auto;
    public Text id_to;
    public Text id_to_margin;
    public Text id_to_auto;
    public Text id_remarks;
    public Text id_edit;
    public AnchorPane id_anchor_pane;
    /**
     * Stores the row number passed to populate. Nothing in this class reads it.
     */
    public int serialNumber = 0;

    public void populate(final ShiftTimes shiftTimes, int num){
        serialNumber = num;
        CommonController.setText(shiftTimes.getShiftName(), id_name, 14);
        CommonController.setText(shiftTimes.getStatus().toString(),
                id_status,
                14);
        CommonController.setText(
                shiftTimes.getWarning().toString(),
                id_warning,
                14
        );

        // The stored hour and minute are combined with today's date, so the conversion is done for
        // today.
        LocalDateTime ldt = LocalDateTime.of(LocalDate.now(),
                        LocalTime.of(shiftTimes.getFromHour(),
                                shiftTimes.getFromMinutes()));
        ldt = ServiceLocator.getInLocalTime(ldt);
        // Hour and minute are joined without padding, so 9:05 is shown as "9:5".
        CommonController.setText( ldt.getHour()+":" +ldt.getMinute(),
                id_from,
                14
        );

        CommonController.setText( "margin:" +shiftTimes.getFromMargin(),
                id_from_margin,
                14
        );

        ldt = LocalDateTime.of(LocalDate.now(),
                LocalTime.of(shiftTimes.getToHour(),
                        shiftTimes.getToMinutes()));
        ldt = ServiceLocator.getInLocalTime(ldt);


        CommonController.setText(
                ldt.getHour()+":" +ldt.getMinute(),
                id_to,
                14
        );

        CommonController.setText( "margin:" +shiftTimes.getToMargin(),
                id_to_margin,
                14
        );

        CommonController.setText(shiftTimes.getShiftRemark(), id_remarks, 14);
    }
}
