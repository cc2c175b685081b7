/*
 * Shared JavaFX styling values: red and black colours, error, warning and normal borders, and red
 * and white backgrounds. All of them are built once as immutable JavaFX objects, so one instance
 * can be set on many nodes.
 */
package com.calvora.secnor.main.java.view.configs;

import javafx.geometry.Insets;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Color;

public class FxConstants {
    public static final Color ERROR_COLOR = Color.RED;
    public static final Color NORMAL_COLOR = Color.BLACK;
    /**
     * The error and warning borders are both thin solid strokes with square corners and differ
     * only in colour.
     */
    public static final Border ERROR_BORDER = new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, CornerRadii.EMPTY, BorderStroke.THIN));
    public static final Border WARNING_BORDER = new Border(new BorderStroke(Color.ORANGE, BorderStrokeStyle.SOLID, CornerRadii.EMPTY, BorderStroke.THIN));
    /**
     * With the NONE stroke style nothing is drawn, so setting this border replaces an error or
     * warning outline while still giving the node a non-null Border.
     */
    public static final Border NORMAL_BORDER = new Border(new BorderStroke(NORMAL_COLOR, BorderStrokeStyle.NONE, CornerRadii.EMPTY, BorderStroke.MEDIUM));
    public static final Background BACKGROUND_RED = new Background(new BackgroundFill(Color.RED, CornerRadii.EMPTY, Insets.EMPTY));
    public static final Background BACKGROUND_WHITE = new Background(new BackgroundFill(Color.WHITE, CornerRadii.EMPTY, Insets.EMPTY));
}
