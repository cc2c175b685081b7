package com.calvora.secnor;

import com.calvora.secnor.main.java.ServiceLocator;
import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;

import java.io.IOException;

/**
 * Sets the saved time zone and loads it into ServiceLocator; restore() brings back the old one.
 */
public class SavedTimeZone {
    private final DataFile hh;
    private final DataFile mm;

    public SavedTimeZone() throws IOException {
        hh = new DataFile(LocalRepoConfigs.TIMEZONE_HOUR);
        mm = new DataFile(LocalRepoConfigs.TIMEZONE_MINUTE);
    }

    public void set(String hour, String minute) throws IOException {
        hh.write(hour);
        mm.write(minute);
        // The reload happens after both files are written, so hour and minute are read as one
        // pair.
        ServiceLocator.resetTimeZone();
    }

    /**
     * A missing file leaves the loaded value in place, so 0 is loaded before the old files return.
     */
    public void restore() throws IOException {
        set("0", "0");
        // Files are restored in the reverse order they were made, so hh, which may have made
        // data/, removes it last.
        mm.restore();
        hh.restore();
        // This loads the old files, or keeps the 0 loaded above when they are gone.
        ServiceLocator.resetTimeZone();
    }
}
