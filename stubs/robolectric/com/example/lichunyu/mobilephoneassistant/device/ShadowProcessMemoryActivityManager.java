/*
 * Device stand-in for Robolectric: its ActivityManager returns null from getProcessMemoryInfo(int[]).
 * This shadow returns one Debug.MemoryInfo per pid, as a device does: the values set for that pid,
 * zeros otherwise. Registered for every run and test in robolectric.properties.
 */
package com.example.lichunyu.mobilephoneassistant.device;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(ActivityManager.class)
public class ShadowProcessMemoryActivityManager extends ShadowActivityManager {
    private static final Map<Integer, Debug.MemoryInfo> processMemory = new ConcurrentHashMap<>();

    public static void setProcessMemoryInfo(int pid, Debug.MemoryInfo info) {
        processMemory.put(pid, info);
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] result = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            Debug.MemoryInfo info = processMemory.get(pids[i]);
            result[i] = info != null ? info : new Debug.MemoryInfo();
        }
        return result;
    }

    @Resetter
    public static void reset() {
        ShadowActivityManager.reset();
        processMemory.clear();
    }
}
