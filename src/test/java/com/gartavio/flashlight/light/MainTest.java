/*
 * Robolectric tests for Main's flashlight screen: the main switch, the blink-speed slider, the
 * tick sound, clap, rotation and point modes, the battery image, the no-flash dialog, the screen
 * links and the ads. Each test builds a fresh Main on a device prepared by Start.device, clicks
 * views by id and advances the main looper to check timed behaviour. The static helpers lit and
 * idle are shared with the other test classes. ShadowLoudRecorder lets a test set the loudness
 * that clap mode samples from the microphone.
 */
package com.gartavio.flashlight.light;

import static android.content.Context.SENSOR_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** A microphone whose loudness the test sets. */
    @Implements(MediaRecorder.class)
    public static class ShadowLoudRecorder extends ShadowMediaRecorder {
        /**
         * Shared by every recorder and not reset between tests, so a test relying on it sets it
         * before each sample it wants.
         */
        static int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }
    }

    ActivityController<Main> controller;
    Main main;

    @Before
    public void setUp() {
        // Main keeps its camera in a static field, so it is cleared before each test builds a new
        // Main.
        Main.camera = null;
        Start.device(true);
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }

    static boolean lit(Camera camera) {
        // Lit only when a camera exists and its flash mode is torch, so a null camera counts as
        // dark.
        return camera != null
                && Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    static void idle(long millis) {
        // Runs every main-looper task due within the given time while advancing the clock. idle(0)
        // runs only what is already due, such as delivered broadcasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private boolean checked(int id) {
        return ((ToggleButton) main.findViewById(id)).isChecked();
    }

    private int image(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The main switch on and off once, which lets clap, rotation and point work. */
    private void unlock() {
        click(R.id.toggleButton1);
        click(R.id.toggleButton1);
    }

    private void drag(int... xs) {
        View slider = main.findViewById(R.id.image_scroll);
        // The down event and the first move share the first x. Each later x then moves the finger
        // from the previous one.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xs[0], 0, 0));
        for (int x : xs) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 0, 0));
        }
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mainSwitchTurnsTorchOnAndOff() {
        click(R.id.toggleButton1);
        assertTrue(lit(Main.camera));
        click(R.id.toggleButton1);
        assertFalse(lit(Main.camera));
    }

    @Test
    public void sliderCountsWithinZeroToNineAndSetsBlinkSpeed() {
        // Dragging far right stops the count at 9 and far left at 0, so the readout stays a single
        // digit.
        drag(0, 50, 100, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600);
        assertEquals("9", text(R.id.text_num));
        drag(550, 500, 450, 400, 350, 300, 250, 200, 150, 100);
        assertEquals("0", text(R.id.text_num));
        drag(150);
        assertEquals("1", text(R.id.text_num));

        // At speed 1 the torch starts dark. It lights at 200 ms, is dark again by 1000 ms and
        // lights at 1200 ms.
        click(R.id.toggleButton1);
        assertFalse(lit(Main.camera));
        idle(200);
        assertTrue(lit(Main.camera));
        idle(800);
        assertFalse(lit(Main.camera));
        idle(200);
        assertTrue(lit(Main.camera));
        click(R.id.toggleButton1);
        // After switching off, no pending step may relight the torch over the next 2 s.
        idle(2000);
        assertFalse(lit(Main.camera));

        // A drag while blinking changes the speed of the one loop.
        click(R.id.toggleButton1);
        drag(200);
        // With the new speed, the torch must be lit 950 ms later.
        idle(950);
        assertTrue(lit(Main.camera));
    }

    @Test
    public void tickPlaysOnlyWhileOn() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A 50 ms media length lets the tick's player finish within idle(50).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        click(R.id.imageView_siren);
        // Before the tick toggle is clicked, one click makes one player. After it, further clicks,
        // even on the main switch, make none.
        assertEquals(1, players.size());
        click(R.id.toggleButton_tick);
        click(R.id.imageView_siren);
        click(R.id.toggleButton1);
        assertEquals(1, players.size());
        idle(50);
        // The first player must be released once its 50 ms sound completes.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void modesWaitForMainSwitchOff() {
        click(R.id.toggle_clap);
        click(R.id.toggle_rotation);
        click(R.id.imageView_point);
        // Before the main switch has been cycled, each of the three controls is refused with the
        // same toast. The toggles stay unchecked and no torch is lit.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Turn off light first", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(R.id.toggle_clap) || checked(R.id.toggle_rotation));
        assertFalse(lit(Main.camera));
    }

    @Test
    @Config(shadows = ShadowLoudRecorder.class)
    public void clapTogglesTorch() {
        unlock();
        click(R.id.toggle_clap);
        // Clap mode must hold a wake lock while on, and the newest one the test can see is taken
        // as it.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // 20000 / 2700 is about 7.4, above Main's clap threshold, while 0 scales to 0. Loud,
        // quiet, loud over three 300 ms steps reads on, still on, then off.
        ShadowLoudRecorder.amplitude = 20000;
        idle(300);
        assertTrue(lit(Main.camera));
        ShadowLoudRecorder.amplitude = 0;
        idle(300);
        assertTrue(lit(Main.camera));
        ShadowLoudRecorder.amplitude = 20000;
        idle(300);
        assertFalse(lit(Main.camera));
        idle(300);
        // Turning clap mode off must release the wake lock and keep the torch dark over the next
        // 900 ms, though the amplitude is still loud.
        click(R.id.toggle_clap);
        assertFalse(lit(Main.camera));
        assertFalse(wakeLock.isHeld());
        idle(900);
        assertFalse(lit(Main.camera));
    }

    @Test
    public void rotationTogglesTorchAndExcludesClap() {
        unlock();
        click(R.id.toggle_rotation);
        // The listener is called directly, as Robolectric sends no orientation events. 260 degrees
        // lights the torch and 10 turns it off.
        main.mOrientationEventListener.onOrientationChanged(260);
        assertTrue(lit(Main.camera));
        main.mOrientationEventListener.onOrientationChanged(10);
        assertFalse(lit(Main.camera));

        // Clap and rotation exclude each other. Turning one on unchecks the other, and rotation
        // events then leave the torch dark.
        click(R.id.toggle_clap);
        assertFalse(checked(R.id.toggle_rotation));
        main.mOrientationEventListener.onOrientationChanged(260);
        assertFalse(lit(Main.camera));
        click(R.id.toggle_rotation);
        assertFalse(checked(R.id.toggle_clap));

        ShadowSensorManager sensors =
                shadowOf((SensorManager) main.getSystemService(SENSOR_SERVICE));
        // Main must register its sensor listener only while resumed, so pausing empties the list
        // and resuming fills it again.
        controller.pause();
        assertTrue(sensors.getListeners().isEmpty());
        controller.resume();
        assertFalse(sensors.getListeners().isEmpty());
    }

    @Test
    public void pointLightsForHalfASecond() {
        unlock();
        click(R.id.imageView_point);
        assertTrue(lit(Main.camera));
        // While lit, the point button shows its pressed image, and both revert together after 500
        // ms.
        assertEquals(R.drawable.press_poin_button, image(R.id.imageView_point));
        idle(500);
        assertFalse(lit(Main.camera));
        assertEquals(R.drawable.point_btn, image(R.id.imageView_point));
    }

    @Test
    public void batteryImageFollowsLevelWhileVisible() {
        // The 75% sticky broadcast from Start.device sets the image when Main is created.
        assertEquals(R.drawable.level_4, image(R.id.imageView_battery));
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 15));
        idle(0);
        assertEquals(R.drawable.level_1, image(R.id.imageView_battery));
        // Once Main is stopped, the 90% broadcast must no longer reach it, so the image stays at
        // level_1.
        controller.pause().stop();
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 90));
        idle(0);
        assertEquals(R.drawable.level_1, image(R.id.imageView_battery));

        // Each image covers lowest[i] to lowest[i+1]-1, and both ends are checked. For example, 6
        // and 19 show level_1, while 81 and 100 show level_5.
        int[] lowest = {0, 6, 20, 41, 61, 81, 101};
        int[] images = {R.drawable.empty_battery, R.drawable.level_1, R.drawable.level_2,
                R.drawable.level_3, R.drawable.level_4, R.drawable.level_5};
        for (int bucket = 0; bucket < images.length; bucket++) {
            for (int level : new int[] {lowest[bucket], lowest[bucket + 1] - 1}) {
                main.setBatteryImage(level);
                assertEquals("level " + level, images[bucket], image(R.id.imageView_battery));
            }
        }
    }

    @Test
    public void noFlashShowsErrorUntilOk() {
        // No dialog exists before the flashless device is set up, so the dialog fetched later is
        // the new one.
        assertNull(ShadowDialog.getLatestDialog());
        // Reports no flash feature, and a second Main built on this device must show the error
        // dialog.
        Start.device(false);
        Robolectric.buildActivity(Main.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry.Your Camera does not support flash light.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imagesOpenTheirScreens() {
        // Paired arrays: clicking each image must open the screen at the same index.
        int[] ids = {R.id.imageView_siren, R.id.imageView_call, R.id.imageView_camera};
        Class<?>[] screens = {PoliceSiren.class, CallAlert.class, CameraActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void adsLoadAndFollowTheScreen() {
        // The ads report through log tags. The interstitial logs "shown" at start, while the
        // banner logs nothing until its 3 s delay has run, then follows pause and resume.
        assertEquals("shown", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("AdView").isEmpty());
        idle(3000);
        controller.pause();
        controller.resume();
        String states = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
            states += item.msg + " ";
        }
        assertEquals("loaded paused resumed ", states);
    }
}
