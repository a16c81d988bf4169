/*
 * Starts the Flurry agent with the app's version code as its version name and a key read from
 * string resources, logging and swallowing any failure.
 */
package br.com.solvovia.ifood.mechanism.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import br.com.solvovia.ifood.cachorrodorosario.R;

import com.flurry.android.FlurryAgent;

public class FlurryAnalytics {

	private static final String tag = FlurryAnalytics.class.getSimpleName();

	public static void initialize(Context context) {
		Log.d(tag,"initialize");
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo
					(context.getPackageName(), 0);
			// The integer versionCode is sent rather than versionName, so a versionCode of 42 is
			// reported as "42"; this is set before init runs.
			FlurryAgent.setVersionName(Integer.toString(info.versionCode));
			FlurryAgent.init(context
					, context.getString(R.string.flurry_key));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
