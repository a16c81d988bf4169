package br.com.solvovia.ifood.mechanism.location;

import android.location.Location;

public class LocationUpdateFilter {
    /**
     * Any fix beats having none. A fix more than two minutes newer always wins, and one more than
     * two minutes older always loses.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean resp = true;
        // Accuracy is in metres and time in milliseconds, so these are 200 m and two minutes.
        int significantDistance = 200;
        int significantTime = 120000;

        if (currentBestLocation != null) {
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > significantTime;
            boolean isSignificantlyOlder = timeDelta < -significantTime;
            boolean isNewer = timeDelta > 0;

            // If it's been more than two minutes since the current location,
            // use the new location
            // because the user has likely moved
            if (isSignificantlyNewer) {
                resp = true;

                // If the new location is more than 2 minutes older, it must be worse
            } else if (isSignificantlyOlder) {
                resp = false;

            } else {
                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > significantDistance;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(),
                        currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                    resp = true;
                } else if (isNewer && !isLessAccurate) {
                    resp = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    resp = true;
                } else {
                    resp = false;
                }
            }
        }

        return resp;
    }

    /**
     * Checks whether two providers are the same
     */
    private static boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

}
