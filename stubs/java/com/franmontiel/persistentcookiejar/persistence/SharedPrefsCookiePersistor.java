// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar), which cannot be had here: no registry serves it.
// Keeps cookies in the context's SharedPreferences ("CookiePersistence"), one JSON entry per cookie.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SharedPrefsCookiePersistor implements CookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        this(context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE));
    }

    public SharedPrefsCookiePersistor(SharedPreferences prefs) { this.prefs = prefs; }

    /**
     * Unlike the library's key, which ends at the cookie name, this one adds "|host" for host-only
     * cookies, so the two kinds of a same-named cookie get separate entries.
     */
    private static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name() + (c.hostOnly() ? "|host" : "");
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Cookie c = decode(String.valueOf(e.getValue()));
            if (c != null) list.add(c);
        }
        return list;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor ed = prefs.edit();
        for (Cookie c : cookies) ed.putString(key(c), encode(c));
        ed.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor ed = prefs.edit();
        for (Cookie c : cookies) ed.remove(key(c));
        ed.apply();
    }

    @Override
    public void clear() { prefs.edit().clear().apply(); }

    /**
     * Stored as JSON here; the library stores a hex string of the serialized cookie, so entries it
     * wrote fail decode and loadAll skips them.
     */
    private static String encode(Cookie c) {
        try {
            return new JSONObject().put("name", c.name()).put("value", c.value()).put("expiresAt", c.expiresAt())
                    .put("domain", c.domain()).put("path", c.path()).put("secure", c.secure())
                    .put("httpOnly", c.httpOnly()).put("hostOnly", c.hostOnly()).put("persistent", c.persistent()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cookie decode(String s) {
        try {
            JSONObject o = new JSONObject(s);
            Cookie.Builder b = new Cookie.Builder().name(o.getString("name")).value(o.getString("value")).path(o.getString("path"));
            if (o.getBoolean("hostOnly")) b.hostOnlyDomain(o.getString("domain"));
            else b.domain(o.getString("domain"));
            if (o.getBoolean("persistent")) b.expiresAt(o.getLong("expiresAt"));
            if (o.getBoolean("secure")) b.secure();
            if (o.getBoolean("httpOnly")) b.httpOnly();
            return b.build();
        } catch (Exception e) {
            return null;
        }
    }
}
