/*
 * Serves both as a test that renders Main and as the device setup the other test classes call.
 * device changes only Robolectric's shadows and the application, so each test calls it again
 * before building a screen. start lays Main out with native graphics, prints the view tree
 * depth-first and draws the decor view into a bitmap.
 */
package com.gartavio.flashlight.light;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The host's part, run by the README's start command: a device with a camera flash, a battery at
 * 75%, an accelerometer and playable media of the siren's 2 s length, then Main on it. Prints
 * the screen's views and saves it as target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Static and package-private so other test classes prepare the same device. Passing false lets
     * a test see Main's no-flash dialog.
     */
    static void device(boolean hasFlash) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
        // Sticky, so a battery receiver gets the 75% level the moment it registers, without
        // waiting for a later broadcast.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 75));
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // MediaInfo takes a duration and a preparation delay: 2000 ms of playback with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void start() throws Exception {
        device(true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View screen = main.getWindow().getDecorView();
        print(screen, "");
        // The size comes from the layout pass that setup ran. ARGB_8888 keeps full colour and
        // alpha for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. try-with-resources closes the stream even
        // if compress throws, and PNG ignores the quality value 100.
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main.png");
    }

    private static void print(View view, String indent) {
        // Views without an id are left out of the printout, but their children are still walked,
        // indented one more level each time.
        if (view.getId() != View.NO_ID) {
            System.out.println(indent + view.getClass().getSimpleName() + " "
                    + view.getResources().getResourceEntryName(view.getId())
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
