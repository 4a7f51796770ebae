/*
 * Lists the homecoming places from AppManager and, on tap, either hands a place to MainActivity
 * for directions or shows an alert, depending on how far the user is from fixed reference
 * coordinates. onActivityCreated fills the adapter, sets the tap handler and requests the current
 * location through MapsManager; the location callback stores the distance in displacement on the
 * UI thread, where the tap handler reads it. Row 0 and the other rows follow opposite rules around
 * the 1000 threshold. parentContext must be a MainActivity for direction taps and a Context for
 * the alerts.
 */
package com.galnetor.islamabadguide;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class FragmentHomecoming extends Fragment implements MapsManagerDelegate
{
	private ListView tableView_cntrl;
	private TextView lbl_navbarTitle;
	private HomecomingAdapter adapter;
	private Object parentContext;
	/**
	 * Stays 0 until the first location fix, so taps before then are treated as displacement
	 * 1000 or less.
	 */
	private float displacement=0;
	
	public Object getParentContext() {
		return parentContext;
	}

	public void setParentContext(Object parentContext) {
		this.parentContext = parentContext;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view=inflater.inflate(R.layout.fragment_homecoming, container, false);
		lbl_navbarTitle=(TextView) view.findViewById(R.id.lbl_Tablet_Activity_Title);
		tableView_cntrl=(ListView) view.findViewById(R.id.listView_homecoming);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("HomeComing Fragment", "On Activity Created");
		lbl_navbarTitle.setTypeface(AppManager.getSharedInstance().getAppFont(1));
		//initialize adapter
		if(adapter==null)
		{
			// Kept across view recreation; the place list is reloaded on every call.
			adapter=new HomecomingAdapter();	
		}
		
		adapter.setArray_places(AppManager.getSharedInstance().getNustHomecomingPlaces());
		lbl_navbarTitle.setTypeface(AppManager.getSharedInstance().getAppFont(1));
		
		//View initializations
		tableView_cntrl.setDivider(null);
		tableView_cntrl.setSelector(android.R.color.transparent);
		tableView_cntrl.setAdapter(adapter);
		tableView_cntrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
						
				// Example: with displacement 1500, row 0 opens directions and row 3 shows the
				// error alert; with 200, or 0 before any fix, row 0 shows the information alert
				// and row 3 opens directions.
				if(position==0)
				{
					if(displacement>1000)
					{
						// null is passed as the view because the tap comes from the list, not from
						// a button.
						PlaceElement placeEle=adapter.getArray_places().get(position);
						((MainActivity) parentContext).tap_getDirections(null, placeEle);
						
					}
					else
					{
						AlertDialog.Builder editalert = new AlertDialog.Builder((Context) getParentContext());
							 
						editalert.setTitle("Information");		 
						editalert.setMessage("You are already inside H-12");
						 
						// Button OK
						editalert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						 
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								
							}
						});
						
						editalert.show();
						
					}
				} 
				else
				{
					//Display Alert
					if(displacement>1000)
					{
						AlertDialog.Builder editalert = new AlertDialog.Builder((Context) getParentContext());
						 
						editalert.setTitle("Error");		 
						editalert.setMessage("This Features only allows you to navigate inside H-12. Please navigate to Reception to enter H-12 sector.");
						 
						// Button OK
						editalert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						 
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								
							}
						});
						
						editalert.show();
						
					}
					else
					{
						PlaceElement placeEle=adapter.getArray_places().get(position);
						((MainActivity) parentContext).tap_getDirections(null, placeEle);
					}
				
				}
				
			}
		});
		
		
		// This registration stays in place until onDestroy removes it, so replies that arrive
		// after onStop still reach this fragment.
		MapsManager.getSharedInstance().setDelegate(this);
		MapsManager.getSharedInstance().getCurrentLocation();
		
		
	}
	
	/**
	 * Pending requests are cancelled, but the MapsManager delegate stays set to this fragment
	 * until it is destroyed.
	 */
	@Override
    public void onStop() {
		
        super.onStop();
    	MapsManager.getSharedInstance().cancelAllRequests();
       
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The category list clears the delegate in onStop, but this fragment detaches only here,
		// once it is destroyed.
		MapsManager.getSharedInstance().removeDelegate(this);
	}
	
	
	//Delegates
	
	@Override
	public void MapsManagerCurrentLocationDelegate(final double latitude,final double longitude, Boolean isSuccess)
	{
		// Compute the displacement from the fixed reference point
		System.out.println("current Location Delegate Called");

		// A failed fix or a missing adapter leaves displacement at its last value.
		if (adapter != null && isSuccess) 
		{
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() 
				{
					// Written on the UI thread, the same thread the tap handler reads it on. The
					// reference coordinates follow the same latitude-then-longitude order as the
					// current position.
					displacement=MapsManager.getSharedInstance().displacement(latitude, longitude, 33.645232,72.992305);
					Log.d("Homecoming Fragment", "Displacement="+displacement);
				} 
			});
		}
		
	}

	@Override
	public void MapsManagerAutocompletResults(ArrayList<PlaceElement> array_list) {
		
	}

	@Override
	public void MapsManagerPlaceDetailsResults(PlaceElement place, int tag) {
		
	}

	/**
	 * Distance replies are not used here; only the current-location callback affects this screen.
	 */
	@Override
	public void MapsManagerGetDistances(ArrayList<PlaceElement> array_list) 
	{
				
	}

	@Override
	public void MapsManagerDirections(ArrayList<StepElement> array_list,
			PlaceElement placeEle) {
		
	}

	@Override
	public void MapsManagerReverseGeocodingResults(
			ArrayList<PlaceElement> array_list) {
		
	}

	
}
