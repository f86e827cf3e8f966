// Stand-in for the Google Mobile Ads SDK, which is not rebuilt: an empty banner view that logs
// its state and makes no network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        log("loaded");
    }

    public void pause() {
        log("paused");
    }

    public void resume() {
        log("resumed");
    }

    public void destroy() {
        log("destroyed");
    }

    private void log(String state) {
        Log.i("AdView", state);
    }
}
