/*
 * Serves read-only queries on the number2city table from a SQLite database, p2l.db, in the app's
 * database directory. The first query opens it through getDatabase. getDatabase rebuilds the file
 * by joining the sorted split assets under "db" whenever the stored version is below 4, then
 * stamps version 4 and caches the handle in the database field. query turns the URI into a table,
 * an optional row id and a default sort order via CityUri, then runs a SQLiteQueryBuilder on that
 * handle. insert, update and delete always throw.
 */
package com.dw.number2location.zh_cn;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Provider extends ContentProvider
{

	// Joins the sorted "split" parts of an asset directory into one file;
	// stops at the first asset that is not a split part.
	private static void copyAssets(Context context, String dir, File file)
	    throws IOException
	{
	    byte buffer[] = new byte[1024];
	    AssetManager assetmanager = context.getAssets();
	    String names[] = assetmanager.list(dir);
	    // Parts are joined in plain string order, so their names must sort in join order; for
	    // example "10.split" sorts before "2.split".
	    Arrays.sort(names);
	    // Creates or truncates the target, so the rebuilt database holds only the joined parts.
	    FileOutputStream fileoutputstream = new FileOutputStream(file);
	    try
	    {
	        int i = 0;
	        while(i < names.length) 
	        {
	            String name = names[i];
	            // Because names are sorted first, a non-split asset that sorts before the parts
	            // ends the copy before any part is written; the finally block still closes the
	            // output.
	            if(!name.endsWith("split"))
	                return;
	            InputStream inputstream = assetmanager.open(dir + File.separator + name);
	            try
	            {
	                int j;
	                while((j = inputstream.read(buffer)) != -1)
	                    fileoutputstream.write(buffer, 0, j);
	            }
	            finally
	            {
	                inputstream.close();
	            }
	            i++;
	        }
	    }
	    finally
	    {
	        fileoutputstream.close();
	    }
	}

    private synchronized SQLiteDatabase getDatabase()
    {
        // Reuses the cached handle while it is open; a closed one is dropped and reopened.
        if(database != null)
        {
            if(database.isOpen())
                return database;
            database = null;
        }
        SQLiteDatabase sqlitedatabase = null;
        try
        {
            // A newly created database file has version 0, so the first run on a device takes the
            // rebuild branch below.
            sqlitedatabase = getContext().openOrCreateDatabase("p2l.db", Context.MODE_WORLD_READABLE, null);
            // rebuild the database from the bundled assets when it is outdated
            if(sqlitedatabase == null || sqlitedatabase.getVersion() < 4)
            {
                // The path is read before closing so the copy overwrites exactly the file just
                // opened, and the handle is closed before that file is replaced.
                String path = sqlitedatabase.getPath();
                sqlitedatabase.close();
                sqlitedatabase = null;
                try
                {
                    copyAssets(getContext(), "db", new File(path));
                }
                catch(IOException ioexception)
                {
                    throw new IllegalStateException(ioexception);
                }
                sqlitedatabase = getContext().openOrCreateDatabase("p2l.db", Context.MODE_WORLD_READABLE, null);
                // Stamping version 4 makes later opens skip the rebuild; a copy failure throws
                // before this point and leaves the field null, so the next call tries again.
                sqlitedatabase.setVersion(4);
            }
            database = sqlitedatabase;
            return database;
        }
        finally
        {
            // Closes the local handle only when an exception left it unstored in the field.
            if(sqlitedatabase != null && sqlitedatabase != database)
                sqlitedatabase.close();
        }
    }

	static final UriMatcher URI_MATCHER;
    /**
     * Cached handle; read and written only inside the synchronized getDatabase.
     */
    private SQLiteDatabase database;

    public Provider()
    {
    }

    @Override
    public int delete(Uri uri, String selection, String selectionArgs[])
    {
        throw new UnsupportedOperationException("Unsupported delete");
    }

    @Override
    public String getType(Uri uri)
    {
        // The table (code 0) and a single row (code 1) have types; other URIs throw.
        switch(URI_MATCHER.match(uri))
        {
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);

        case 0:
            return "vnd.android.cursor.dir/vnd.dw.number2location.zh_CN.number2city";

        case 1:
            return "vnd.android.cursor.item/vnd.dw.number2location.zh_CN.number2city";
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("Unsupported insert");
    }

    @Override
    public boolean onCreate()
    {
        // The database is not opened here; the first query opens or rebuilds it.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String projection[], String selection, String selectionArgs[], String sortOrder)
    {
        SQLiteQueryBuilder sqlitequerybuilder = new SQLiteQueryBuilder();
        CityUri cityUri = new CityUri(uri);
        // A row URI narrows the query to that _id, which the builder combines with any caller
        // selection.
        if(cityUri.id != null)
            sqlitequerybuilder.appendWhere("_id=" + cityUri.id);
        sqlitequerybuilder.setTables(cityUri.table);
        // The caller's sort order wins unless it is null or empty.
        if(TextUtils.isEmpty(sortOrder))
            sortOrder = cityUri.sortOrder;
        Cursor cursor = sqlitequerybuilder.query(getDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor to observe the request URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String selectionArgs[])
    {
        throw new UnsupportedOperationException("Unsupported update");
    }

    static 
    {
        // Code 0 is the whole table and code 1 a single row by numeric id; other URIs match
        // nothing.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.dw.number2location.provider.zh_CN", "number2city", 0);
        URI_MATCHER.addURI("com.dw.number2location.provider.zh_CN", "number2city/#", 1);
    }
}
