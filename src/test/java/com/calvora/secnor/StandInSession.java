package com.calvora.secnor;

import com.calvora.secnor.comm.SessionManagement;
import com.calvora.secnor.comm.retrofit.NaiveRetrofitBuilder;
import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;
import com.calvora.secnor.main.java.utils.CryptUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import standin.StandInServer;

/**
 * The stand-in server started in-process on a free port, the client pointed at it through
 * data/serverAddress.ncf, and the JavaFX toolkit started; one of each for the whole test run.
 */
public final class StandInSession {
    public static final String ADMIN = "admin";
    public static final String PASSWORD = "secret";
    private static StandInServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        server = StandInServer.start(0, ADMIN, PASSWORD);
        Files.createDirectories(Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR));
        Files.writeString(Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR + LocalRepoConfigs.SERVER_ADDRESS_FILE),
                "127.0.0.1:" + server.getPort());
        NaiveRetrofitBuilder.renewApi();
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // the toolkit runs once per process
        }
        Platform.setImplicitExit(false);
    }

    /** Starts everything and signs in as the seeded administrator. */
    public static void signedIn() throws Exception {
        start();
        signIn(ADMIN, PASSWORD);
    }

    public static void signIn(String name, String password) {
        SessionManagement.renewToken(name, CryptUtils.getSimpleHashedValue(password, name))
                .toBlocking().first();
    }

    public static <T> T onFx(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        Platform.runLater(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(100);
        }
    }
}
