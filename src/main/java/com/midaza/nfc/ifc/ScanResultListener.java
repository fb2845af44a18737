/*
 * Implemented by MainActivity. onWriteListener must supply the list before a tag arrives in mode
 * 2, because that mode reads it.
 */
package com.midaza.nfc.ifc;

import com.midaza.nfc.bean.WriteBean;

import java.util.List;

/**
 * What the Scan and Write tabs ask of MainActivity: mode 1 reads the next tag, 2 writes the
 * records given by onWriteListener to it, 0 stops.
 */
public interface ScanResultListener {

    void onScanListener(int mode);

    void onWriteListener(List<WriteBean> list);
}
