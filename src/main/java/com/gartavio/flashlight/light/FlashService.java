/*
 * Runs a blink loop on a main-thread Handler. Each start command cancels any pending step and
 * posts a fresh one, and each step flips the torch and reposts itself. Because the preferences are
 * read on every step, other components stop the blinking just by changing them. The camera is
 * opened lazily on the first flip and given back in release, which both the loop's exit and
 * onDestroy call.
 */
package com.gartavio.flashlight.light;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.os.IBinder;

/**
 * Blinks the torch through its own camera while SAVINGDATA's "value" is 1 and "isSirenStop" is
 * false. Both are read again at each step; once either no longer holds, the torch goes off, the
 * camera is released and the service stops itself.
 */
public class FlashService extends Service {

    /**
     * Milliseconds between flips, so a full on-off cycle takes 400 ms.
     */
    private static final int INTERVAL = 200;

    Camera camera;

    /**
     * Changes only after the parameters were applied, so a failed flip is tried again at the next
     * step.
     */
    private boolean isFlashOn = false;

    private SharedPreferences pre;

    private Handler mHandler = new Handler();

    private Runnable mBlinkTask = new Runnable() {
        public void run() {
            if (pre.getInt("value", 0) == 1 && !pre.getBoolean("isSirenStop", false)) {
                setFlash(!isFlashOn);
                // Reposting from inside run keeps a single pending step, since onStartCommand
                // removed any earlier one.
                mHandler.postDelayed(mBlinkTask, INTERVAL);
            } else {
                release();
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        pre = getSharedPreferences("SAVINGDATA", Context.MODE_APPEND);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps repeated start commands from running two loops that flip at double
        // speed.
        mHandler.removeCallbacks(mBlinkTask);
        mHandler.post(mBlinkTask);
        // If the process is killed, the system does not recreate the service, so blinking does not
        // resume on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void setFlash(boolean on) {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            Parameters params = camera.getParameters();
            params.setFlashMode(on ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            isFlashOn = on;
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }
    }

    private void release() {
        mHandler.removeCallbacks(mBlinkTask);
        if (camera != null) {
            // The torch is set off before release, while the camera can still take parameters.
            setFlash(false);
            camera.release();
            camera = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
