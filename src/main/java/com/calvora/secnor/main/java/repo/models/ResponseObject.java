/*
 * Generic wrapper that stores any value in field v through its constructor.
 */
package com.calvora.secnor.main.java.repo.models;

public class ResponseObject <T>{
    public T v;
    public ResponseObject(T v){
        this.v = v;
    }
}
