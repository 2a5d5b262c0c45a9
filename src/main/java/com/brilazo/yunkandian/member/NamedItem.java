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
        try {
            NamedItem other = (NamedItem) o;
            return this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
