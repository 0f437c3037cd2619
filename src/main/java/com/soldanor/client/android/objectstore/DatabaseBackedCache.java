package com.soldanor.client.android.objectstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Set;

public class DatabaseBackedCache<TKey, TValue> extends StorageBackedCache<TKey,TValue>  
{
	private class DBOpenHelper extends SQLiteOpenHelper
	{
		public DBOpenHelper(Context context)
		{
			super(context, m_cacheName, null, CACHE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			if (DEBUG) Log.d(CLASS_TAG, "Creating database " + m_cacheName);
			createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			if (DEBUG) Log.d(CLASS_TAG, "Upgrading database " + m_cacheName);
			// Any version increase drops the table and recreates it, so all cached rows are lost;
			// the files they pointed to are left on disk.
			if (newVersion > oldVersion)
			{
				dropTable(db);
				createTable(db);
			}
		}

		@Override
		public synchronized void close()
		{
			if (DEBUG) Log.d(CLASS_TAG, "Closing cache database");
			// The database is closed and the field nulled before the helper closes, so later calls
			// on m_cacheDb fail instead of using a closed handle.
			if (m_cacheDb != null) 
			{
				m_cacheDb.close();
				m_cacheDb = null;
			}
			super.close();
		}
	}
	
	private final class Entity
	{
	    private int m_id;
	    private String m_key;
	    private String m_filename;
	    private byte[] m_value;
	    private long m_expiration;

	    public int getId()
	    {
			return m_id;
		}
		public void setId(int id)
		{
			m_id = id;
		}
		public String getKey()
		{
			return m_key;
		}
		public void setKey(String key)
		{
			m_key = key;
		}
		public byte[] getValue()
		{
			return m_value;
		}
		public void setValue(byte[] value)
		{
			m_value = value;
		}
		public String getFilename()
		{
			return m_filename;
		}
		public void setFilename(String filename)
		{
			m_filename = filename;
		}
		public long getExpiration()
		{
			return m_expiration;
		}
		public void setExpiration(long expiration)
		{
			m_expiration = expiration;
		}
	}
	
	private static final String CLASS_TAG = DatabaseBackedCache.class.getSimpleName();
	private static final boolean DEBUG = Log.isLoggable(CLASS_TAG, Log.DEBUG);
	private static final int CACHE_VERSION = 11;
	private static final String TABLE_NAME = "MYTABLE";
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_KEY = "tkey";
	private static final String COLUMN_VALUE = "tvalue";
	private static final String COLUMN_FILENAME = "filename";
	private static final String COLUMN_EXPIRATION = "exp";
	/**
	 * Reads the AUTOINCREMENT counter SQLite keeps for the table, so ids of deleted rows are still
	 * counted; no row means the table was never inserted into.
	 */
	private static final String LAST_USED_ROWID_QUERY = "select seq from sqlite_sequence where name='"+TABLE_NAME+"'";
	private static final long MILLISECONDS_IN_SECOND = 1000;
	
	/**
	 * A TTL of zero is also stored as the expiration of rows that never expire, and every expiry
	 * check skips rows holding it.
	 */
	public static final int INFINITE_TTL = 0;
	
	private boolean m_isFileCacheEnabled;
	private DBOpenHelper m_dbOpenHelper;
	private SQLiteDatabase m_cacheDb;
	private File m_cacheDir;
	/**
	 * Zero means nothing was inserted yet, since AUTOINCREMENT ids start at 1.
	 */
	private long m_lastUsedRowId = 0; // if there was no data the autoincrement field starts with 1
	private final long m_expirationTime;

	
	/**
     * Creates and initialized cache object. 
     */
	public DatabaseBackedCache(StorageBackedCache.CacheStorage cacheStorage, CacheValueTransformer<TValue> cacheValTransformer, String cacheName, long expirationTime, boolean enableFileCache)
	{
		// The in-memory map starts with capacity 1; values are loaded from the database on demand.
		super(cacheStorage, cacheValTransformer, cacheName, 1);
	
		m_isFileCacheEnabled = enableFileCache;
		m_expirationTime = expirationTime;
	}


