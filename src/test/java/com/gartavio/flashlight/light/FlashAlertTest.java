/*
 * Robolectric tests for the police siren screen, the call alert setting and flashing on incoming
 * calls, all of which hand blinking to FlashService. Robolectric only records service starts, so
 * blinkingService builds the oldest requested service by hand and steps the looper in 200 ms
 * slices to watch the torch flip. assertStopsDark then runs one more step and expects the loop to
 * have ended dark with its camera released. Each test begins from Start.device with a
 * flash-capable device.
 */
package com.gartavio.flashlight.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FlashAlertTest {

    Application app;
    SharedPreferences pre;

    @Before
    public void setUp() {
        Start.device(true);
        app = RuntimeEnvironment.getApplication();
        pre = app.getSharedPreferences("SAVINGDATA", Context.MODE_APPEND);
    }

    /** Runs the FlashService that was last asked for, as the system would, and checks it blinks. */
    private Camera blinkingService() {
        // getNextStartedService removes the request it returns, so successive calls handle
        // successive starts in order.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(FlashService.class.getName(), intent.getComponent().getClassName());
        FlashService service = Robolectric.buildService(FlashService.class, intent).create()
                .startCommand(0, 1).get();
        Camera camera = service.camera;
        assertTrue(MainTest.lit(camera));
        // Each 200 ms of looper time runs one more step, flipping the torch: on, off, on.
        MainTest.idle(200);
        assertFalse(MainTest.lit(camera));
        MainTest.idle(200);
        assertTrue(MainTest.lit(camera));
        return camera;
    }

    private void assertStopsDark(Camera camera) {
        // One more step is enough for the loop to see the changed preferences, turn the torch off
        // and release the camera.
        MainTest.idle(200);
        assertFalse(MainTest.lit(camera));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void sirenTapStartsAndStopsSoundAnimationAndFlash() {
        PoliceSiren siren = Robolectric.buildActivity(PoliceSiren.class).setup().get();
        View view = siren.findViewById(R.id.imageView);
        AnimationDrawable animation = (AnimationDrawable) view.getBackground();
        view.performClick();
        // The activity's player field is read directly. It must be both playing and looping while
        // the siren runs.
        assertTrue(siren.mp.isPlaying() && siren.mp.isLooping());
        assertTrue(animation.isRunning());
        Camera camera = blinkingService();

        view.performClick();
        assertFalse(siren.mp.isPlaying() || animation.isRunning());
        assertStopsDark(camera);
    }

    @Test
    public void leavingSirenStopsIt() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every player the siren creates, so the final check covers players from each
        // pause and resume.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<PoliceSiren> controller =
                Robolectric.buildActivity(PoliceSiren.class).setup();
        PoliceSiren siren = controller.get();
        siren.findViewById(R.id.imageView).performClick();
        Camera camera = blinkingService();
        controller.pause();
        assertFalse(siren.mp.isPlaying());
        assertStopsDark(camera);

        // Resuming starts the siren again, since a new service request is expected. The steps
        // after it check that a tap, a pause with resume, and the back button each stop it.
        controller.resume();
        camera = blinkingService();
        View view = siren.findViewById(R.id.imageView);
        view.performClick();
        assertStopsDark(camera);
        controller.pause().resume();
        camera = blinkingService();
        view.performClick();
        assertFalse(siren.mp.isPlaying());
        assertStopsDark(camera);
        view.performClick();
        camera = blinkingService();
        siren.onBackPressed();
        assertFalse(siren.mp.isPlaying());
        assertStopsDark(camera);
        controller.pause();
        // By the final pause, every player made during the test must have reached the released
        // state.
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void callAlertShowsAndStoresSetting() {
        // Storing true first shows the screen reads the stored value rather than its default of
        // off.
        pre.edit().putBoolean("callValue", true).commit();
        CallAlert screen = Robolectric.buildActivity(CallAlert.class).setup().get();
        ToggleButton toggle = screen.findViewById(R.id.toggle_call);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(pre.getBoolean("callValue", true));
    }

    private void phone(String state) {
        // Sends the system's phone-state broadcast with only the state extra and lets the looper
        // deliver it.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        MainTest.idle(0);
    }

    @Test
    public void ringingFlashesWhileCallAlertIsOn() {
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        // With callValue unset, a ringing call must request no service.
        assertNull(shadowOf(app).getNextStartedService());

        pre.edit().putBoolean("callValue", true).commit();
        // A ringing call can end unanswered (idle) or answered (offhook), and both must stop the
        // flashing.
        for (String end : new String[] {TelephonyManager.EXTRA_STATE_IDLE,
                TelephonyManager.EXTRA_STATE_OFFHOOK}) {
            phone(TelephonyManager.EXTRA_STATE_RINGING);
            Camera camera = blinkingService();
            phone(end);
            // A stop request for FlashService must be recorded, and the running loop must still go
            // dark at its next step.
            assertEquals(FlashService.class.getName(),
                    shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertStopsDark(camera);
        }
    }
}
