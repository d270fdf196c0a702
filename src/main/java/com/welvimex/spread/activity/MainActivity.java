package com.welvimex.spread.activity;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.habit.spread.R;
import com.welvimex.spread.cardgame.MainMenuFragment;
import com.welvimex.spread.util.ExperienceLevels;
import com.welvimex.spread.util.ProgressAnimation;
import com.welvimex.spread.util.UserPrefs;

public class MainActivity extends AppCompatActivity
{
    public static final String TAG = MainActivity.class.getSimpleName();

    private Typeface typeface;
    private UserPrefs userPrefs;
    private FragmentManager fragmentManager;

    private int currentLevel = 1;

    private TextView levelText;
    public TextView coinsText;
    private ProgressBar progressBar;
    private ProgressAnimation progressAnimation;
    private int lastProgress = 0;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        ExperienceLevels.scheduleDailyAlarm( this );

        setContentView( R.layout.activity_main );

        typeface = Typeface.createFromAsset( getAssets(), "TTRounds-Black.otf" );

        userPrefs = new UserPrefs( getApplicationContext() );
        currentLevel = ExperienceLevels.getLevel( userPrefs.getExperience() );

        coinsText = findViewById( R.id.tvUserCoins );
        levelText = findViewById( R.id.tvUserLevel );

        coinsText.setTypeface( typeface );
        levelText.setTypeface( typeface );

        progressBar = findViewById( R.id.toolbar_user_progress );
        progressBar.setMax( 100 );
        progressAnimation = new ProgressAnimation( progressBar, 0f, 0f );

        initFragments();
        refreshUserData();
    }

    public void showFragment( Fragment fragment )
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.setCustomAnimations( R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right );
        ft.replace( R.id.main_container, fragment );
        ft.addToBackStack( fragment.getClass().getSimpleName() );
        ft.commit();
    }

    @Override
    public void onBackPressed()
    {
        if ( getSupportFragmentManager().getBackStackEntryCount() > 1 )
        {
            getSupportFragmentManager().popBackStack();
        }
        else
        {
            showExitDialog();
        }
    }

    private void initFragments()
    {
        fragmentManager = getSupportFragmentManager();

        Log.d( TAG, "initFragments: fragmentManager.getBackStackEntryCount() : " + fragmentManager.getBackStackEntryCount() );
        if ( fragmentManager.getBackStackEntryCount() == 0 )
        {
            showFragment( MainMenuFragment.newInstance() );
        }
    }

    public void refreshUserData()
    {
        userPrefs = new UserPrefs( getApplicationContext() );

        int userExp = userPrefs.getExperience();
        int userCoins = userPrefs.getCoins();
        int level = ExperienceLevels.getLevel( userExp );
        int newProgress = ExperienceLevels.getLevelProgress( userExp );

        // REFRESH USER DATA TEXT VIEWS
        coinsText.setText( String.valueOf( userCoins ) );
        levelText.setText( String.valueOf( level ) );

        // ANIMATE PROGRESS BAR
        progressAnimation.setDuration( 1000 ); // LAST PROGRESS ANIMATION DURATION

        if ( currentLevel == level )
        {
            // IF LEVEL IS THE SAME, JUST ANIMATE BETWEEN NEW AND OLD PROGRESS
            progressAnimation.setFromProgress( lastProgress );
            progressAnimation.setToProgress( newProgress );
            progressBar.startAnimation( progressAnimation );
        }
        else
        {
            // IF NEW LEVEL, FIRST ANIMATE BACK TO 0%
            progressAnimation.setFromProgress( lastProgress );
            progressAnimation.setToProgress( 0f );
            progressBar.startAnimation( progressAnimation );

            // THEN ANIMATE TO NEW PROGRESS VALUE
            animateProgress( newProgress );
        }

        currentLevel = level;
        Log.d( TAG, "initUserData: userExp:" + userExp + " , oldProgress:" + lastProgress + " , newProgress: " + newProgress );
        lastProgress = newProgress;
    }

    public void resetUserData()
    {
        lastProgress = 0;
        userPrefs.resetUserData();
        onBackPressed();
        refreshUserData();
    }

    private void animateProgress( final int toProgress )
    {
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                progressAnimation.setFromProgress( 0f );
                progressAnimation.setToProgress( toProgress );
                progressBar.startAnimation( progressAnimation );
            }

        }, 1000 );
    }

    private void showExitDialog()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder( this, R.style.MyAlertDialogStyle );

        alert.setTitle( null );
        alert.setMessage( "Are you sure you want to close the application?" );
        alert.setPositiveButton( "Yes", new DialogInterface.OnClickListener()
        {
            public void onClick( DialogInterface dialog, int whichButton )
            {
                finish();
            }
        } );

        alert.setNegativeButton( "No", new DialogInterface.OnClickListener()
        {
            public void onClick( DialogInterface dialog, int whichButton )
            {
                dialog.cancel();
            }
        } );

        AlertDialog alertDialog = alert.show();

        // apply the custom font to title, message and buttons
        int titleId = getResources().getIdentifier( "alertTitle", "id", "android" );
        if ( titleId > 0 )
        {
            TextView dialogTitle = alertDialog.findViewById( titleId );
            if ( dialogTitle != null )
            {
                dialogTitle.setTypeface( typeface );
            }
        }

        TextView dialogText = alertDialog.findViewById( android.R.id.message );
        if ( dialogText != null )
        {
            dialogText.setTypeface( typeface );
        }

        alertDialog.getButton( AlertDialog.BUTTON_NEGATIVE ).setTypeface( typeface );
        alertDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTypeface( typeface );
    }

}
