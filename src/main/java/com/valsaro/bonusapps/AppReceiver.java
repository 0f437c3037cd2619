/*
 * Turns screen-off and screen-on broadcasts into pause and resume requests, which are sent to
 * WidgetService through startService; any other action is only logged.
 */
package com.valsaro.bonusapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppReceiver extends BroadcastReceiver
{
    private static final String CLASS_TAG = AppReceiver.class.getSimpleName();
    /**
     * Checked once when the class loads, so a log level changed later does not turn this
     * receiver's debug output on or off.
     */
    private static final boolean D = Log.isLoggable(CLASS_TAG, Log.DEBUG);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (D) Log.d(CLASS_TAG, "+++onReceive:Action: " + action);

        if (Intent.ACTION_SCREEN_OFF.equals(action))
        {
            context.startService(WidgetService.createPauseIntent(context));
        }
        else if (Intent.ACTION_SCREEN_ON.equals(action))
        {
            context.startService(WidgetService.createResumeIntent(context));
        }

        if (D) Log.d(CLASS_TAG, "---onReceive");
    }

}
