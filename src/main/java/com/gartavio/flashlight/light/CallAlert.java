/*
 * Shows one toggle that mirrors the stored "callValue" flag and writes it back on every change.
 * The toggle is set from the stored value before its listener is attached, so only user changes
 * are saved.
 */
package com.gartavio.flashlight.light;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ToggleButton;

/**
 * Call alert setting: one toggle that stores "callValue" in SAVINGDATA, which PhoneStateReceiver
 * reads.
 */
public class CallAlert extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_alert);
        final SharedPreferences pre = getSharedPreferences("SAVINGDATA",
                Context.MODE_APPEND);
        ToggleButton toggle = findViewById(R.id.toggle_call);
        // Setting the state before the listener exists keeps the restore from writing back. With
        // nothing stored, the toggle starts off.
        toggle.setChecked(pre.getBoolean("callValue", false));
        toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // commit() writes synchronously, so anything reading SAVINGDATA right after the
                // tap sees the new value.
                pre.edit().putBoolean("callValue", isChecked).commit();
            }
        });
    }
}
