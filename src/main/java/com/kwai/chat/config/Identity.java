/*
 * Holds an integer code and a name, both set once at construction.
 */
package com.kwai.chat.config;

public class Identity {
    private int code;
    private String name;


    protected Identity(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
