/*
 * Names of the config files kept under a data folder in the working directory. Readers and writers
 * join LOCAL_CONFIG_DATA_DIR with one of these file names.
 */
package com.calvora.secnor.main.java.repo.local;

import java.io.File;

public class LocalRepoConfigs {
    public static final String LOCAL_CONFIG_BASE_DIR = System.getProperty("user.dir");
    /**
     * Ends with a separator so a file name can be appended directly. For example, a working
     * directory of /app gives /app/data/serverAddress.ncf.
     */
    public static final String LOCAL_CONFIG_DATA_DIR = LOCAL_CONFIG_BASE_DIR  +File.separatorChar+"data"+ File.separatorChar;
    public static final String SERVER_ADDRESS_FILE = "serverAddress.ncf";
    public static final String REPORT_DIRECTORY_FILE = "reportDirectory.ncf";
    public static final String LANGUAGE_PREFERENCE_FILE = "languagePreference.ncf";
    public static final String THEME_PREFERENCE_FILE = "themePreference.ncf";
    public static final String CERTIFICATE_VERIFIER_FILE = "certificate_verifier.ncf";
    public static final String TIMEZONE_HOUR ="time_zone_hour.ncf";
    public static final String TIMEZONE_MINUTE ="time_zone_minute.ncf";
}
