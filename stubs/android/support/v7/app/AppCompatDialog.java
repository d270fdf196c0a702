/*
 * Stand-in for the support library's AppCompatDialog: the platform Dialog under the v7 name.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;

public class AppCompatDialog extends Dialog
{
	public AppCompatDialog( Context context )
	{
		super( context );
	}
}
