/*
 * Holds one public ImageView field for a help page picture.
 */
package com.calvora.secnor.main.java.view.fx.help;

import javafx.scene.image.ImageView;

public class HelpControllerController {
    public ImageView id_helpControllerPicture;
}
