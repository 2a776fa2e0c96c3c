/*
 * Replaces a parameter whose value is the @geo placeholder with the device's current location as
 * "latitude,longitude", and reports the foreground location permissions that lookup needs. The
 * lookup goes through LocationAdapter with a filter bounded by the age and accuracy limits below.
 * When no location passes the filter, the literal "ignore" is returned instead.
 */
package com.mibetro.common.util.html.params;

import android.content.Context;
import android.location.Location;

import com.mibetro.common.permission.LocationPermissionManager;
import com.mibetro.common.util.location.LocationAdapter;
import com.mibetro.common.util.location.LocationFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GeoParamProcessingStrategy implements IParamProcessingStrategy {

    public static float MAX_LOCATION_ACCURACY = 500; //meters
    public static long MAX_LOCATION_TTL_MS = TimeUnit.MINUTES.toMillis(1);
    
    private final Context mContext;
    
    private final Set<String> mRequiredPermissions = new HashSet<>();
    
    GeoParamProcessingStrategy(Context context) {
        // Only the application context is kept, so holding this strategy does not keep an activity
        // alive.
        mContext = context.getApplicationContext();
        mRequiredPermissions.addAll(Arrays.asList(LocationPermissionManager.getForegroundPermissions()));
    }

    @Override
    public String processParam(String value) {
        // Each call builds a new adapter and queries it; the incoming value itself is not used.
        Location loc = new LocationAdapter.Creator().create(mContext)
                .getCurrentLocation(
                    LocationFilter.buildFilter(MAX_LOCATION_TTL_MS, MAX_LOCATION_ACCURACY),
                    10);

        // Locale.US fixes the dot as decimal separator and %f prints six decimals, e.g. 52.52 and
        // 13.405 become "52.520000,13.405000".
        return loc != null
                ? String.format(Locale.US, "%f,%f", loc.getLatitude(), loc.getLongitude())
                : "ignore";
    }

    @Override
    public Set<String> getRequiredPermissions() {
        return mRequiredPermissions;
    }

    @Override
    public String getParamValuePlaceholder() {
        return "@geo";
    }
}
