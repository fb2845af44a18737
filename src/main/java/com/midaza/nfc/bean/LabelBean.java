/*
 * Plain holder for one history entry. Gson saves the history by field name, so renaming serial or
 * content would load older saved entries with null in that field.
 */
package com.midaza.nfc.bean;

/**
 * One scanned tag of the history: its serial number (the tag id in hex) and its records' content.
 */
public class LabelBean {

    private String serial;
    private String content;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
