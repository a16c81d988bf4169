/*
 * Configures the TV data tracker and sends page views to it. initialize fills the package-visible
 * static tracker, which TvDataCallback also reads, so initialize has to run before trackPage or
 * the callback.
 */
package br.com.solvovia.ifood.mechanism.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import br.com.solvovia.ifood.IfoodApplication;
import br.com.solvovia.ifood.cachorrodorosario.R;

import com.a.a.cr;

public class TvDataTracking {

	static cr tracker;
	private static final String tag = TvDataTracking.class.getSimpleName();

	public static void initialize(Context context) {
		Log.d(tag,"initialize");
		try {
			Application application = IfoodApplication.getInstance();
			// Only an application of type com.a.a.a_2 supplies the tracker; otherwise tracker
			// stays null and nothing is configured.
			if (application != null
					&& application instanceof com.a.a.a_2)  {
				tracker = ((com.a.a.a_2)application).l();
				String id = context.getString(R.string.tvdata_initializer);
				int timeframe = context.getResources().getInteger(R.integer.tvdata_timeframe);
				String site = context.getResources().getString(R.string.at_site_id);
				context.getResources().getString(R.string.at_subdomain_id);
				TvDataSiteConfig parameters = new TvDataSiteConfig(site);
				// The callback carries the initializer string and timeframe integer from
				// resources, and its a() later passes them to tracker.l().a(...).
				tracker.a(parameters
						, false
						, new TvDataCallback(id, timeframe));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackPage(String pagePath)
	{
		try {
			Log.d(tag,"trackPage");
			// If tracker was never set, this throws a NullPointerException, which the catch
			// prints, and the page view is dropped.
			tracker.i()
					.a(pagePath)
					.b();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
