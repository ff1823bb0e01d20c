/*
 * Name and value pair, built empty or filled; both fields stay public.
 */
package com.solnetec.model;

public final class NamedValue {
    public NamedValue(){}
    public NamedValue(String name, String value){
        this.name = name;
        this.value = value;
    }
    public String name;
    public String value;
}
