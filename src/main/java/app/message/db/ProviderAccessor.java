/*
 * Wraps ContentResolver query, update, bulkInsert, insert and delete calls on URIs formed from
 * baseUri plus one path segment. Each method catches the failure instead of letting it propagate.
 * It records the trace, builds a text report of the exception message, the call's arguments, the
 * CacheDatabaseHelper table names and opened flag, TextBuilder.appendXorTimestamp output and the
 * two UserManager sync times, and sends the report through AppUtils.reportError under 2000 and an
 * operation number. The numbers are 1 for query, 3 for update, 4 for delete, 5 for insert and 6
 * for bulkInsert, and each method then returns a failure value.
 */
package app.message.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.session.UserManager;

import com.beldetia.letter.data.CacheDatabaseHelper;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.AppUtils;

import java.util.Arrays;

public class ProviderAccessor
{

  /**
   * These fields are public and mutable, but resolver is read from context only once in the
   * constructor, so replacing context later does not change resolver.
   */
  public Uri                 baseUri  = null;
  public Context             context  = null;
  public ContentResolver     resolver = null;

  public ProviderAccessor(Context context, Uri uri)
  {
    this.baseUri = uri;
    this.context = context;
    resolver = context.getContentResolver();
  }
  
  public final Uri buildUri(String path)
  {
    // appendPath encodes its argument as a single segment, so "a/b" does not add two levels; a
    // base of .../db with "messages" gives .../db/messages.
    Uri uri = baseUri.buildUpon().appendPath(path).build();
    return uri;
  }

  // perform query
  public Cursor query(String path, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    try
    {
      // The resolver's cursor may itself be null, and null is also returned after a caught
      // failure, so callers must check for null in both cases.
      return resolver.query(buildUri(path), projection, selection, selectionArgs, sortOrder);
    }
    catch (RuntimeException ex)
    {
      ex.printStackTrace();
      // report the failed call with its arguments and the database state
      byte[] p = {  };
      // Report parts go in a fixed order: codec text, exception message, URI, projection,
      // selection, selection arguments, sort order, then the database and sync state. Null arrays
      // add nothing, while a null selection or sort order is appended as the text "null".
      StringBuilder sb = new StringBuilder();
      XorCodec codec = ChatUtils.codec;
      sb.append(codec.decode(p, new byte[]{}));
      sb.append(ex.getMessage());
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(buildUri(path));
      sb.append(projection != null ? Arrays.toString(projection) : "");
      sb.append(selection);
      sb.append(selectionArgs != null ? Arrays.toString(selectionArgs) : "");
      sb.append(sortOrder);
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      // Table names and the static opened flag are read while the failure is being handled, so the
      // report shows the database state at that moment.
      sb.append(CacheDatabaseHelper.getInstance(context).tableNames.toString());
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(CacheDatabaseHelper.opened);
      // appendXorTimestamp writes straight into sb instead of returning text, so its output lands
      // between the neighbouring appends.
      TextBuilder.appendXorTimestamp(codec, new byte[]{}, new byte[]{}, sb);
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(UserManager.lastSyncTime);
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(UserManager.syncTime);

      AppUtils.reportError(2000, 1, sb.toString());
    }
    return null;
  }

  // update row in a table
  public int update(String path, ContentValues values, String where,
      String[] selectionArgs)
  {
    try
    {
      // Returns the resolver's updated-row count, where 0 means no row matched; -1 comes only from
      // a caught failure.
      return resolver.update(buildUri(path), values, where, selectionArgs);
    }
    catch (RuntimeException ex)
    {
      ex.printStackTrace();
      // report the failed call with its arguments and the database state
      StringBuilder sb = new StringBuilder();
      byte[] p = {  };
      XorCodec codec = ChatUtils.codec;
      sb.append(codec.decode(p, new byte[]{}));
      sb.append(ex.getMessage());
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(buildUri(path));
      // ContentValues.toString puts the values being written into the report, and the where clause
      // follows them.
      sb.append(values != null ? values.toString() : "");
      sb.append(where);
      sb.append(selectionArgs != null ? Arrays.toString(selectionArgs) : "");
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(CacheDatabaseHelper.getInstance(context).tableNames.toString());
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(CacheDatabaseHelper.opened);
      TextBuilder.appendXorTimestamp(codec, new byte[]{}, new byte[]{}, sb);
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(UserManager.lastSyncTime);
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(UserManager.syncTime);

      AppUtils.reportError(2000, 3, sb.toString());
    }
    return -1;
  }

