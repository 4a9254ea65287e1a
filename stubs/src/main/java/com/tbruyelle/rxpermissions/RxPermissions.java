// Stand-in for the RxPermissions library: reports as an Observable whether the app holds the asked permissions (it shows no request dialog).
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.concurrent.Callable;

import rx.Observable;

public class RxPermissions {

	private final Context context;

	private RxPermissions(Context context) {
		this.context = context;
	}

	public static RxPermissions getInstance(Context context) {
		return new RxPermissions(context);
	}

	/**
	 * Emits once, on subscription, true when every permission is granted and false otherwise.
	 */
	public Observable<Boolean> request(final String... permissions) {
		return Observable.fromCallable(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String permission : permissions) {
					if (context.checkPermission(permission, Process.myPid(), Process.myUid())
							!= PackageManager.PERMISSION_GRANTED) {
						return false;
					}
				}
				return true;
			}
		});
	}
}
