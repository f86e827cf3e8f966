/*
 * Robolectric tests for the camera preview screen and the home-screen widget torch. They use a
 * camera shadow that darkens the flash on release, as a real device does. Each test clears the
 * static cameras of Main and the widget and prepares a flash-capable device. It then drives
 * activities, widget clicks and broadcasts, letting the main looper run before checking torch
 * state, release and the stored widget flag.
 */
package com.gartavio.flashlight.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraWidgetTest.ShadowDeviceCamera.class)
public class CameraWidgetTest {

    /** A device whose flash goes dark when its camera is released. */
    @Implements(Camera.class)
    public static class ShadowDeviceCamera extends ShadowCamera {
        /**
         * Without this, a released camera would still report torch mode, and lit() could not tell
         * a released torch from a burning one.
         */
        @Implementation
        protected void release() {
            Camera.Parameters params = getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            setParameters(params);
            super.release();
        }
    }

    Application app;
    SharedPreferences pre;

    @Before
    public void setUp() {
        // Static cameras outlive a test, so they are cleared to keep one test's torch from leaking
        // into the next.
        Main.camera = null;
        FlashlightWidgetReceiver.camera = null;
        Start.device(true);
        app = RuntimeEnvironment.getApplication();
        pre = app.getSharedPreferences("SAVINGDATA", Context.MODE_APPEND);
    }

    @Test
    public void cameraScreenPreviewsThenMainTorchWorksAgain() {
        ActivityController<Main> mainController = Robolectric.buildActivity(Main.class).setup();
        Main main = mainController.get();
        // Main's torch is switched on before leaving, so the test also covers handing the camera
        // from Main to the preview screen and back.
        main.findViewById(R.id.toggleButton1).performClick();
        main.findViewById(R.id.imageView_camera).performClick();
        // Pausing Main before building the next screen follows the order Android uses when one
        // activity starts another.
        mainController.pause();
        ActivityController<CameraActivity> cameraController = Robolectric
                .buildActivity(CameraActivity.class, shadowOf(main).getNextStartedActivity())
                .setup();
        mainController.stop();
        SurfaceView view = cameraController.get().findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // The fake holder never creates its surface by itself, so each registered callback is told
        // by hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = cameraController.get().camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(holder, shadowOf(camera).getPreviewDisplay());

        // Pausing the preview screen must release its camera, which is what frees the torch for
        // Main.
        cameraController.pause();
        assertTrue(shadowOf(camera).isReleased());
        // Main returns as it would from the camera screen, and one click on its switch must light
        // a torch again.
        mainController.restart().resume();
        main.findViewById(R.id.toggleButton1).performClick();
        assertTrue(MainTest.lit(Main.camera));
    }

    @Test
    public void widgetButtonTogglesItsOwnTorch() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(FlashlightWidgetReceiver.class, R.layout.widget);
        assertEquals(R.drawable.widget_off, image(widgets, id));

        widgets.getViewFor(id).performClick();
        // The widget click sends a broadcast, which reaches the receiver only when the main looper
        // runs.
        MainTest.idle(0);
        Camera camera = FlashlightWidgetReceiver.camera;
        assertTrue(MainTest.lit(camera));
        assertTrue(pre.getBoolean("widgetValue", false));
        assertEquals(R.drawable.widget_on, image(widgets, id));

        widgets.getViewFor(id).performClick();
        MainTest.idle(0);
        // The same Camera object is checked after release, and the custom shadow turned its flash
        // off there.
        assertFalse(MainTest.lit(camera));
        assertTrue(shadowOf(camera).isReleased());
        assertNull(FlashlightWidgetReceiver.camera);
        assertFalse(pre.getBoolean("widgetValue", true));
        assertEquals(R.drawable.widget_off, image(widgets, id));
    }

    private int image(ShadowAppWidgetManager widgets, int id) {
        // Identifies the widget's image by the drawable resource it was created from.
        return shadowOf(((ImageButton) widgets.getViewFor(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startingMainTurnsWidgetTorchOff() {
        // No widget exists here, yet the receiver still toggles the torch and stores the flag.
        app.sendBroadcast(new Intent(app, FlashlightWidgetReceiver.class).setAction("Update"));
        MainTest.idle(0);
        Camera camera = FlashlightWidgetReceiver.camera;
        assertTrue(MainTest.lit(camera));

        // Starting Main must release the widget's camera and clear widgetValue once the looper
        // delivers the broadcast.
        Robolectric.buildActivity(Main.class).setup();
        MainTest.idle(0);
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(pre.getBoolean("widgetValue", true));
    }
}
