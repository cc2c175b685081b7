/*
 * Names configuration properties by stored key: mail server settings, OTP and daily report
 * templates, and a hit count.
 */
package com.calvora.secnor.entities.enums.dbKeys;

public enum ConfigKeys {
    /**
     * Reuses the entity UUID key, so a config's id is stored under the same property as any
     * entity's UUID.
     */
    CONFIG_ID(PropertyKeysIEntity.DB_UUID.key()),
    MAIL_SERVER("MAIL_SERVER"),
    MAIL_PASSWORD("MAIL_PASSWORD"),
    MAIL_ID("MAIL_ID"),
    OTP_SUBJECT("OTP_SUBJECT"),
    OTP_CONTENT("OTP_CONTENT"),
    DAILY_REPORT_SUBJECT("DAILY_REPORT_SUBJECT"),
    DAILY_REPORT_CONTENT("DAILY_REPORT_CONTENT"),
    HIT_COUNT("HIT_COUNT");

    private final String key;

    ConfigKeys(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
