/*
 * Supplies one listener with location fixes merged from the GPS and network providers and stamps
 * the current fix with a compass bearing from the accelerometer and magnetometer. activate
 * registers each enabled, permitted provider plus both sensors; deactivate undoes this and drops
 * the fix, and calls must alternate or IllegalStateException is thrown. isBetterLocation decides
 * whether an incoming fix replaces the stored one. Sensor readings pass through a per-sensor
 * MedianFilter, then become a rotation matrix remapped to the display rotation; a bearing change
 * of 2 degrees or more updates the fix and re-notifies. The filter class also holds a gzip-to-file
 * helper.
 */
package com.bratetor.android.zms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/**
 * Sensor location source
 */
final class SensorLocationSource implements SensorEventListener, LocationSource {

    /**
     * Obtained once in the constructor from the map view's context.
     */
    private SensorManager sensorManager = null;
    private LocationManager locationManager = null;
    /**
     * Set by activate; notifyListener does nothing while it is null.
     */
    private OnLocationChangedListener listener = null;
    /**
     * Non-null only when activate registered that provider, which deactivate checks before
     * removing updates.
     */
    private LocationListener gpsListener = null;
    private LocationListener networkListener = null;
    /**
     * Best fix so far, shared by both provider callbacks; null until a fix arrives and after
     * deactivate, and sensor events are ignored while it is null.
     */
    private Location lastLocation = null;

    private final MapView mapView;
    private boolean active = false;

    /**
     * Last bearing sent, in whole degrees.
     */
    private int bearing = 0;

    /**
     * Sixteen-element arrays are the 4x4 form that getRotationMatrix and remapCoordinateSystem
     * accept.
     */
    private float rotationMatrix[] = new float[16];
    private float orientationMatrix[] = new float[16];
    private float inclinationMatrix[] = new float[16];
    /**
     * Replaced by filter output, so each becomes null while its filter holds fewer than five
     * samples.
     */
    private float gravity[] = new float[3];
    private float geomagnetic[] = new float[3];
    private float orientation[] = new float[3];
    /**
     * Looked up lazily on the first usable sensor event and cached.
     */
    private Display display;

    /**
     * Separate filters keep accelerometer and magnetometer histories apart.
     */
    private MedianFilter accelFilter = new MedianFilter();
    private MedianFilter magFilter = new MedianFilter();

    /**
     * Constructor
     */
    public SensorLocationSource(final MapView mapView) {
        this.mapView = mapView;
        this.sensorManager = (SensorManager)this.mapView.getContext().getSystemService(Context.SENSOR_SERVICE);
        this.locationManager = (LocationManager)this.mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
    }



    /**
     * Activate location source
     */
    @Override
    final public void activate(OnLocationChangedListener onLocationChangedListener) throws IllegalStateException, IllegalArgumentException {
        // Both checks throw before any state changes.
        if(this.active) {
            throw new IllegalStateException("already active");
        }
        if(onLocationChangedListener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        this.listener = onLocationChangedListener;

        // Detect which providers are enabled
        boolean gpsProvider = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean fineLocation = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarseLocation = hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

        // Setup GPS provider
        if(gpsProvider && fineLocation) {
            // Both provider callbacks write the same lastLocation, so GPS and network fixes
            // compete through isBetterLocation.
            this.gpsListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if(isBetterLocation(lastLocation, location)) {
                        lastLocation = location;
                        notifyListener();
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {}

                @Override
                public void onProviderEnabled(String provider) {}

                @Override
                public void onProviderDisabled(String provider) {}
            };
            // Minimum update interval 2000 ms and minimum distance 0 m.
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this.gpsListener);
            // The cached last fix, if any, is offered at once so the listener need not wait for a
            // new one.
            Location location = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(isBetterLocation(this.lastLocation, location)) {
                this.lastLocation = location;
                notifyListener();
            }
        }

        // Setup NETWORK provider
        if(networkProvider && (fineLocation || coarseLocation)) {
            this.networkListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if(isBetterLocation(lastLocation, location)) {
                        lastLocation = location;
                        notifyListener();
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {}

                @Override
                public void onProviderEnabled(String provider) {}

                @Override
                public void onProviderDisabled(String provider) {}
            };
            this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, this.networkListener);
            // Handled after GPS, so the network's cached fix replaces the GPS one only if it is
            // judged better.
            Location location = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if(isBetterLocation(this.lastLocation, location)) {
                this.lastLocation = location;
                notifyListener();
            }
        }

