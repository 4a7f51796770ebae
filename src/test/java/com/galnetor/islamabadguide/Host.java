package com.galnetor.islamabadguide;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import mapsservice.MapsWebService;

/**
 * Sets Robolectric up as a device has it for the launch and the tests: the Maps web-service
 * stand-in on loopback with MapsManager pointed at it, a location fix in the location service,
 * and media info for the player.
 */
final class Host {
    /** Near the Faisal Mosque. */
    static final double LATITUDE = 33.7290;
    static final double LONGITUDE = 73.0380;
    private static MapsWebService service;

    static void setUp() throws Exception {
        if (service == null) {
            service = new MapsWebService();
        }
        System.setProperty("islamabadguide.maps.url", service.getBaseUrl());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        moveTo(LATITUDE, LONGITUDE);
    }

    static void moveTo(double latitude, double longitude) {
        Context context = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Runs the main looper until the condition holds, as web replies arrive from their threads. */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
