/*
 * Toggles a torch on each "Update" broadcast, which the widget button's pending intent sends, then
 * redraws every widget of this provider. The camera lives in a static field so it outlasts the
 * receiver object that handled the broadcast. The on/off state lives in preferences so onUpdate
 * can pick the image. A failure while switching stores the state as off.
 */
package com.gartavio.flashlight.light;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.widget.RemoteViews;

/**
 * Home-screen widget with one button that toggles a torch of its own. SAVINGDATA's "widgetValue"
 * is true while that torch is on; Main sends "Update" at start to switch it off.
 */
public class FlashlightWidgetReceiver extends AppWidgetProvider {

    /**
     * Static because each broadcast may reach a new receiver instance. It is null while the torch
     * is off.
     */
    static Camera camera;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("Update".equals(intent.getAction())) {
            SharedPreferences pre = context.getSharedPreferences("SAVINGDATA",
                    Context.MODE_APPEND);
            // The requested state is the opposite of the stored one. With no stored value, the
            // first tap turns the torch on.
            boolean on = !pre.getBoolean("widgetValue", false);
            try {
                if (on && camera == null) {
                    camera = Camera.open();
                }
                // Turning off with no camera held opens nothing, so only the stored flag is
                // cleared.
                if (camera != null) {
                    Parameters params = camera.getParameters();
                    params.setFlashMode(on ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                    if (!on) {
                        camera.release();
                        camera = null;
                    }
                }
            } catch (RuntimeException exception) {
                exception.printStackTrace();
                on = false;
            }
            // Written even after a failure, then as false, so the widget shows off and the next
            // tap tries to turn on again.
            pre.edit().putBoolean("widgetValue", on).commit();
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(
                    new ComponentName(context, FlashlightWidgetReceiver.class)));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        boolean on = context.getSharedPreferences("SAVINGDATA", Context.MODE_APPEND)
                .getBoolean("widgetValue", false);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setImageViewResource(R.id.widget_button, on ? R.drawable.widget_on : R.drawable.widget_off);
        // The explicit component plus the "Update" action routes the click back into onReceive
        // above.
        Intent intent = new Intent(context, FlashlightWidgetReceiver.class).setAction("Update");
        views.setOnClickPendingIntent(R.id.widget_button,
                PendingIntent.getBroadcast(context, 0, intent, 0));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
