/*
 * Holds app-wide state behind one lazily created shared instance and moves place data between
 * bundled text assets, an SQLite database wrapped by DataBaseManager, and the UI model objects.
 * The context must be set first. initializeDatabase then opens the writable database that every
 * database method here uses. updateData may wipe that database when the installed version code
 * changes, and initSystem then loads the category list, seeding the database from the asset files
 * when it is empty. Conversion helpers turn database rows into PlaceElement and CategoryElement
 * objects and back. Small UI helpers cover fonts, drawable lookup, sounds, a progress dialog, a
 * disclaimer and the drawer menu.
 */
package com.galnetor.islamabadguide;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AppManager {
    /**
     * Result of loadCategoryList, stored by initSystem; it stays null until initSystem has run.
     */
    private ArrayList<CategoryElement> category_array;
    /**
     * Filled once, on first access through getArrayOfDrawerObject.
     */
    private ArrayList<DrawerMenuItems> ArrayOfDrawerObject = new ArrayList<DrawerMenuItems>();
    /**
     * Used for assets, resources and dialogs, so it must be set through setContext before
     * initializeDatabase and before any asset or dialog helper is called.
     */
    private Context context;
    DataBaseManager dbManager;
    private SQLiteDatabase database;
    /**
     * Progress dialog kept between start and stop calls; it is null whenever no indicator has been
     * started or after stopActivityIndicator.
     */
    private ProgressDialog mDialog;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "cartpathdatabase.db";
    private static AppManager sharedInstance = null;

    /**
     * The null check and assignment are not synchronized, so they assume calls from a single
     * thread.
     */
    public static AppManager getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AppManager();
        }

        return sharedInstance;
    }

    /**
     * Creates the DataBaseManager only on the first call, but asks it for the writable database on
     * every call, so later calls refresh the database field.
     */
    public void initializeDatabase() {
        if (dbManager == null) {
            Log.e("Database", "initialized");
            dbManager = new DataBaseManager(this.context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        database = dbManager.getWritableDatabase();
    }

    public void initSystem() {
        Log.d("AppManager", "Initialize system");
        // Goes through the shared instance rather than this, which is the same object when this
        // instance came from getSharedInstance.
        sharedInstance.setCategory_array(loadCategoryList());
    }

    /**
     * Compares the stored "version" value with the installed versionCode as strings. For example,
     * a stored "3" with an installed code of 4 clears the database and stores "4", so the next
     * loadCategoryList reseeds it from the assets. It needs initializeDatabase to have run first.
     */
    public void updateData(Context context,  MainActivity parentContext) {
        //Clear the database when the stored version code differs from the installed one
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        int verCode = pInfo.versionCode;

        Log.d("AppManager", "code=" + verCode + " versionNumber=" + version);

        String currentversion = parentContext.getVariableFromMemory("version");
        if (!currentversion.equals("" + verCode)) {
            Log.d("Appmanager", "Clear Database");
            dbManager.clearDatabase(database);
            parentContext.storeVariableInMemory("version", "" + verCode);
        }



    }

    /**
     * Plays a file from the Sounds folder of the assets. The prepared listener starts playback,
     * and the player releases itself when playback completes or when opening or preparing fails,
     * so the caller keeps no reference to it.
     */
    public void playSound(String filename)
    {
        final MediaPlayer mplayer = new MediaPlayer();
        mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mplayer.release();
            }
        });
        mplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mplayer.start();
            }
        });
        String path = "Sounds/"+filename;
        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd(path);
            mplayer.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(),descriptor.getLength());
            // The descriptor is closed only after the player has taken its data source and been
            // prepared.
            mplayer.prepare();
            descriptor.close();
        }
        catch (IOException e) {
            e.printStackTrace();
            mplayer.release();
        }
    }

    /**
     * Reuses the existing dialog if stop was not called. The user cannot cancel the dialog, so a
     * call to stopActivityIndicator must follow.
     */
    public void startActivityIndicator()
    {
        if(mDialog==null)
        {
            mDialog=new ProgressDialog(context);
        }
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void stopActivityIndicator()
    {
        if(mDialog!=null)
        {
            mDialog.hide();
            mDialog.cancel();
            // Clearing the field makes the next start build a fresh dialog with the current
            // context.
            mDialog=null;
        }
    }

/**
 * The OK handler is empty, and AlertDialog buttons dismiss the dialog on click by default.
 */
public void showDislaimerDialog()
{
    AlertDialog.Builder editalert = new AlertDialog.Builder(context);
    editalert.setTitle("Disclaimer");

    editalert.setMessage(R.string.string_dislaimer);

    editalert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        }
    });
    editalert.show();
}
    /**
     * Font 0 gives MyriadWebPro and any other number gives AGENCYB. The AGENCYB typeface is loaded
     * first on every call and then replaced when fontNumber is 0.
     */
    public Typeface getAppFont(int fontNumber)
    {

        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "Fonts/AGENCYB.TTF");
        if (fontNumber==0)
        {
            tf  = Typeface.createFromAsset(this.context.getAssets(), "Fonts/MyriadWebPro.ttf");
        }
        return tf;
    }

    /**
     * Looks up a drawable by resource name in the app package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public int getImage(String imageName) {

        return getSharedInstance().getContext().getResources().getIdentifier(imageName, "drawable", getSharedInstance().getContext().getPackageName());
    }

    /**
     * Takes only the first category section of each listed asset file. This fixed order becomes
     * the category order that createDatabase writes.
     */
    public ArrayList<CategoryElement> getCategoriesFromFile()
    {
        ArrayList<CategoryElement> category_array = new ArrayList<CategoryElement>();
        category_array.add(getCategoriesWithFileName("NUSTdiscounts.txt").get(0));
        category_array.add(getCategoriesWithFileName("Tourist Spots.txt").get(0));
        category_array.add(getCategoriesWithFileName("Hospitals.txt").get(0));
        category_array.add(getCategoriesWithFileName("Police Stations.txt").get(0));
        category_array.add(getCategoriesWithFileName("Cinemas.txt").get(0));
        category_array.add(getCategoriesWithFileName("Commercial Areas.txt").get(0));
        category_array.add(getCategoriesWithFileName("Dams and Lakes.txt").get(0));
        category_array.add(getCategoriesWithFileName("Hotels.txt").get(0));
        category_array.add(getCategoriesWithFileName("Museums.txt").get(0));
        category_array.add(getCategoriesWithFileName("NADRA Offices.txt").get(0));
        category_array.add(getCategoriesWithFileName("Parks.txt").get(0));
        category_array.add(getCategoriesWithFileName("Recreational Places.txt").get(0));
        category_array.add(getCategoriesWithFileName("Residential Areas.txt").get(0));
        category_array.add(getCategoriesWithFileName("Courts of Law.txt").get(0));
        return category_array;

    }
    /**
     * Parses one asset file. Sections are split on *** and the text before the first *** is
     * skipped. Inside a section, :: separates the fields: the first is "name,icon", the middle
     * ones are "title,latitude,longitude" places, and the last field is ignored. For example,
     * "x***Parks,park_icon::F9 Park,33.7,73.0::end" gives one category, Parks, with one place at
     * 33.7,73.0. Category IDs count from 1 by section.
     */
    public ArrayList<CategoryElement> getCategoriesWithFileName(String filename)
    {
        ArrayList<CategoryElement> category_array=new ArrayList<CategoryElement>();
        String data = readData(filename);
        String temp[] = data.split("\\*\\*\\*");
        for (int i = 1; i < temp.length; i++) {
            String tokens[] = temp[i].split("::");
            CategoryElement catEle = new CategoryElement();
            catEle.setCategoryID_int(i);
            catEle.setCategoryName_string(tokens[0].split(",")[0]);
            catEle.setCategoryIconName_string(tokens[0].split(",")[1]);
            catEle.setIsLegend(false);
            ArrayList<PlaceElement> placesArray = new ArrayList<PlaceElement>();
            for (int j = 1; j < tokens.length - 1; j++) {
                PEVolatile pev = new PEVolatile();
                pev.setCategory(catEle.getCategoryName_string());
                pev.setTitle(tokens[j].split(",")[0]);
                pev.setLatitude(Double.parseDouble(tokens[j].split(",")[1]));
                pev.setLongitude(Double.parseDouble(tokens[j].split(",")[2]));
                // The files carry no description, so each place gets this fixed text, which
                // createDatabase then copies into the database.
                pev.setDesc("No Description Available");
                PlaceElement pele = new PlaceElement(pev);
                placesArray.add(pele);
            }
            catEle.setCategoryPlacesList_array(placesArray);
            category_array.add(catEle);

        }
        return category_array;
    }


    /**
     * Reads TextFiles/<fileName> as UTF-8 and joins lines with a single space, so line breaks
     * never reach the parser. On an IOException it returns the text read so far, which may be
     * empty.
     */
    public String readData(String fileName) {

        StringBuilder objectStringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("TextFiles/" + fileName), "UTF-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                objectStringBuilder.append(line);
                objectStringBuilder.append(' ');
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return objectStringBuilder.toString();
    }


    /**
     * Expects the place to have a PlaceDB. A deletable row is inserted or deleted as its flag
     * flips, and a removed row is detached from the element. A non-deletable row stays in the
     * database and only its flag is written back.
     */
    public void addRemoveFromFavourite(PlaceElement place) {
        if(place.getPlaceDB().getIsDeletable()) {
            //Toggle the favourite flag.
            place.getPlaceDB().setIsfavourite((!place.getPlaceDB().getIsfavourite()));
            //Add the PlaceDB to the database or remove it from there.
            if (place.getPlaceDB().getIsfavourite()) {

                dbManager.createPlaceDB(place.getPlaceDB(), database, true);
                System.out.println("create fav");

            } else {

                dbManager.deletePlaceDB(place.getPlaceDB(), database);
                // With no row attached, the list adapter shows this place with the unstarred icon.
                place.setPlaceDB(null);
                System.out.println("delete fav");
            }
        }
        else
        {
            //Toggle the favourite flag and store it.
            place.getPlaceDB().setIsfavourite((!place.getPlaceDB().getIsfavourite()));
            getSharedInstance().updatePlace(place);
        }

    }

    public void updatePlace(PlaceElement place)
    {

        dbManager.updatePlaceElement(place.getPlaceDB(),database);

    }

    public void createCategoryDB(CategoryDB category) {

        this.dbManager.createCategory(category, database);


    }

    /**
     * Reads the categories from the database. When there are none, it seeds the database from the
     * asset files and reads again. A synthetic Favourites category with ID -1, filled from the
     * favourite rows, is inserted right after the first category. For example, rows A, B, C give
     * A, Favourites, B, C.
     */
    public ArrayList<CategoryElement> loadCategoryList() {
        ArrayList<CategoryElement> catList = new ArrayList<CategoryElement>();

        ArrayList<CategoryDB> list = dbManager.fetchAllCategoriesFromDB(database);
        if (list.size() == 0) {

            createDatabase();
            catList = loadCategoryList();
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    CategoryDB catDB = list.get(i);
                    CategoryElement nust = convertCategoryDBtoElement(catDB);
                    // The first category is always marked not favourite, whatever its row holds.
                    nust.setIsFavourite(false);
                    catList.add(nust);
                    CategoryElement catFav = new CategoryElement(-1, true, false, "Favourites", "home_cell_icon_favourites");
                    catFav.setCategoryPlacesList_array(getFavouritesFromDB());

                    catList.add(catFav);
                } else {
                    CategoryDB catDB = list.get(i);
                    CategoryElement catEle = convertCategoryDBtoElement(catDB);
                    catList.add(catEle);
                }
            }

        }
        return catList;
    }

    /**
     * Writes every category and its places. Category IDs are the 0-based file order, and place IDs
     * come from one counter shared across categories. For example, a first category with 3 places
     * uses IDs 0 to 2, and the next category starts at 3. Rows pass false as createPlaceDB's last
     * argument, where a new favourite passes true.
     */
    public void createDatabase() {
        System.out.println("Create Database");


        //After fetching all the categories from the files, store the categories and their places in the db.
        int placeCount=0;
        ArrayList<CategoryElement> catArray = getSharedInstance().getCategoriesFromFile();
        for (int i = 0; i < catArray.size(); i++) {
            CategoryElement catEle = catArray.get(i);
            CategoryDB catdb = new CategoryDB(i, catEle.getCategoryName_string(), catEle.getCategoryIconName_string(), false);
            this.dbManager.createCategory(catdb, database);

            for (int j = 0; j < catEle.getCategoryPlacesList_array().size(); j++) {
                PlaceElement placeEle = catEle.getCategoryPlacesList_array().get(j);
                PlaceDB plcdb = new PlaceDB(catEle.getCategoryName_string(), placeCount, false, placeEle.getPlace().getLatitude(), placeEle.getPlace().getLongitude(), placeEle.getPlace().getTitle(), i);
                plcdb.setAddress(placeEle.getPlace().getAddress());
                plcdb.setDesc(placeEle.getPlace().getDesc());
                placeCount++;
                this.dbManager.createPlaceDB(plcdb, database, false);
            }
        }
    }

    /**
     * A fixed list of event locations kept in code, with no category; several entries share
     * coordinates.
     */
    public ArrayList<PlaceElement> getNustHomecomingPlaces() {
        ArrayList<PlaceElement> array_places = new ArrayList<PlaceElement>();
        array_places.add(new PlaceElement(new PEVolatile(null, 33.649257, 72.999978, "Entry Point")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.640793, 72.984582, "NICE Cricket Ground")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.648950, 72.992842, "SCME Cricket Ground")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.644294, 72.991829, "Annual Alumni Conference")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.644294, 72.991829, "Hi-Tea")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.643176, 72.993217, "Reception")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.643176, 72.993217, "Main Ceremony")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.642795, 72.992213, "Carnival")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.642795, 72.992213, "Concert")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.642795, 72.992213, "Networking Village")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.646497, 72.993682, "Iqra Apartments")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.640276, 72.988559, "Bhitai Hostels")));
        array_places.add(new PlaceElement(new PEVolatile(null, 33.645380, 72.988154, "Faculty Cafeteria")));

        return array_places;


    }

    /**
     * Wraps each database row for one category ID in a PlaceElement that keeps its row.
     */
    public ArrayList<PlaceElement> getPlaceElementListFromDBWithCategory(int catid) {
        ArrayList<PlaceElement> list = new ArrayList<PlaceElement>();
        ArrayList<PlaceDB> dbList = dbManager.fetchAllPlacesFromDB(database, catid);
        for (int i = 0; i < dbList.size(); i++) {
            list.add(convertPlaceDBToElement(dbList.get(i)));
        }
        return list;
    }


    public ArrayList<PlaceElement> getEveryPlaceElement() {
        ArrayList<PlaceElement> list = new ArrayList<PlaceElement>();
        ArrayList<PlaceDB> dbList = dbManager.fetchEveryPlacesFromDB(database);
        for (int i = 0; i < dbList.size(); i++) {
            list.add(convertPlaceDBToElement(dbList.get(i)));
        }
        return list;
    }

    public ArrayList<PlaceElement> getFavouritesFromDB() {
        ArrayList<PlaceElement> list = new ArrayList<PlaceElement>();
        ArrayList<PlaceDB> dbList = dbManager.fetchFavouritesFromDB(database);
        for (int i = 0; i < dbList.size(); i++) {
            list.add(convertPlaceDBToElement(dbList.get(i)));
        }
        return list;
    }


    /**
     * Categories read from the database are never legends.
     */
    public CategoryElement convertCategoryDBtoElement(CategoryDB db) {
        return new CategoryElement(db.getCatid(), db.getIsFavourite(), false, db.getName(), db.getIcon());
    }

    public PEVolatile convertPlaceDBToPevElement(PlaceDB db) {
        PEVolatile pev = new PEVolatile(db.getCategory(), db.getLatitude(), db.getLongitude(), db.getTitle());
        pev.setDesc(db.getDesc());
        pev.setAddress(db.getAddress());
        return pev;
    }

    /**
     * The row stays attached so that favourite changes can be written back through updatePlace or
     * deletePlaceDB.
     */
    public PlaceElement convertPlaceDBToElement(PlaceDB db) {
        PlaceElement placeEle = new PlaceElement(convertPlaceDBToPevElement(db));
        placeEle.setPlaceDB(db);


        return placeEle;
    }

    /**
     * Builds a new row, not marked favourite and with category ID -1, whose ID is one above the
     * current maximum in the database. For example, a maximum of 41 gives 42.
     */
    public PlaceDB convertPEVtoPlaceDB(PEVolatile pev) {
        return new PlaceDB(pev.getCategory(), dbManager.getPlaceMaxID(database) + 1, false, pev.getLatitude(), pev.getLongitude(), pev.getTitle(), -1);
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<CategoryElement> getCategory_array() {
        return category_array;
    }

    public void setCategory_array(ArrayList<CategoryElement> category_array) {
        this.category_array = category_array;


    }
    /**
     * Creates the five menu entries on first access; later calls return the same list.
     */
    public ArrayList<DrawerMenuItems> getArrayOfDrawerObject()
    {
        if(ArrayOfDrawerObject.isEmpty())
        {
            CreatedrawerMenuobjects();
        }
        return ArrayOfDrawerObject;
    }
    /**
     * Appends without clearing, so calling it directly after the list is filled adds duplicate
     * entries.
     */
    public void CreatedrawerMenuobjects()
    {
        ArrayOfDrawerObject.add(new DrawerMenuItems(1, "Favourites", "menu_favourites"));
        ArrayOfDrawerObject.add(new DrawerMenuItems(2, "Search", "menu_search"));
        ArrayOfDrawerObject.add(new DrawerMenuItems(3, "Tell a Friend", "menu_tellafriend"));
        ArrayOfDrawerObject.add(new DrawerMenuItems(4, "About", "menu_aboutus"));
        ArrayOfDrawerObject.add(new DrawerMenuItems(5, "Feedback", "menu_feedback"));


    }

}
