/*
 * Fixed list of religion names offered as suggestions. Arrays.asList gives a fixed-size list, so
 * adding or removing an entry throws, though replacing one with set works.
 */
package com.calvora.secnor.main.java.repo.models;

import java.util.Arrays;
import java.util.List;

public class Suggestions {
    public static final List<String> religions = Arrays.asList(
            "Secular", "Judaism", "Budhist", "Jainism",
            "Hinduism", "Islam", "Christian", "Confucianism", "Shinto", "Sikhism",
            "Taoism", "Spiritism", "Cheondoism", "Hoahaoism", "Tenriism", "Druze", "Vodou", "Other"


            );
}
