/*
 * Wraps the SQLite database "random", whose single status table has one row per randomizer with
 * its display name, location key, usage label, favorite flag, last-used timestamp and use count.
 * open must run before any query or update, because mDb is set only there, and close releases it.
 * DatabaseHelper creates and seeds the table on first use and adds the row introduced in version 2
 * when upgrading. fetchRows returns the whole list in one of three orders or filters, and fetchRow
 * returns a single row already positioned on it.
 */
package com.veldedex.app.random;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class listDB {
	//name -> the list of available randomizers
	//loc -> location of randomizer
	//used -> string of how the randomizer is used
	//fav -> 1 if favorited
	//ts -> unix timestamp
	//used_num -> number of times used
	
	  public static final String KEY_NAME = "name";
	    public static final String KEY_LOCATION = "loc";
	    public static final String KEY_USED = "used";
	    public static final String KEY_FAV = "fav";
	    public static final String KEY_TIME = "ts";
	    public static final String KEY_USEDNUM = "used_num";
	    /**
	     * Row id that updateUsed, updateFav and fetchRow match on.
	     */
	    public static final String KEY_ROWID = "_id";

	    private static long timestamp = System.currentTimeMillis() / 1000L;
	 
	    private DatabaseHelper mDbHelper;
	    private SQLiteDatabase mDb;

	    private static final String DATABASE_NAME = "random";
	    private static final String DATABASE_TABLE = "status";
	    /**
	     * Raising this makes getWritableDatabase call onUpgrade on existing installs.
	     */
	    private static final int DATABASE_VERSION = 2;
	    

	    /**
	     * Kept from the constructor so open can build the helper later.
	     */
	    private final Context mCtx;
	    
	    /**
	     * Overwrites the label, timestamp and count of one row; returns true when at least one row
	     * had this id, false when none did.
	     */
	    public boolean updateUsed(long rowId,String use_name, long ts, long used) {
	    	
	    	ContentValues args = new ContentValues();
	    	args.put(KEY_USED, use_name);
	    	args.put(KEY_TIME, ts);
	    	args.put(KEY_USEDNUM, used);

	    	return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	    }
	    
	    /**
	     * fetchRows(2) selects the rows where this value is 1.
	     */
	    public boolean updateFav(long rowId, long fav) {
	    	
	    	// Only the fav column is set, so the usage columns of the row keep their values.
	    	ContentValues args = new ContentValues();
	    	args.put(KEY_FAV, fav);

	    	return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	    }
	    /**
	     * The declared type long gives these columns SQLite numeric affinity, so the quoted '0'
	     * seed values are stored as integers and the fav=1 filter can match an integer 1.
	     */
	    private static final String DATABASE_CREATE =
	            "create table status (_id integer primary key autoincrement, "
	            + "name text, loc text, used text, fav long, ts long, used_num long);";

	/**
	 * Stores the context only; no database is opened until open is called.
	 */
	public listDB(Context ctx) {
	        this.mCtx = ctx;
	    }

	    public listDB open() throws SQLException {
	        mDbHelper = new DatabaseHelper(mCtx);
	        // The first call creates or upgrades the database through DatabaseHelper and can throw
	        // SQLException if it cannot be opened.
	        mDb = mDbHelper.getWritableDatabase();
	        // Returning this allows new listDB(ctx).open() in one expression.
	        return this;

	    }
	    
	    /**
	     * Type 1 lists all rows by name ascending, type 2 only favorites in storage order, and any
	     * other value lists all rows by name descending; the caller owns the returned cursor.
	     */
	    public Cursor fetchRows(int type) {
	       Cursor mCursor;
	       switch (type) {
	       case 1:
	    	    mCursor=mDb.query(DATABASE_TABLE,new String[] {KEY_ROWID,KEY_NAME,KEY_LOCATION,KEY_USED,KEY_FAV,KEY_TIME,KEY_USEDNUM},
	    	    null,null,null,null,KEY_NAME + " ASC",null);
	    	   break;
	       case 2:
	    	    mCursor=mDb.query(DATABASE_TABLE,new String[] {KEY_ROWID,KEY_NAME,KEY_LOCATION,KEY_USED,KEY_FAV,KEY_TIME,KEY_USEDNUM},
	    	    KEY_FAV + "=1",null,null,null,null,null);
	    	   break;
	       default:
		   
		    mCursor=mDb.query(DATABASE_TABLE,new String[] {KEY_ROWID,KEY_NAME,KEY_LOCATION,KEY_USED,KEY_FAV,KEY_TIME,KEY_USEDNUM},
		    null,null,null,null,KEY_NAME + " DESC",null);
	       
	       }
	
	      
	              return mCursor;
	          }

	    
	
	     // Return a Cursor positioned at the given row

	    public Cursor fetchRow(long rowId) throws SQLException 

	    {
	
	         // The distinct flag changes nothing here because _id is unique, so the result has at
	         // most one row.
	         Cursor mCursor =
	
	 mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,
	                    KEY_NAME,KEY_LOCATION,KEY_USED,KEY_FAV,KEY_TIME,KEY_USEDNUM},
	

	    KEY_ROWID + "=" + rowId, null,

	            null, null, null, null);

	

	        if (mCursor != null) {

	            // On an empty result moveToFirst returns false and leaves the cursor before the
	            // first row, so column reads then throw.
	            mCursor.moveToFirst();
	 
	        }

	 

	        return mCursor;

	    }
	    
	
	 
	    public void close() {

	        // Closing the helper closes mDb too; open must be called again before further use.
	        mDbHelper.close();

	    }

	    


	private static class DatabaseHelper extends SQLiteOpenHelper {

	        DatabaseHelper(Context context) {
	            // A null factory makes the database use the default cursor type.
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	            
	        }

	        @Override

	        public void onCreate(SQLiteDatabase db) {

	            // The table is created before the seed inserts that depend on it; with
	            // autoincrement on a new table, _id values run from 1 in insert order, so Integer
	            // Generator gets 1.
	            db.execSQL(DATABASE_CREATE);

	            // Every seeded row starts with fav 0, ts 0 and a count of 0; loc holds the key
	            // stored for each randomizer.
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Integer Generator','int_generator','random integers','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Sequence Generator','sequence','random sequences','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Integer Set Generator','setGenerator','random sets','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Raw Random Bytes','randomBytes','random bytes','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Decimals','Decimals','random decimals','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Prime Numbers','prime','random prime numbers','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Composite Numbers','composite','random composite numbers','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Roman Numerals','roman','random roman numerals','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Odd Numbers','even','random odd numbers','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Even Numbers','odd','random even numbers','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('List Randomizer','randomList','random lists','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Passwords','passwords','random passwords','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Calendar Dates','Clocks','random dates','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Clock Times','cTimes','random clocks','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Quotes','randomQuote','random decimals','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Colors','colors','random colors','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Dice Roller','dice','random die','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Playing Card Shuffler','playingCards','random cards drawn','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Geographic Coordinates','geo','random coordinates','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Palettes','palettes','random palettes','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Patterns','patterns','random patterns','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Files','fileGen','random files created','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Names','randomNames','random composite numbers','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Audio','Audio','random sounds listened to','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Words','Words','random words','0','0','0')");
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('Reminder','reminder','random reminders set','0','0','0')");
	            // This is the same row that onUpgrade adds, so a new install at version 2 and an
	            // upgrade from version 1 end with the same set of randomizers.
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('On this day','thisday','random events','0','0','0')");

		}

	        @Override

	         public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        	// Going from version 1 adds only the new row, which keeps existing counts and
	        	// favorites.
	        	if (oldVersion < 2) {
	        		
	            db.execSQL("insert into status (name,loc,used,fav,ts, used_num) values ('On this day','thisday','random events','0','0','0')");
	        	} else{
	        		
	            db.execSQL("DROP TABLE IF EXISTS cards");

	            onCreate(db);

	        }
	        }

	    }


}
