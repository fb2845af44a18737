/*
 * Part of the NFC tag stand-in: a shadow with no methods, listed in robolectric.properties, so that
 * android.nfc.tech.BasicTagTechnology's own connect and close run (Robolectric's shadow only sets
 * a flag) and Ndef reads and writes reach StandInTag.
 */
package com.midaza.nfc.stub;

import org.robolectric.annotation.Implements;

@Implements(className = "android.nfc.tech.BasicTagTechnology")
public class RealTagTechnology {
}