	/** 
	 * Returns true if the cache is already initialized
	 * or false another vise. 
	 */
	public synchronized boolean isInitialized()
	{
		return m_dbOpenHelper != null;
	}
	
	
	/**
	 * Opens an existing storage or creates if it is not exist
	 */
	@Override	
	public synchronized boolean init(Context context, boolean preloadKeys)
	{
		// A second init only logs an error and still returns true.
		if (m_dbOpenHelper != null) 
		{
			Log.e(CLASS_TAG, "Cache is already open");
		}
		else
		{
			if (DEBUG) 
			{
				Log.d(CLASS_TAG, "Initializing cache " + m_cacheName);
				Log.d(CLASS_TAG, "Opening database " + m_cacheName);
			}
			
			m_dbOpenHelper = new DBOpenHelper(context);
			m_cacheDb = m_dbOpenHelper.getWritableDatabase();
			
			// get initial row id
			Cursor cursor = null;
			try
			{
				cursor = m_cacheDb.rawQuery(LAST_USED_ROWID_QUERY, null);
				if (cursor.moveToFirst())
				{
					m_lastUsedRowId = cursor.getLong(0);
					if (DEBUG) Log.d(CLASS_TAG, "m_lastUsedRowId: " + m_lastUsedRowId);
				}
			}
			catch (Exception e) 
			{
				// A failed query leaves m_lastUsedRowId at its previous value.
				Log.e(CLASS_TAG, LAST_USED_ROWID_QUERY + " failed", e); 
			}
			finally
			{
				if (cursor != null) cursor.close();
			}
			
			if (m_expirationTime != INFINITE_TTL) deleteExpiredValues();
			
			if (m_isFileCacheEnabled)
			{
				String cacheDir = getCacheRootDir(context);
				m_cacheDir = new File(cacheDir);
				
				// check if cache directory exists
				m_isFileCacheEnabled = m_cacheDir.exists();
			}
			
			if (preloadKeys) readAllKeys();
		}
		return true;
	}

	/** 
	 * Reads all keys which exists in the underlying storage into memory.
	 * Always replaces list of keys it stored at cache construction time with a new list.
	 * <b>WORKS ONLY FOR CACHE WITH STRING KEYS</b>
	 * @throws IllegalArgumentException if called on cach e with keys of type other then string  
	 */
	@SuppressWarnings("unchecked")
	public synchronized Set<TKey> readAllKeys()
	{
		Cursor cursor = m_cacheDb.query(TABLE_NAME, new String[] {COLUMN_KEY}, null, null, null, null, COLUMN_ID);
		// The memory map is cleared before reading, so preloaded keys replace any cached values
		// with null entries.
		m_memCache.clear();
		try
		{
			int numRecords = 0;
			if (cursor.moveToFirst())
			{
				do
				{
					TKey key;
					try
					{
						String keyString = cursor.getString(cursor.getColumnIndex(COLUMN_KEY));
						// The unchecked cast does not throw here because of erasure; a non-String
						// TKey surfaces as ClassCastException later, where the key is used.
						key = (TKey) keyString;
					}
					catch (ClassCastException cce)
					{
						throw new IllegalArgumentException("Keys can be preloaded only when key type is String");
					}
					// Goes to the parent put so no database row is written for preloaded keys.
					super.put(key, null);
					++numRecords;
				} while (cursor.moveToNext());
			}
			if (DEBUG) Log.d(CLASS_TAG, "Total number of key read " + numRecords);
		}
		finally
		{
			cursor.close();
		}
		return super.keySet();
	}
	
	/**
	 * Returns a last inserted row id. 
	 */
	public synchronized long getLastUsedRowId()
	{
		return m_lastUsedRowId;
	}
	
