/*
 * Tests the search screen: typed queries filter stored places by title, and the GPS button
 * reverse-geocodes the current position into a single result. That result's star saves or deletes
 * a favourite after a title prompt, and tapping its row loads details before showing the
 * directions sheet. setUp opens the screen, and the helpers click views inside the first result
 * row built by the adapter.
 */
package com.galnetor.islamabadguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The reverse-geocoded address of Host's position, printed as five-decimal coordinates the way
     * MapsManagerTest's address check shows.
     */
    private static final String ADDRESS = "33.72900, 73.03800";
    private MainActivity activity;
    private ListView results;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        activity = Host.launch();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        activity.tap_search(null);
        Host.idle();
        // The results list belongs to the search screen, which exists only after tap_search and an
        // idle.
        results = (ListView) activity.findViewById(R.id.tableview_searchbar);
    }

    private void gps() throws Exception {
        activity.findViewById(R.id.btn_gps).performClick();
        // A progress dialog must be showing while the lookup runs and must close once the single
        // result is listed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertTrue(Host.idleUntil(() -> results.getCount() == 1));
        assertFalse(progress.isShowing());
    }

    private void tapRow(int view) {
        // Click handlers sit on views inside a row, so a fresh view for row 0 is built and one of
        // its children is clicked.
        results.getAdapter().getView(0, null, results).findViewById(view).performClick();
    }

    /** Taps the star of the first result and answers the dialog that follows it. */
    private void starAndAnswer(String title, int button) throws Exception {
        tapRow(R.id.imgView_favIcon);
        assertTrue(Host.idleUntil(() -> "Enter Title For Favourites".equals(Host.alertMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(title);
        dialog.getButton(button).performClick();
        Host.idle();
    }

    private static ArrayList<PlaceElement> favourites() {
        // Reads the database anew on each call, so a count reflects every save or delete made so
        // far.
        return AppManager.getSharedInstance().getFavouritesFromDB();
    }

    @Test
    public void typingFiltersStoredPlacesByTitle() {
        SearchView search = (SearchView) activity.findViewById(R.id.searchView_cntrl);
        // Matching ignores case: "MOSQ" finds only "Faisal Mosque".
        search.setQuery("MOSQ", false);
        assertEquals(1, results.getCount());
        assertEquals("Faisal Mosque", ((PlaceElement) results.getAdapter().getItem(0)).getPlace().getTitle());
        // An empty query lists nothing; it does not list every place.
        search.setQuery("", false);
        assertEquals(0, results.getCount());
    }

    @Test
    public void gpsListsTheAddressOfTheCurrentLocation() throws Exception {
        gps();
        assertEquals(ADDRESS, ((TextView) results.getAdapter().getView(0, null, results)
                .findViewById(R.id.lbl_place_title)).getText().toString());
    }

    @Test
    public void starOnAFoundPlaceSavesAFavouriteAndStarAgainDeletesIt() throws Exception {
        gps();
        starAndAnswer("Home", DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, favourites().size());
        PlaceDB saved = favourites().get(0).getPlaceDB();
        assertEquals("Home", saved.getTitle());
        assertTrue(saved.getIsDeletable());
        // The saved latitude is 33.729 even though the listed result carries 0 until its details
        // load.
        assertEquals(33.729, saved.getLatitude(), 1e-9);
        // The new favourite's id equals the count of every stored place minus one.
        assertEquals(AppManager.getSharedInstance().getEveryPlaceElement().size() - 1, saved.getId());

        // Tapping the star on a saved place deletes it with no prompt.
        tapRow(R.id.imgView_favIcon);
        assertEquals(0, favourites().size());
    }

    @Test
    public void aPlaceSavedIntoAnEmptyTableGetsId1() {
        DataBaseManager manager = AppManager.getSharedInstance().dbManager;
        // Once the tables are emptied, the next place converted for storage gets id 1.
        manager.clearDatabase(manager.getWritableDatabase());
        assertEquals(1, AppManager.getSharedInstance().convertPEVtoPlaceDB(new PEVolatile()).getId());
    }

    @Test
    public void saveWithNoTitleUsesTheAddressAndCancelStoresNothing() throws Exception {
        gps();
        // Cancel stores nothing, whatever title was typed.
        starAndAnswer("Ignored", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, favourites().size());
        // A blank title falls back to the place's address.
        starAndAnswer("", DialogInterface.BUTTON_POSITIVE);
        assertEquals(ADDRESS, favourites().get(0).getPlaceDB().getTitle());
    }

    @Test
    public void rowTapLoadsDetailsThenOpensTheDirectionsSheet() throws Exception {
        gps();
        PlaceElement found = (PlaceElement) results.getAdapter().getItem(0);
        // The result starts with latitude 0; tapping its row has to fetch details first.
        assertEquals(0.0, found.getPlace().getLatitude(), 0);
        tapRow(R.id.category_cell_bg_layout);
        assertTrue(Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lbl_getdirections) != null));
        assertEquals(33.729, found.getPlace().getLatitude(), 1e-9);
        // The directions sheet opens only after the details arrive, labelled with the place's
        // address.
        assertEquals(ADDRESS, ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lbl_getdirections)).getText().toString());
    }

    @Test
    public void detailsArrivingAfterSearchIsLeftOpenNoSheet() throws Exception {
        gps();
        tapRow(R.id.category_cell_bg_layout);
        // Search is left while the details request is still pending; when its answer arrives, no
        // sheet may open.
        activity.tap_back(null);
        Host.idle();
        assertFalse(Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lbl_getdirections) != null));
    }
}
