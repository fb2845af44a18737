/*
 * Plain holder for one queued record. MainActivity writes only payLoad, always as a URI record.
 * nameFormat and type are only shown by RecordAdapter and play no part in the write.
 */
package com.midaza.nfc.bean;

/**
 * One NDEF record to write: its name format, record type and payload.
 */
public class WriteBean {

    private String payLoad;
    private String nameFormat;
    private String type;

    public String getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    public String getNameFormat() {
        return nameFormat;
    }

    public void setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
