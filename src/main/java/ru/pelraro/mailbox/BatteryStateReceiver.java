/*
 * Turns battery broadcasts into LOW or OKAY and hands them to the subclass.
 */
package ru.pelraro.mailbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Turns the battery low, okay and changed broadcasts into a battery state.
 */
public abstract class BatteryStateReceiver extends BroadcastReceiver {

    public enum BatteryState {
        LOW, OKAY
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any action besides these three calls nothing.
        if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            onBatteryStateChanged(BatteryState.LOW);
        } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
            onBatteryStateChanged(BatteryState.OKAY);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // ACTION_BATTERY_CHANGED does not say low or okay by its action, so the state comes
            // from the EXTRA_BATTERY_LOW flag; a missing flag reads as false and yields OKAY.
            boolean low = intent.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false);
            onBatteryStateChanged(low ? BatteryState.LOW : BatteryState.OKAY);
        }
    }

    protected abstract void onBatteryStateChanged(BatteryState state);
}
