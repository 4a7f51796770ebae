/*
 * Stand-in for Google's Maps web service (distance matrix, directions, reverse geocoding and
 * place details), for the launch and the tests: a small HTTP server on loopback that answers in
 * the web service's JSON shape, each answer computed from the request. Distances are great-circle
 * distances, durations are at one set speed, a route is one straight step, reverse geocoding
 * answers the point itself as its address, and a place id encodes its point.
 */
package mapsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MapsWebService {
    /** The set speed, in metres a second (40 km/h). */
    private static final double SPEED = 40000.0 / 3600.0;
    private static final String PLACE_ID_PREFIX = "point:";

    private final HttpServer server;

    public MapsWebService() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/maps/api/", this::handle);
        server.start();
    }

    /** The base address to give the app, ending in "/maps/api/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/maps/api/".length());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        // Only the parameters the handlers read have any effect; others, such as key, mode, units
        // or language, are ignored, whereas the real service rejects a request without a valid key
        // and applies those options.
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        int status = 200;
        String body;
        try {
            switch (path) {
                case "distancematrix/json": body = distanceMatrix(query).toString(); break;
                case "directions/json": body = directions(query).toString(); break;
                case "geocode/json": body = reverseGeocode(query).toString(); break;
                case "place/details/json": body = placeDetails(query).toString(); break;
                default: status = 404; body = "{\"status\":\"NOT_FOUND\"}";
            }
        } catch (RuntimeException | JSONException e) {
            status = 400;
            body = "{\"status\":\"INVALID_REQUEST\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Only one origin is read, so there is always one row; the real service gives a row per
     * pipe-separated origin, while several origins here fail to parse and come back as
     * INVALID_REQUEST.
     */
    private static JSONObject distanceMatrix(Map<String, String> query) throws JSONException {
        double[] origin = point(query.get("origins"));
        JSONArray elements = new JSONArray();
        for (String destination : query.get("destinations").split("\\|")) {
            double metres = greatCircle(origin, point(destination));
            elements.put(new JSONObject().put("status", "OK")
                    .put("distance", distance(metres)).put("duration", duration(metres)));
        }
        return new JSONObject().put("status", "OK")
                .put("rows", new JSONArray().put(new JSONObject().put("elements", elements)));
    }

    /**
     * Waypoints, alternatives and travel mode are ignored, and the route has no overview polyline
     * or bounds and its leg no start or end address, unlike the real service.
     */
    private static JSONObject directions(Map<String, String> query) throws JSONException {
        double[] origin = point(query.get("origin"));
        double[] destination = point(query.get("destination"));
        double metres = greatCircle(origin, destination);
        JSONObject step = new JSONObject()
                .put("start_location", location(origin))
                .put("end_location", location(destination))
                .put("html_instructions", "Head to " + text(destination))
                .put("distance", distance(metres))
                .put("duration", duration(metres))
                .put("polyline", new JSONObject().put("points", encode(origin) + encode(destination, origin)));
        JSONObject leg = new JSONObject().put("steps", new JSONArray().put(step))
                .put("distance", distance(metres)).put("duration", duration(metres));
        return new JSONObject().put("status", "OK")
                .put("routes", new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg))));
    }

    private static JSONObject reverseGeocode(Map<String, String> query) throws JSONException {
        double[] point = point(query.get("latlng"));
        JSONObject result = new JSONObject()
                .put("formatted_address", text(point))
                .put("place_id", PLACE_ID_PREFIX + text(point).replace(" ", ""))
                .put("geometry", new JSONObject().put("location", location(point)));
        // Always a single result with no address components; the real service lists several
        // results, each with its components.
        return new JSONObject().put("status", "OK").put("results", new JSONArray().put(result));
    }

    private static JSONObject placeDetails(Map<String, String> query) throws JSONException {
        String placeId = query.get("placeid");
        if (!placeId.startsWith(PLACE_ID_PREFIX)) {
            return new JSONObject().put("status", "NOT_FOUND");
        }
        double[] point = point(placeId.substring(PLACE_ID_PREFIX.length()));
        JSONObject result = new JSONObject().put("place_id", placeId)
                .put("formatted_address", text(point))
                .put("geometry", new JSONObject().put("location", location(point)));
        return new JSONObject().put("status", "OK").put("result", result);
    }

    /**
     * Accepts only "lat,lng" text; addresses and place ids, which the real service also takes as
     * locations, throw here and end as INVALID_REQUEST.
     */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static String text(double[] point) {
        return String.format(Locale.US, "%.5f, %.5f", point[0], point[1]);
    }

    private static JSONObject location(double[] point) throws JSONException {
        return new JSONObject().put("lat", point[0]).put("lng", point[1]);
    }

    /** Haversine distance in metres on a sphere of the earth's mean radius. */
    private static double greatCircle(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JSONObject distance(double metres) throws JSONException {
        long value = Math.round(metres);
        String text = value < 1000 ? value + " m" : String.format(Locale.US, "%.1f km", metres / 1000);
        return new JSONObject().put("text", text).put("value", value);
    }

    private static JSONObject duration(double metres) throws JSONException {
        long seconds = Math.round(metres / SPEED);
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        return new JSONObject().put("text", minutes + (minutes == 1 ? " min" : " mins")).put("value", seconds);
    }

    /** Encodes a point as a polyline's first point, or as its difference from the point before. */
    private static String encode(double[] point, double[]... previous) {
        StringBuilder out = new StringBuilder();
        for (int k = 0; k < 2; k++) {
            long value = Math.round(point[k] * 1e5) - (previous.length == 0 ? 0 : Math.round(previous[0][k] * 1e5));
            value = value < 0 ? ~(value << 1) : value << 1;
            while (value >= 0x20) {
                out.append((char) ((0x20 | (value & 0x1f)) + 63));
                value >>= 5;
            }
            out.append((char) (value + 63));
        }
        return out.toString();
    }
}
