// Stand-in for the Google Mobile Ads SDK, which is not rebuilt: only the members this app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
