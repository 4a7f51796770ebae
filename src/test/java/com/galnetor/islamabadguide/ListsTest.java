/*
 * Robolectric tests of the place lists and the screens reached from them. Each test starts from
 * Host.setUp and a fresh launch, then drives MainActivity through its tap handlers and
 * homeCellDelegate, runs the main looper so fragment changes and dialogs take effect, and checks
 * views, stored favourites, played sounds and the intents started. Row 2 of the home list is the
 * category whose list holds the Faisal Mosque.
 */
package com.galnetor.islamabadguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Start of the route link expected from Host's fix to the mosque; the doubles print as Java
     * formats them, so 33.7290 appears as 33.729.
     */
    private static final String MAPS_URL = "http://maps.google.com/maps?saddr=33.729,73.038&daddr=33.7295,73.0372";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        activity = Host.launch();
        // Launch leaves an alert dialog showing; dismissing it lets each test start on the home
        // screen alone.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    private ListView openList(int row) {
        // Calls the same handler a home-row tap reaches, then idles so the list fragment is in
        // place before it is looked up.
        activity.homeCellDelegate(row);
        Host.idle();
        return (ListView) activity.findViewById(R.id.places_listview);
    }

    /** Taps a view in the row of the Faisal Mosque. */
    private void tapMosque(ListView list, int view) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((PlaceElement) list.getAdapter().getItem(i)).getPlace().getTitle().equals("Faisal Mosque")) {
                // A fresh row view is built for that position, so the click listeners clicked are
                // the ones getView sets.
                list.getAdapter().getView(i, null, list).findViewById(view).performClick();
                Host.idle();
                return;
            }
        }
        throw new AssertionError("no Faisal Mosque row");
    }

    private void getDirections() {
        tapMosque(openList(2), R.id.category_cell_bg_layout);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // The mosque has no description, so the sheet shows the fallback text; the get-directions
        // button must also close the sheet.
        assertEquals("No Description Available", ((TextView) sheet.findViewById(R.id.lbl_getdirections)).getText().toString());
        sheet.findViewById(R.id.btn_getdirections).performClick();
        assertFalse(sheet.isShowing());
        Host.idle();
    }

    private static boolean played(String sound) throws Exception {
        AssetFileDescriptor asset = RuntimeEnvironment.getApplication().getAssets().openFd("Sounds/" + sound);
        // Host records a played asset by its file descriptor and offset, so rebuilding the
        // DataSource from the same asset gives an equal value when that sound was played.
        return Host.played.contains(DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength()));
    }

    @Test
    public void theStarIsStoredAndUnstarringInFavouritesRemovesTheRow() {
        tapMosque(openList(2), R.id.imgView_favIcon);
        // A second launch builds a new activity without resetting Host, so the star must come back
        // from storage, and only the mosque's row is starred.
        activity = Host.launch();
        ListView list = openList(2);
        for (int i = 0; i < list.getCount(); i++) {
            PlaceElement place = (PlaceElement) list.getAdapter().getItem(i);
            assertEquals(place.getPlace().getTitle().equals("Faisal Mosque"), place.getPlaceDB().getIsfavourite());
        }
        activity.tap_favorites();
        Host.idle();
        list = (ListView) activity.findViewById(R.id.places_listview);
        assertEquals(1, list.getCount());
        tapMosque(list, R.id.imgView_favIcon);
        // Unstarring in the favourites list drops the row at once and empties the stored
        // favourites.
        assertEquals(0, list.getCount());
        assertEquals(0, AppManager.getSharedInstance().getFavouritesFromDB().size());
    }

    @Test
    public void phoneDirectionsOpenTheMapsAppOrOfferToInstallIt() throws Exception {
        ListView list = openList(2);
        // Opening the list gives titles a custom font and plays swing.mp3.
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.lbl_place_title);
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        assertTrue(played("swing.mp3"));
        tapMosque(list, R.id.category_cell_bg_layout);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        sheet.findViewById(R.id.btn_close_getdirections).performClick();
        assertFalse(sheet.isShowing());

        getDirections();
        // With no maps app installed, choosing directions plays ballinhole.mp3 and offers to
        // download the app; yes starts the market link.
        assertTrue(played("ballinhole.mp3"));
        assertEquals("Google Maps app is missing.Do you want to download it ?", Host.alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("market://details?id=com.google.android.apps.maps", shadowOf(activity).getNextStartedActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checks on, only intents with a registered handler start, and only the web
        // store link is given one, so the install offer's yes must end in that link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.showAlertToInstallMaps();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Once the maps app is installed, directions open its MapsActivity with the route and the
        // driving flag.
        Host.installMaps();
        getDirections();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.maps.MapsActivity", maps.getComponent().getClassName());
        assertTrue(maps.getDataString().startsWith(MAPS_URL + "&dirflg=d"));
    }

    /**
     * Tablet layout: the home menu adds one child to the over layout and Back removes it;
     * directions are drawn on the in-app map rather than leaving the app.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletDirectionsDrawTheRouteAndItsButtonOpensTheMapsApp() throws Exception {
        ViewGroup overLayout = (ViewGroup) activity.findViewById(R.id.over_layout);
        int views = overLayout.getChildCount();
        activity.tap_homeMenu(null);
        Host.idle();
        assertEquals(views + 1, overLayout.getChildCount());
        activity.onBackPressed();
        assertEquals(views, overLayout.getChildCount());
        activity.tap_homeMenu(null);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.layout_frament_container) instanceof HomeActivity);

        getDirections();
        // Choosing directions leaves the over layout as it was before the menu opened.
        assertEquals(views, overLayout.getChildCount());
        View button = activity.findViewById(R.id.btn_directions_tablet);
        // The button shows only after the directions reply comes back from its worker thread, so
        // the looper runs until then.
        assertTrue(Host.idleUntil(() -> button.getVisibility() == View.VISIBLE));
        GoogleMap map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals("Faisal Mosque", map.getMarkers().get(0).getTitle());
        // The route line has two decoded points; the last lies at the mosque's longitude within
        // 1e-5 degrees, the encoding's precision.
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        assertEquals(73.0372, map.getPolylines().get(0).getPoints().get(1).longitude, 1e-5);

        Host.installMaps();
        button.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith(MAPS_URL + "&dirflg=d&language=en-EN"));
    }

    @Test
    public void tellAFriendDisclaimerAndWebLinkStartTheirIntents() {
        activity.tap_tellAFriend(null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_tellFriend_email).performClick();
        // The email button starts a chooser; the email itself is the intent inside it, and its
        // text carries the store link.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.galnetor.islamabadguide"));
        activity.tap_tellAFriend(null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_tellFriend_msg).performClick();
        Intent message = shadowOf(activity).getNextStartedActivity();
        // The message button starts the SMS composer type with the link in sms_body.
        assertEquals("vnd.android-dir/mms-sms", message.getType());
        assertTrue(message.getStringExtra("sms_body").endsWith("id=com.galnetor.islamabadguide&hl=en"));

        activity.tap_disclaimer(null);
        assertEquals(activity.getString(R.string.string_dislaimer), Host.alertMessage());
        activity.tap_weblink(null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://events.example", web.getDataString());
    }

    @Test
    public void backLeavesAPushedScreen() {
        activity.tap_more(null);
        Host.idle();
        // tap_back from the More screen returns the core layout to home.
        activity.tap_back(null);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.core_layout) instanceof HomeActivity);
        activity.tap_search(null);
        Host.idle();
        activity.onBackPressed();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.core_layout) instanceof HomeActivity);
        assertFalse(activity.isFinishing());
        // Back from a pushed screen returns home; only Back on home finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
