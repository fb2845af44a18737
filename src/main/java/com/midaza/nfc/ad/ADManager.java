/*
 * Holds one eagerly created instance with no state, returned by getInstance.
 */
package com.midaza.nfc.ad;

/**
 * The app's one ad manager.
 */
public class ADManager {

    private static final ADManager INSTANCE = new ADManager();

    public static ADManager getInstance() {
        return INSTANCE;
    }
}
