/*
 * Stores download entries and records in a local SQLite database through one shared
 * DatabaseHelper. Every public operation takes `lock`, opens the writable database lazily with
 * openWritable, and runs one statement against a table whose name, like most WHERE clauses, is
 * built at run time by XOR-ing a byte array with a repeating two-byte key. On
 * SQLiteDiskIOException an operation reopens the database, bumps retryCount, pauses in
 * waitBeforeRetry and calls itself again. Other SQLExceptions are printed and passed to logError.
 * When no database can be opened, each operation does nothing and returns 0 or null.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import app.core3.AppManager;
import app.download2.DownloadEntry;
import app.download2.DownloadRecord;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * Retries are recursive calls made while `lock` is already held; Java monitors are reentrant, so
 * the nested synchronized blocks do not deadlock.
 */
public class SqlStore implements DatabaseHelper2
{
	static
	{
		byte[] a = {(byte)42, (byte)150, (byte)25, (byte)151, (byte)2, (byte)150, (byte)15, (byte)157, (byte)42, (byte)152, (byte)26, (byte)152, (byte)44, (byte)152, (byte)29, (byte)156, (byte)39, (byte)148, (byte)2};
		byte[] b = {(byte)110, (byte)249};
		for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
		String g = new String(a, StandardCharsets.UTF_8);
	}
	 
	/**
	 * The process-wide DatabaseHelper, shared by every SqlStore; null if construction failed.
	 */
	public DatabaseHelper helper;
	public SqlStore(Context context) 
	{
		try
		{
			String databaseName = DatabaseHelper.DATABASE_NAME;
			DatabaseHelper instance;
			// shared helper instance, created on first use
			synchronized (DatabaseHelper.class)
			{
				// Checking and creating inside a block synchronized on DatabaseHelper.class makes
				// concurrent constructors share a single helper instead of each creating one.
				if (DatabaseHelper.instance == null)
				{
					DatabaseHelper.instance = new DatabaseHelper(context);
				}
				instance = DatabaseHelper.instance;
			}
			// If anything above throws, the exception is swallowed and helper stays null;
			// openWritable then catches the resulting exception and leaves db null, so every
			// operation is skipped.
			helper = instance;
		}
		catch(Exception ex)
		{
			
		}
	}
	
	/**
	 * Serializes all use of db across threads for this store; reads, writes and reopen-and-retry
	 * all run under it.
	 */
	public Object lock = new Object();
	/**
	 * Shared by every operation and only ever increased in this class, so the retry limit in
	 * waitBeforeRetry counts disk errors over the whole life of the object, not per call.
	 */
	public volatile int retryCount = 0; 
	
	/**
	 * Decides whether a failed operation may try again. Callers call recordRetry first, so counts
	 * 1 through 10 pause and return true, while count 11 returns false at once.
	 */
	public final boolean waitBeforeRetry()
	{
		if(retryCount > 10) return false;
		// Pauses 300 ms before the retry so a transient disk error has time to clear; an interrupt
		// cuts the pause short but still returns true.
		try 
        {  
            Thread.sleep(300); 
        } catch (InterruptedException e) 
        { 
            e.printStackTrace();
        }
		catch(Exception ex)
		{ 
			ex.printStackTrace();
			this.logError(ex.getMessage());
		}
		return true;
	}
	
