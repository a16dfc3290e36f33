/*
 * Wraps MMKV key-value storage in two groups. The singleton's instance methods lazily open a
 * multi-process store with its own ID for strings, booleans and string sets. setArray, getArray,
 * setBean and getBean use the default store instead, so values written through one group are not
 * read by the other. Lists and objects are stored as Gson JSON and restored through a sample
 * object's runtime class.
 */
package com.sd02.dobhallv.xj;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MMKVUtil {

    private static MMKVUtil instance;
    private MMKV mmkv = null;

    public static MMKVUtil getInstance() {
        if (instance == null) {
            synchronized (MMKVUtil.class) {
                instance = new MMKVUtil();
            }
        }
        return instance;
    }

    /**
     * Opens the store on first use and returns this; every instance accessor calls it first, so
     * mmkv is set before use.
     */
    private MMKVUtil getMmkv() {
        if (mmkv == null) {
            synchronized (MMKV.class) {
                mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "MMKV_XJ");
            }
        }
        return this;
    }

    public void saveString(String key, String value) {
        getMmkv();
        mmkv.putString(key, value);
    }

    public String getString(String key, String defaultValue) {
        getMmkv();
        String result = mmkv.getString(key, defaultValue);
        return result;
    }

    public String getString(String key) {
        getMmkv();
        // A missing key reads as an empty string.
        String result = mmkv.getString(key, "");
        return result;
    }

    public void saveBoolean(String key, boolean value) {
        getMmkv();
        mmkv.putBoolean(key, value);
    }

    public boolean getBoolean (String key) {
        getMmkv();
        // A missing key reads as true, not false.
        boolean result = mmkv.getBoolean(key, true);
        return result;
    }

    public void saveHashSet(String key, HashSet<String> value) {
        getMmkv();
        mmkv.putStringSet(key,value);
    }

    public Set<String> getHashSet(String key) {
        getMmkv();
        // A missing key returns null rather than an empty set.
        Set<String> result = mmkv.getStringSet(key,null);
        return result;
    }


    /**
     * 保存数组列表的通用方法
     *
     * @param tArray 集合
     * @param shareName 要保存的名称
     * @return 是否保存成功
     */
    public static <T> Boolean setArray(List<T> tArray, String shareName) {
        // Key layout: shareName plus "size" holds the count, and shareName plus an index holds
        // that element's JSON.
        MMKV mmkv = MMKV.defaultMMKV();
        if (tArray == null || tArray.size() == 0) {
            mmkv.putInt(shareName + "size", 0);
            int size = mmkv.getInt(shareName + "size", 0);
            for (int i = 0; i < size; i++) {
                if (mmkv.getString(shareName + i, null) != null) {
                    mmkv.remove(shareName + i);
                }
            }
        } else {
            // Lists longer than 20 lose only their first element per call. The removal changes the
            // caller's list, and the size is stored after it.
            if (tArray.size() > 20) {
                tArray.remove(0);
            }
            mmkv.putInt(shareName + "size", tArray.size());
            for (int i = 0; i < tArray.size(); i++) {
                mmkv.remove(shareName + i);
                mmkv.remove(new Gson().toJson(tArray.get(i)));
                // Index i holds element i, so reading indices 0 to size minus one restores the
                // order.
                mmkv.putString(shareName + i, new Gson().toJson(tArray.get(i)));
            }
        }

        return mmkv.commit();
    }

    /**
     * 获取到保存的数组列表的方法(通用)
     *
     * @param shareName 要获取的名称
     * @param item      泛型对象
     * @return 从声明中可知为ArrayList<T> 列表
     */
    public static <T> ArrayList<T> getArray(String shareName, T item) {
        MMKV mmkv = MMKV.defaultMMKV();

        ArrayList<T> tArray = new ArrayList<>();
        // An absent size key reads as 0 and gives an empty list.
        int size = mmkv.getInt(shareName + "size", 0);
        for (int i = 0; i < size; i++) {
            if (mmkv.getString(shareName + i, null) != null) {
                try {
                    // item supplies only its runtime class, so it must be non-null; an entry that
                    // fails to parse is skipped, so three entries with one bad one yield two.
                    tArray.add((T) new Gson().fromJson(mmkv.getString(shareName + i, null), item.getClass()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return tArray;

    }

    /**
     * 保存对象(通用)
     *
     * @return 是否保存成功
     */
    public <T> Boolean setBean(T t, String shareName) {
        MMKV mmkv = MMKV.defaultMMKV();
        boolean commit = false;
        if (t == null) {
            // A null object writes nothing and reports false.
            return commit;
        }
        mmkv.putString(shareName, new Gson().toJson(t));
        commit = mmkv.commit();
        return commit;
    }

    /**
     * 获取存储的对象（通用方法）
     *
     * @return t变量
     */
    public <T> T getBean(String shareName, T t) {
        MMKV mmkv = MMKV.defaultMMKV();
        String json = mmkv.getString(shareName, null);
        T user = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // The result is null when the key is absent, empty or unparsable; t is used only
                // for its class.
                user = (T) new Gson().fromJson(json, t.getClass());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }
}
