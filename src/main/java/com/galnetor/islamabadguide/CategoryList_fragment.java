/*
 * Shows the places of one category, or the favourites, in a list and then reorders them by
 * distance from the user. The host sets catid, and a MainActivity as parentContext, before
 * onActivityCreated loads the list from AppManager, registers this fragment as the MapsManager
 * delegate and asks for the current location. A successful fix starts a distance-matrix request on
 * the UI thread, and its reply in MapsManagerGetDistances sorts and redisplays the list. Adapter
 * callbacks toggle favourites or open a directions dialog, and onStop detaches from MapsManager.
 */
package com.galnetor.islamabadguide;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryList_fragment extends Fragment implements CategoryListAdapterDelegate, MapsManagerDelegate{

	private ListView tableView_cntrl;
	private TextView lbl_navbarTitle;
	private CategoryListAdapter adapter;
	/**
	 * Used as an index into AppManager's category array, not as a category ID, so it must be set
	 * before onActivityCreated runs.
	 */
	private int catid;
	/**
	 * Set in onActivityCreated and read when a favourite button is tapped, so taps rely on the
	 * view having been set up first.
	 */
	private Boolean isFavourite;
	private Boolean isLegend;
	/**
	 * The get-directions handler casts this to MainActivity, so any other host object fails there.
	 */
	private Object parentContext;
	
	//Getters and Setters
	public Object getParentContext() {
		return parentContext;
	}

	public void setParentContext(Object parentContext) {
		this.parentContext = parentContext;
	}

	public Boolean getIsLegend() {
		return isLegend;
	}

	public void setIsLegend(Boolean isLegend) {
		this.isLegend = isLegend;
	}

	public Boolean getIsFavourite() {
		return isFavourite;
	}

	public void setIsFavourite(Boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.fragment_category_list, container, false);
		lbl_navbarTitle=(TextView) view.findViewById(R.id.lbl_Tablet_Activity_Title);
		tableView_cntrl=(ListView) view.findViewById(R.id.places_listview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//initialize adapter
		if(adapter==null)
		{
			// The adapter survives view recreation, so later calls only reset its place list and
			// delegate.
			adapter=new CategoryListAdapter();
			adapter.setIsSearch(false);
					
		}
		
		//Take the category element
		CategoryElement catEle=AppManager.getSharedInstance().getCategory_array().get(catid);
		lbl_navbarTitle.setTypeface(AppManager.getSharedInstance().getAppFont(1));
		//If it is our favourite category
		if(catEle.getIsFavourite())
		{
			// The favourites category does not filter by its own ID; it loads every place flagged
			// as favourite from the database.
			setIsFavourite(true);
			adapter.setPlaceList(AppManager.getSharedInstance().getFavouritesFromDB());
			lbl_navbarTitle.setText("Favourites");
		}
		else
		{
			setIsFavourite(false);
			adapter.setPlaceList(AppManager.getSharedInstance().getPlaceElementListFromDBWithCategory(catEle.getCategoryID_int()));
			lbl_navbarTitle.setText(catEle.getCategoryName_string());
		}
		
		//View initializations
		adapter.setDelegate(this);
		tableView_cntrl.setDivider(null);
		tableView_cntrl.setSelector(android.R.color.transparent);
		tableView_cntrl.setAdapter(adapter);
		// Registering here pairs with clearing the delegate in onStop; the location reply arrives
		// in MapsManagerCurrentLocationDelegate, which starts the distance pass.
		MapsManager.getSharedInstance().setDelegate(this);
		MapsManager.getSharedInstance().getCurrentLocation();
	
		
	}

	public void bringUpLegend() {
	  
		// The dialog is not cancellable, so back presses and outside taps are ignored and only the
		// close button dismisses it.
		View actionSheet_view=View.inflate(getActivity(), R.layout.legend_layout, null);
		AlertDialog.Builder alertBuilder=new AlertDialog.Builder(getActivity());
		alertBuilder.setView(actionSheet_view);
		alertBuilder.setCancelable(false);
		final AlertDialog alertView=alertBuilder.create();
		
		//Cancel Button
		Button btn=(Button) actionSheet_view.findViewById(R.id.btn_close_legend);
		btn.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				alertView.dismiss();
				
			}
		});
		
		alertView.show();
		
		
		
		
	}

	
	//Category Cell Clicks
	@Override
	public void catListAdapter(int cellrow, PlaceElement place)
	{
		// Favourite Button Action
		Log.e("Fragment", "btn fav cell="+cellrow);
		AppManager.getSharedInstance().addRemoveFromFavourite(place);
		
		// In the favourites view the tapped place is also removed from the adapter's list so its
		// row disappears at once; other categories keep the row and only redraw it.
		if(isFavourite)
			adapter.getPlaceList().remove(place);
		
		// Redraws so the row's favourite state reflects the toggle made through AppManager.
		adapter.notifyDataSetChanged();
		
	}
		

	@Override
	public void catListAdapterContainerSelection(int cellrow, PlaceElement place) {
				// Open Actionsheet/Alert		
				Log.e("Cell Selection", "cell="+cellrow);
				// Same non-cancellable pattern as the legend: the dialog shows the place
				// description and closes only through its two buttons.
				View actionSheet_view=View.inflate(getActivity(), R.layout.getdirections_actionsheet, null);
				AlertDialog.Builder alertBuilder=new AlertDialog.Builder(getActivity());
				alertBuilder.setView(actionSheet_view);
				alertBuilder.setCancelable(false);
				final AlertDialog alertView=alertBuilder.create();
			
				TextView desc=(TextView) actionSheet_view.findViewById(R.id.lbl_getdirections);
				desc.setText(place.getPlace().getDesc());
				//Cancel Button
				Button btn_close=(Button) actionSheet_view.findViewById(R.id.btn_close_getdirections);
				btn_close.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						alertView.dismiss();
						
					}
				});
				
				
				//Get Directions Button
				Button btn_getDirections=(Button) actionSheet_view.findViewById(R.id.btn_getdirections);
				btn_getDirections.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						//Get directions 
						System.out.println("Fragment get directions");
						((MainActivity) parentContext).tap_getDirections(v, place);	
						// The place goes to the host activity for routing before the dialog
						// closes.
						alertView.dismiss();
					}
				});
				
				
				alertView.show();
				
				
	}
	

	@Override
    public void onStop() {
		
    	Log.d("Category List", "On stop Called");
    	// Clearing the delegate stops late replies from reaching a stopped fragment, and
    	// cancelling drops location and distance requests still in flight.
    	MapsManager.getSharedInstance().setDelegate(null);
    	MapsManager.getSharedInstance().cancelAllRequests();
        
        super.onStop();
       
    }

	
	 // Maps Manager Delegates

	@Override
	public void MapsManagerCurrentLocationDelegate(double latitude,double longitude, Boolean isSuccess)
	{

		// Do Distance Matrix Service
		System.out.println("current Location Delegate Called");

		// A failed fix leaves the list in database order. The request is posted to the UI thread
		// so the adapter's list is read on the thread that draws it.
		if (adapter != null && isSuccess) 
		{
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() 
				{
					MapsManager.getSharedInstance().performDistanceMatrixService(adapter.getPlaceList());
					
				} 
			});
		}
		
	}

	@Override
	public void MapsManagerAutocompletResults(ArrayList<PlaceElement> array_list) 
	{
	}

	@Override
	public void MapsManagerPlaceDetailsResults(PlaceElement place, int tag) {
		
	}

	@Override
	public void MapsManagerGetDistances(ArrayList<PlaceElement> array_list) 
	{
		// Update Distances
		// Sort List by Distance
		System.out.println("update place results");
		
		// Every pair is compared, and the elements swap when the one at i is nearer than the one
		// at j; after all passes the list is in ascending distance. Example: distances [3,1,2]
		// become [1,3,2] at i=1 and [1,2,3] at i=2.
		for(int i=0;i<array_list.size();i++)
		{
			for(int j=0;j<array_list.size();j++)
			{
				if(array_list.get(i).getDistanceFromCurrentLocationValue_intm()<array_list.get(j).getDistanceFromCurrentLocationValue_intm())
				{
					Collections.swap(array_list, i, j);
				}
			}
		}
		
		// The sorted list becomes the adapter's list and the view redraws.
		adapter.setPlaceList(array_list);
		adapter.notifyDataSetChanged();
	
	}

	@Override
	public void MapsManagerDirections(ArrayList<StepElement> array_list,PlaceElement placeEle) {
		
	}

	@Override
	public void MapsManagerReverseGeocodingResults(ArrayList<PlaceElement> array_list) 
	{
		
	}

}
