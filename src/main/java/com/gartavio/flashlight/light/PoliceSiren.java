/*
 * Runs a tap-to-toggle siren screen. Starting plays a looping siren, runs a frame animation, and
 * starts FlashService after storing value 1 and isSirenStop false in SAVINGDATA. Stopping the
 * siren, pausing or going back stores isSirenStop true. The editor created in onCreate is shared
 * by the tap handler and the lifecycle methods. onResume restarts the siren and service only when
 * a player was created before, so a screen opened for the first time stays silent until tapped.
 */
package com.gartavio.flashlight.light;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PoliceSiren extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    private AnimationDrawable frameAnimation;
    private ImageView view;
    /**
     * Whether the siren is currently running; the tap handler flips it.
     */
    private boolean play = false;
    MediaPlayer mp;
    SharedPreferences pre;
    SharedPreferences.Editor editor;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.police_siren);
        pre = getApplicationContext().getSharedPreferences("SAVINGDATA",
                Context.MODE_APPEND);
        editor = pre.edit();
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        // The banner is loaded 3000 ms later, so mAdView stays null until then, and onPause and
        // onResume check for that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }, 3000);
        view = findViewById(R.id.imageView);
        // The animation is taken from the view's background, so the background must be set before
        // it is read.
        view.setBackgroundResource(R.drawable.siren_animation);
        frameAnimation = (AnimationDrawable) view.getBackground();
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stopping only stops the player; the next start goes through playSound, which
                // replaces it.
                if (play) {
                    play = false;
                    frameAnimation.stop();
                    mp.stop();
                    // Only isSirenStop changes on stop: value stays 1 and FlashService is not
                    // stopped here.
                    editor.putBoolean("isSirenStop", true);
                    editor.commit();
                } else {
                    // value 1 and isSirenStop false are committed before startService, the same
                    // keys PhoneStateReceiver writes for a ringing call.
                    play = true;
                    frameAnimation.start();
                    playSound();
                    editor.putBoolean("isSirenStop", false);
                    editor.putInt("value", 1);
                    editor.commit();
                    startService(new Intent(PoliceSiren.this,
                            FlashService.class));

                }
            }
        });

    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        // isSirenStop is set on every pause, even when the siren never played.
        editor.putBoolean("isSirenStop", true);
        editor.commit();
        // mp is non-null once the siren has been started, even if it is stopped now.
        if (mp != null) {
            frameAnimation.stop();
            mp.stop();
            mp.release();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A resume after the siren was started once restarts it, even if it was stopped before the
        // screen was left.
        if (mp != null && frameAnimation != null) {
            play = true;
            frameAnimation.start();
            playSound();
            editor.putBoolean("isSirenStop", false);
            editor.putInt("value", 1);
            editor.commit();
            startService(new Intent(PoliceSiren.this, FlashService.class));
        }
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    public void playSound() {
        // A stopped MediaPlayer cannot start again without being prepared, so each start releases
        // the old one and creates a new one.
        if (mp != null) {
            mp.release();
        }
        mp = MediaPlayer.create(this, R.raw.ambulance_siren);
        mp.setLooping(true);
        mp.start();

    }

    @Override
    public void onBackPressed() {
        if (mp != null && mp.isPlaying()) {
            frameAnimation.stop();
            mp.stop();
        }
        // isSirenStop is committed before the activity finishes; onPause then writes it again.
        editor.putBoolean("isSirenStop", true);
        editor.commit();
        super.onBackPressed();
    }
}