  // insert into a table
  public boolean bulkInsert(String path, ContentValues[] values)
  {
    try
    {
      // The row count from bulkInsert is discarded, so true means only that no exception was
      // thrown.
      resolver.bulkInsert(buildUri(path), values);
      return true;
    }
    catch (Exception ex)
    {
      // report the failed call with its arguments and the database state
      StringBuilder sb = TextBuilder.printAndNewBuilder(ex);
      // This handler catches any Exception, not only RuntimeException, and gets its builder from
      // TextBuilder.printAndNewBuilder. The report has no selection fields, since bulkInsert takes
      // none.
      byte[] p = {  };
      XorCodec codec = ChatUtils.codec;
      sb.append(codec.decode(p, new byte[]{}));
      sb.append(ex.getMessage());
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(buildUri(path));
      // Arrays.toString calls toString on each ContentValues, so the report holds every row that
      // was passed in.
      sb.append(values != null ? Arrays.toString(values) : "");
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(CacheDatabaseHelper.getInstance(context).tableNames.toString());
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(CacheDatabaseHelper.opened);
      TextBuilder.appendXorTimestamp(codec, new byte[]{}, new byte[]{}, sb);
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(UserManager.lastSyncTime);
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(UserManager.syncTime);

      AppUtils.reportError(2000, 6, sb.toString());
    }
    return false;
  }

  // insert into a table
  public long insert(String path, ContentValues values)
  {
    try
    {
      final Uri r = resolver.insert(buildUri(path), values);
      // The returned Uri is reduced to 1 when non-null and -1 when null, so callers get no row id,
      // and -1 is also what a caught failure returns.
      return r != null ? 1 : -1;
    }
    catch (RuntimeException ex)
    {
      ex.printStackTrace();
      // report the failed call with its arguments and the database state
      StringBuilder sb = new StringBuilder();
      byte[] p = {  };
      XorCodec codec = ChatUtils.codec;
      sb.append(codec.decode(p, new byte[]{}));
      sb.append(ex.getMessage());
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(buildUri(path));
      sb.append(values != null ? values.toString() : "");
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(CacheDatabaseHelper.getInstance(context).tableNames.toString());
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(CacheDatabaseHelper.opened);
      TextBuilder.appendXorTimestamp(codec, new byte[]{}, new byte[]{}, sb);
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(UserManager.lastSyncTime);
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(UserManager.syncTime);

      AppUtils.reportError(2000, 5, sb.toString());
    }
    return -1;
  }

  // delete rows from a table
  public int delete(String path, String where, String[] selectionArgs){
    try
    {
      // Returns the deleted-row count, or -1 after a caught failure.
      return resolver.delete(buildUri(path), where, selectionArgs);
    }
    catch (RuntimeException ex)
    {
      ex.printStackTrace();
      // report the failed call with its arguments and the database state
      StringBuilder sb = new StringBuilder();
      byte[] p = {  };
      XorCodec codec = ChatUtils.codec;
      sb.append(codec.decode(p, new byte[]{}));
      sb.append(ex.getMessage());
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(buildUri(path));
      sb.append(where);
      sb.append(selectionArgs != null ? Arrays.toString(selectionArgs) : "");
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(CacheDatabaseHelper.getInstance(context).tableNames.toString());
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(CacheDatabaseHelper.opened);
      TextBuilder.appendXorTimestamp(codec, new byte[]{}, new byte[]{}, sb);
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(UserManager.lastSyncTime);
      sb.append(codec.decode(new byte[]{}, new byte[]{}));
      sb.append(UserManager.syncTime);

      AppUtils.reportError(2000, 4, sb.toString());
    }
    return -1;
  }

}
