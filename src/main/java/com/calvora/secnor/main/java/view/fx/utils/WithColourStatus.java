/*
 * Colours a status rectangle, and on request a name label, to show a state. Each setter sets the
 * rectangle's stroke colour and width and, when withName is true, the label's text colour.
 * setAttendanceStatus maps an attendance value to one of these setters on the JavaFX thread.
 */
package com.calvora.secnor.main.java.view.fx.utils;

import com.calvora.secnor.entities.temporal.IAttendanceEdge;
import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.view.configs.FxConstants;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class WithColourStatus {
    /**
     * Both controls are used without null checks, and id_name is touched only when withName is
     * true.
     */
    public Rectangle id_rectangle;
    public Label id_name;

    /**
     * Expired uses the shared error colour for the name but plain red for the stroke.
     */
    public void setExpired(boolean withName) {
        id_rectangle.setStrokeWidth(1.5);
        id_rectangle.setStroke(Color.RED);
        if (withName) id_name.setTextFill(FxConstants.ERROR_COLOR);
    }

    public void setWarning(boolean withName) {
        id_rectangle.setStrokeWidth(1.5);
        id_rectangle.setStroke(Color.ORANGERED);
        if (withName) id_name.setTextFill(Color.ORANGERED);
    }

    /**
     * The white stroke is slightly wider at 1.8, and the name is set to black rather than the
     * stroke colour.
     */
    public void setWhite(boolean withName) {
        id_rectangle.setStrokeWidth(1.8);
        id_rectangle.setStroke(Color.WHITE);
        if (withName) id_name.setTextFill(Color.BLACK);
    }

    public void setBlack(boolean withName) {
        id_rectangle.setStrokeWidth(1.5);
        id_rectangle.setStroke(Color.BLACK);
        if (withName) id_name.setTextFill(Color.BLACK);
    }

    public void setBlue(boolean withName) {
        id_rectangle.setStrokeWidth(1.5);
        id_rectangle.setStroke(Color.BLUE);
        if (withName) id_name.setTextFill(Color.BLUE);
    }

    public void setGreen(boolean withName) {
        id_rectangle.setStrokeWidth(1.5);
        id_rectangle.setStroke(Color.GREEN);
        if (withName) id_name.setTextFill(Color.GREEN);
    }

    /**
     * This is the thickest stroke, at 2.5, and setAttendanceStatus uses it for PRESENT.
     */
    public void setDarkGreen(boolean withName) {
        id_rectangle.setStrokeWidth(2.5);
        id_rectangle.setStroke(Color.DARKGREEN);
        if (withName) id_name.setTextFill(Color.DARKGREEN);
    }

    public void setLightBlue(boolean withName) {
        id_rectangle.setStrokeWidth(1.5);
        id_rectangle.setStroke(Color.LIGHTBLUE);
        if (withName) id_name.setTextFill(Color.LIGHTBLUE);
    }

    /**
     * The work is posted to the FX thread, so this can be called from any thread and returns
     * before the colours change. Half-day leave maps to light blue, full-day leave to blue,
     * holiday and undefined to white, punch requests, hold and LOP to the warning colour, and any
     * other value to black. A null edge or null attendance throws inside the try and is only
     * logged.
     */
    public void setAttendanceStatus(IAttendanceEdge ae, boolean withName) {
        Platform.runLater(() -> {
            try {

                switch (ae.getAttendance()) {
                    case PRESENT:
                        setDarkGreen(withName);
                        break;
                    case PUNCHED_IN:
                        setGreen(withName);
                        break;
                    case LEAVE_HALF:
                    case PAID_LEAVE_HALF:
                    case EARNED_LEAVE_HALF:
                    case EMERGENCY_LEAVE_HALF:
                    case PRIVILEGE_LEAVE_HALF:
                    case SICK_LEAVE_HALF:
                    case DAY_OFF_HALF:
                        setLightBlue(withName);
                        break;
                    case LEAVE_FULL:
                    case PAID_LEAVE_FULL:
                    case EARNED_LEAVE_FULL:
                    case EMERGENCY_LEAVE_FULL:
                    case PRIVILEGE_LEAVE_FULL:
                    case SICK_LEAVE_FULL:
                    case DAY_OFF_FULL:
                        setBlue(withName);
                        break;
                    case HOLY_DAY:
                    case NOT_DEFINED:
                        setWhite(withName);
                        break;
                    case LOP:
                    case PUNCH_IN_REQUESTED:
                    case ON_HOLD:
                    case PUNCH_OUT_REQUESTED:
                        setWarning(withName);
                        break;
                    default:
                        setBlack(withName);
                        break;
                }

            } catch (final Exception ex) {
                NLog.log("Person attendance status setter ", 1, ex.toString());
            }
        });
    }
}
