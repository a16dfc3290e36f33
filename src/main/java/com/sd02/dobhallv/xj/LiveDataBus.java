/*
 * Lazily creates MutableLiveData objects in a process-wide map held by a holder-class singleton,
 * which is built on first use of get.
 */
package com.sd02.dobhallv.xj;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * One MutableLiveData per key, shared by every caller of that key.
 */
public class LiveDataBus {

    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    private static class SingletonHolder {
        private static final LiveDataBus INSTANCE = new LiveDataBus();
    }

    public static LiveDataBus get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Synchronized so that two first calls for one key cannot create two objects. The type
     * argument only drives an unchecked cast, so callers using one key with different types get
     * the same object.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        if (!bus.containsKey(key)) {
            bus.put(key, new MutableLiveData<>());
        }
        return (MutableLiveData<T>) bus.get(key);
    }

    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }
}
