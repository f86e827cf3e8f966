/*
 * Reacts to phone-state broadcasts only while the callValue preference is on. A ringing call
 * stores value 1, clears isSirenStop and starts FlashService. An idle or off-hook state stores
 * value 0 and stops the service. The keys are in the same SAVINGDATA file that PoliceSiren writes
 * before starting the service.
 */
package com.gartavio.flashlight.light;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public class PhoneStateReceiver extends BroadcastReceiver {

    SharedPreferences pre;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Preferences are read again on each broadcast, so switching callValue off takes effect at
        // the next state change.
        pre = context.getSharedPreferences("SAVINGDATA",
                Context.MODE_APPEND);
        boolean active = pre.getBoolean("callValue", false);
        if (active) {
            String phoneState = null;
            if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
                phoneState = intent
                        .getStringExtra(TelephonyManager.EXTRA_STATE);
            }
            if (phoneState != null
                    && phoneState
                    .equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                SharedPreferences.Editor editor = pre.edit();
                editor.putInt("value", 1);
                editor.putBoolean("isSirenStop", false);
                // commit writes synchronously, so the keys are stored before the service is
                // started.
                editor.commit();
                context.startService(new Intent(context, FlashService.class));
            } else if (phoneState != null
                    && phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                SharedPreferences.Editor editor = pre.edit();
                editor.putInt("value", 0);
                editor.commit();
                context.stopService(new Intent(context, FlashService.class));
            } else if (phoneState != null
                    && phoneState
                    .equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                SharedPreferences.Editor editor = pre.edit();
                editor.putInt("value", 0);
                editor.commit();
                context.stopService(new Intent(context, FlashService.class));
            }
        }
    }
}
