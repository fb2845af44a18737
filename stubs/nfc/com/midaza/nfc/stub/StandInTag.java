/*
 * Stand-in for a device: an NFC tag (NDEF, read-write) whose NDEF message lives in memory. tag()
 * gives the android.nfc.Tag that the system would hand the app on discovering it; what the app
 * writes through that Tag lands here. Used by the tests and the start runner, not by the app.
 */
package com.midaza.nfc.stub;

import android.nfc.ErrorCodes;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class StandInTag implements InvocationHandler {

    public static final int MAX_SIZE = 868;

    private final byte[] mId;
    private NdefMessage mMessage;

    public StandInTag(byte[] id, NdefMessage message) {
        mId = id;
        mMessage = message;
    }

    public NdefMessage getMessage() {
        return mMessage;
    }

    /** The tag as discovered now: its extras cache the message it holds. */
    public Tag tag() {
        Bundle extras = new Bundle();
        extras.putParcelable(Ndef.EXTRA_NDEF_MSG, mMessage);
        extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, MAX_SIZE);
        extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(),
                new Class<?>[]{INfcTag.class}, this);
        return new Tag(mId, new int[]{TagTechnology.NDEF}, new Bundle[]{extras}, 1, 0L, service);
    }

    /** The tag's side of the calls that android.nfc.tech.Ndef makes. */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "isTagUpToDate":
            // Every call reports the tag as present and NDEF-formatted, so it never drops out
            // mid-operation the way a real tag moved away from the phone can.
            case "isNdef":
                return true;
            case "connect":
            case "reconnect":
                return ErrorCodes.SUCCESS;
            case "ndefRead":
                return mMessage;
            case "ndefWrite":
                NdefMessage message = (NdefMessage) args[1];
                // The message's whole encoded length, headers included, is checked against 868; a
                // longer message gets ERROR_IO and the old message stays.
                if (message.getByteArrayLength() > MAX_SIZE) {
                    return ErrorCodes.ERROR_IO;
                }
                mMessage = message;
                return ErrorCodes.SUCCESS;
            default:
                return null;
        }
    }
}
