/*
 * Links one card and its UUID to an associated name and UUID, with four boolean fields d1 to d4
 * that all start false.
 */
package com.calvora.secnor.entities.devices;

import static com.calvora.secnor.entities.Constants.BLANK;

public class ControllerOfflineData {
    public String card = BLANK;
    public String cardUuid = BLANK;
    public String associatedName = BLANK;
    public String associatedUuid = BLANK;
    public boolean d1 = false;
    public boolean d2 = false;
    public boolean d3 = false;
    public boolean d4 = false;
}