	/**
	 * Deletes rows matched by a clause built at run time, with one time-based argument; no row
	 * count is returned.
	 */
	@Override
	public void deleteExpired() 
	{
		final String where;
		{
			byte[] a = {(byte)51, (byte)203, (byte)53, (byte)216, (byte)36, (byte)220, (byte)15, (byte)205, (byte)57, (byte)212, (byte)53, (byte)133, (byte)109, (byte)134};
			byte[] b = {(byte)80, (byte)185};
			for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
			where = new String(a, StandardCharsets.UTF_8);
		}
		// Subtracting the negative constant adds 1702967296 to the current epoch milliseconds; the
		// sum is bound as decimal text to the clause's placeholder.
		final String[] whereArgs = { TextBuilder.newBuilderWith("").append(System.currentTimeMillis() - -1702967296L).toString() };  
		
		synchronized(lock)
		{
			// Sets db as a side effect; the null check below covers the case where the helper
			// could not open the database.
			this.openWritable();
			try
			{
				if(this.db != null)
				{
					final String table;
					{
						byte[] a = {(byte)106, (byte)239, (byte)121, (byte)238, (byte)98, (byte)239, (byte)111, (byte)228, (byte)125};
						byte[] b = {(byte)14, (byte)256-128};
						for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
						table = new String(a, StandardCharsets.UTF_8);
					}
					this.db.delete(table, where, whereArgs);
				}
			}
			catch (SQLiteDiskIOException ex) 
			{  
				// Closes and reopens the connection so the retried call runs on a fresh handle.
				this.reopenDatabase();
				this.recordRetry(); 
				if(this.waitBeforeRetry())
					this.deleteExpired();
			}
		}
		
		{
			byte[] a = {(byte)59, (byte)158, (byte)61, (byte)147, (byte)42, (byte)181, (byte)57, (byte)128, (byte)58, (byte)147, (byte)63, (byte)151, (byte)120, (byte)150, (byte)61, (byte)158, (byte)10, (byte)151, (byte)43, (byte)135, (byte)52, (byte)134, (byte)120, (byte)200, (byte)120};
			byte[] b = {(byte)88, (byte)256-14};
			for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
			String g = new String(a, StandardCharsets.UTF_8);
		}
	}
	
	
	/**
	 * Deletes the rows whose column matches key and returns how many went, or 0 when the database
	 * is unavailable or an SQLException occurs.
	 */
	public final int deleteByKey(String key) 
	{
		int count = 0;
		final String where;
		{
			byte[] a = {(byte)213, (byte)54, (byte)198, (byte)55, (byte)221, (byte)54, (byte)208, (byte)61, (byte)238, (byte)44, (byte)195, (byte)53, (byte)140, (byte)102};
			byte[] b = {(byte)177, (byte)89};
			for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
			where = new String(a, StandardCharsets.UTF_8);
		}
		// Concatenating with the empty string turns key into the single bound argument, so the
		// value is never spliced into the SQL text.
		final String[] whereArgs = { TextBuilder.concatStrings("", key) };
		synchronized(lock)
		{
			this.openWritable();
			try
			{
				if(this.db != null)
				{
					final String table;
					{
						byte[] a = {(byte)13, (byte)234, (byte)30, (byte)235, (byte)5, (byte)234, (byte)8, (byte)225, (byte)26};
						byte[] b = {(byte)105, (byte)256-123};
						for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
						table = new String(a, StandardCharsets.UTF_8);
					}
					count = this.db.delete(table, where, whereArgs);
				}
			}
			catch (SQLiteDiskIOException ex) 
			{  
				this.reopenDatabase();
				this.recordRetry(); 
				if(this.waitBeforeRetry())
					this.deleteByKey(key);
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
				this.logError(ex.getMessage());
			}
			return count;
		}
	} 
 
	/**
	 * Same shape as deleteByKey, but matches tag against a clause and table of its own.
	 */
	public final int deleteByTag(String tag) 
	{
		int count = 0;
		final String where;
		{
			byte[] a = {(byte)229, (byte)234, (byte)246, (byte)235, (byte)237, (byte)234, (byte)224, (byte)225, (byte)222, (byte)240, (byte)243, (byte)233, (byte)188, (byte)186};
			byte[] b = {(byte)129, (byte)256-123};
			for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
			where = new String(a, StandardCharsets.UTF_8);
		}
		final String[] whereArgs = {  TextBuilder.concatStrings("", tag)  };
		synchronized(lock)
		{
			this.openWritable();
			try
			{
				if(this.db != null)
				{
					final String table;
					{
						byte[] a = {(byte)156, (byte)45, (byte)154, (byte)48, (byte)140, (byte)39, (byte)156};
						byte[] b = {(byte)239, (byte)66};
						for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
						table = new String(a, StandardCharsets.UTF_8);
					}
					count = this.db.delete(table, where, whereArgs); 
				}
			}
			catch (SQLiteDiskIOException ex) 
			{  
				this.reopenDatabase();
				this.recordRetry(); 
				if(this.waitBeforeRetry())
					this.deleteByTag(tag);
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
				this.logError(ex.getMessage());
			}
			return count;
		}
		
	}
	/**
	 * Called before waitBeforeRetry so the check sees the count that includes the current failure.
	 */
	public final void recordRetry()
	{
		retryCount++;
	}

	 
	/**
	 * Inserts entry as a new row and returns its row id: 0 when no database is open, and -1 when
	 * SQLiteDatabase.insert reports failure.
	 */
	@Override
	public long insert(DownloadEntry entry) 
	{
		long id = 0;
		ContentValues values = entry.toContentValues();
		synchronized(lock)
		{
			this.openWritable();
			try
			{
				if(db ==  null) return id;
				{
					byte[] a = {(byte)48, (byte)57, (byte)35, (byte)56, (byte)56, (byte)57, (byte)53, (byte)50, (byte)39};
					byte[] b = {(byte)84, (byte)86};
					for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
					final String table = new String(a, StandardCharsets.UTF_8);
					id = db.insert(table, null, values); 
					// Storing the id back on the entry lets updateById later target exactly this
					// row.
					entry.rowId = id;
				} 
			} 
			catch (SQLiteDiskIOException ex) 
			{  
				this.reopenDatabase();
				this.recordRetry(); 
				if(this.waitBeforeRetry())
					id = this.insert(entry);
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
				this.logError(ex.getMessage());
			}
		}
		return id;  
	} 
	
