/*
 * Checks what a launch sets up. On a phone, it seeds the categories and shows the home list and
 * menu; on a tablet, it centres the map on the current position and has no menu. It also checks
 * that the disclaimer shows on the first launch only. Finally, it checks that a stored version
 * that differs from the app's clears the database, which is then reseeded and stamped with the
 * current version. The last test launches more than once, so it relies on stored values and
 * database rows surviving between launches.
 */
package com.galnetor.islamabadguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void phoneStartSeedsFourteenCategoriesWithFavouritesAtRowOne() {
        MainActivity activity = Host.launch();
        ArrayList<CategoryElement> categories = AppManager.getSharedInstance().getCategory_array();
        // The category array holds 15 entries, with Favourites at row 1 and "Courts of Law" last
        // at row 14.
        assertEquals(15, categories.size());
        assertEquals("NUST Discounts", categories.get(0).getCategoryName_string());
        assertEquals("Favourites", categories.get(1).getCategoryName_string());
        assertEquals("Tourist Spots", categories.get(2).getCategoryName_string());
        assertEquals("Courts of Law", categories.get(14).getCategoryName_string());
        assertTrue(categories.get(1).getIsFavourite());
        assertEquals(15, ((ListView) activity.findViewById(R.id.listView_home)).getCount());
        // The phone layout has a menu and no map; the tablet test below asserts the reverse.
        assertNotNull(activity.findViewById(R.id.menu_layout));
        assertNull(activity.findViewById(R.id.map));
    }

    /**
     * Robolectric applies these qualifiers before launch, so the tablet layout is loaded.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletStartCentresTheMapOnTheFixAndHidesDirections() {
        MainActivity activity = Host.launch();
        GoogleMap map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(Host.LATITUDE, map.getCameraTarget().latitude, 1e-9);
        assertEquals(Host.LONGITUDE, map.getCameraTarget().longitude, 1e-9);
        // The camera starts at zoom 16 on Host's position, and directions stay hidden until there
        // is a destination.
        assertEquals(16f, map.getCameraZoom(), 0f);
        assertTrue(map.isMyLocationEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_directions_tablet).getVisibility());
        assertNull(activity.findViewById(R.id.menu_layout));
    }

    @Test
    public void disclaimerShowsOnTheFirstLaunchOnly() {
        MainActivity first = Host.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(first.getString(R.string.string_dislaimer),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        // The second launch finds that the disclaimer was already shown, so its latest dialog is
        // not showing.
        Host.launch();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aChangedVersionCodeClearsTheDatabaseWhichIsSeededAgain() {
        MainActivity activity = Host.launch();
        PlaceElement place = AppManager.getSharedInstance().getPlaceElementListFromDBWithCategory(0).get(0);
        AppManager.getSharedInstance().addRemoveFromFavourite(place);
        assertEquals(1, AppManager.getSharedInstance().getFavouritesFromDB().size());
        Host.launch();
        // A relaunch with an unchanged version keeps the favourite.
        assertEquals(1, AppManager.getSharedInstance().getFavouritesFromDB().size());

        // Storing "0" makes the next launch see a version different from "1". That launch clears
        // the favourite, reseeds all 15 categories and the places, and stores "1" again.
        activity.storeVariableInMemory("version", "0");
        Host.launch();
        assertEquals(0, AppManager.getSharedInstance().getFavouritesFromDB().size());
        assertEquals(15, AppManager.getSharedInstance().getCategory_array().size());
        assertNotEquals(0, AppManager.getSharedInstance().getPlaceElementListFromDBWithCategory(0).size());
        assertEquals("1", activity.getVariableFromMemory("version"));
    }
}
