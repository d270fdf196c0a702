package com.welvimex.spread.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.habit.spread.R;

public class UserPrefs
{
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public UserPrefs( Context context )
    {
        this.context = context;
        loadPrefs();
    }

    private void loadPrefs()
    {
        prefs = context.getSharedPreferences( context.getString( R.string.app_name ), 0 );
    }

    public void saveUserData( int exp, int coins )
    {
        editor = prefs.edit();
        editor.putInt( context.getString( R.string.pref_user_experience ), exp );
        editor.putInt( context.getString( R.string.pref_user_coins ), coins );
        editor.commit();
    }

    public int getExperience()
    {
        return prefs.getInt( context.getString( R.string.pref_user_experience ), 0 );
    }

    public int getCoins()
    {
        return prefs.getInt( context.getString( R.string.pref_user_coins ), 1000 );
    }

    public void resetUserData()
    {
        editor = prefs.edit();
        editor.putInt( context.getString( R.string.pref_user_experience ), 0 );
        editor.putInt( context.getString( R.string.pref_user_coins ), 1000 );
        editor.commit();
    }
}
