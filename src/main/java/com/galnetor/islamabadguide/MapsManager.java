/*
 * Keeps one shared instance that tracks the device's last GPS fix and sends four kinds of Maps
 * web-service request: distance matrix, directions, reverse geocoding and place details. Each
 * request is a WebDataExtractor carrying a method number, the caller's object and a tag; its reply
 * comes back to WebExtractorDelegateFetchString, which parses it by method number and calls the
 * matching delegate method. setContext must come before getCurrentLocation, and distance and
 * directions requests start from the last stored fix.
 */
package com.galnetor.islamabadguide;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide location and Maps web-service client. Results go to the one delegate set, on the
 * UI thread. The web service's base address is the system property "islamabadguide.maps.url",
 * by default Google's Maps web service.
 */
public class MapsManager implements WebExtractorDelegate, LocationListener
{
	/**
	 * Method numbers tell the reply handler which JSON layout to parse and which delegate call to
	 * make.
	 */
	private static final int METHOD_DISTANCE_MATRIX=1;
	private static final int METHOD_DIRECTIONS=2;
	private static final int METHOD_REVERSE_GEOCODE=3;
	private static final int METHOD_PLACE_DETAIL=4;
	private static MapsManager sharedInstance=null;
	private Context context;
	private MapsManagerDelegate delegate;
	/**
	 * Requests still running; each is removed when its reply arrives, so cancelAllRequests only
	 * touches live ones.
	 */
	private ArrayList<WebDataExtractor> array_requests=new ArrayList<WebDataExtractor>();
	/**
	 * Last fix stored by onLocationChanged; both stay 0 until a fix arrives, and they are the
	 * origin of distance and directions requests.
	 */
	private double currentLatitude;
	private double currentLongitude;

	public static MapsManager getSharedInstance()
	{
		if (sharedInstance==null)
		{
			sharedInstance=new MapsManager();
		}
		return sharedInstance;
	}

	/**
	 * Starts afresh for a new activity: no delegate and no request running.
	 */
	public void initManager()
	{
		cancelAllRequests();
		delegate=null;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Clears the delegate only while it is still the one given, so a screen going away leaves a
	 * newer delegate in place.
	 */
	public void removeDelegate(MapsManagerDelegate delegate) {
		if (this.delegate==delegate) {
			this.delegate=null;
		}
	}

	public void setDelegate(MapsManagerDelegate delegate) {
		this.delegate = delegate;
	}

	public double getCurrentLatitude() {
		return currentLatitude;
	}

	public double getCurrentLongitude() {
		return currentLongitude;
	}

	/**
	 * Takes the last known fix at once, else asks for one update, which arrives later.
	 */
	public void getCurrentLocation()
	{
		LocationManager locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		Location location=locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location!=null)
		{
			// A stored fix is handed over at once, through the same path as a fresh one.
			onLocationChanged(location);
		}
		else
		{
			locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
		}
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// The fix is stored before the delegate hears of it, so requests it starts in response
		// already use the new origin.
		currentLatitude=location.getLatitude();
		currentLongitude=location.getLongitude();
		if (delegate!=null)
		{
			delegate.MapsManagerCurrentLocationDelegate(currentLatitude, currentLongitude, true);
		}
	}

	public void performDistanceMatrixService(ArrayList<PlaceElement> array_places)
	{
		String destinations="";
		for (int i=0;i<array_places.size();i++)
		{
			PEVolatile pev=array_places.get(i).getPlace();
			// %7C is the percent-encoded bar that separates destinations; two places give
			// lat1,lng1%7Clat2,lng2 in list order, which is the order of the reply's elements.
			destinations+=(i==0 ? "" : "%7C")+pev.getLatitude()+","+pev.getLongitude();
		}
		// The list goes with a copy of itself: the results pair with the places as sent, while the
		// caller may take rows out of the list before they arrive.
		sendRequest("distancematrix/json?origins="+currentLatitude+","+currentLongitude+"&destinations="+destinations+"&mode=driving", METHOD_DISTANCE_MATRIX, new Object[]{array_places, new ArrayList<PlaceElement>(array_places)}, 0);
	}

