/*
 * Writes objects with Java serialization and reads them back. Each call to get makes a new
 * instance, and every instance points at the same directory.
 */
package com.bratenor.huotu.data.cache;

import android.content.Context;

import com.bratenor.huotu.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects as files under the app's cache directory, one file per key.
 */
public class ConfigStore {
    private final File dir;

    private ConfigStore(Context context) {
        // Uses the application context so that no Activity is held.
        dir = new File(context.getApplicationContext().getCacheDir(), "ConfigStore");
    }

    public static ConfigStore get(Context context) {
        return new ConfigStore(context);
    }

    public void put(String key, Serializable value) {
        // Creates the directory on the first write; the key is used as the file name as it stands.
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // Write failures are logged and swallowed, so the caller is never told.
            L.e("ConfigStore", "put " + key + ": " + e);
        }
    }

    /** The object stored under key, or null. */
    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            // A corrupt or unreadable file also yields null, the same as a missing key.
            L.e("ConfigStore", "get " + key + ": " + e);
            return null;
        }
    }
}
