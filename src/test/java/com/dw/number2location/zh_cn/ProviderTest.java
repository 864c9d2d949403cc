/*
 * Robolectric tests of the number-to-city content provider, reached through the application's
 * ContentResolver. They cover default and explicit sort orders, lookup of one row by id, a
 * selection with arguments, and the two MIME types. They also check that unknown URIs and all
 * writes are refused, and how the database file p2l.db is cached and rebuilt when its version is
 * old. The numbers helper collects the number column of every row and closes the cursor, so each
 * query's result can be compared as a list.
 */
package com.dw.number2location.zh_cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;


import com.dw.number2location.contract.Number2CityColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    /**
     * The application that Robolectric creates for the test. Its resolver routes the content URI
     * to the provider.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    private List<String> numbers(Cursor cursor) {
        List<String> result = new ArrayList<>();
        // Reads from the current position to the end, so a fresh cursor yields all its rows in
        // order.
        while (cursor.moveToNext())
            result.add(cursor.getString(cursor.getColumnIndexOrThrow("number")));
        cursor.close();
        return result;
    }

    @Test
    public void queryOfTheTableReturnsTheBundledCitiesInTheDefaultOrder() {
        List<String> sortedByDefault = numbers(resolver.query(Number2CityColumns.CONTENT_URI, null, null, null, Number2CityColumns.SORT_ORDER));
        // The bundled data holds 12 rows.
        assertEquals(12, sortedByDefault.size());
        // Sorting a copy and comparing shows that the default order is ascending string order of
        // number. For example, "010" comes before "0755" because '1' sorts before '7'.
        List<String> expected = new ArrayList<>(sortedByDefault);
        java.util.Collections.sort(expected);
        assertEquals(expected, sortedByDefault);
        // An empty sort order gives the same rows in the same order as the default one.
        assertEquals(sortedByDefault, numbers(resolver.query(Number2CityColumns.CONTENT_URI, null, null, null, "")));
        // Ordered by _id, the first row is "0755", so the stored order differs from number order.
        assertEquals("0755", numbers(resolver.query(Number2CityColumns.CONTENT_URI, null, null, null, "_id")).get(0));
    }

    @Test
    public void queryOfOneRowById() {
        // Row 2 is read through the single-row URI. The three columns are projected so they can be
        // read by index.
        Cursor cursor = resolver.query(Uri.withAppendedPath(Number2CityColumns.CONTENT_URI, "2"), new String[] {"_id", "number", "city"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(2, cursor.getLong(0));
        assertEquals("010", cursor.getString(1));
        assertEquals("北京", cursor.getString(2));
        // Only that one row comes back.
        assertFalse(cursor.moveToNext());
        cursor.close();
    }

    @Test
    public void selectionWithArgumentsNarrowsTheRows() {
        // The ? is bound to "021", which matches exactly one row.
        Cursor cursor = resolver.query(Number2CityColumns.CONTENT_URI, new String[] {"city"}, "number = ?", new String[] {"021"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("上海", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void getTypeNamesTheTableAndRefusesOtherUris() {
        // The whole-table URI gets a dir type and a single-row URI an item type, both with the
        // same subtype.
        assertEquals("vnd.android.cursor.dir/vnd.dw.number2location.zh_CN.number2city", resolver.getType(Number2CityColumns.CONTENT_URI));
        // Same authority, but with a path the matcher does not know.
        Uri unknown = Uri.parse("content://com.dw.number2location.provider.zh_CN/cities");
        // A Provider created directly, outside the resolver, still rejects the unknown URI in
        // getType.
        Provider provider = new Provider();
        try {
            provider.getType(unknown);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("vnd.android.cursor.item/vnd.dw.number2location.zh_CN.number2city", provider.getType(Uri.withAppendedPath(Number2CityColumns.CONTENT_URI, "1")));
        try {
            // Querying the unknown URI fails with the same exception.
            resolver.query(unknown, null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void writesAreRefused() {
        // Insert, update and delete each throw UnsupportedOperationException, whatever the values
        // or selection.
        ContentValues values = new ContentValues();
        values.put("number", "0999");
        try {
            resolver.insert(Number2CityColumns.CONTENT_URI, values);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            resolver.update(Number2CityColumns.CONTENT_URI, values, null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            resolver.delete(Number2CityColumns.CONTENT_URI, null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void theDatabaseIsCachedAndAnOutdatedOneIsRebuilt() {
        // Plants a database at the provider's file name with one stale row and version 3, before
        // the provider first opens it.
        SQLiteDatabase old = context.openOrCreateDatabase("p2l.db", 0, null);
        old.execSQL("CREATE TABLE number2city (_id INTEGER PRIMARY KEY, number TEXT, city TEXT)");
        old.execSQL("INSERT INTO number2city (number, city) VALUES ('0000', 'stale')");
        old.setVersion(3);
        old.close();

        // The provider instance behind the resolver, so both queries below reach the same object
        // and its cached database.
        Provider provider = (Provider) resolver.acquireContentProviderClient(Number2CityColumns.CONTENT_URI).getLocalContentProvider();
        Cursor first = provider.query(Number2CityColumns.CONTENT_URI, null, null, null, null);
        List<String> rebuilt = numbers(first);
        // After the rebuild the stale row is gone, the 12 bundled rows are back, and the file
        // reports version 4.
        assertEquals(12, rebuilt.size());
        assertFalse(rebuilt.contains("0000"));
        SQLiteDatabase reopened = context.openOrCreateDatabase("p2l.db", 0, null);
        assertEquals(4, reopened.getVersion());
        reopened.close();

        // The cached database is used again: a provider that reopened it would rebuild it at version 3.
        SQLiteDatabase other = context.openOrCreateDatabase("p2l.db", 0, null);
        other.execSQL("INSERT INTO number2city (number, city) VALUES ('0000', 'added')");
        other.setVersion(3);
        other.close();
        Cursor second = provider.query(Number2CityColumns.CONTENT_URI, null, null, null, null);
        // 13 is the 12 rebuilt rows plus the one added through the other connection.
        assertEquals(13, second.getCount());
        second.close();
    }
}
