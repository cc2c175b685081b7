/*
 * Pins getSimpleHashedValue's output for one password and user-name pair, so any change to the
 * hashing shows up.
 */
package com.calvora.secnor.main.java.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CryptUtilsTest {

    @Test
    void hashMatchesKnownVector() {
        assertEquals("3wvO6a5sjEfaMH+8XaZLtEEBAM7vWeFH8DSTJW1jQYX=", CryptUtils.getSimpleHashedValue("secret", "admin"));
    }
}
