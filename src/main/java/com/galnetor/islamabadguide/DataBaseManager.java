/*
 * Stores the guide's categories and places in two SQLite tables and converts rows to and from
 * CategoryDB and PlaceDB objects. Every method takes its SQLiteDatabase from the caller, so
 * opening, transactions and closing stay with the caller; SQLiteOpenHelper itself drives only
 * onCreate and onUpgrade. Places link to categories through the catid column that
 * fetchAllPlacesFromDB filters on, while favourites are found by their isfavourite flag across all
 * categories.
 */
package com.galnetor.islamabadguide;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
	Subclass of the android database helper class which is responsible for making tables, executing queries etc.
 */

public class DataBaseManager extends SQLiteOpenHelper {

	// Constants For SQL Tables Column Names

	// Constants for CategoryDB table
	private static final String TABLE_CATEGORY = "CategoryDB";
	/**
	 * These names are shared by table creation, inserts and queries, so renaming one here changes
	 * all of them together.
	 */
	private static final String CATEGORY_ID = "catid";
	private static final String CATEGORY_NAME = "name";
	private static final String CATEGORY_ICON = "icon";
	private static final String CATEGORY_IS_FAVOURITE = "isfavourite";
	
	// Constants for PlaceDB table
	private static final String TABLE_PLACEDB = "PlaceDB";
    private static final String PLACEDB_ID="placeid";
    private static final String PLACEDB_LNG="longitude";
    private static final String PLACEDB_LAT="latitude";
    private static final String PLACEDB_TITLE="title";
    private static final String PLACEDB_CATEGORY="category";
    private static final String PLACEDB_CATID="catid";
    private static final String PLACEDB_ADDRESS="address";
    private static final String PLACEDB_IS_FAVOURITE="isfavourite";
    private static final String PLACEDB_DESC="desc";
    private static final String PLACEDB_IS_DELETEABLE="isdeleteable";
	
	// constructor Method
	public  DataBaseManager(Context context,String name,SQLiteDatabase.CursorFactory factory,int version)
	{
		// The factory argument is not passed on; null makes SQLite use its default cursor.
		super(context, name, null, version);
				
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// Create Table  CategoryDB
		String query="CREATE TABLE " + TABLE_CATEGORY +
		"("
		+
		CATEGORY_ID+" INTEGER PRIMARY KEY,"
		+
		CATEGORY_NAME+" TEXT,"
		+
		CATEGORY_ICON+" TEXT,"
		+
		CATEGORY_IS_FAVOURITE+" BOOLEAN"
		+
		")";
		
		// Runs only when the database file is first created; an existing file keeps its tables.
		db.execSQL(query);
		
		// Create Table PlaceDb
		
		query="CREATE TABLE "+
		TABLE_PLACEDB
		+"("
		+
		PLACEDB_ID+" integer primary key,"
		+
		PLACEDB_ADDRESS+" text,"
		+
		PLACEDB_CATEGORY+" text,"
		+
		PLACEDB_DESC+" text,"
		+
		PLACEDB_IS_FAVOURITE	+" boolean,"
		+
	    PLACEDB_LAT	+" double,"
		+
		PLACEDB_LNG +" double,"
		+
		PLACEDB_TITLE	+" text,"
		+ 
		PLACEDB_IS_DELETEABLE +" boolean,"
		+
		PLACEDB_CATID	+" integer"
		+
		")";
		
		db.execSQL(query);
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Delete and recreate (execSQL runs a single statement)
		db.execSQL("drop table if exists "+TABLE_CATEGORY);
		db.execSQL("drop table if exists "+TABLE_PLACEDB);
		// Any version change discards every stored category and place, favourite flags included,
		// and rebuilds empty tables.
		onCreate(db);
	}
	
	/**
	 * Deletes all rows but keeps both tables, unlike onUpgrade.
	 */
	public void clearDatabase(SQLiteDatabase db)
	{
		String query="DELETE FROM "+TABLE_CATEGORY;
		db.execSQL(query);	
		
		query="DELETE FROM "+TABLE_PLACEDB;
		db.execSQL(query);
	}
	
	
	public void createCategory(CategoryDB category,SQLiteDatabase db)
	{
		ContentValues values=new ContentValues();
		values.put(CATEGORY_NAME, category.getName());
		values.put(CATEGORY_ICON, category.getIcon());
		values.put(CATEGORY_ID, category.getCatid());
		// Android binds Boolean values as 1 or 0, which is what the fetch methods read back.
		values.put(CATEGORY_IS_FAVOURITE, category.getIsFavourite());
		// The ID is given explicitly, so a duplicate catid makes insert return -1 instead of
		// throwing, and that row is not stored.
		db.insert(TABLE_CATEGORY,null, values);
	}
	
