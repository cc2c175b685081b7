/*
 * Checks how getBaseUrl turns the saved server address file into a base URL; each test writes or
 * deletes that file between a DataFile snapshot and its restore, so the real address comes back
 * afterwards.
 */
package com.calvora.secnor.comm.retrofit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calvora.secnor.DataFile;
import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NaiveRetrofitBuilderTest {
    private DataFile address;

    @BeforeEach
    void save() throws IOException { address = new DataFile(LocalRepoConfigs.SERVER_ADDRESS_FILE); }

    @AfterEach
    void restore() throws IOException { address.restore(); }

    @Test
    void savedAddressIsTrimmedAndGetsSchemeAndSlash() throws IOException {
        address.write(" 127.0.0.1:9000\n");
        assertEquals("http://127.0.0.1:9000/", NaiveRetrofitBuilder.getBaseUrl());
        address.write("https://127.0.0.1:9000/");
        assertEquals("https://127.0.0.1:9000/", NaiveRetrofitBuilder.getBaseUrl());
    }

    @Test
    void nothingSavedFallsBackToLocalhost() throws IOException {
        // With no file at all, the default is localhost on port 8080.
        address.delete();
        assertEquals("http://localhost:8080/", NaiveRetrofitBuilder.getBaseUrl());
    }
}
