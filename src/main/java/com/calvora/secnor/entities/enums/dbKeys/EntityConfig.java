/*
 * Per-entity configuration keys for monthly and daily report modes and a preferred time zone,
 * split into hour and minute parts.
 */
package com.calvora.secnor.entities.enums.dbKeys;

public enum EntityConfig
{
    MONTHLY_REPORT_MODE("MONTHLY_REPORT_MODE"),
    DAILY_REPORT_MODE("DAILY_REPORT_MODE"),
    PREFERRED_TIME_ZONE_HH("PREFERRED_TIME_ZONE_HH"),
    PREFERRED_TIME_ZONE_MM("PREFERRED_TIME_ZONE_MM");

    private final String key;

    EntityConfig(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
