package com.example.lichunyu.mobilephoneassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Stores the boot time, in ms since the epoch, where the device list's start-time row reads it.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            context.getSharedPreferences("BootUpTime", Context.MODE_PRIVATE).edit().putLong("timekey", bootTime).apply();
        }
    }
}