        // Setup orientation sensor
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);

        // Set only after every registration has been made.
        this.active = true;
    }

    /**
     * Deactivate location source
     */
    @Override
    final public void deactivate() throws IllegalStateException {
        if(!this.active) {
            throw new IllegalStateException("already inactive");
        }
        // Unregisters this listener from every sensor in one call.
        this.sensorManager.unregisterListener(this);
        // Each removal is guarded by the same permission check its registration needed.
        if(this.gpsListener != null && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            this.locationManager.removeUpdates(this.gpsListener);
        }
        if(this.networkListener != null && (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            this.locationManager.removeUpdates(this.networkListener);
        }
        // Dropping the fix also silences onSensorChanged until the next activate delivers one.
        this.lastLocation = null;
        this.active = false;
    }

    // region:Listeners

    /**
     * SensorEventListener callback
     */
    @Override
    final public void onSensorChanged(SensorEvent sensorEvent) {

        // Exit if no location or location listener
        if(this.lastLocation == null || this.listener == null) {
            // Returning before filtering means the filters only collect samples once a fix exists.
            return;
        }

        // Get filtered sensor values
        switch(sensorEvent.sensor.getType()) {
            // Other sensor types leave both vectors unchanged.
            case Sensor.TYPE_ACCELEROMETER:
                this.gravity = this.accelFilter.filter(sensorEvent.values);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                this.geomagnetic = this.magFilter.filter(sensorEvent.values);
                break;
        }

        // Exit if we don't have both gravity & geomagnetic data
        if(this.gravity == null || this.geomagnetic == null) {
            // Each filter returns null for its first four samples, which nulls its field and ends
            // the call here.
            return;
        }

        // Get rotation & inclination matrices
        SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, this.gravity, this.geomagnetic);

        // Get display
        if(this.display == null) {
            // The display is fetched once; if none is available the event is dropped and the
            // lookup retried next time.
            WindowManager windowManager = (WindowManager)this.mapView.getContext().getSystemService(Context.WINDOW_SERVICE);
            if((this.display = windowManager.getDefaultDisplay()) == null) {
                return;
            }
        }

        // Remap
        int axisX = SensorManager.AXIS_X;
        int axisY = SensorManager.AXIS_Y;
        int rotation = this.display.getRotation();
        if(rotation == Surface.ROTATION_0) {
            axisX = SensorManager.AXIS_X;
            axisY = SensorManager.AXIS_Y;
        } else if(rotation == Surface.ROTATION_90) {
            axisX = SensorManager.AXIS_Y;
            axisY = SensorManager.AXIS_MINUS_X;
        } else if(rotation == Surface.ROTATION_180) {
            axisX = SensorManager.AXIS_MINUS_X;
            axisY = SensorManager.AXIS_MINUS_Y;
        } else if(rotation == Surface.ROTATION_270) {
            axisX = SensorManager.AXIS_MINUS_Y;
            axisY = SensorManager.AXIS_X;
        }
        SensorManager.remapCoordinateSystem(this.rotationMatrix, axisX, axisY, this.orientationMatrix);

        // Compute bearing
        SensorManager.getOrientation(this.orientationMatrix, this.orientation);
        // Azimuth in radians converted to degrees and truncated, e.g. 1.0 rad gives 57.
        int newBearing = (int)(this.orientation[0] * 57.29578F);
        int delta = this.bearing - newBearing;
        // Changes under 2 degrees are ignored: from 57, a new 58 is dropped while 59 or 55 is
        // sent.
        if(delta >= 2 || delta <= -2) {
            // The stored fix is changed in place and the same object is sent again.
            this.lastLocation.setBearing(newBearing);
            this.bearing = newBearing;
            notifyListener();
        }
    }

    @Override
    final public void onAccuracyChanged(Sensor sensor, int i) { }

    private void notifyListener() {
        // Sends only when both a fix and a listener exist.
        if(this.lastLocation != null && this.listener != null) {
            this.listener.onLocationChanged(this.lastLocation);
        }
    }

    /**
     * Returns whether location should replace currentBestLocation; a null candidate never does and
     * any candidate beats no fix.
     */
    private boolean isBetterLocation(Location currentBestLocation, Location location) {
        if(location == null) {
            return false;
        }

        // A new location is always better than no location
        if(currentBestLocation == null) {
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isNewer = timeDelta > 0;
        // A fix more than 120000 ms newer wins regardless of accuracy.
        boolean isSignificantlyNewer = timeDelta > 120000; // 2 minutes

        // If it's been more than two minutes since the current location, use the new location
        if(isSignificantlyNewer) {
            return true;
        }

        // Check whether the new location fix is more accurate
        int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Determine location quality using a combination of timeliness and accuracy
        if(isMoreAccurate) {
            // A more accurate fix wins even when it is older.
            return true;
        } else if(isNewer && !isLessAccurate) {
            return true;
        } else if(isNewer && !isSignificantlyLessAccurate) {
            // A newer fix less accurate by at most 200 wins only from the same provider, compared
            // null-safely; GPS at 50 replacing GPS at 20 passes, network at 50 replacing GPS at 20
            // does not.
            String provider1 = location.getProvider();
            String provider2 = currentBestLocation.getProvider();
            return (provider1 == null ? provider2 == null : provider1.equals(provider2));
        }
        // Older and no more accurate, or newer but over 200 less accurate, is rejected.
        return false;
    }

    /**
     * Only the fine and coarse location permission constants are recognized; any other argument
     * yields false.
     */
    private boolean hasPermission(String permission) {
        if(permission == Manifest.permission.ACCESS_FINE_LOCATION) {
            return (ActivityCompat.checkSelfPermission(this.mapView.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        } else if(permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
            return (ActivityCompat.checkSelfPermission(this.mapView.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        } else {
            return false;
        }
    }

    // endregion


    /**
     * Median filter
     */
    class MedianFilter {

        private SensorLocationSource owner = SensorLocationSource.this;
        /**
         * Most recent per-axis median.
         */
        private float lastVal[] = {0, 0, 0};
        /**
         * Running average returned to callers; starting from zero, a constant median of 9.8 yields
         * 0.98 first and about 6.4 after ten outputs.
         */
        private float avgVal[] = {0, 0, 0};
        /**
         * Five-slot ring buffers per axis, overwritten at idx in arrival order.
         */
        private float x[] = new float[5];
        private float y[] = new float[5];
        private float z[] = new float[5];
        /**
         * Sorting copies leaves the ring buffers in arrival order.
         */
        private float sort_x[] = new float[5];
        private float sort_y[] = new float[5];
        private float sort_z[] = new float[5];
        /**
         * Next slot to write, cycling 0 to 4.
         */
        private int idx = 0;
        /**
         * Number of slots filled, capped at 5.
         */
        private int count = 0;
        private int i = 0;


        /**
         * Filter method
         */
        public final float[] filter(float[] values) {
            // Only the first three values of each event are read.
            this.x[this.idx] = values[0];
            this.y[this.idx] = values[1];
            this.z[this.idx] = values[2];
            // count grows with idx until all five slots have held a sample, then stays at 5.
            if(this.idx + 1 > this.count) {
                this.count = this.idx + 1;
            }
            this.idx++;
            if(this.idx > 4) {
                this.idx = 0;
            }
            if(this.count < 5) {
                // Null for the first four samples signals that no median exists yet.
                return null;
            }
            for(this.i = 0; this.i < 5; this.i++) {
                this.sort_x[this.i] = this.x[this.i];
                this.sort_y[this.i] = this.y[this.i];
                this.sort_z[this.i] = this.z[this.i];
            }
            Arrays.sort(this.sort_x);
            Arrays.sort(this.sort_y);
            Arrays.sort(this.sort_z);
            // Index 2 of five sorted values is the median, so a single spike as in 1, 2, 100, 3, 4
            // yields 3.
            this.lastVal[0] = this.sort_x[2];
            this.lastVal[1] = this.sort_y[2];
            this.lastVal[2] = this.sort_z[2];
            // Returns an exponential average weighting the newest median at 0.1: avg 0 and median
            // 10 give 1.0. The same array is returned on every call, so a caller's reference
            // changes on later calls.
            this.avgVal[0] = this.lastVal[0] * 0.10f + this.avgVal[0] * 0.90f;
            this.avgVal[1] = this.lastVal[1] * 0.10f + this.avgVal[1] * 0.90f;
            this.avgVal[2] = this.lastVal[2] * 0.10f + this.avgVal[2] * 0.90f;
            return this.avgVal;
        }


        /**
         * Decompresses a gzip stream into outputfile, creating missing parent directories, and
         * returns true on success or false after printing the exception; closing the gzip stream
         * also closes in.
         */
        static boolean gunzipToFile(InputStream in, String outputfile) {
            byte[] buffer = new byte[1024];
            File file = new File(outputfile);
            File dir = file.getParentFile();
            if(!dir.exists()) {
                dir.mkdirs();
            }

            try (GZIPInputStream gzipIn = new GZIPInputStream(in);
                 BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputfile))) {
                // Copies 1024-byte chunks until read returns -1; both streams close on any exit.
                for(int len = 0; (len = gzipIn.read(buffer)) != -1; bufferedOutputStream.write(buffer, 0, len));

                return true;
            } catch (IOException ex) {
                // Header, read and write errors all print their stack trace and fall through to
                // return false.
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
    }
}
