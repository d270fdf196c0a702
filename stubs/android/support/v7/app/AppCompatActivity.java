/*
 * Stand-in for the support library's AppCompatActivity (the v7 AAR needs android.arch.*, which is not
 * served here). It hands everything on to support-v4's FragmentActivity.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity
{
}