	/**
	 * MUST BE CALLED ON SHUTDOWN
	 */
	@Override
	public synchronized void shutdown()
	{
		if (m_dbOpenHelper == null)
		{
			Log.e(CLASS_TAG, "Cache is already closed");
		}
		else 
		{
			// Expired rows are purged before closing so the next init starts with fewer stale
			// rows.
			if (m_expirationTime != INFINITE_TTL) deleteExpiredValues();
			
			// closing storage
			if (m_dbOpenHelper != null)
			{
				m_dbOpenHelper.close();
				m_dbOpenHelper = null;
			}
			// cleaning memory cache
			super.clear();
			
			if (DEBUG)	Log.d(CLASS_TAG, "Cache is being shutdown");
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void finalize() throws Throwable
	{
		if (m_dbOpenHelper != null) 
		{
			if (Log.isLoggable(CLASS_TAG, Log.ERROR)) 
				Log.e(CLASS_TAG, "You should always call shutdown() on your cache!");
			// Runs shutdown from the finalizer only when the cache was left open.
			shutdown();
		}
		super.finalize();
	}
	
	/**
	 * Writes data into cache database. The data is also written in a file 
	 * if it is suitable (CacheValueTransformer says it is).
	 * Already used keys are overwritten.
	 */
	@Override
	public synchronized TValue put(TKey key, TValue value) 
	{
		// The key column is unique, so the old row must go before inserting; remove also deletes
		// its file.
		if (containsKey(key)) remove(key);
		
		saveCacheValue(key, value);
		return super.put(key, value);
	}

	/**
	 * Reads data from in-memory cache or, if not found, from
	 * cache database. 
	 */
	@Override
	@SuppressWarnings("unchecked")
	public synchronized TValue get(Object elementKey) 
	{
		TKey key = (TKey) elementKey;
		// A preloaded key maps to null in memory, so it still falls through to the database.
		TValue value = super.get(elementKey);
		if (value == null) 
		{
			value = loadCacheValue(key);
			if (value != null) super.put(key, value);
		}
		return value;
	}
	
	/**
	 * Removes data both from memory cache and file storage.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public synchronized TValue remove(Object elementKey)
	{
		// remove the cached object file if it exists
		TKey key = (TKey) elementKey;
		TValue value = super.remove(key);
		// The database row is removed even when the key was not held in memory.
		deleteEntityByKey(key);
		return value;
	}


	@Override
	public synchronized void remove(Object[] keys) 
	{
		// With file storage on, each key goes through single removal so its file is deleted too;
		// an empty array does nothing.
		if (m_isFileCacheEnabled || keys.length == 1) super.remove(keys);
		else if (keys.length > 1) 
		{
			StringBuilder sbld = new StringBuilder(keys.length * 20);
			sbld.append(COLUMN_KEY);
			sbld.append(" in (");
			int len = keys.length;
			for (int  i = 0; i < len; ++i)
			{
				if (i > 0) sbld.append(',');
				// Keys are SQL-escaped because they are joined into the where clause text rather
				// than bound.
				sbld.append(DatabaseUtils.sqlEscapeString(keys[i].toString()));
			}
			sbld.append(')');
			int numRecords = m_cacheDb.delete(TABLE_NAME, sbld.toString(), null);
			// Only memory entries are dropped here; files are not involved because file storage is
			// off on this path.
			for (int  i = 0; i < len; ++i) m_memCache.remove(keys[i]);
			if (DEBUG) Log.d(CLASS_TAG, numRecords + " cache records were deleted");
		}
	}

	/**
	 * Deletes all cached data including all cache files.
	 */
	@Override
	public synchronized void clear()
	{
		super.clear();
		// remove all records from database
		m_cacheDb.delete(TABLE_NAME, null, null);
		// remove all files
		if (m_isFileCacheEnabled)
		{
			// Deletes every file in the cache root, not only those this table refers to.
			File[] files = m_cacheDir.listFiles();
			for(File file : files) file.delete();
			if (DEBUG) Log.d(CLASS_TAG, "All cache files were deleted");
		}
	}

	/**
	 * Determines if passed key is kept in the cache database.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public synchronized boolean containsKey(Object elementKey)
	{
		TKey key = (TKey) elementKey;
		// check in memory cache
		if (super.containsKey(key)) return true;
		
		return checkEntityExistance(key);
	}

	
	/**
	 * Deletes all values records which are expired according to the cache expiration time.
	 */
	public synchronized void deleteExpiredValues()
	{
		long curTime = new Date().getTime();
		// Rows with expiration 0 never expire; for example with now = 1000000 only rows with 0 <
		// exp < 1000000 are chosen.
		String criteria = String.format("%s < ? AND %s <> ?", COLUMN_EXPIRATION, COLUMN_EXPIRATION);
		String[] criteriaArgs = { Long.toString(curTime), Integer.toString(INFINITE_TTL) };
    	// File names are collected before deleting the rows, since they are lost once the rows are
    	// gone.
    	Cursor cursor = m_cacheDb.query(TABLE_NAME, new String[] {COLUMN_FILENAME}, criteria, criteriaArgs, null, null, null);
    	try
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    // delete file if it is available
                    String filename = cursor.getString(cursor.getColumnIndex(COLUMN_FILENAME));
                    if (filename != null && filename.length() > 0)
                    {
                    	File file = new File(filename);
                    	if (file.exists() && file.delete() && DEBUG) 
                    		Log.d(CLASS_TAG, "Expired value's cache file was deleted: " + file);
                    }
                } while (cursor.moveToNext());
            }
            int numRecordsDeleted = m_cacheDb.delete(TABLE_NAME, criteria, criteriaArgs);
            if (DEBUG)
            	Log.d(CLASS_TAG, "Total number of expired values deleted is " + numRecordsDeleted);
        }
        finally
        {
            cursor.close();
        }
	}

