/*
 * Drives a flashlight screen where a main toggle turns the camera torch on steadily, or, when the
 * slider count is above zero, blinks it through onLite's self-rescheduling handler posts. Two
 * alternatives act only while the main toggle is off. Clap mode reads microphone amplitude every
 * 300 ms through mPollTask and flips the torch above a threshold. Rotation mode lets the
 * orientation listener switch the torch on near landscape and off near portrait. turnOnFlash and
 * turnOffFlash are the only places that set torch parameters, sharing the static camera and params
 * with lifecycle methods that release the camera on pause.
 */
package com.gartavio.flashlight.light;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Main extends AppCompatActivity implements OnTouchListener,
		OnClickListener {

	/**
	 * Set true only after a torch-mode setParameters succeeds, and false again when onPause
	 * releases the camera. turnOnFlash and turnOffFlash do nothing when the torch is already in
	 * the requested state.
	 */
	private boolean isFlashOn = false;

	/**
	 * When true, toggles and image buttons play the tick sound through playSound; the tick toggle
	 * sets it.
	 */
	private boolean isPlay = true;

	/**
	 * Blink speed from 0 to 9 chosen by dragging the slider, one unit per 40-pixel step; onLite
	 * reads the number back from textView_num rather than from this field.
	 */
	int count = 0;

	ToggleButton toggleButton, toggleButton_clap,
			toggleButton_rotation, toggleButton_tick;

	TextView textView_num;

	Camera.Parameters params;

	static Camera camera;

	ImageView imageView_scroll, imageView_camera,
			imageView_point,
			imageView_call, imageView_siren;

	private ImageView imageView_battery;

	float downX;

	/**
	 * X position of the last counted slider step; a drag must move more than 40 pixels past it to
	 * change count.
	 */
	int lastStepX = 0;

	/**
	 * land and portrait make each orientation switch fire once per turn: reaching landscape clears
	 * land and sets portrait, and reaching portrait does the reverse.
	 */
	boolean hasFlash, firstTime = true, land = true, portrait = true;

	private boolean rotation = false;

	/**
	 * True while the main toggle is unchecked; onLite tests it first, so a running blink loop ends
	 * on its next pass.
	 */
	boolean off = true;

	/**
	 * canStart lets one slider step start the blink loop; stop tells onLite whether to keep
	 * blinking (true) or just turn the torch off (false).
	 */
	boolean canStart = true, stop = false, firstTouch = true;

	OrientationEventListener mOrientationEventListener;

	/**
	 * Set only when the main toggle is unchecked; the clap, rotation and single-flash actions
	 * require it and otherwise show the toast.
	 */
	boolean mainSwitchedOff = false;

	/**
	 * 1 after the rotation toggle is clicked, 0 after the clap toggle; each of those listeners
	 * plays the tick only when mode matches its own value.
	 */
	int mode;

	private AdView mAdView;

	InterstitialAd mInterstitialAd;

	private BroadcastReceiver mReceiver;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		// The interstitial is shown as soon as it finishes loading, through the listener below.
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
		// The banner is looked up and loaded 3000 ms later, so mAdView stays null until then and
		// the lifecycle methods check it before use.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mAdView = findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			}
		}, 3000);
		hasFlash = getApplicationContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		if (!hasFlash && firstTime) {
			firstTime = false;
			showError();
		}
		mReceiver = new BatteryBroadcastReceiver();
		mSensor = new SoundMeter();

		/* Screen won't turn off */
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The dim wake lock keeps the screen on only while clap detection runs: start acquires it
		// and stop releases it.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"NoiseAlert");

		// widgetValue in the shared SAVINGDATA preferences decides whether the widget receiver
		// gets an Update broadcast at the end of onCreate.
		SharedPreferences pre = getSharedPreferences("SAVINGDATA",
				Context.MODE_APPEND);
		boolean widgetOn = pre.getBoolean("widgetValue", false);

		getViews();

		toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// These setChecked calls run the clap and rotation listeners before
					// mainSwitchedOff is set false below. They therefore take their stop path
					// rather than showing the toast.
					toggleButton_clap.setChecked(false);
					toggleButton_rotation.setChecked(false);
					isClapOn = false;
					rotation = false;

					mainSwitchedOff = false;
					// The slider number picks the behaviour: 0 gives a steady torch, while 1 to 9
					// start the blink loop with stop set so onLite keeps rescheduling itself.
					int i = Integer.parseInt(textView_num.getText().toString());
					off = false;
					if (i == 0) {
						turnOnFlash();

					} else {
						stop = true;
						// canStart is cleared so slider drags do not start a second loop while
						// this one runs.
						canStart = false;
						onLite();
					}
				} else {
					// With off set before onLite runs, onLite only resets canStart, and a blink
					// post still pending ends the loop when it calls onLite again.
					mainSwitchedOff = true;
					off = true;
					stop = false;
					onLite();
					turnOffFlash();
				}
				if (isPlay) {
					playSound();
				}
			}
		});
		enableOrientation();
		// The level comes from the sticky battery broadcast, so the icon is right before the
		// receiver's first update arrives.
		if (getBatteryStatus() > 0) {
			setBatteryImage(getBatteryStatus());
		} else {
			setBatteryImage(0);
		}
		if (widgetOn) {
			updateWidget();
		}
		// If the toggle was unchecked, this runs its listener, which sets isPlay and plays one
		// tick.
		toggleButton_tick.setChecked(true);
	}

	/**
	 * Looks up the views, routes slider touches to onTouch and image clicks to onClick, and then
	 * calls makeToggles, which needs the toggle fields already found.
	 */
	private void getViews() {
		toggleButton = findViewById(R.id.toggleButton1);
		textView_num = findViewById(R.id.text_num);
		toggleButton_tick = findViewById(R.id.toggleButton_tick);
		imageView_scroll = findViewById(R.id.image_scroll);
		imageView_battery = findViewById(R.id.imageView_battery);
		imageView_siren = findViewById(R.id.imageView_siren);
		imageView_call = findViewById(R.id.imageView_call);
		imageView_scroll.setOnTouchListener(this);
		imageView_camera = findViewById(R.id.imageView_camera);
		toggleButton_clap = findViewById(R.id.toggle_clap);
		imageView_point = findViewById(R.id.imageView_point);
		toggleButton_rotation = findViewById(R.id.toggle_rotation);
		imageView_camera.setOnClickListener(this);
		imageView_point.setOnClickListener(this);
		imageView_siren.setOnClickListener(this);
		imageView_call.setOnClickListener(this);
		makeToggles();
	}

	/**
	 * The clap and rotation toggles each get a checked-change listener and a click listener;
	 * onClick records mode and unchecks the other toggle.
	 */
	private void makeToggles() {
		toggleButton_rotation
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Rotation takes effect only while the main toggle is off; otherwise the
						// toast is shown and the check is reverted.
						if (mainSwitchedOff) {
							if (isPlay && mode == 1) {
								playSound();
							}
							rotation = isChecked;
						} else {
							showToast();
							toggleButton_rotation.setChecked(false);
						}

					}
				});
		toggleButton_tick
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isPlay = isChecked;
						if (isPlay) {
							playSound();
						}
					}
				});
		toggleButton_clap
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (mainSwitchedOff) {
							if (isPlay && mode == 0) {
								playSound();
							}
							isClapOn = isChecked;
							// start needs isClapOn set first, as above; unchecking stops polling
							// and turns off any torch that claps left on.
							if (isChecked) {
								start();
							} else {
								stop();
								turnOffFlash();
							}
						} else {
							showToast();
							toggleButton_clap.setChecked(false);
						}
					}
				});
		toggleButton_clap.setOnClickListener(this);
		toggleButton_rotation.setOnClickListener(this);

	}

	private void showToast() {
		Toast.makeText(getApplicationContext(), "Turn off light first", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * The listener acts only while rotation is set: readings from 1 to 29 degrees count as
	 * portrait, 251 to 279 as landscape, and any other angle changes nothing.
	 */
	private void enableOrientation() {
		mOrientationEventListener = new OrientationEventListener(this,
				SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int orientation) {
				if (rotation) {
					if (isPortrait(orientation) && portrait) {
						land = true;
						portrait = false;
						turnOffFlash();

					} else if (isLandScape(orientation) && land) {
						land = false;
						portrait = true;
						turnOnFlash();

					}
				}
			}
		};
		if (mOrientationEventListener != null) {
			mOrientationEventListener.enable();
		}
	}

	/**
	 * Both bounds are exclusive, so readings of exactly 0 or 30 return false.
	 */
	private boolean isPortrait(int i) {
		return (i > 0) && (i < 30);
	}

	private boolean isLandScape(int i) {
		return (i > 250) && (i < 280);
	}

	private void updateWidget() {
		Intent intent = new Intent(this, FlashlightWidgetReceiver.class);
		intent.setAction("Update");
		sendBroadcast(intent);
	}

	/*
	 * This method used to detect how much speed the flash light will be turn on
	 * or off. Whe the scroller is scrolling to right, the light will be off
	 * quicker
	 */
	private void onLite() {
		if (off) {
			canStart = true;
		} else {
			// The number is re-read on every pass, so dragging the slider during blinking changes
			// the speed of the next cycle.
			int i = Integer.parseInt(textView_num.getText().toString());
			if (!stop) {
				turnOffFlash();
			} else {
				// If the slider was dragged back to 0 during blinking, the loop ends with a steady
				// torch, and canStart lets a later drag restart it.
				if (i == 0) {
					canStart = true;
					turnOnFlash();
				} else {
					// Each pass turns the torch on at 200 ms and off at (11 - i) * 100 ms, then
					// recurses; for i = 1 a cycle takes 1000 ms, and for i = 9 both posts fall at
					// 200 ms.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							turnOnFlash();
						}
					}, 200);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							turnOffFlash();
							onLite();
						}
					}, (11 - i) * 100);
				}
			}
		}
	}

	/**
	 * A non-cancelable dialog whose OK button only dismisses it.
	 */
	private void showError() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("Error");

		alertDialogBuilder.setMessage("Sorry.Your Camera does not support flash light.");

		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Opens the camera and caches its parameters only when none is held; a failed open leaves
	 * camera null, so turnOnFlash tries to open it again.
	 */
	private void getCamera() {
		if (camera == null) {
			try {
				camera = Camera.open();
				params = camera.getParameters();
			} catch (RuntimeException e) {

			}
		}
	}

	/**
	 * Opens the camera if onPause released it and reuses params when already cached; on any
	 * failure the trace is printed and isFlashOn stays false, so the next call retries.
	 */
	private synchronized void turnOnFlash() {
		if (!isFlashOn) {
			try {
				if (camera == null) {
					camera = Camera.open();
				}
				if (params == null) {
					params = camera.getParameters();
				}
				params.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(params);
				isFlashOn = true;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Parameters are re-read from the open camera before setting FLASH_MODE_OFF; when no camera is
	 * held, nothing is changed and isFlashOn keeps its value.
	 */
	private synchronized void turnOffFlash() {
		if (isFlashOn) {
			if(camera != null && params != null) {
				try {
					params = camera.getParameters();
					params.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(params);
					isFlashOn = false;
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// The camera field is static, so it is nulled after release to let the next instance open
		// its own.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		if(mOrientationEventListener != null) {
			mOrientationEventListener.disable();
		}
	}

	public void playSound() {
		// A new MediaPlayer is created for every tick and released when it completes.
		MediaPlayer mp = MediaPlayer.create(this, R.raw.tic);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mp.start();
	}

	/**
	 * Returning true keeps the gesture, so the following MOVE events keep arriving here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX();
			// lastStepX is taken from the first move only once per activity. Later drags are
			// measured from the last step position.
			if (firstTouch) {
				lastStepX = (int) currentX;
				firstTouch = false;
			}

			/* Right Movement */
			if (currentX > lastStepX) {

				// Example: from lastStepX 100, a move to 141 raises count by one and sets
				// lastStepX to 141, while a move to 140 does nothing.
				if (currentX - lastStepX > 40) {
					count++;
					// Scrolling happens only for counts 1 to 8 in both directions, so the image
					// offset stays in step with the count at the 0 and 9 ends.
					if (count >= 9) {
						count = 9;

						textView_num.setText(count + "");
					} else {

						imageView_scroll.scrollBy(-10, 0);
						textView_num.setText(count + "");
					}

					lastStepX = (int) currentX;

					// The first rightward step while no loop runs starts blinking through onLite;
					// leftward steps never start it.
					if (canStart) {
						canStart = false;
						stop = true;
						onLite();
					}
				}
				/* Left Move */
			} else {

				if (lastStepX - currentX > 40) {
					count--;
					if (count <= 0) {
						count = 0;

						textView_num.setText(count + "");

					} else {

						imageView_scroll.scrollBy(10, 0);
						textView_num.setText(count + "");
					}
					lastStepX = (int) currentX;
				}
			}
			downX = currentX;

			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Choosing rotation unchecks clap; if clap was on, its listener stops polling and turns
		// the torch off.
		case R.id.toggle_rotation:
			mode = 1;
			toggleButton_clap.setChecked(false);
			break;
		case R.id.toggle_clap:
			// Choosing clap also clears rotation directly, so the orientation listener stops
			// switching at once.
			mode = 0;
			toggleButton_rotation.setChecked(false);
			rotation = false;
			break;
		case R.id.imageView_camera:
			startActivity(new Intent(this, CameraActivity.class));
			break;
		case R.id.imageView_point:

			// The pressed image is swapped back by turnOnLiteOneTime, either after the 500 ms
			// flash or at once when the flash is refused.
			imageView_point.setImageResource(R.drawable.press_poin_button);
			turnOnLiteOneTime();

			break;
		case R.id.imageView_call:
			if (isPlay) {
				playSound();
			}
			startActivity(new Intent(this, CallAlert.class));
			break;
		case R.id.imageView_siren:
			if (isPlay) {
				playSound();
			}
			startActivity(new Intent(this, PoliceSiren.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Gives one 500 ms flash, only while the main toggle is off; the final turnOffFlash also turns
	 * off a torch left on by clap or rotation mode.
	 */
	private void turnOnLiteOneTime() {
		if (mainSwitchedOff) {
			if (isPlay) {
				playSound();
			}
			turnOnFlash();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					turnOffFlash();
					imageView_point.setImageResource(R.drawable.point_btn);
				}
			}, 500);
		} else {
			showToast();
			imageView_point.setImageResource(R.drawable.point_btn);
		}
	}

	/**
	 * Updates the icon on each battery change broadcast; a missing or zero level shows the empty
	 * icon.
	 */
	private class BatteryBroadcastReceiver extends BroadcastReceiver {


		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			if (level > 0) {
				setBatteryImage(level);
			} else {
				setBatteryImage(0);
			}

		}
	}


	protected void onStart() {
		// Registering for the sticky battery action delivers the current level at once, then each
		// change until onStop unregisters it.
		registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		super.onStart();
	}

	protected void onStop() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onStop();
		// stop ends clap polling and releases the wake lock while the activity is hidden; onResume
		// restarts polling only if clap is still on, since start checks isClapOn.
		stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The threshold is set before polling restarts; mRunning is cleared only by stop, so a
		// resume without a stop in between posts no second poll loop.
		initializeApplicationConstants();

		if (!mRunning) {
			mRunning = true;
			start();
		}
		mOrientationEventListener.enable();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Releasing the camera here turns the torch off while the activity is not in front;
			// isFlashOn is reset so the next turnOnFlash reopens the camera.
			if (camera != null) {
				camera.release();
				camera = null;
				isFlashOn = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mOrientationEventListener.disable();
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	protected void onRestart() {
		// If the main toggle was checked, unchecking it runs its off path, which sets
		// mainSwitchedOff and ends blinking; getCamera then reopens the camera released in
		// onPause.
		toggleButton.setChecked(false);
		getCamera();
		firstTime = false;
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mAdView != null) {
			mAdView.destroy();
		}
		if (camera != null) {
			camera.release();
		}
	}

	/**
	 * Milliseconds between microphone amplitude reads in mPollTask.
	 */
	private static final int POLL_INTERVAL = 300;
	private boolean mRunning = false;
	private SoundMeter mSensor;
	private PowerManager.WakeLock mWakeLock;
	private Handler mHandler = new Handler();
	/**
	 * A reading above this amplitude counts as a clap; it is set to 5 on each resume.
	 */
	private int mThreshold;
	/**
	 * True while the clap toggle is checked with the main toggle off; start does nothing unless it
	 * is set.
	 */
	private boolean isClapOn = false;

	/**
	 * Starts the sound meter, holds the screen wake lock and schedules the first poll; both the
	 * clap toggle and onResume call it, so it checks isClapOn itself.
	 */
	private void start() {
		if (isClapOn) {
			mSensor.start();
			if (!mWakeLock.isHeld()) {
				mWakeLock.acquire();
			}
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	}

	/**
	 * isClapping holds the torch state chosen by the last clap, so loud readings alternate: the
	 * first turns the torch on, the next turns it off.
	 */
	private void turnOnOffFlashOnClap() {
		if (isClapping) {
			isClapping = false;
			turnOffFlash();
		} else {
			isClapping = true;
			turnOnFlash();
		}
	}

	boolean isClapping = false;

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			if (isClapOn) {
				start();
			}

		}
	};
	/**
	 * Reposts itself every POLL_INTERVAL until stop removes it; a sustained sound above the
	 * threshold is seen on each poll and flips the torch every 300 ms.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();

			if (amp > mThreshold) {
				turnOnOffFlashOnClap();
			}
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};

	private void initializeApplicationConstants() {
		mThreshold = 5;
	}

	/**
	 * Ends polling by removing the pending poll task, stops the meter, and clears mRunning so
	 * onResume can start polling again.
	 */
	private void stop() {
		if (mWakeLock != null) {
			if (mWakeLock.isHeld()) {
				mWakeLock.release();
			}
			mHandler.removeCallbacks(mSleepTask);
			mHandler.removeCallbacks(mPollTask);
			mSensor.stop();
			mRunning = false;
		}
	}

	/**
	 * Registering a null receiver returns the sticky battery intent without subscribing; a missing
	 * level (-1) or zero becomes 0.
	 */
	public int getBatteryStatus() {
		Intent batteryIntent = getApplicationContext().
				registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		if(status <= 0) {
			status = 0;
		}
		return status;
	}

	/**
	 * Maps percent to six icons: below 6 empty, 6 to 19 level 1, 20 to 40 level 2, 41 to 60 level
	 * 3, 61 to 80 level 4, 81 and up level 5; for example, 45 shows level 3.
	 */
	public void setBatteryImage(int i) {
		if (i < 6) {
			imageView_battery.setImageResource(R.drawable.empty_battery);
		} else if (i < 20) {

			imageView_battery.setImageResource(R.drawable.level_1);
		} else if (i < 41) {
			imageView_battery.setImageResource(R.drawable.level_2);
		} else if (i < 61) {
			imageView_battery.setImageResource(R.drawable.level_3);
		} else if (i < 81) {
			imageView_battery.setImageResource(R.drawable.level_4);
		} else if (i >= 81) {
			imageView_battery.setImageResource(R.drawable.level_5);
		}
	}
}
