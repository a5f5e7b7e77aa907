// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
// A key-value store kept in memory, or in SharedPreferences once a context is known (CoreWorker.init).
package com.androidx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidx.provider.core.CoreWorker;

import java.util.HashMap;
import java.util.Map;

public final class PlateMmkvUtils {
    private static final Map<String, Object> MEMORY = new HashMap<>();

    private PlateMmkvUtils() {}

    private static SharedPreferences prefs() {
        Context c = CoreWorker.getContext();
        return c == null ? null : c.getSharedPreferences("plate_mmkv", Context.MODE_PRIVATE);
    }

    public static synchronized void set(String key, Object value) {
        SharedPreferences p = prefs();
        if (p == null) { MEMORY.put(key, value); return; }
        SharedPreferences.Editor e = p.edit();
        if (value == null) e.remove(key);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, String.valueOf(value));
        e.apply();
    }

    public static synchronized boolean getBoolean(String key) {
        SharedPreferences p = prefs();
        if (p != null && p.contains(key)) return p.getBoolean(key, false);
        Object v = MEMORY.get(key);
        return v instanceof Boolean && (Boolean) v;
    }
}
