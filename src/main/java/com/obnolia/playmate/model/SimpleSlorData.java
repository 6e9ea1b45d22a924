/*
 * An id and name pair, both empty by default, that prints as its name.
 */
package com.obnolia.playmate.model;

public class SimpleSlorData {
    public String getId() {
        return id;
    }

    public String id = "";
    public String name = "";

    public String toString() {
        return name;
    }
}
