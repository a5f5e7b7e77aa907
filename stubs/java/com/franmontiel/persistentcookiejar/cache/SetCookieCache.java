// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar), which cannot be had here: no registry serves it.
// The cookies in memory, one per identity (name, domain, path, secure, host-only).
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements CookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name() + (c.hostOnly() ? "|host" : "");
    }

    @Override
    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie c : newCookies) {
            String k = key(c);
            cookies.remove(k);
            cookies.put(k, c);
        }
    }

    @Override
    public synchronized void clear() { cookies.clear(); }

    /** Iterates over a snapshot; its remove() drops the cookie from the cache. */
    @Override
    public synchronized Iterator<Cookie> iterator() {
        final Iterator<Cookie> it = new java.util.ArrayList<>(cookies.values()).iterator();
        return new Iterator<Cookie>() {
            private Cookie last;
            @Override public boolean hasNext() { return it.hasNext(); }
            @Override public Cookie next() { return last = it.next(); }
            @Override public void remove() { synchronized (SetCookieCache.this) { cookies.remove(key(last)); } }
        };
    }
}
