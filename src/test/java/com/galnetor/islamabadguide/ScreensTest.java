/*
 * Drives MainActivity's screens through the same entry points a user's taps reach: home rows, menu
 * rows, the back actions, the homecoming list and the legend. After each tap, screen() idles so
 * fragment transactions finish, then returns the fragment now in core_layout for the test to check
 * by type. Alerts are read through Robolectric's latest-dialog shadow, and started activities
 * through the activity's shadow.
 */
package com.galnetor.islamabadguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // The first launch shows the disclaimer (see StartTest). It is dismissed so that later
        // checks on the latest dialog see only dialogs the test opened.
        activity = Host.launch();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    private Fragment screen() {
        // Fragment transactions commit asynchronously, so the looper must idle before core_layout
        // holds the new screen.
        Host.idle();
        return activity.getFragmentManager().findFragmentById(R.id.core_layout);
    }

    private void tapRow(int list, int row) {
        ((ListView) activity.findViewById(list)).performItemClick(null, row, 0);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.lbl_Tablet_Activity_Title)).getText().toString();
    }

    @Test
    public void homeRowsOpenTheirLists() {
        tapRow(R.id.listView_home, 0);
        CategoryList_fragment list = (CategoryList_fragment) screen();
        assertEquals("NUST Discounts", title());
        // Row 0 is a plain category: it is not the favourites list, and its legend flag is left
        // null rather than false.
        assertFalse(list.getIsFavourite());
        assertNull(list.getIsLegend());
        // tap_back and onBackPressed are both expected to return to home; screen() idles so the
        // home list is back before the next tap.
        activity.tap_back(null);
        screen();

        tapRow(R.id.listView_home, 1);
        assertTrue(((CategoryList_fragment) screen()).getIsFavourite());
        assertEquals("Favourites", title());
        activity.onBackPressed();
        screen();

        tapRow(R.id.listView_home, 5);
        list = (CategoryList_fragment) screen();
        assertEquals("Cinemas", title());
        // Row 5, Cinemas, is the legend-style list, and it holds 3 places.
        assertTrue(list.getIsLegend());
        assertEquals(3, ((ListView) activity.findViewById(R.id.places_listview)).getCount());
    }

    @Test
    public void menuRowsDoTheirJobs() {
        View menu = activity.findViewById(R.id.listView_menu);
        // The menu starts hidden. openMenu shows it with five rows, and choosing a row hides it
        // again.
        assertFalse(menu.isShown());
        activity.openMenu(null);
        assertTrue(menu.isShown());
        assertEquals(5, ((ListView) menu).getCount());

        tapRow(R.id.listView_menu, 0);
        assertFalse(menu.isShown());
        assertTrue(((CategoryList_fragment) screen()).getIsFavourite());
        activity.openMenu(null);
        tapRow(R.id.listView_menu, 1);
        assertTrue(screen() instanceof SearchPlaces_fragment);
        activity.openMenu(null);
        tapRow(R.id.listView_menu, 2);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_tellFriend_msg).isShown());
        activity.openMenu(null);
        tapRow(R.id.listView_menu, 3);
        assertTrue(screen() instanceof AboutsUsFragment);
        activity.openMenu(null);
        tapRow(R.id.listView_menu, 4);
        // The feedback row starts a chooser wrapping an intent whose subject is "Feedback".
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Feedback", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private void openHomecoming() {
        // Homecoming is reached from the More screen, and its list holds 13 rows.
        activity.tap_more(null);
        screen();
        activity.findViewById(R.id.btn_homecoming).performClick();
        assertTrue(screen() instanceof FragmentHomecoming);
        assertEquals(13, ((ListView) activity.findViewById(R.id.listView_homecoming)).getCount());
    }

    @Test
    public void homecomingRowsGiveDirectionsOnTheirSideOfAThousandMetres() {
        openHomecoming();
        // Before Host.moveTo, row 3 refuses with a message about navigating inside H-12, and row 0
        // asks to install the Maps app.
        tapRow(R.id.listView_homecoming, 3);
        assertTrue(Host.alertMessage().startsWith("This Features only allows you to navigate inside H-12"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tapRow(R.id.listView_homecoming, 0);
        assertEquals("Google Maps app is missing.Do you want to download it ?", Host.alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The position moves and the Maps app is installed; the screen is then left and reopened,
        // and the same two rows take their other branch.
        Host.moveTo(33.6452, 72.9923);
        Host.installMaps();
        activity.tap_back(null);
        openHomecoming();
        tapRow(R.id.listView_homecoming, 0);
        assertEquals("You are already inside H-12", Host.alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tapRow(R.id.listView_homecoming, 3);
        // Directions open a maps URL whose start point is the current position and whose end point
        // is the place on row 3.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("http://maps.google.com/maps?saddr=33.6452,72.9923&daddr=33.644294,72.991829"));
    }

    @Test
    public void aFixArrivingAfterHomecomingIsLeftIsIgnored() {
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A null last-known GPS location means the homecoming screen opens with no position yet.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        openHomecoming();
        activity.tap_back(null);
        assertTrue(screen() instanceof More_fragment);
        // A position now arrives after the screen has been left. No assertion follows, so the test
        // passes as long as handling it raises nothing.
        Host.moveTo(33.6452, 72.9923);
        Host.idle();
    }

    @Test
    public void theLegendOpensAndCloses() {
        tapRow(R.id.listView_home, 2);
        screen();
        // The legend opens as an alert dialog, and its close button must dismiss it.
        activity.tap_legend(null);
        AlertDialog legend = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(legend.isShowing());
        legend.findViewById(R.id.btn_close_legend).performClick();
        assertFalse(legend.isShowing());
    }
}
