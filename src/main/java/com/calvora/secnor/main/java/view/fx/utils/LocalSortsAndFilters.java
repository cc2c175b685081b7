/*
 * Sorts and filters lists of MainListObject by their label.
 */
package com.calvora.secnor.main.java.view.fx.utils;

import com.calvora.secnor.entities.MainListObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class LocalSortsAndFilters {

    /**
     * Sorts the given list in place by case-sensitive label order and returns that same list.
     */
    public static List<MainListObject> sortMainListObjects(List<MainListObject> list) {
        if (list == null) return null;
        list.sort(new Comparator<MainListObject>() {
            @Override
            public int compare(MainListObject m1, MainListObject m2) {
                return m1.label.compareTo(m2.label);
            }
        });
        return list;
    }

    /**
     * Keeps the items whose label contains str, ignoring case, in a new list; a null or empty str
     * returns the input list itself. For example, "ab" keeps "Cabin" and "LAB".
     */
    public static List<MainListObject> mainListObjectFilter(List<MainListObject> list, String str) {
        if (str == null || str.equals("")) return list;
        return list.stream().filter(mlo -> mlo.label.toLowerCase().contains(str.toLowerCase())).collect(Collectors.toList());
    }
}
