/*
 * The anonymous TypeToken subclass passes the full List<LabelBean> type to Gson, so the elements
 * come back as LabelBean objects. Malformed text makes Gson throw.
 */
package com.midaza.nfc.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midaza.nfc.bean.LabelBean;

import java.util.List;

public class JsonUtil {

    /**
     * Parses the stored scan history; an empty string gives null.
     */
    public static List<LabelBean> gson2List(String json) {
        return new Gson().fromJson(json, new TypeToken<List<LabelBean>>() {
        }.getType());
    }
}
