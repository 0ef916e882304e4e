/*
 * Plain holder for one stored key and value plus an int type; callers fill it either through the
 * three-argument constructor or through the no-argument constructor followed by the setters.
 */
package com.kwai.imsdk.internal.entity;

/**
 * One stored setting of the IM database: a key and its text value, grouped by type (table
 * kwai_key_value, one row per key and type).
 */
public class KeyValue {
    /**
     * Boxed so it stays null until a row id is set; the three-argument constructor never sets it.
     */
    private Long id;
    private String key;
    private String value;
    private int type;

    public KeyValue() {
    }

    public KeyValue(String key, String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
