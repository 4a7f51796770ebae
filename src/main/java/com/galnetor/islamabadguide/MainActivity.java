/*
 * Main screen of the guide: it measures the physical screen diagonal once, then runs in either
 * phone mode (portrait, side menu plus a core area) or tablet mode (landscape, a map plus an
 * overlay menu and a fragment container). onCreate sets up the app and map singletons, attaches
 * the first fragments and shows the disclaimer on the first run. Almost every tap handler builds a
 * fragment transaction whose target container depends on isTablet, so the back stack drives
 * navigation. The activity is also the callback target for home-list rows and for map results. On
 * tablets, tap_getDirections stores the destination, requests a route, and MapsManagerDirections
 * draws it through drawpolylines.
 */
package com.galnetor.islamabadguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements HomeCellDelegate,MapsManagerDelegate 
{
	/**
	 * Tablet overlay menu, inflated on the first tap_homeMenu and then reused; it is attached to
	 * over_layout only while isMenuVisible is true.
	 */
	private View tabletView=null;
	private MenuFragment menuFrag;
	private HomeActivity homeScreen;
	private Boolean isTablet=false;
	private float screenSize;
	private Boolean isMenuVisible=false;
	/**
	 * Last destination picked on a tablet; tap_directions_tablet reads it to build the external
	 * navigation request.
	 */
	private PlaceElement placeEle=null;
	private static String APP_NAME="Islamabad Guide";
	private static String GOOGLE_PLAY_ADDRESS="https://play.google.com/store/apps/details?id=com.galnetor.islamabadguide&hl=en";
	
	/**
	 * Works out the diagonal in inches from pixel counts divided by dots per inch on each axis.
	 * The context must be an Activity, because the cast below throws otherwise.
	 */
	public static boolean isTabletFunc(Context context) 
	{
	    // Compute screen size
		
	    DisplayMetrics dm = new DisplayMetrics();
	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Example: 1280x800 px at 213 dpi on both axes gives 6.01 by 3.76 inches, so about 7.09
	    // inches, which counts as a tablet; 1080x1920 at 420 dpi gives about 5.24, which counts as
	    // a phone.
	    double screenInches = Math.sqrt(Math.pow(dm.widthPixels/dm.xdpi,2) + Math.pow(dm.heightPixels/dm.ydpi,2));
	    Log.e("debug","Screen inches : " + screenInches);
	    return (screenInches >= 6.5);  // Device is a 7" tablets
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The mode chosen here fixes orientation and layout for the life of the activity, and
		// every later handler branches on isTablet.
		if (isTabletFunc(this)) 
		{ 
		    // on a large screen device
			isTablet=true;
			System.out.println("is a tablet");
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
			setContentView(R.layout.activity_main_tablet);

		} 
		else 
		{
		    isTablet=false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
			setContentView(R.layout.activity_main);
		}

		// The app singleton gets its context before the database is opened and the data is
		// updated, so that these calls can use it.
		AppManager.getSharedInstance().setContext(this);
		AppManager.getSharedInstance().initializeDatabase();
		AppManager.getSharedInstance().updateData(this,this);
		AppManager.getSharedInstance().initSystem();
		Log.e("Main Activity", "On create main Activity");
		
		// The map singleton is set up and asked for a location early, because setUpMaps and every
		// directions URL read its current latitude and longitude.
		MapsManager.getSharedInstance().initManager();
		MapsManager.getSharedInstance().setContext(this);
		MapsManager.getSharedInstance().getCurrentLocation();
		
		if (menuFrag==null)
		{
		    menuFrag = new MenuFragment(); 
		    menuFrag.setMainActivity(this);
		}
		
		if (homeScreen==null)
		{
			homeScreen	=new HomeActivity();
			homeScreen.setParentVC(this);
		}
		
		if (isTablet==false) // side menu is only for phones
		{
		    // display side menu
		    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		    fragmentTransaction.replace(R.id.menu_layout, menuFrag);
		    
		    // display home screen
		    fragmentTransaction.replace(R.id.core_layout, homeScreen); 
		    
		    // add fragments
		    fragmentTransaction.commit();
		}
		else
		{
			// no menu fragment for tablets
			Button btnDirections=(Button)this.findViewById(R.id.btn_directions_tablet);
			// Hidden until drawpolylines has shown a route, so the button cannot be used before
			// placeEle is set.
			btnDirections.setVisibility(View.INVISIBLE);
			
			// This activity is registered as the map delegate so that route results reach
			// MapsManagerDirections.
			MapsManager.getSharedInstance().setDelegate(this);
			setUpMaps();
		}
		
	    // check if first time, show disclaimer and set preferenced
		String isRegularRun=getVariableFromMemory("isRegularRun");
		
		// getVariableFromMemory returns "false" when the key is missing, so only the first launch
		// writes "true" and shows the disclaimer.
		if (isRegularRun.equals("false"))
		{
			storeVariableInMemory("isRegularRun", "true"); 
			tap_disclaimer(null);
		}
		
	}

	@Override
	public void onBackPressed ()
	{
		System.out.println("on Back Pressed");
		
		if (isTablet==true)
		{
			HomeActivity frag=null;
			
			
		    try	{
				
	            // The "home_fragment" tag is shared by homeScreen and the category and favourites
	            // lists on tablets. On a list the cast throws, so back pops the list; only on
	            // homeScreen does back hide the overlay.
	            frag= (HomeActivity)this.getFragmentManager().findFragmentByTag("home_fragment");
	        }
	        catch (Exception e) 
	        {
	        }
	        
	        // Hiding the overlay only detaches tabletView and leaves homeScreen in the container
	        // and on the back stack. Resetting isMenuVisible lets the next tap_homeMenu attach the
	        // view again.
	        if (frag!=null && frag.isVisible()==true)
	        {
	        	System.out.println("Home fragmnet is displayed");
	        	RelativeLayout layout=(RelativeLayout)this.findViewById(R.id.over_layout);
	        	layout.removeView(tabletView);
	        	isMenuVisible=false;
	        }
	        else if (!getFragmentManager().popBackStackImmediate()) // Fragment not active or null
	        {
	        	super.onBackPressed();
	        }
		}
		else if (!getFragmentManager().popBackStackImmediate()) // not tablet
		{
			super.onBackPressed();
		}
	}
	
	/**
	 * Phones only in practice, because on tablets menuFrag is created but never attached.
	 */
	public void openMenu(View objectView)
	{
		Log.d("Main Activity", "openMenu");
		if (menuFrag!=null)
		{
			Log.d("Main Activity", "menu is there");
			menuFrag.openMenu();
		}
		
	}

	public void tap_tellAFriend(View objectView)
	{
		System.out.println("tell a friend");
		
		// The dialog uses a custom view with two buttons. A background of 0 makes the view fully
		// transparent, so only the dialog theme shows.
		View actionSheet_view= View.inflate(this, R.layout.layout_tell_friend, null);
		actionSheet_view.setBackgroundColor(0);
		
		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
		alertBuilder.setView(actionSheet_view);
		alertBuilder.setCancelable(true);
		
		// The dialog is created before the listeners are set so that each button can dismiss it
		// before starting its intent.
		final AlertDialog alertView=alertBuilder.create();
		
		Button btnEmail=(Button)actionSheet_view.findViewById(R.id.btn_tellFriend_email);
		btnEmail.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				alertView.dismiss();
				String msgString="Check out "+APP_NAME+", "+GOOGLE_PLAY_ADDRESS+" It's really cool and I think you would like it.";
				// A chooser is used so that the user picks the mail app; the subject and body both
				// use APP_NAME, and the body also carries the store address.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_SUBJECT,"Check out "+APP_NAME);
				intent.putExtra(Intent.EXTRA_TEXT, msgString);
				startActivity(Intent.createChooser(intent, "Send Email"));
			}
		});
		
		Button btnMsg=(Button)actionSheet_view.findViewById(R.id.btn_tellFriend_msg);
		btnMsg.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				String msgString="Check out "+APP_NAME+", "+GOOGLE_PLAY_ADDRESS;
				alertView.dismiss();
				// The messaging app is asked for by the mms-sms MIME type with an sms_body extra,
				// not by an smsto: URI.
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
	            
	            smsIntent.setType("vnd.android-dir/mms-sms");
	            // Message
	            smsIntent.putExtra("sms_body",msgString); 
	            // Finally initiate that activity
	            startActivity(smsIntent);
			}

		});
		
		alertView.show();
	}
	/**
	 * Opens a chooser for a plain-text message with a fixed recipient and subject and no body.
	 */
	public void feedback()
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@example.com"});
		intent.putExtra(Intent.EXTRA_SUBJECT,"Feedback");
		startActivity(Intent.createChooser(intent, "Send Email"));
	}
	public void tap_search(View objectView)
	{
		Log.e("Main Activity", "Search");
		
		
    	// Each tap makes a new fragment. On tablets it goes into the side container under its own
    	// tag, which is not "home_fragment", so onBackPressed pops it instead of hiding the
    	// overlay.
    	SearchPlaces_fragment	newFragment		=new SearchPlaces_fragment();
    	newFragment.setParentContext(this);
    	 
        FragmentTransaction transaction		= getFragmentManager().beginTransaction();

        if (isTablet==true)
        {
             transaction.replace(R.id.layout_frament_container, newFragment,"search_fragment");    
        
        }
        else
        {
            transaction.replace(R.id.core_layout, newFragment);
        }
        
        // Back-stack entries let onBackPressed and tap_back return to the previous screen.
        transaction.addToBackStack(null);
        
        transaction.commit();
	}
	public void tap_more(View objectView)
	{
		Log.e("Main Activity", "More");

		More_fragment newFragment=new More_fragment();
		  FragmentTransaction transaction= getFragmentManager().beginTransaction();
		  if (isTablet==true)
	        {
	             transaction.replace(R.id.layout_frament_container, newFragment,"more_fragment");    
	              
	        }
	        else
	        {
	            transaction.replace(R.id.core_layout, newFragment);
	        }
          
          transaction.addToBackStack(null);
          
          transaction.commit();
	}
	
	/**
	 * Assumes the fragment now in the active container is a CategoryList_fragment; any other
	 * fragment there makes the cast throw.
	 */
	public void tap_legend(View objectView)
	{
		System.out.println("tap_legend");
		((CategoryList_fragment)getFragmentManager().findFragmentById(isTablet ? R.id.layout_frament_container : R.id.core_layout)).bringUpLegend();
	}
	
	/**
	 * Package lookup throws NameNotFoundException when the package is absent, which the method
	 * maps to false.
	 */
	private boolean isAppInstalled(String packageName)
	{
		PackageManager pm = this.getPackageManager();
		boolean installed = false;
		try
		{
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			installed = false;
		}
		return installed;
	}
	
	
	public void showAlertToInstallMaps()
	{
		
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:
						try
						{
							// Tries the store app's market: scheme first; if no activity handles
							// it, the same listing is opened as a web page.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ "com.google.android.apps.maps")));
						}
						catch (ActivityNotFoundException anfe)
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+"com.google.android.apps.maps")));
						}
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage("Google Maps app is missing.Do you want to download it ?").setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}
	
	
	/**
	 * Uses placeEle set by tap_getDirections. Start is the current location from MapsManager, end
	 * is the place's coordinates, and dirflg=d asks for driving directions.
	 */
	public void tap_directions_tablet(View objectView)
	{	 
		String UriString="http://maps.google.com/maps?saddr="+MapsManager.getSharedInstance().getCurrentLatitude()+","+MapsManager.getSharedInstance().getCurrentLongitude()+"&daddr="+placeEle.getPlace().getLatitude()+","+placeEle.getPlace().getLongitude()+"&dirflg=d&language=en-EN";
		System.out.println(UriString);
	
		Intent navigation = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(UriString));
		// The intent names the maps activity directly, so the installed check below must pass
		// first, or startActivity would throw for a missing component.
		navigation.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		
		if (isAppInstalled("com.google.android.apps.maps")==false)
		{
			Log.e("Map Activity", "Google Maps Not Installed");	
		    showAlertToInstallMaps();
		}
		else
		{	 
			startActivity(navigation);
		}
	}
	
	public void tap_getDirections(View objectView,PlaceElement place)
	{
		// Phones hand the route off to the external maps app. Tablets draw it on their own map.
		AppManager.getSharedInstance().playSound("ballinhole.mp3");
	    System.out.println("Main Activity get directions");
	    
		if (isTablet==false)
		{
			// Same request as tap_directions_tablet, except that units=imperial is added.
			String UriString="http://maps.google.com/maps?saddr="+MapsManager.getSharedInstance().getCurrentLatitude()+","+MapsManager.getSharedInstance().getCurrentLongitude()+"&daddr="+place.getPlace().getLatitude()+","+place.getPlace().getLongitude()+"&dirflg=d&language=en-EN&units=imperial";
			System.out.println(UriString);
		
			
			Intent navigation = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(UriString));
			navigation.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			
			if (isAppInstalled("com.google.android.apps.maps")==false)
			{
				Log.e("Map Activity", "Google Maps Not Installed");	
			    showAlertToInstallMaps();
			}
			else
			{	 
				startActivity(navigation);
			}
		
		}
		else // for tablets
		{
			placeEle=place;
		    // Each call either removes the menu overlay, when homeScreen is visible, or pops one
		    // back-stack entry. placeEle is stored first so
		    // tap_directions_tablet can use it later.
		    onBackPressed();
		    onBackPressed();
		    // The delegate is set again before the request, so the result goes to
		    // MapsManagerDirections here and then to drawpolylines.
		    MapsManager.getSharedInstance().setDelegate(this);
			MapsManager.getSharedInstance().getDirections(place);
		}
	}
	
	public void tap_back(View objectView)
	{
		onBackPressed();
	}

	public void tap_disclaimer(View objectView)
	{
		AppManager.getSharedInstance().showDislaimerDialog();
	}
	
	/**
	 * Shows the favourites list: category id 1 with the favourite flag set. On tablets its tag is
	 * "home_fragment", so onBackPressed pops it.
	 */
	public void tap_favorites()
	{
		CategoryList_fragment newFragment	=new CategoryList_fragment();
		newFragment.setCatid(1);
		newFragment.setIsFavourite(true);
		newFragment.setParentContext(this);
		 
        FragmentTransaction transaction		=	this.getFragmentManager().beginTransaction();
        if (isTablet==true)
        {
             transaction.replace(R.id.layout_frament_container, newFragment,"home_fragment");    
              
        }
        else
        {
            transaction.replace(R.id.core_layout, newFragment);
        }
        transaction.addToBackStack(null);
        
        AppManager.getSharedInstance().playSound("swing.mp3");
        
        transaction.commit();

	}
	
	public void tap_about()
	{
		AboutsUsFragment frag=new AboutsUsFragment();
		FragmentTransaction transaction		=	this.getFragmentManager().beginTransaction();
        if (isTablet==true)
        {
             transaction.replace(R.id.layout_frament_container, frag,"about_fragment");    
              
        }
        else
        {
            transaction.replace(R.id.core_layout, frag);
        }
		
		transaction.addToBackStack(null);
        
        AppManager.getSharedInstance().playSound("swing.mp3");
        
        transaction.commit();
	}
	
	/**
	 * Row 0 of the home list also lands here, with category id 0 and the favourite flag off.
	 */
	public void tap_homeComing(View objectView)
	{
		CategoryList_fragment	newFragment		=new CategoryList_fragment();
		 newFragment.setCatid(0);
		newFragment.setIsFavourite(false);
		newFragment.setParentContext(this);
		 
		 FragmentTransaction transaction			=	this.getFragmentManager().beginTransaction();
			
		 if (isTablet==true)
		 {
	            transaction.replace(R.id.layout_frament_container, newFragment,"home_fragment");    
	              
		 }
		 else
		 {
			transaction.replace(R.id.core_layout, newFragment);
		 }
			
		transaction.addToBackStack(null);
	        
		AppManager.getSharedInstance().playSound("swing.mp3");
        
        transaction.commit();
	}
	
	
	@Override
	public void homeCellDelegate(int rowid)
	{
		Log.e("Main Activity", "row number"+rowid);
		// rowid indexes the category array directly, and the lookup runs before the row-0 check,
		// so every row must be a valid index.
		CategoryElement catEle=AppManager.getSharedInstance().getCategory_array().get(rowid);
		if (rowid==0)
		{
			tap_homeComing(null);
		}
		else if (catEle.getIsAboutUs()==true)
		{
			AboutsUsFragment frag=new AboutsUsFragment();
			FragmentTransaction transaction		=	this.getFragmentManager().beginTransaction();
	        if (isTablet==true)
	        {
	             transaction.replace(R.id.layout_frament_container, frag,"about_fragment");    
	              
	        }
	        else
	        {
	            transaction.replace(R.id.core_layout, frag);
	        }
			
			transaction.addToBackStack(null);
	        
	        AppManager.getSharedInstance().playSound("swing.mp3");
	        
	        transaction.commit();
		}
		else
		{
			 // Ordinary categories open a list for that row's id with the legend turned on, so
			 // tap_legend can be used from it.
			 CategoryList_fragment	newFragment		=new CategoryList_fragment();
			 newFragment.setCatid(rowid);
			 newFragment.setIsFavourite(false);
			 newFragment.setIsLegend(true);
			 newFragment.setParentContext(this);
			 
	         FragmentTransaction transaction		=	this.getFragmentManager().beginTransaction();
	         
	         if (isTablet==true)
	         {
	            transaction.replace(R.id.layout_frament_container, newFragment,"home_fragment");    
	              
	         }
	         else
	         {
	            transaction.replace(R.id.core_layout, newFragment);
	         }
	         transaction.addToBackStack(null);
	           
	         AppManager.getSharedInstance().playSound("swing.mp3");
	           
	         transaction.commit();
		}
		
	}

	
	
	/**
	 * Values go to the app's default shared preferences as strings; commit writes at once, so a
	 * read right after sees the new value.
	 */
	public void storeVariableInMemory(String variableName,String value)
	{
		 SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		   SharedPreferences.Editor editor = app_preferences.edit();
		   editor.putString(variableName, value);
		  editor.commit();
	}
	
	/**
	 * Missing keys come back as "false", so callers cannot tell a key that was never stored from
	 * one stored as "false".
	 */
	public String getVariableFromMemory(String variableName)
	{
		SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		return app_preferences.getString(variableName, "false");
	} 
	
	public void tap_homeMenu(View objectView)
	{
	    System.out.println("Home Menu tapped="+isMenuVisible);
        
	    // While the overlay is showing, taps do nothing; only onBackPressed hides it.
	    if (isMenuVisible==false)
	    {
	        
	        if (tabletView==null) // first time the menu is opened
	        {
	        	tabletView=this.getLayoutInflater().inflate(R.layout.tablet_manu_layout, null);
	        	
	        	if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_XLARGE)
	        	{
	        		 System.out.println("xlarge screen");
	        	}
	        	
	        	// Screens in the normal size bucket get a fixed 400x550 panel; large and larger
	        	// buckets are sized by density below.
	        	if (((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_NORMAL) && ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE))
	        	{
	        		tabletView.setLayoutParams(new ViewGroup.LayoutParams(400,550));
	        	    tabletView.setPadding(5, 70, 0, 0);
	        	}
	        	else
	        	{
	        		DisplayMetrics metrics = getResources().getDisplayMetrics();
	        			        		
	        	    // Converts the density scale back to dpi; for example, a scale of 2.0 gives
	        	    // 320, which is above 160, so the panel is 700x1050; a scale of 1.0 gives 160,
	        	    // so it is 350x550.
	        	    int densityDpi= (int)(metrics.density * 160f);
	        	    
	        	    Log.e("Main Activity", "metrics="+densityDpi);
	        	    
	        		if (densityDpi>160)
	        		{
	        			tabletView.setLayoutParams(new ViewGroup.LayoutParams(700,1050));
	        			tabletView.setPadding(20, 90, 0, 0); 
	        		}
	        		else
	        		{
	        		   tabletView.setLayoutParams(new ViewGroup.LayoutParams(350,550));
	        		   
	        			tabletView.setPadding(10, 45, 0, 0);
	        		}
	        		
	        	}
		        
	        	
	        	RelativeLayout layout=(RelativeLayout)this.findViewById(R.id.over_layout);
	    		layout.addView(tabletView);
	        	
	        	 // On the first open only, homeScreen is put in the container under the
	        	 // "home_fragment" tag and added to the back stack, which is what onBackPressed
	        	 // looks for.
	        	 FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
	        	 // display home screen
	     	    fragmentTransaction.replace(R.id.layout_frament_container, homeScreen,"home_fragment"); 
	     	    
	     	    fragmentTransaction.addToBackStack(null);
	     	    
	     	    // add fragments
	     	    fragmentTransaction.commit();
	     	    
	     	    
	        }
	        else // menu view already created, just show it again
	        {
	        	RelativeLayout layout=(RelativeLayout)this.findViewById(R.id.over_layout);
	    		layout.addView(tabletView);
	        }
	        isMenuVisible=true;
	    }

	}

	/**
	 * Centres the tablet map on the current location from MapsManager at zoom 16 and turns on the
	 * my-location layer, which needs location permission granted.
	 */
	public void setUpMaps()
	{
		GoogleMap map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		
		LatLng cloc=new LatLng(MapsManager.getSharedInstance().getCurrentLatitude(), MapsManager.getSharedInstance().getCurrentLongitude());
		
		map.setMyLocationEnabled(true);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(cloc, 16));
	
	}
	
	@Override
	public void MapsManagerCurrentLocationDelegate(double latitude,double longitude,Boolean isSuccess)
	{
	}
	
	@Override
	public void MapsManagerAutocompletResults(
			ArrayList<PlaceElement> array_list) {
				
	}
	
	@Override
	public void MapsManagerPlaceDetailsResults(PlaceElement place,int tag) {
				
	}

	/**
	 * The only MapsManager callback here that does work; the others are left empty.
	 */
	@Override
	public void MapsManagerDirections(ArrayList<StepElement> array_list,PlaceElement placeEle) 
	{
		System.out.println("get directions delegate called");
		drawpolylines(array_list, placeEle);
	}
	

	
	@Override
	public void MapsManagerGetDistances(ArrayList<PlaceElement> array_list) 
	{
		
	}
	@Override
	public void MapsManagerReverseGeocodingResults(
			ArrayList<PlaceElement> array_list) {
				
	}
	
	public void tap_weblink(View objectView)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		
		i.setData(Uri.parse("http://events.example"));
		startActivity(i);
	}
	
	/**
	 * Flattens the route into a single list of points. Each step's encoded polyline is decoded,
	 * and every point records its step index. Only the first and last points of a step are flagged
	 * as vertices and carry its maneuver text. For example, steps of 3 and 2 points give 5 points,
	 * and all but the middle point of the first step are vertices.
	 */
	public void drawpolylines(ArrayList<StepElement> array_list,PlaceElement place)
	{
		ArrayList<LocationElement> arrayPaths=new ArrayList<LocationElement>();
		
		for(int i=0;i<array_list.size();i++)
		{
			StepElement pse=array_list.get(i);
			List<LatLng> array = MapsManager.getSharedInstance().decodePoly(pse.getPolylineEncode());
			for(int j=0;j<array.size();j++)
			{
				LatLng location =array.get(j);
				LocationElement locEle=new LocationElement(location.latitude,location.longitude);
				locEle.setStep_number(i);
				
				if (j==0 || j==(array.size()-1))
				{
					locEle.setIsStepVertex(true);
					locEle.setManevour_string(pse.getManevour_string());
				}
				else
				{
					locEle.setIsStepVertex(false);
				}
				arrayPaths.add(locEle);
			}
			
		}
		// Only the coordinates go into the map polyline; step numbers and maneuver text are not
		// used for drawing.
		List<LatLng> paths=new ArrayList<LatLng>();
		
		for(int i=0;i<arrayPaths.size();i++)
		{
			LocationElement locEle=arrayPaths.get(i);
			paths.add(new LatLng(locEle.getLatitude(),locEle.getLongitude()));
		}

		GoogleMap map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		// Clearing first removes any earlier route and marker, so each call shows a single
		// destination.
		map.clear();
		
		// The camera centres on the user at zoom 14, not on the destination, and the marker there
		// uses the place title with an empty snippet.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MapsManager.getSharedInstance().getCurrentLatitude(), MapsManager.getSharedInstance().getCurrentLongitude()), 14));
		
		map.addMarker(new MarkerOptions().title(place.getPlace().getTitle()).snippet("").position(new LatLng(place.getPlace().getLatitude(), place.getPlace().getLongitude())));
		
		map.addPolyline(new PolylineOptions().color(Color.BLUE).addAll(paths).width(5));
		Button btn=(Button)this.findViewById(R.id.btn_directions_tablet);
		// Showing the button makes tap_directions_tablet reachable, now that placeEle holds this
		// destination. This also happens when the step list is empty and no line is drawn.
		btn.setVisibility(View.VISIBLE);
	}
  
}
