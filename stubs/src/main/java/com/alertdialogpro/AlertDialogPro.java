// Stand-in for the AlertDialogPro library: its Builder is the platform AlertDialog.Builder with the given theme.
package com.alertdialogpro;

import android.app.AlertDialog;
import android.content.Context;

public final class AlertDialogPro {

	private AlertDialogPro() {
	}

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context, int theme) {
			super(context, theme);
		}
	}
}
