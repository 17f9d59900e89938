// A stand-in for PersistentCookieJar's SharedPrefsCookiePersistor (not served here): persistent cookies kept in
// SharedPreferences as Set-Cookie text, keyed like the cache.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.SharedPreferences;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            String[] parts = entry.getKey().split("\\|");
            if (parts.length != 4 || !(entry.getValue() instanceof String)) {
                continue;
            }
            // This stub stores Set-Cookie text and rebuilds each cookie from a URL made from the
            // key. PersistentCookieJar stores serialized cookies. Keys that don't split into four
            // parts, and values that aren't strings, are skipped.
            HttpUrl url = HttpUrl.parse("https://" + parts[1] + parts[2]);
            Cookie cookie = url == null ? null : Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                editor.putString(SetCookieCache.key(cookie), cookie.toString());
            } else {
                editor.remove(SetCookieCache.key(cookie));
            }
        }
        editor.apply();
    }

    public void remove(Cookie cookie) {
        sharedPreferences.edit().remove(SetCookieCache.key(cookie)).apply();
    }

    public void clear() {
        sharedPreferences.edit().clear().apply();
    }
}
