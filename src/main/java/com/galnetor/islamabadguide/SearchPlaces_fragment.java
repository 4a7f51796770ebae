/*
 * Shows a searchable list of places. Typing filters the full place list by title. The GPS button
 * asks MapsManager for the current location and then lists the places from its reverse geocoding.
 * A row action opens either a favourite-title dialog or a directions dialog; when both of a
 * place's coordinates are 0.0 it first fetches the place details. The text filter and every
 * MapsManager result replace the list of the one adapter, so whichever result arrives last is what
 * shows. onCreateView must bind the views before onActivityCreated wires them up.
 */
package com.galnetor.islamabadguide;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchPlaces_fragment extends Fragment implements CategoryListAdapterDelegate, MapsManagerDelegate
{
    private TextView lbl_navbarTitle;
    private SearchView searchView_cntrl;
    private ListView tableView_search;
    private CategoryListAdapter adapter;
    private Button btn_gps;
    /**
     * Taken from AppManager in onActivityCreated; every keystroke scans it from start to end.
     */
    private ArrayList<PlaceElement> array_allPlaces;
    private View viewScreen =null;
    /**
     * True once the GPS button is tapped; it decides whether a location callback starts reverse
     * geocoding or only stops the activity indicator.
     */
    private Boolean isCurrentLocationSearch;
    /**
     * Cast to MainActivity when a directions request is confirmed, so it must hold that activity
     * before any row is tapped.
     */
    private  Object parentContext;

    public Object getParentContext() {
        return parentContext;
    }

    public void setParentContext(Object parentContext) {
        this.parentContext = parentContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_search_places,container,false);

        lbl_navbarTitle=(TextView)view.findViewById(R.id.lbl_MoreFragmentTitle);
        searchView_cntrl=(SearchView)view.findViewById(R.id.searchView_cntrl);
        tableView_search= (ListView)view.findViewById(R.id.tableview_searchbar);
        btn_gps=(Button)view.findViewById(R.id.btn_gps);
        // Kept so addtoFav can build its dialog from this view's context.
        viewScreen =view;


        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState){

        super.onActivityCreated(savedInstanceState);
        // Starts false, so a location callback that arrives before any GPS tap only stops the
        // indicator.
        isCurrentLocationSearch=false;
        lbl_navbarTitle.setTypeface(AppManager.getSharedInstance().getAppFont(0));
        // MapsManager is a shared instance with one delegate, so its callbacks reach this fragment
        // until something else registers or it is destroyed.
        MapsManager.getSharedInstance().setDelegate(this);

        //Search Text
        int searchPlateId = searchView_cntrl.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // The SearchView's inner text field is looked up by its framework id name, so its font can
        // be set to match the rest of the app.
        EditText searchPlate = (EditText) searchView_cntrl.findViewById(searchPlateId);
        searchPlate.setTypeface(AppManager.getSharedInstance().getAppFont( 1));

        array_allPlaces=AppManager.getSharedInstance().getEveryPlaceElement();

        searchView_cntrl.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                //sending empty row for search list
                ArrayList<PlaceElement> array_temp = new ArrayList<PlaceElement>();

                // An empty query shows an empty list, not every place.
                if(newText.equals("")){
                    adapter.setPlaceList(array_temp);
                    adapter.notifyDataSetChanged();
                }else{
                    for(int i =0; i<array_allPlaces.size();i++){

                        PlaceElement pele = array_allPlaces.get(i);
                        // The match is a case-insensitive substring test on the title: the query
                        // "VIEW" is lowercased to "view" and matches a title such as "Park View".
                        if(pele.getPlace().getTitle().toLowerCase().contains(newText.toLowerCase())){
                            array_temp.add(pele);
                        }
                    }

                    adapter.setPlaceList(array_temp);
                    adapter.notifyDataSetChanged();
                }

                return false;
            }
        });

        btn_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppManager.getSharedInstance().startActivityIndicator();
                // Passing false means no submit fires, but the change listener still sees the
                // empty text and clears the list until the geocoding results arrive.
                searchView_cntrl.setQuery("",false);
                searchView_cntrl.clearFocus();
                isCurrentLocationSearch=true;
                // The result comes back through MapsManagerCurrentLocationDelegate, and
                // isCurrentLocationSearch tells it to go on to reverse geocoding.
                MapsManager.getSharedInstance().getCurrentLocation();
            }
        });

        // Only the first call builds the adapter, so a recreated view keeps the last list. The
        // delegate and the ListView binding are redone every time because the views are new.
        if(adapter==null) {

            adapter = new CategoryListAdapter();
            adapter.setIsSearch(true);
            ArrayList<PlaceElement>temp = new ArrayList<PlaceElement>();
            adapter.setPlaceList(temp);

        }

        adapter.setDelegate(this);
        tableView_search.setDivider(null);
        tableView_search.setSelector(android.R.color.transparent);
        tableView_search.setAdapter(adapter);
    }

    /**
     * Opens a sheet that can't be cancelled and shows the place's description. Only Close or Get
     * directions dismisses it; Get directions also hands the place to MainActivity through
     * parentContext.
     */
    public void getDirections(final PlaceElement place){

        View actionSheet_view = View.inflate(getActivity(), R.layout.getdirections_actionsheet, null);
        AlertDialog.Builder alertBuilder= new AlertDialog.Builder(getActivity());

        alertBuilder.setView(actionSheet_view);
        alertBuilder.setCancelable(false);
        final  AlertDialog alertView =alertBuilder.create();
        TextView desc  = (TextView)actionSheet_view.findViewById(R.id.lbl_getdirections);
        desc.setText(place.getPlace().getDesc());

        Button btn_close = (Button)actionSheet_view.findViewById(R.id.btn_close_getdirections);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("close get directions");
                alertView.dismiss();
            }
        });

        Button btn_getDirections = (Button)actionSheet_view.findViewById(R.id.btn_getdirections);
        btn_getDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Fragment get directions");

                ((MainActivity)parentContext).tap_getDirections(v,place);
                alertView.dismiss();
            }
        });

        alertView.show();

    }

    /**
     * Asks for a favourite title. On Save it copies the place's description and address into a new
     * database record, marks it deletable and passes the place to AppManager. Cancel changes
     * nothing.
     */
    public void addtoFav(PlaceElement place){

        AlertDialog.Builder editalert = new AlertDialog.Builder(viewScreen.getContext());
        final EditText input;

        editalert.setTitle("Add To Favoutires");
        editalert.setMessage("Enter Title For Favourites");

        input = new EditText(viewScreen.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        input.setLayoutParams(lp);
        editalert.setView(input);

        editalert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                System.out.println("save btn clicked");
                place.setPlaceDB(AppManager.getSharedInstance().convertPEVtoPlaceDB(place.getPlace()));
                place.getPlaceDB().setDesc(place.getPlace().getDesc());
                place.getPlaceDB().setAddress(place.getPlace().getAddress());
                place.getPlaceDB().setIsDeletable(true);
                // A blank entry falls back to the place's address as the title.
                if(input.getText().toString().isEmpty()){
                    place.getPlaceDB().setTitle(place.getPlace().getAddress());
                }else{
                    place.getPlaceDB().setTitle(input.getText().toString());
                }

                AppManager.getSharedInstance().addRemoveFromFavourite(place);
                // Redraws the rows so each favourite marker matches the new state.
                adapter.notifyDataSetChanged();
            }
        });

        editalert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        editalert.show();
    }

    /**
     * Favourite button on a row. A place without a database record goes through the title dialog,
     * after a detail fetch with tag 0 if needed. A place that already has a record goes straight
     * to addRemoveFromFavourite with no dialog.
     */
    @Override
    public void catListAdapter(int cellrow, PlaceElement place) {

        System.out.println("fav btn pressed"+cellrow);
        if(place.getPlaceDB()==null){
            // A latitude and a longitude that are both exactly 0.0 are taken as not loaded.
            // MapsManagerPlaceDetailsResults picks the action back up with tag 0.
            if(place.getPlace().getLatitude()==0.0 && place.getPlace().getLongitude()==0.0){
                AppManager.getSharedInstance().startActivityIndicator();
                MapsManager.getSharedInstance().getPlaceDetail(place,0);
            }else{
                addtoFav(place);
            }
        }else{
            AppManager.getSharedInstance().addRemoveFromFavourite(place);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Row tap: shows the directions sheet, after a detail fetch with tag 1 when both coordinates
     * are 0.0.
     */
    @Override
    public void catListAdapterContainerSelection(int cellrow, PlaceElement place) {
        System.out.println("container "+cellrow);
        if(place.getPlace().getLatitude()==0.0 && place.getPlace().getLongitude()==0.0){
            AppManager.getSharedInstance().startActivityIndicator();
            MapsManager.getSharedInstance().getPlaceDetail(place,1);
        }else{
            getDirections(place);
        }
    }

    /**
     * For a GPS search with a fix the activity indicator keeps running until the
     * reverse-geocoding results stop it. A failed lookup only stops it.
     */
    @Override
    public void MapsManagerCurrentLocationDelegate(double latitude, double longitude, Boolean isSuccess) {
        if(isCurrentLocationSearch && isSuccess) {
            MapsManager.getSharedInstance().reverseGeoCode(latitude, longitude);
        }else{
            AppManager.getSharedInstance().stopActivityIndicator();
        }

    }

    /**
     * Empty: this screen does nothing with route steps or with distances.
     */
    @Override
    public void MapsManagerDirections(ArrayList<StepElement> array_steps, PlaceElement place) {
    }

    @Override
    public void MapsManagerReverseGeocodingResults(ArrayList<PlaceElement> array_list) {

        AppManager.getSharedInstance().stopActivityIndicator();
        adapter.setPlaceList(array_list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list without touching the activity indicator.
     */
    @Override
    public void MapsManagerAutocompletResults(ArrayList<PlaceElement> array_list) {
        adapter.setPlaceList(array_list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The tag set by the caller picks the action to resume: 0 came from the favourite button, 1
     * from a row tap. Any other value only stops the indicator.
     */
    @Override
    public void MapsManagerPlaceDetailsResults(PlaceElement place, int tag) {
        AppManager.getSharedInstance().stopActivityIndicator();
        if(tag ==0){
            addtoFav(place);
        }else if(tag==1){
            getDirections(place);
        }
    }

    @Override
    public void MapsManagerGetDistances(ArrayList<PlaceElement> array_list) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters, so the shared MapsManager stops calling into this fragment once it is
        // destroyed.
        MapsManager.getSharedInstance().removeDelegate(this);
    }


}