	/**
	 * Saves value in a local database and into the file if it is applicable.
	 */
	private void saveCacheValue(TKey key, TValue value)
	{
		boolean useFile = m_cacheValTransformer.isValueLarge(value);
		
		// insert record with the name of the file
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_KEY, key.toString());
		// Expiration is an absolute time in ms: a TTL of 60 seconds at time T stores T + 60000.
		long time = INFINITE_TTL;
		if (m_expirationTime != INFINITE_TTL) time = new Date().getTime() + m_expirationTime * MILLISECONDS_IN_SECOND;
		cv.put(COLUMN_EXPIRATION, time);
		if (m_isFileCacheEnabled && useFile)
		{
			File tmpFile = null;
			FileOutputStream fos = null;
			try
			{
				// File names are random temp names, not derived from the key, so only the database
				// row links key and file.
				tmpFile = File.createTempFile("cache", null, m_cacheDir);
				fos = new FileOutputStream(tmpFile);
				m_cacheValTransformer.serialize(value, fos);
				fos.close();
				cv.put(COLUMN_FILENAME, tmpFile.getPath());
				if (DEBUG) Log.d(CLASS_TAG, String.format("Value for key [%s] was saved to file %s", key, tmpFile));
			}
			catch (IOException ioe)
			{
				// close and delete a file if it was created
				if (fos != null) 
					try { fos.close(); } 
					catch (IOException e) {}
				if (tmpFile != null && tmpFile.exists()) tmpFile.delete();
				// On write failure the value falls back to the blob column in the same insert.
				useFile = false;
			}
		}
		