	public void getDirections(PlaceElement place)
	{
		sendRequest("directions/json?origin="+currentLatitude+","+currentLongitude+"&destination="+place.getPlace().getLatitude()+","+place.getPlace().getLongitude()+"&mode=driving", METHOD_DIRECTIONS, place, 0);
	}

	public void reverseGeoCode(double latitude, double longitude)
	{
		sendRequest("geocode/json?latlng="+latitude+","+longitude, METHOD_REVERSE_GEOCODE, null, 0);
	}

	public void getPlaceDetail(PlaceElement place, int tag)
	{
		// The tag is not sent; it rides on the extractor and comes back unchanged with the result,
		// so callers can tell replies apart.
		sendRequest("place/details/json?placeid="+place.getPlace().getPlaceID(), METHOD_PLACE_DETAIL, place, tag);
	}

	private void sendRequest(String query, int methodNumber, Object tempObject, int tag)
	{
		WebDataExtractor extractor=new WebDataExtractor(this, methodNumber);
		extractor.setTempObject(tempObject);
		extractor.setTag(tag);
		array_requests.add(extractor);
		// The system property, when set, replaces the default base; the query is appended to
		// whichever base is used.
		extractor.execute(System.getProperty("islamabadguide.maps.url", "https://maps.googleapis.com/maps/api/")+query);
	}

