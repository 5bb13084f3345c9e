/*
 * A caller sets the listener and registers the receiver for battery broadcasts, then gets one
 * onBatteryChanged call per broadcast. Broadcasts that arrive while no listener is set are
 * dropped, not stored.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Receives ACTION_BATTERY_CHANGED and hands its figures to the listener: the level as a percentage
 * of the intent's scale, and the status, temperature, voltage, health and technology as given.
 */
public class BatterNotice extends BroadcastReceiver {
    private BatteryChangeListener batteryChangeListener;

    public void setBatteryChangeListener(BatteryChangeListener batteryChangeListener) {
        this.batteryChangeListener = batteryChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()) && batteryChangeListener != null) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer maths, multiplied before dividing so small scales keep their precision.
            // Level 3 on scale 5 gives 300 / 5 = 60, and level 45 on scale 100 gives 45. The
            // result truncates toward zero.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
            batteryChangeListener.onBatteryChanged(level,
                    intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN),
                    intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0),
                    intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
                    intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN),
                    intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
        }
    }

    public interface BatteryChangeListener {
        void onBatteryChanged(int level, int status, int temperature, int voltage, int health, String type);
    }
}
