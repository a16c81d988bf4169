package br.com.solvovia.ifood.mechanism.analytics;

import com.a.a.bt;

// Callback handed to the TV data tracker during initialization
final class TvDataCallback implements bt {

	final String initializer;
	final int timeframe;

	TvDataCallback(String initializer, int timeframe) {
		this.initializer = initializer;
		this.timeframe = timeframe;
	}

	/**
	 * Reads the static TvDataTracking.tracker, so it depends on initialize having assigned that
	 * field first.
	 */
	@Override
	public void a() {
		TvDataTracking.tracker
				.l()
				.a(this.initializer, this.timeframe);
	}
}
