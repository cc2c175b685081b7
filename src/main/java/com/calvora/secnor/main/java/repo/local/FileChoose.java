package com.calvora.secnor.main.java.repo.local;

import javax.swing.JFileChooser;

/**
 * File picker for the person's photo; a cancelled dialog leaves no selected file.
 */
public class FileChoose extends JFileChooser {
}
