/*
 * Declares the custom broadcast permission name as a constant in a nested class.
 */
package com.midaza.nfc;

/**
 * APP权限
 */
public final class Manifest {


    public static final class permission {

        //穿山甲SDK自定义广播权限

        public static final String TT_PANGOLIN = "com.midaza.nfc.openadsdk.permission.TT_PANGOLIN";

    }
}
