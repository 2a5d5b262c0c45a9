/*
 * Serializable record whose equals and hashCode use only name, ignoring case; key and timestamp
 * never affect equality.
 */
package com.brilazo.yunkandian.member;

import java.io.Serializable;

public class NamedItem implements Serializable {
    public String name;
    public String key;
    public long timestamp;

    public NamedItem() {
    }

    public NamedItem(String name, String key, long timestamp) {
        this.name = name;
        this.key = key;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            NamedItem other = (NamedItem) o;
            // A non-NamedItem argument throws ClassCastException here; it is printed, and Object
            // identity then returns false.
            return this.name == null ? other.name == null : this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (name == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < name.length(); i++) {
            // Folding each char through upper then lower case makes names equal under
            // equalsIgnoreCase hash alike: "Ab" and "aB" both give 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
        }
        return h;
    }
}