	public void createPlaceDB(PlaceDB place,SQLiteDatabase db,Boolean isDeleteable)
	{
		ContentValues values=new ContentValues();
		values.put(PLACEDB_ID, place.getId());
		values.put(PLACEDB_TITLE, place.getTitle());
		values.put(PLACEDB_CATEGORY, place.getCategory());
		values.put(PLACEDB_CATID, place.getCatid());
		values.put(PLACEDB_ADDRESS, place.getAddress());
		values.put(PLACEDB_DESC, place.getDesc());
		values.put(PLACEDB_LAT, place.getLatitude());
		values.put(PLACEDB_LNG, place.getLongitude());
		values.put(PLACEDB_IS_FAVOURITE, place.getIsfavourite());
		// The deletable flag comes from the argument, not from the PlaceDB object.
		values.put(PLACEDB_IS_DELETEABLE, isDeleteable);
		
		db.insert(TABLE_PLACEDB, null, values);
	}
	
	public ArrayList<CategoryDB> fetchAllCategoriesFromDB(SQLiteDatabase db)
	{
		ArrayList<CategoryDB> dbList=new ArrayList<CategoryDB>();
		
		//Declare cursor and fetch category data.
		Cursor c=db.query(false, TABLE_CATEGORY, new String []{CATEGORY_ID,CATEGORY_NAME,CATEGORY_ICON,CATEGORY_IS_FAVOURITE}, null, null, null, null, null, null);
		// The loop runs count times, so an empty table gives an empty list and no row is read.
		int count=c.getCount();
		
		//set the position of cursor at 0 of this list
		c.moveToFirst();
		
		for(int i=0;i<count;i++)
		{
			// Booleans are stored by SQLite as 1/0
			String isFavourite=c.getString(3);
			// Accepts "1" or "true" as true; any other text, including null, gives false.
			CategoryDB cat=new CategoryDB(c.getInt(0),c.getString(1),c.getString(2),"1".equals(isFavourite) || Boolean.parseBoolean(isFavourite));
			dbList.add(cat);
			c.moveToNext();
		}
		c.close();
		
		return dbList;
	}
	
	public ArrayList<PlaceDB> fetchAllPlacesFromDB(SQLiteDatabase db,int catid)
	{
		ArrayList<PlaceDB> dbList=new ArrayList<PlaceDB>();
		
		// Matches catid through a bound argument; with no matching rows the list is empty.
		Cursor c=db.query(false, TABLE_PLACEDB, new String []{PLACEDB_CATEGORY,PLACEDB_ID,PLACEDB_IS_FAVOURITE,PLACEDB_LAT,PLACEDB_LNG,PLACEDB_TITLE,PLACEDB_CATID,PLACEDB_DESC,PLACEDB_ADDRESS,PLACEDB_IS_DELETEABLE}, PLACEDB_CATID+"=?",new String[]{catid+""}, null, null, null, null);
		int count=c.getCount();		
		c.moveToFirst();
		for(int i=0;i<count;i++)
		{
			// Indexes follow the projection order, e.g. 2 is isfavourite and 9 is isdeleteable,
			// both parsed as integers with 1 meaning true; reordering the projection breaks this
			// mapping.
			PlaceDB placedb=new PlaceDB(c.getString(0), c.getInt(1),Integer.parseInt(c.getString(2))==1, c.getDouble(3),c.getDouble(4),c.getString(5),c.getInt(6));
			placedb.setDesc(c.getString(7));
			placedb.setAddress(c.getString(8));
			placedb.setIsDeletable(Integer.parseInt(c.getString(9))==1);
			dbList.add(placedb);
			c.moveToNext();
		}
		c.close();
		
		return dbList;
		
	}
	
