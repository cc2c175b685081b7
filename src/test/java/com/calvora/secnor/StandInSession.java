package com.calvora.secnor;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.entities.Entity;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;
import com.calvora.secnor.main.java.utils.CryptUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import standin.StandInServer;

/**
 * The stand-in server started in-process on a free port, the client pointed at it through
 * data/serverAddress.ncf, and the JavaFX toolkit started; one of each for the whole test run. Also
 * the entities the tests store there.
 */
public final class StandInSession {
    public static final String ADMIN = "admin";
    public static final String PASSWORD = "secret";
    private static StandInServer server;

    public static synchronized void start() throws Exception {
        // Everything here happens once per run; later calls return at once.
        if (server != null) return;
        // Port 0 lets the server take any free port, which getPort reads back.
        server = StandInServer.start(0, ADMIN, PASSWORD);
        Files.createDirectories(Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR));
        // The address is written directly rather than through DataFile, so it stays in place for
        // the whole run.
        Files.writeString(Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR + LocalRepoConfigs.SERVER_ADDRESS_FILE),
                "127.0.0.1:" + server.getPort());
        // The client is rebuilt so it reads the address just written.
        NaiveRetrofitBuilder.renewApi();
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // the toolkit runs once per process
        }
        // Otherwise closing the last window would stop the toolkit, and no later test could open a
        // window.
        Platform.setImplicitExit(false);
    }

    /** Starts everything and signs in as the seeded administrator. */
    public static void signedIn() throws Exception {
        start();
        signIn(ADMIN, PASSWORD);
    }

    public static void signIn(String name, String password) {
        // The password is hashed with the name before it is sent. The call blocks for the first
        // reply, so the token is set on return.
        SessionManagement.renewToken(name, CryptUtils.getSimpleHashedValue(password, name))
                .toBlocking().first();
    }

    /** Runs work on the FX thread and waits for it; at once when called there. */
    public static <T> T onFx(Callable<T> work) throws Exception {
        // Queuing a task from the FX thread and waiting on it would wait forever, so the work runs
        // directly there.
        if (Platform.isFxApplicationThread()) return work.call();
        FutureTask<T> task = new FutureTask<>(work);
        Platform.runLater(task);
        // After 20 s this throws TimeoutException; an exception from the work comes back wrapped
        // in ExecutionException.
        return task.get(20, TimeUnit.SECONDS);
    }

    /**
     * Unlike await, the condition is polled on the caller's thread: 15 s overall, every 100 ms.
     */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(100);
        }
    }

    public static String tag() {
        // Eight characters from a random UUID keep names apart between tests sharing one server.
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Valid from 2000 to 2099, with a note (forms that ask for remarks keep it); the uuid is set
     * here so the test knows it.
     */
    public static <T extends Entity> T valid(T e, String name) {
        e.setUuid(UUID.randomUUID().toString());
        e.setName(name);
        e.setStatus(ValidityStatus.VALID);
        e.setNote("test");
        e.setValidFromDay(1);
        e.setValidFromMonth(1);
        // Bounds of 2000 to 2099 keep today strictly inside the valid range.
        e.setValidFromYear(2000);
        e.setValidToDay(1);
        e.setValidToMonth(1);
        e.setValidToYear(2099);
        return e;
    }

    /** A valid person stored as the person form stores one; returns its uuid. */
    public static String person(String name) {
        return store(valid(new Persons(), name));
    }

    /** A person as the registration wizard stores one, reporting to the given manager; its uuid. */
    public static String person(String first, String name, String manager) {
        Persons p = valid(new Persons(), name);
        p.setFirstName(first);
        p.setLastName("Lee");
        p.setEmployeeID("E-" + name);
        p.setCardID("P-" + name);
        p.setDesignation("Engineer");
        p.setOrganization("Calvora");
        p.setDepartment("Ops");
        p.setOfficialEmail(name + "@example.com");
        p.setDateOfBirthDay(4);
        p.setDateOfBirthMonth(5);
        p.setDateOfBirthYear(1990);
        p.setAccessLevel(2000);
        p.setReportTo(manager);
        p.setHrReportLine(manager);
        return store(p);
    }

    /** Stores a person; its uuid. */
    public static String store(Persons p) {
        // Returns the id of the stored record.
        return NaiveRetrofitBuilder.getApi().addPerson(SessionManagement.getToken(), p).toBlocking().first().id;
    }
}
