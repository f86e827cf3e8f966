package com.gartavio.flashlight.light;

import android.media.MediaRecorder;

/**
 * Records from the microphone, discarding the output, so that Main's clap mode can sample its
 * loudness.
 */
public class SoundMeter {

    private MediaRecorder mRecorder = null;

    public void start() {
        if (mRecorder == null) {
            try {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile("/dev/null");
                mRecorder.prepare();
                mRecorder.start();
            } catch (Exception exception) {
                exception.printStackTrace();
                stop();
            }
        }
    }

    /**
     * Safe when nothing records.
     */
    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException exception) {
                exception.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * The maximum amplitude since the last call, scaled to about 0 to 12; Main counts above 5 as
     * a clap.
     */
    public double getAmplitude() {
        if (mRecorder != null) {
            return mRecorder.getMaxAmplitude() / 2700.0;
        }
        return 0;
    }
}
