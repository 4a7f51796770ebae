/*
 * Exercises MapsManager's requests for distances, directions, reverse geocoding and place details,
 * along with its polyline, displacement and sorting helpers. The test registers itself as the
 * delegate. Each request starts on the manager, then Host.idleUntil idles until one of the
 * callbacks below has stored its result in a field, and the assertions read that field. JUnit
 * builds a new instance for every test method, so those fields start out null, and the waits rely
 * on that.
 */
package com.galnetor.islamabadguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsManagerTest implements MapsManagerDelegate {
    /**
     * Configured again in setUp before every test, so no test depends on how an earlier one left
     * it.
     */
    private MapsManager maps;
    /**
     * Written by both the distance callback and the reverse-geocoding callback, so a test that
     * waits on this field starts only one of those two kinds of request.
     */
    private ArrayList<PlaceElement> places;
    private ArrayList<StepElement> steps;
    /**
     * Written by both the place-details callback and the directions callback; in the directions
     * case it holds the destination that was asked for.
     */
    private PlaceElement detailed;
    private int detailTag;

    @Before
    public void setUp() throws Exception {
        // The manager is initialised and given the application context before the current location
        // is requested. The delegate is attached last, so the callbacks of the test that follows
        // land in this instance's fields.
        Host.setUp();
        maps = MapsManager.getSharedInstance();
        maps.initManager();
        maps.setContext(RuntimeEnvironment.getApplication());
        maps.getCurrentLocation();
        maps.setDelegate(this);
    }

    /**
     * Wraps a PEVolatile built from the fixed string "Parks", the coordinates and the title; its
     * argument order is latitude before longitude.
     */
    private static PlaceElement place(String title, double latitude, double longitude) {
        return new PlaceElement(new PEVolatile("Parks", latitude, longitude, title));
    }

    @Test
    public void categoryListShowsDistancesAndEndsNearestFirst() throws Exception {
        MainActivity activity = Host.launch();
        // Opens home row 2, which StartTest asserts is "Tourist Spots".
        activity.homeCellDelegate(2);
        Host.idle();
        ListView list = (ListView) activity.findViewById(R.id.places_listview);
        CategoryListAdapter adapter = (CategoryListAdapter) list.getAdapter();
        // Distances fill in after the list is shown, so the test waits until the first row has its
        // distance text before reading any row.
        assertTrue(Host.idleUntil(() -> adapter.getPlaceList().get(0).getDistanceFromCurrentLocation_string() != null));
        ArrayList<PlaceElement> rows = adapter.getPlaceList();
        assertEquals(5, rows.size());
        assertEquals("Faisal Mosque", rows.get(0).getPlace().getTitle());
        // Compares neighbouring rows with <=, so two places at equal metres pass; only a shorter
        // distance after a longer one fails.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getDistanceFromCurrentLocationValue_intm() <= rows.get(i).getDistanceFromCurrentLocationValue_intm());
        }
        // The subtitle is one space, the distance text, two spaces and the time text. For example,
        // "1.2 km" and "5 mins" would render as " 1.2 km  5 mins".
        assertEquals(" " + rows.get(4).getDistanceFromCurrentLocation_string() + "  " + rows.get(4).getTimeTaken_string(),
                ((TextView) adapter.getView(4, null, list).findViewById(R.id.lbl_place_subtitle)).getText().toString());
    }

    @Test
    public void aRouteIsDecodedIntoSteps() throws Exception {
        PlaceElement mosque = place("Faisal Mosque", 33.7295, 73.0372);
        maps.getDirections(mosque);
        // Only the directions callback sets steps, and it also sets detailed to the place that was
        // asked for.
        assertTrue(Host.idleUntil(() -> steps != null));
        assertSame(mosque, detailed);
        assertEquals(1, steps.size());
        StepElement step = steps.get(0);
        assertEquals(Host.LATITUDE, step.getLatitude_start(), 1e-9);
        assertEquals(73.0372, step.getLongitude_end(), 1e-9);
        // Polylines carry five decimal places, so decoded points are compared to 1e-5, while the
        // step's raw coordinates are compared to 1e-9.
        List<LatLng> points = maps.decodePoly(step.getPolylineEncode());
        assertEquals(2, points.size());
        assertEquals(Host.LONGITUDE, points.get(0).longitude, 1e-5);
        assertEquals(33.7295, points.get(1).latitude, 1e-5);
    }

    @Test
    public void reverseGeocodingIsFollowedByPlaceDetails() throws Exception {
        maps.reverseGeoCode(33.6452, 72.9923);
        assertTrue(Host.idleUntil(() -> places != null));
        assertEquals(1, places.size());
        PlaceElement found = places.get(0);
        // The address is the queried coordinates printed to five decimals, so 33.6452 becomes
        // "33.64520". The description repeats it.
        assertEquals("33.64520, 72.99230", found.getPlace().getAddress());
        assertEquals(found.getPlace().getAddress(), found.getPlace().getDesc());
        // A reverse-geocoded place has no coordinates yet; they stay 0 until getPlaceDetail fills
        // them in.
        assertEquals(0.0, found.getPlace().getLatitude(), 0);
        // The tag 7 has no meaning of its own; the test only checks that it comes back unchanged
        // in the callback.
        maps.getPlaceDetail(found, 7);
        assertTrue(Host.idleUntil(() -> detailed != null));
        assertSame(found, detailed);
        assertEquals(7, detailTag);
        assertEquals(33.6452, found.getPlace().getLatitude(), 1e-9);
        assertEquals(72.9923, found.getPlace().getLongitude(), 1e-9);
    }

    @Test
    public void aFailedRequestReportsAnEmptyListOrThePlaceUnchanged() throws Exception {
        // Points the maps base URL at a loopback port where no server is expected to answer, so
        // every request in this test fails.
        System.setProperty("islamabadguide.maps.url", "http://127.0.0.1:9/maps/api/");
        maps.reverseGeoCode(33.6452, 72.9923);
        assertTrue(Host.idleUntil(() -> places != null));
        assertTrue(places.isEmpty());
        // A failed details request still calls the delegate with the same place, and its
        // coordinates stay at the 0 they were built with.
        PlaceElement found = place(null, 0, 0);
        maps.getPlaceDetail(found, 1);
        assertTrue(Host.idleUntil(() -> detailed != null));
        assertEquals(0.0, found.getPlace().getLatitude(), 0);
    }

    @Test
    public void aBodyCutShortReachesTheDelegateAsAFailure() throws Exception {
        // Port 0 lets the system choose a free port, and the backlog of 1 is enough for the single
        // connection this test makes. Closing the server socket at the end of the try releases the
        // port.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // The chunk header 40 is hexadecimal and declares 64 bytes, but only the 9
                    // bytes of {"rows":\n follow before the socket closes, so the body ends early.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n40\r\n{\"rows\":\n".getBytes());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            // A one-element array lets the lambda record the result. The value stays null until
            // the callback runs, which is what the wait checks.
            Boolean[] success = new Boolean[1];
            new WebDataExtractor((result, method, isSuccess, extractor) -> success[0] = isSuccess, 1)
                    .execute("http://127.0.0.1:" + server.getLocalPort() + "/");
            assertTrue(Host.idleUntil(() -> success[0] != null));
            assertFalse(success[0]);
        }
    }

    @Test
    public void distancesPairWithThePlacesSentWhenTheListLosesARowMeanwhile() throws Exception {
        PlaceElement lake = place("Lake View Park", 33.714, 73.13);
        ArrayList<PlaceElement> list = new ArrayList<>(Arrays.asList(place("Faisal Mosque", 33.7295, 73.0372), lake));
        // The first place is removed after the request starts but before any idling, so the
        // results must still pair with the two places that were sent.
        maps.performDistanceMatrixService(list);
        list.remove(0);
        assertTrue(Host.idleUntil(() -> places != null));
        assertSame(list, places);
        // The lake's reported metres must lie within 50 of the rounded straight-line displacement
        // from Host's position.
        assertEquals(Math.round(maps.displacement(Host.LATITUDE, Host.LONGITUDE, 33.714, 73.13)),
                lake.getDistanceFromCurrentLocationValue_intm(), 50);
    }

    @Test
    public void cancelAllRequestsLeavesTheDelegateUncalled() throws Exception {
        maps.performDistanceMatrixService(new ArrayList<>(Arrays.asList(place("Lake View Park", 33.714, 73.13))));
        maps.reverseGeoCode(33.6452, 72.9923);
        // Cancelling happens before any idling, so neither request's callback may run. The wait is
        // expected to give up and return false.
        maps.cancelAllRequests();
        assertFalse(Host.idleUntil(() -> places != null));
    }

    @Test
    public void decodePolyAndDisplacementGiveKnownValues() {
        List<LatLng> points = maps.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        assertEquals(3, points.size());
        assertEquals(38.5, points.get(0).latitude, 1e-9);
        assertEquals(-120.95, points.get(1).longitude, 1e-9);
        assertEquals(43.252, points.get(2).latitude, 1e-9);
        assertEquals(-126.453, points.get(2).longitude, 1e-9);
        // Between (0,0) and (0,1), which is one degree of longitude along the equator,
        // displacement must be about 111319.5 metres, give or take 1.
        assertEquals(111319.5, maps.displacement(0, 0, 0, 1), 1);
    }

    @Test
    public void sortPlacesOrdersByDistanceText() {
        // Both places sit at 0,0, so only the distance text can decide their order.
        PlaceElement near = place("near", 0, 0);
        PlaceElement far = place("far", 0, 0);
        near.setDistanceFromCurrentLocation_string("1.2 km");
        far.setDistanceFromCurrentLocation_string("3.4 km");
        // far comes first in the list, so the assertion passes only if the sort moves near ahead
        // of it.
        ArrayList<PlaceElement> list = new ArrayList<>(Arrays.asList(far, near));
        list.sort(new SortPlaces());
        assertSame(near, list.get(0));
    }

    /**
     * Location and autocomplete callbacks are not exercised here and record nothing.
     */
    @Override
    public void MapsManagerCurrentLocationDelegate(double latitude, double longitude, Boolean isSuccess) {
    }

    @Override
    public void MapsManagerAutocompletResults(ArrayList<PlaceElement> array_list) {
    }

    /**
     * Keeps the place and the tag together, so a test can check that a request's tag came back
     * with its place.
     */
    @Override
    public void MapsManagerPlaceDetailsResults(PlaceElement place, int tag) {
        detailed = place;
        detailTag = tag;
    }

    @Override
    public void MapsManagerGetDistances(ArrayList<PlaceElement> array_list) {
        places = array_list;
    }

    @Override
    public void MapsManagerDirections(ArrayList<StepElement> array_list, PlaceElement placeEle) {
        steps = array_list;
        detailed = placeEle;
    }

    @Override
    public void MapsManagerReverseGeocodingResults(ArrayList<PlaceElement> array_list) {
        places = array_list;
    }
}