	/**
	 * Inserts or overwrites a record by the table's unique key through SQLiteDatabase.replace and
	 * returns the resulting row id.
	 */
	@Override
	public long replace(DownloadRecord record) 
	{
		long ret = 0;
		ContentValues values = record.toContentValues();
		synchronized(lock)
		{
			this.openWritable();
			try
			{
				if(this.db != null)
				{
					byte[] a = {(byte)77, (byte)154, (byte)75, (byte)135, (byte)93, (byte)144, (byte)77};
					byte[] b = {(byte)62, (byte)256-11};
					for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
					final String table = new String(a, StandardCharsets.UTF_8);
					ret = this.db.replace(table, null, values);
				}
			}
			catch (SQLiteDiskIOException ex) 
			{  
				this.reopenDatabase();
				this.recordRetry(); 
				if(this.waitBeforeRetry())
					ret = this.replace(record);
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
				this.logError(ex.getMessage());
			}
			return ret;
		}
		 
	}

	/**
	 * The connection in use; written by openWritable and reopenDatabase, always under `lock` when
	 * called from the operations here.
	 */
	public SQLiteDatabase db;

	/**
	 * Reuses db while it is open and otherwise asks the helper for a writable handle; any failure
	 * leaves db null rather than throwing.
	 */
	public final SQLiteDatabase openWritable() 
	{ 
		try {
			if (db == null || !db.isOpen()) {
				db = helper.getWritableDatabase();
			}
		} catch (Exception ex) {
			db = null;
		}
		return db;
	}

