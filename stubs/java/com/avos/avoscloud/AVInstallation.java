/*
 * Stand-in for the LeanCloud SDK (com.avos.avoscloud.AVInstallation), not the real SDK.
 * The current installation is one in-memory object per process. Its "channels" list is what
 * PushService.subscribe/unsubscribe change and what PushService.deliver checks.
 */
package com.avos.avoscloud;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVInstallation {

    private static AVInstallation current;

    private final Map<String, Object> data = new HashMap<String, Object>();

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    static synchronized void reset() {
        current = null;
    }

    /** A copy of the list under key, or null when there is none. */
    @SuppressWarnings("unchecked")
    public synchronized <V> List<V> getList(String key) {
        List<V> list = (List<V>) data.get(key);
        return list == null ? null : new ArrayList<V>(list);
    }

    @SuppressWarnings("unchecked")
    synchronized void addUnique(String key, Object value) {
        List<Object> list = (List<Object>) data.get(key);
        if (list == null) {
            list = new ArrayList<Object>();
            data.put(key, list);
        }
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized void removeAll(String key, Collection<?> values) {
        List<Object> list = (List<Object>) data.get(key);
        if (list != null) {
            list.removeAll(values);
        }
    }

    /** There is no server to upload to: the push side reads this object directly. */
    public void saveInBackground() {
        if (AVOSCloud.isDebugLogEnabled()) {
            Log.d("AVInstallation", "saved: " + getList("channels"));
        }
    }
}
