package com.galnetor.islamabadguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mapsservice.MapsWebService;

/**
 * Sets Robolectric up as a device has it for the launch and the tests: a fresh process (no
 * singletons left from an earlier test), the Maps web-service stand-in on loopback with
 * MapsManager pointed at it, a location fix in the location service, media info for the player,
 * and no leak reports from CloseGuard, as StrictMode is off on a device. The sounds played are
 * kept in played, an asset told by its offset in the package.
 */
final class Host {
    /** Near the Faisal Mosque, more than 1000 m from H-12. */
    static final double LATITUDE = 33.7290;
    static final double LONGITUDE = 73.0380;
    static final List<DataSource> played = new ArrayList<>();
    private static MapsWebService service;

    static void setUp() throws Exception {
        for (Class<?> singleton : new Class<?>[]{AppManager.class, MapsManager.class}) {
            Field field = singleton.getDeclaredField("sharedInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        if (service == null) {
            service = new MapsWebService();
        }
        System.setProperty("islamabadguide.maps.url", service.getBaseUrl());
        played.clear();
        CloseGuard.setEnabled(false);
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            played.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        moveTo(LATITUDE, LONGITUDE);
    }

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the alert dialog on screen, or null when none shows. */
    static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void installMaps() {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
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
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
