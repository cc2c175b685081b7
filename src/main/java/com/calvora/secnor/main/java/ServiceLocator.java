/*
 * Holds app-wide shared state in static fields: a view model and a language table, each built on
 * first request and then reused, and a time-zone offset. The hour and minute of that offset are
 * read from config files when the class loads. The two conversion methods then shift a
 * LocalDateTime by that offset, one in each direction.
 */
package com.calvora.secnor.main.java;

import com.calvora.secnor.main.java.repo.local.ConfigFileRepo;
import com.calvora.secnor.main.java.view.configs.EnglishLanguage;
import com.calvora.secnor.main.java.view.configs.ILanguageStrings;
import com.calvora.secnor.main.java.viewModel.MainVM;

import java.time.LocalDateTime;

public class ServiceLocator {

    private static MainVM mvm = null;

    private static int timeZoneHour = 0;
    private static int timeZoneMinute = 0;

    private static ILanguageStrings language = null;

    static {
        resetTimeZone();
    }

    public static ILanguageStrings getLanguage() {
        if(language == null)language = new EnglishLanguage();
        return language;
    }

    /**
     * Each value is set inside its subscriber. A missing file or text that is not a number leaves
     * the previous value, which is 0 at start.
     */
    public static void resetTimeZone(){
        ConfigFileRepo.getTimeZoneHr().subscribe(v-> {
            try{timeZoneHour = Integer.parseInt(v);}catch (Exception e){}
        });
        ConfigFileRepo.getTimeZoneMn().subscribe(v-> {
            try{timeZoneMinute = Integer.parseInt(v);}catch (Exception e){}
        });

    }

    public static int getTimeZoneHour() {
        return timeZoneHour;
    }
    public static int getTimeZoneMinute() {
        return timeZoneMinute;
    }

    /**
     * The sign comes from the hour alone, and the minute part is used as a magnitude. For example,
     * hour -5 and minute 30 subtract 330 minutes, while hour 5 and minute -30 add 330. Hour 0
     * always takes the adding branch.
     */
    public static LocalDateTime getInLocalTime(LocalDateTime time){
        LocalDateTime toRet;
        if(timeZoneHour < 0){
            var hr = -1*timeZoneHour;
            var mn = timeZoneMinute<0?-1*getTimeZoneMinute():timeZoneMinute;
            toRet =  time.minusMinutes(mn + ( hr * 60L));
        }else{
            var hr = timeZoneHour;
            var mn = timeZoneMinute<0?-1*getTimeZoneMinute():timeZoneMinute;
            toRet =  time.plusMinutes(mn + ( hr * 60L));
        }
        return toRet;
    }

    /**
     * Applies the same offset as getInLocalTime but in the opposite direction, so the two undo
     * each other.
     */
    public static LocalDateTime getInUtcTime(LocalDateTime time){
        LocalDateTime toRet;
        if(timeZoneHour < 0){
            var hr = -1*timeZoneHour;
            var mn = timeZoneMinute<0?-1*getTimeZoneMinute():timeZoneMinute;
            toRet =  time.plusMinutes(mn + ( hr * 60L));
        }else{
            var hr = timeZoneHour;
            var mn = timeZoneMinute<0?-1*getTimeZoneMinute():timeZoneMinute;
            toRet =  time.minusMinutes(mn + ( hr * 60L));
        }
        return toRet;
    }

    public static MainVM getMainVM() {
        if (mvm == null) {
            mvm = new MainVM();
        }
        return mvm;
    }

}
