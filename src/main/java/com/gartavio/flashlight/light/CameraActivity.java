/*
 * Opens the default camera once the preview surface exists and streams its preview onto it. It
 * gives the camera back when the surface goes away or the screen pauses. Both exits share
 * releaseCamera, which does nothing when no camera is held, so a pause followed by surface
 * destruction releases only once.
 */
package com.gartavio.flashlight.light;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Camera screen: the back camera's live preview, filling the screen.
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Null whenever no camera is held. Tests read it directly to inspect the preview.
     */
    Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onPause() {
        // Releasing here, not only on surface destruction, frees the camera for Main's torch as
        // soon as this screen leaves the foreground.
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Clearing the field makes a later call, such as surfaceDestroyed after onPause, do
            // nothing.
            camera = null;
        }
    }
}