	public ArrayList<PlaceDB> fetchEveryPlacesFromDB(SQLiteDatabase db)
	{
		ArrayList<PlaceDB> dbList=new ArrayList<PlaceDB>();
		
		// Same projection and mapping as fetchAllPlacesFromDB but unfiltered, so it returns places
		// of every category.
		Cursor c=db.query(false, TABLE_PLACEDB, new String []{PLACEDB_CATEGORY,PLACEDB_ID,PLACEDB_IS_FAVOURITE,PLACEDB_LAT,PLACEDB_LNG,PLACEDB_TITLE,PLACEDB_CATID,PLACEDB_DESC,PLACEDB_ADDRESS,PLACEDB_IS_DELETEABLE}, null,null, null, null, null, null);
		int count=c.getCount();		
		c.moveToFirst();
		for(int i=0;i<count;i++)
		{
			PlaceDB placedb=new PlaceDB(c.getString(0), c.getInt(1),Integer.parseInt(c.getString(2))==1, c.getDouble(3),c.getDouble(4),c.getString(5),c.getInt(6));
			placedb.setDesc(c.getString(7));
			placedb.setAddress(c.getString(8));
			placedb.setIsDeletable(Integer.parseInt(c.getString(9))==1);
			dbList.add(placedb);
			c.moveToNext();
		}
		c.close();
		
		return dbList;
		
	}

	
	public ArrayList<PlaceDB> fetchFavouritesFromDB(SQLiteDatabase db) {
		
		ArrayList<PlaceDB> dbList=new ArrayList<PlaceDB>();
		
		// Filters on isfavourite=1, matching how the Boolean was bound at insert.
		Cursor c=db.query(false, TABLE_PLACEDB, new String []{PLACEDB_CATEGORY,PLACEDB_ID,PLACEDB_IS_FAVOURITE,PLACEDB_LAT,PLACEDB_LNG,PLACEDB_TITLE,PLACEDB_CATID,PLACEDB_DESC,PLACEDB_ADDRESS,PLACEDB_IS_DELETEABLE}, PLACEDB_IS_FAVOURITE+"=1",null, null, null, null, null);
		int count=c.getCount();
		
		c.moveToFirst();
		for(int i=0;i<count;i++)
		{
			PlaceDB placedb=new PlaceDB(c.getString(0), c.getInt(1),Integer.parseInt(c.getString(2))==1, c.getDouble(3),c.getDouble(4),c.getString(5),c.getInt(6));
			placedb.setDesc(c.getString(7));
			placedb.setAddress(c.getString(8));
			placedb.setIsDeletable(Integer.parseInt(c.getString(9))==1);
			dbList.add(placedb);
			c.moveToNext();
		}
		c.close();
		
		return dbList;
	}

	
	public void updatePlaceElement(PlaceDB place,SQLiteDatabase database)
	{
		
		// The row is matched by the place's id, and its id and isdeleteable columns are left
		// untouched; if no row has that id, nothing changes.
		ContentValues values=new ContentValues();
		values.put(PLACEDB_TITLE, place.getTitle());
		values.put(PLACEDB_CATEGORY, place.getCategory());
		values.put(PLACEDB_CATID, place.getCatid());
		values.put(PLACEDB_ADDRESS, place.getAddress());
		values.put(PLACEDB_DESC, place.getDesc());
		values.put(PLACEDB_LAT, place.getLatitude());
		values.put(PLACEDB_LNG, place.getLongitude());
		values.put(PLACEDB_IS_FAVOURITE, place.getIsfavourite());
		
		// Updating Row
        database.update(TABLE_PLACEDB, values, PLACEDB_ID+"="+place.getId(), null);
	}
	
	public int getPlaceMaxID(SQLiteDatabase db)
	{
		// The subquery picks the row holding the largest placeid, so the cursor has at most one
		// row.
		Cursor c=db.query(TABLE_PLACEDB, new String[]{PLACEDB_ID}, PLACEDB_ID+"=(SELECT MAX("+PLACEDB_ID+") FROM PlaceDB)", null, null, null,null);
		// An empty table has no row, so its largest id counts as 0.
		int maxID=c.moveToLast() ? c.getInt(0) : 0;
		c.close();
		return maxID;
	}

	
	/**
	 * Removes only the row whose placeid equals the place's id; an unknown id deletes nothing.
	 */
	public void deletePlaceDB(PlaceDB place,SQLiteDatabase db)
	{
		// Deleting Row
		db.delete(TABLE_PLACEDB, PLACEDB_ID+"="+place.getId(), null);
	}
	
}
