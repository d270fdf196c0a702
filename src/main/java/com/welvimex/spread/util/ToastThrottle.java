package com.welvimex.spread.util;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class ToastThrottle
{

    private static final Map<Object, Long> recentToasts = new HashMap<Object, Long>();
    private static final long THROTTLE_TIME = 4000;

    private static boolean wasShownRecently( Object msg )
    {
        Long last = recentToasts.get( msg );
        if ( last == null )
        {
            return false;
        }
        else
        {
            long now = System.currentTimeMillis();
            return last + THROTTLE_TIME >= now;
        }
    }

    public static synchronized void showThrottled( Context context, String msg )
    {
        if ( !wasShownRecently( msg ) )
        {
            Toast.makeText( context, msg, Toast.LENGTH_LONG ).show();
            recentToasts.put( msg, System.currentTimeMillis() );
        }
    }
}