		if (!m_isFileCacheEnabled || !useFile)
		{
			// An empty filename marks a value stored inline, which loadCacheValue checks for.
			cv.put(COLUMN_FILENAME, "");
			cv.put(COLUMN_VALUE, valueToByteArray(value));
		}
		// insert returns -1 on failure, which then becomes the last used row id.
		m_lastUsedRowId = m_cacheDb.insert(TABLE_NAME, null, cv);
		if (DEBUG) Log.d(CLASS_TAG, m_cacheName + " insert row id: " + m_lastUsedRowId);
	}
	
	/**
	 * Loads data from a local database or from the cache file 
	 * when the value was too large to be saved in the database 
	 * directly. 
	 * Automatically deletes the record from database in case if the
	 * value is expired or its cache file can't be read.
	 */
	private TValue loadCacheValue(TKey key)
	{
		TValue result = null;
		Entity entity = findEntityByKey(key);
		if (entity != null)
		{
			// get expiration time and check if it is expired
		    long curTime = new Date().getTime();
		    // Expiration equal to the current time still counts as valid; only later times are
		    // expired.
		    if (entity.getExpiration() != INFINITE_TTL && curTime > entity.getExpiration())
		    {
		    	if (DEBUG) Log.d(CLASS_TAG, "Value for key [" + key + "] is expired");
		    	remove(key);
		    }
		    else if (entity.getFilename() == null || entity.getFilename().length() <= 0)
			{
		    	result = byteArrayToValue(entity.getValue());
			}
		    else
		    {
			    // if database has reference to a file
				// and file cache is enabled get file and return 
		    	// corresponding value
			    if (!m_isFileCacheEnabled) result = null;
			    else
			    {
			        File file = new File(entity.getFilename());
			        // A missing file returns null without deleting the row, unlike a read error.
			        if (!file.exists()) result = null;
			        else	// if file presents
			        {
			           	boolean deleteRecord = false;
			           	FileInputStream fis  = null;
			           	try 
			           	{
			           		fis = new FileInputStream(file);
							result = m_cacheValTransformer.deserialize(fis);
							if (DEBUG) 
								Log.d(CLASS_TAG, String.format("Value for key [%s] was loaded from file %s", key, file));
						}
			           	catch (IOException ioe)
						{
							deleteRecord = true;
						}
						finally 
						{
							try { if (fis != null) fis.close(); } 
							catch (IOException e) {}
							// remove record from database if its file can't be read
							if (deleteRecord) remove(key);
						}
			        }
			    }
		    }
		}
	    return result;
    }
	
	private byte[] valueToByteArray(TValue value)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
		byte[] bytes = null;
		try
		{
			m_cacheValTransformer.serialize(value, baos);
			bytes = baos.toByteArray();
		}
		catch (IOException e)
		{
			// put fails rather than storing a NULL blob
			throw new IllegalArgumentException("Value cannot be serialized", e);
		}
		finally
		{
			try { baos.close(); } catch (IOException e) {	}
		}
		return bytes;
	}
	
	private TValue byteArrayToValue(byte[] data)
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		TValue result = null;
		try
		{
			result = m_cacheValTransformer.deserialize(bais);
		}
		catch (IOException e)
		{
			// do nothing
		}
		finally
		{
			try { bais.close(); } catch (IOException e) { }
		}
		
		// Returns null if deserialization fails, which get treats as a miss.
		return result;
	}
	
	private void createTable(SQLiteDatabase db)
	{
		db.beginTransaction();
		try
		{
			String sql = String.format(
					"create table %s (" +
					    COLUMN_ID + " integer primary key autoincrement, " +
					    COLUMN_KEY + " text unique, " +
					    COLUMN_VALUE + " blob, " +
					    COLUMN_EXPIRATION + " integer, " +
					    COLUMN_FILENAME + " text)",
					TABLE_NAME);
			db.execSQL(sql);
			// The expiration index serves the expiry query in deleteExpiredValues.
			sql = String.format("create index %s_%s_idx on %s(%s)",	TABLE_NAME, COLUMN_EXPIRATION, TABLE_NAME, COLUMN_EXPIRATION);
			db.execSQL(sql);
			db.setTransactionSuccessful();
			if (DEBUG) Log.d(CLASS_TAG, "Database table for cache is being created");
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	private void dropTable(SQLiteDatabase db)
	{
		db.execSQL(String.format("drop table if exists %s", TABLE_NAME));
		if (DEBUG) Log.d(CLASS_TAG, "Database table for cache is being dropped");
	}
	
	private Entity findEntityByKey(TKey key)
	{
		SQLiteQueryBuilder queryBld = new SQLiteQueryBuilder();
		queryBld.setTables(TABLE_NAME);
		queryBld.appendWhere(COLUMN_KEY + " = ");
		queryBld.appendWhereEscapeString(key.toString());
		Cursor cursor = queryBld.query(m_cacheDb, null, null, null, null, null, null);
		Entity entity = null;

		if (cursor.moveToFirst())
		{
			entity = readEntity(cursor);
		}
		cursor.close();
		
		return entity;
	}

	private boolean checkEntityExistance(TKey key)
	{
		SQLiteQueryBuilder queryBld = new SQLiteQueryBuilder();
		queryBld.setTables(TABLE_NAME);
		queryBld.appendWhere(COLUMN_KEY + " = ");
		queryBld.appendWhereEscapeString(key.toString());
		Cursor cursor = queryBld.query(m_cacheDb, new String[] {COLUMN_KEY}, null, null, null, null, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}
	
	private void deleteEntityByKey(TKey key)
	{
		// if file cache is enabled then find record and delete file if exists
		if (m_isFileCacheEnabled)
		{
			Entity entity = findEntityByKey(key);
			if (entity != null && entity.getFilename() != null && entity.getFilename().length() > 0)
			{
				File file = new File(entity.getFilename());
				if (file.exists() && file.delete() && DEBUG) Log.d(CLASS_TAG, "Cache file for key [" + key + "] is deleted");
			}
		}
		// The key is bound as an argument, so it needs no escaping.
		m_cacheDb.delete(TABLE_NAME, COLUMN_KEY + " = ?", new String[] {key.toString()});
		if (DEBUG) Log.d(CLASS_TAG, "Cache record for key [" + key + "] is deleted");
	}

	private Entity readEntity(Cursor cursor)
	{
		Entity entity = new Entity();
		entity.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
		entity.setKey(cursor.getString(cursor.getColumnIndex(COLUMN_KEY)));
		entity.setValue(cursor.getBlob(cursor.getColumnIndex(COLUMN_VALUE)));
		entity.setFilename(cursor.getString(cursor.getColumnIndex(COLUMN_FILENAME)));
		entity.setExpiration(cursor.getLong(cursor.getColumnIndex(COLUMN_EXPIRATION)));
		return entity;
	}

}
