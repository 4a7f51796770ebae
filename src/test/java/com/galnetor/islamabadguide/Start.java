/*
 * Launches MainActivity under Robolectric and prints what the first screen shows. It walks the
 * window's visible view tree depth first, printing any non-empty text and the row count of each
 * list. After that it prints the map camera when the layout has a map, then the latest dialog if
 * one is still showing.
 */
package com.galnetor.islamabadguide;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, not a test: launches MainActivity as Android's launcher does and prints the
 * texts that the first screen shows. -Dtablet=true gives a 10-inch landscape screen.
 * Run: mvn -q test -Dtest=Start [-Dtablet=true]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("tablet")) {
            // Qualifiers are set before Host.setUp and launch, so the activity's resources resolve
            // for a large landscape screen.
            RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge-land");
        }
        Host.setUp();
        Activity activity = Host.launch();
        System.out.println("== Screen");
        print(activity.getWindow().getDecorView());
        MapFragment mapFragment = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.map);
        // The phone layout has no map fragment (StartTest asserts this), so this part runs only
        // with the tablet qualifiers.
        if (mapFragment != null) {
            GoogleMap map = mapFragment.getMap();
            System.out.println("== Map: camera at " + map.getCameraTarget().latitude + ","
                    + map.getCameraTarget().longitude + ", zoom " + map.getCameraZoom());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On a first launch this is the disclaimer; a dialog that was already dismissed is
        // skipped.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // The count line comes first; the loop below then prints the texts of whatever rows the
        // list currently holds as child views.
        if (view instanceof ListView) {
            System.out.println("(a list of " + ((ListView) view).getCount() + " rows:)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