	/**
	 * A cancelled request never reaches WebExtractorDelegateFetchString.
	 */
	public void cancelAllRequests()
	{
		for (int i=0;i<array_requests.size();i++)
		{
			array_requests.get(i).cancel(true);
		}
		array_requests.clear();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void WebExtractorDelegateFetchString(String result, int methodNumber, Boolean isSuccess, WebDataExtractor webExtractor)
	{
		// Removed first, even when the result is then dropped, so the list of running requests
		// never keeps a finished one.
		array_requests.remove(webExtractor);
		if (delegate==null)
		{
			return;
		}
		ArrayList<StepElement> array_steps=new ArrayList<StepElement>();
		ArrayList<PlaceElement> array_places=new ArrayList<PlaceElement>();
		try
		{
			if (!isSuccess)
			{
				// A failed fetch takes the same catch path as bad JSON, so the delegate is still
				// called below with whatever was parsed, here nothing.
				throw new JSONException("no response");
			}
			JSONObject json=new JSONObject(result);
			if (methodNumber==METHOD_DISTANCE_MATRIX)
			{
				// Writes go to the copy's elements, which are the same PlaceElement objects as in
				// the caller's list, so the filled distances show through the list returned below;
				// element i of the reply belongs to place i as sent.
				array_places=(ArrayList<PlaceElement>)((Object[])webExtractor.getTempObject())[1];
				JSONArray elements=json.getJSONArray("rows").getJSONObject(0).getJSONArray("elements");
				for (int i=0;i<elements.length();i++)
				{
					JSONObject distance=elements.getJSONObject(i).getJSONObject("distance");
					PlaceElement place=array_places.get(i);
					place.setDistanceFromCurrentLocation_string(distance.getString("text"));
					place.setDistanceFromCurrentLocationValue_intm(distance.getInt("value"));
					place.setTimeTaken_string(elements.getJSONObject(i).getJSONObject("duration").getString("text"));
				}
			}
			else if (methodNumber==METHOD_DIRECTIONS)
			{
				JSONArray steps=json.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONArray("steps");
				for (int i=0;i<steps.length();i++)
				{
					JSONObject step=steps.getJSONObject(i);
					JSONObject start=step.getJSONObject("start_location");
					JSONObject end=step.getJSONObject("end_location");
					array_steps.add(new StepElement(start.getDouble("lat"), start.getDouble("lng"), end.getDouble("lat"), end.getDouble("lng"), step.getString("html_instructions"), step.getJSONObject("distance").getString("text"), step.getJSONObject("polyline").getString("points"), i));
				}
			}
			else if (methodNumber==METHOD_REVERSE_GEOCODE)
			{
				JSONArray results=json.getJSONArray("results");
				for (int i=0;i<results.length();i++)
				{
					PEVolatile pev=new PEVolatile();
					pev.setAddress(results.getJSONObject(i).getString("formatted_address"));
					pev.setDesc(pev.getAddress());
					pev.setPlaceID(results.getJSONObject(i).getString("place_id"));
					array_places.add(new PlaceElement(pev));
				}
			}
			else
			{
				JSONObject location=json.getJSONObject("result").getJSONObject("geometry").getJSONObject("location");
				PEVolatile pev=((PlaceElement)webExtractor.getTempObject()).getPlace();
				pev.setLatitude(location.getDouble("lat"));
				pev.setLongitude(location.getDouble("lng"));
			}
		}
		catch (JSONException e)
		{
			// Parsing stops at the first missing field; values already filled stay, and the
			// callback below still runs.
			Log.e("MapsManager", "request "+methodNumber+" failed: "+e.getMessage());
		}

		// One callback per reply, success or failure: a failed reply leaves distances as far as
		// parsed, an empty step or geocode list, or the detail place with its old coordinates. The
		// distance callback gets the caller's own list, index 0, not the copy.
		if (methodNumber==METHOD_DISTANCE_MATRIX)
		{
			delegate.MapsManagerGetDistances((ArrayList<PlaceElement>)((Object[])webExtractor.getTempObject())[0]);
		}
		else if (methodNumber==METHOD_DIRECTIONS)
		{
			delegate.MapsManagerDirections(array_steps, (PlaceElement)webExtractor.getTempObject());
		}
		else if (methodNumber==METHOD_REVERSE_GEOCODE)
		{
			delegate.MapsManagerReverseGeocodingResults(array_places);
		}
		else
		{
			delegate.MapsManagerPlaceDetailsResults((PlaceElement)webExtractor.getTempObject(), webExtractor.getTag());
		}
	}

	/**
	 * Decodes an encoded polyline: each value is a zigzag-encoded difference in 1e-5 degrees,
	 * written in 5-bit chunks offset by 63, with 0x20 marking that more chunks follow.
	 */
	public List<LatLng> decodePoly(String encoded)
	{
		List<LatLng> poly=new ArrayList<LatLng>();
		int index=0;
		int lat=0;
		int lng=0;
		while (index<encoded.length())
		{
			int[] deltas=new int[2];
			for (int k=0;k<2;k++)
			{
				int b;
				int shift=0;
				int result=0;
				do
				{
					// Each character minus 63 is a chunk: its low 5 bits are data, least
					// significant first, and a chunk of 0x20 or more means another follows.
					b=encoded.charAt(index++)-63;
					result|=(b & 0x1f)<<shift;
					shift+=5;
				} while (b>=0x20);
				// Zigzag decoding: an odd result is negative, so 3 gives ~1 = -2 and 4 gives 2.
				deltas[k]=((result & 1)!=0 ? ~(result>>1) : (result>>1));
			}
			lat+=deltas[0];
			lng+=deltas[1];
			// Deltas add up from the first point, so each point is relative to the one before; a
			// running total of 3373000 becomes 33.73 degrees.
			poly.add(new LatLng(lat/1E5, lng/1E5));
		}
		return poly;
	}

	/**
	 * Distance in metres between two points on the earth's surface.
	 */
	public float displacement(double latitude1, double longitude1, double latitude2, double longitude2)
	{
		float[] results=new float[1];
		// distanceBetween writes the metres into results[0]; later slots, for bearings, are filled
		// only when the array is longer.
		Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
		return results[0];
	}
}
