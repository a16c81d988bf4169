package br.com.solvovia.ifood.text;

import android.location.Location;

import br.com.solvovia.ifood.mechanism.location.LocationUpdateFilter;

public class LocationUtils {

    /** The new fix when LocationUpdateFilter rates it better than the current best, else the current best. */
    public static Location pickBetterLocation(Location location, Location currentBestLocation) {
        return LocationUpdateFilter.isBetterLocation(location, currentBestLocation) ? location : currentBestLocation;
    }
}
