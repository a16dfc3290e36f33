package com.sd02.dobhallv.xj;

import com.google.gson.Gson;

public class GsonTools {

    /**
     * Null when the text does not parse.
     */
    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
