/*
 * Callback for handing an updated schedule to whoever implements it.
 */
package com.calvora.secnor.main.java.view.fx.temporal;

import com.calvora.secnor.entities.temporal.ISchedule;

public interface IRefresh {

    void refresh(ISchedule schedule);
}
