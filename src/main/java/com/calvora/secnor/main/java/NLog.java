package com.calvora.secnor.main.java;

/**
 * Console logger that drops every message except those tagged with one fixed id.
 */
public class NLog {
    public static void log(String from,int id, String s){
        // only messages tagged with this id are printed
        if(id != 88888){
            return;
        }
        // Output is the source, the id and the message, separated by runs of spaces.
        System.out.println(from+"  "+id+"     "+s);
    }
}
