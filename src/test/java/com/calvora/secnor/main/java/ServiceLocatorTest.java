/*
 * Checks that ServiceLocator converts between UTC and local time using both the saved hour and the
 * saved minute offset; SavedTimeZone writes them and brings back the old files after each test.
 */
package com.calvora.secnor.main.java;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvora.secnor.SavedTimeZone;

import java.io.IOException;
import java.time.LocalDateTime;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServiceLocatorTest {
    private SavedTimeZone zone;

    @BeforeEach
    void save() throws IOException { zone = new SavedTimeZone(); }

    @AfterEach
    void restore() throws IOException { zone.restore(); }

    @Test
    void shiftsByTheWholeSavedOffsetAndBack() throws IOException {
        LocalDateTime utc = LocalDateTime.of(2024, 3, 1, 0, 15);
        zone.set("-5", "30");
        // An hour of -5 with 30 minutes moves 00:15 back by 5h30 to 18:45 on 29 February, since
        // 2024 is a leap year, so the minutes take the sign of the hour.
        assertEquals(LocalDateTime.of(2024, 2, 29, 18, 45), ServiceLocator.getInLocalTime(utc));
        assertEquals(utc, ServiceLocator.getInUtcTime(LocalDateTime.of(2024, 2, 29, 18, 45)));
        zone.set("5", "30");
        assertEquals(LocalDateTime.of(2024, 3, 1, 5, 45), ServiceLocator.getInLocalTime(utc));
        assertEquals(utc, ServiceLocator.getInUtcTime(LocalDateTime.of(2024, 3, 1, 5, 45)));
    }
}
