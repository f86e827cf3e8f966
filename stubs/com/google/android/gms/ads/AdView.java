// Stand-in for the Google Mobile Ads SDK, which is not rebuilt: an empty banner view that keeps
// and logs its state and makes no network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String state = "new";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setState("loaded");
    }

    public void pause() {
        setState("paused");
    }

    public void resume() {
        setState("resumed");
    }

    public void destroy() {
        setState("destroyed");
    }

    private void setState(String state) {
        this.state = state;
        Log.i("AdView", state);
    }
}
