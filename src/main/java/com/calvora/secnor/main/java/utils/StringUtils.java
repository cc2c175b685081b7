/*
 * String helpers for empty checks, substring matching against event fields, and compact date and
 * time text.
 */
package com.calvora.secnor.main.java.utils;

import com.calvora.secnor.entities.IEvent;

import java.time.LocalDateTime;

public class StringUtils {

    public static boolean isInvalid(String str) {
        // Only null and "" count as invalid, so a whitespace string such as " " passes.
        return str == null || "".equals(str);
    }

    /**
     * Case-sensitive substring match checked in order against the by, on and subject names. It
     * stops at the first hit, and a null name throws NullPointerException.
     */
    public static boolean eventSearch(IEvent e, String key) {
        if (e.getBy_name().contains(key)) return true;
        if (e.getOn_name().contains(key)) return true;
        if (e.getSubject_name().contains(key)) return true;
        return false;
    }

    /**
     * Matches the id as a substring of the by, on and subject uuids.
     */
    public static boolean idSearch(IEvent e, String id) {
        if (e.getBy_uuid().contains(id)) return true;
        if (e.getOn_uuid().contains(id)) return true;
        if (e.getSubject_uuid().contains(id)) return true;
        if (e.getBy_uuid().contains(id)) return true;
        return false;
    }

    public static String getNowString(){
        LocalDateTime now = LocalDateTime.now();
        // Fields are joined with no padding or separators, so month 3, day 5, hour 9, minute 7 and
        // second 2 append as "35972".
        return ""+now.getYear() + now.getMonthValue() + now.getDayOfMonth() + now.getHour() + now.getMinute()+ now.getSecond();
    }

    public static String getTimeString(LocalDateTime ltf){
        if (ltf != null){
            // Hour and minute are zero-padded to two digits, so 9 and 5 give "09:05". A null time
            // yields "".
            return  (ltf.getHour() < 10 ? "0" + ltf.getHour() : ltf.getHour() + ""  ) + ":" +
                    (ltf.getMinute() < 10 ? "0" + ltf.getMinute() : ltf.getMinute() + "");
        }
        return "";
    }
}
