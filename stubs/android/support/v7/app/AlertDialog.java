/*
 * Stand-in for the support library's AlertDialog: the platform AlertDialog under the v7 name, with
 * the Builder calls the app makes.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog
{
	protected AlertDialog( Context context, int themeResId )
	{
		super( context, themeResId );
	}

	public static class Builder
	{
		private final AlertDialog dialog;

		public Builder( Context context, int themeResId )
		{
			// The dialog is made once here, so every show() reuses it, whereas the library's
			// Builder creates a new dialog on each show().
			dialog = new AlertDialog( context, themeResId );
		}

		public Builder setTitle( CharSequence title )
		{
			dialog.setTitle( title );
			return this;
		}

		public Builder setMessage( CharSequence message )
		{
			dialog.setMessage( message );
			return this;
		}

		public Builder setPositiveButton( CharSequence text, DialogInterface.OnClickListener listener )
		{
			dialog.setButton( BUTTON_POSITIVE, text, listener );
			return this;
		}

		public Builder setNegativeButton( CharSequence text, DialogInterface.OnClickListener listener )
		{
			dialog.setButton( BUTTON_NEGATIVE, text, listener );
			return this;
		}

		public AlertDialog show()
		{
			dialog.show();
			return dialog;
		}
	}
}
