package com.calvora.secnor.main.java;

import javafx.application.Application;

/**
 * Starts the program. A plain class, so that JavaFX runs from the class path.
 */
public class Launcher {
    public static void main(String[] args) {
        // Blocks until the JavaFX application exits.
        Application.launch(MainApp.class, args);
    }
}