	/**
	 * Runs a caller-built selection against the table and returns the Cursor, or null if the
	 * database is unavailable or the query fails; the caller owns the cursor and must close it.
	 */
	@Override
	public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) 
	{  
		Cursor cursor = null;
		synchronized(lock)
		{
			this.openWritable();
			try
			{
				if(db != null)
				{
					final String table;
					{
						byte[] a = {(byte)185, (byte)204, (byte)170, (byte)205, (byte)177, (byte)204, (byte)188, (byte)199, (byte)174};
						byte[] b = {(byte)221, (byte)256-93};
						for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
						table = new String(a, StandardCharsets.UTF_8);
					}
					cursor = db.query(table, //Which database table to query
																	 projection, //Which columns to return
													  selection, //Row filter, as an SQL WHERE clause
					 selectionArgs, //Arguments for the row filter
					 null, //Table columns which will be grouped by
					 null, //Having clause
					 sortOrder //order
					 );
				}
			}
			catch (SQLiteDiskIOException ex) 
			{  
				this.reopenDatabase();
				this.recordRetry(); 
				if(this.waitBeforeRetry())
					this.query(projection, selection, selectionArgs, sortOrder);   
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
				this.logError(ex.getMessage());
			}
			return cursor;	
		}
	}

	/**
	 * Like query, but ignores projection and passes null, so every column is returned.
	 */
	@Override
	public Cursor queryWhere(String[] projection, String selection, String[] selectionArgs, String sortOrder) 
	{
		Cursor cursor = null;
		synchronized(lock)
		{
			this.openWritable();
			try
			{
				if(db != null)
				{
					final String table;
					{
						byte[] a = {(byte)2, (byte)211, (byte)4, (byte)206, (byte)18, (byte)217, (byte)2};
						byte[] b = {(byte)113, (byte)256-68};
						for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
						table = new String(a, StandardCharsets.UTF_8);
					}
					cursor = db.query(table, //Which database table to query
												 null, //Which columns to return
												 selection, //Row filter, as an SQL WHERE clause
									  selectionArgs, //Arguments for the row filter
									  null, //Table columns which will be grouped by
									  null, //Having clause
									  sortOrder //order
									  );
				}
			}
			catch (SQLiteDiskIOException ex) 
			{  
				this.reopenDatabase();
				this.recordRetry(); 
				if(this.waitBeforeRetry())
				{
					
					query(null, selection, selectionArgs, sortOrder);
				}
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
				this.logError(ex.getMessage());
			}
			return cursor; 
		}
	}

	/**
	 * Closes the current handle if it is still open before asking the helper for a new one, so a
	 * handle broken by the disk error is not reused.
	 */
	public final SQLiteDatabase reopenDatabase() 
	{
		try 
		{ 
			if (db != null && db.isOpen())
				db.close();  
			db = helper.getWritableDatabase();
		} 
		catch (Exception ex) 
		{ 
			db = null;
		}
		return db;
	}
	/**
	 * Reports an error message to the app as event 2013 through AppManager.
	 */
	public final void logError(String msg)
	{
		AppManager.postEvent(2013, 0, msg); 
	}

	/**
	 * Takes this object's monitor and then, inside updateById, `lock`, so two monitors are held
	 * during the update.
	 */
	@Override
	public synchronized int update(DownloadEntry entry) 
	{  
		return this.updateById(entry); 
	}
	
	/**
	 * Writes every non-null record in the map in one transaction, so the batch is committed
	 * together or not at all.
	 */
	public final void replaceAll(Map<String,DownloadRecord> recordMap)
	{
		synchronized(lock)
		{
			this.openWritable();
			try
			{
				if(this.db != null)
				{
					final String table;
					{
						byte[] a = {(byte)176, (byte)149, (byte)182, (byte)136, (byte)160, (byte)159, (byte)176};
						byte[] b = {(byte)195, (byte)256-6};
						for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
						table = new String(a, StandardCharsets.UTF_8);
					}
					// Records are replaced inside this transaction; only setTransactionSuccessful
					// after the loop lets endTransaction commit them.
					db.beginTransaction();
					
					Iterator<String> itt = recordMap.keySet().iterator();
					DownloadRecord record;
					while(itt.hasNext())
					{
						record = recordMap.get(itt.next());
						// Null map values are skipped instead of failing the batch.
						if(record != null)
						{
							ContentValues values = record.toContentValues();
							db.replace(table, null, values); 
						}
					}
					 
					db.setTransactionSuccessful();
					
				}
				 
			}
			catch (SQLiteDiskIOException ex) 
			{  
				this.reopenDatabase();
				this.recordRetry(); 
				if(this.waitBeforeRetry())
				{
					this.replaceAll(recordMap); 
				}
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
				this.logError(ex.getMessage());
			
			}
			finally
			{
				// endTransaction runs on every path: it commits when the loop finished and rolls
				// back otherwise; its own errors are ignored.
				try {
					if(db != null)
						db.endTransaction();
				} catch (Exception ex) { }
			}
		}
	}
	
	/**
	 * Updates the row whose id equals entry.rowId with the entry's current values and returns the
	 * number of rows changed, 0 when none match or the database is unavailable.
	 */
	public final int updateById(DownloadEntry entry)
	{ 
		ContentValues values = entry.toContentValues();
		// rowId is rendered as decimal text, for example 42 becomes "42", and bound as the
		// clause's only argument.
		String[] whereArgs = { TextBuilder.newBuilderWith("").append(entry.rowId).toString() };
		String where;
		{
			byte[] a = {(byte)34, (byte)137, (byte)25, (byte)221, (byte)66};
			byte[] b = {(byte)125, (byte)256-32};
			for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
			where = new String(a, StandardCharsets.UTF_8);
		}
		int id = 0;
		synchronized (lock)
		{
			this.openWritable();
			try
			{
				if(this.db != null)
				{
					final String table;
					{
						byte[] a = {(byte)167, (byte)69, (byte)180, (byte)68, (byte)175, (byte)69, (byte)162, (byte)78, (byte)176};
						byte[] b = {(byte)195, (byte)42};
						for (int i = 0, j = 0; i < a.length; i++) { if (j >= b.length) { j = 0; } a[i] ^= b[j++]; }
						table = new String(a, StandardCharsets.UTF_8);
					}
					id = this.db.update(table, values, where, whereArgs);
				}
			}
			catch (SQLiteDiskIOException ex) 
			{  
				this.reopenDatabase();
				this.recordRetry(); 
				if(this.waitBeforeRetry())
				{
					id = this.updateById(entry);
					
				}
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
				this.logError(ex.getMessage());
			}
		}
		// Despite its name, id holds the affected-row count from SQLiteDatabase.update, not a row
		// id.
		return id; 
	}  
}
