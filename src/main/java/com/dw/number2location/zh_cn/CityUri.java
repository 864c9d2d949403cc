/*
 * Turns a content URI into what a query of this provider needs: the table name, an optional row id
 * and the default sort order. The match code from the provider's URI_MATCHER chooses between the
 * whole table and one row.
 */
package com.dw.number2location.zh_cn;

import android.net.Uri;

/**
 * What a URI of this provider names: the table, the row id for a single-row URI (code 1) or null
 * for the whole table (code 0), and the table's default sort order. Other URIs are refused as
 * getType refuses them.
 */
final class CityUri
{
    final String table;
    final String id;
    final String sortOrder;

    CityUri(Uri uri)
    {
        switch(Provider.URI_MATCHER.match(uri))
        {
        case 0:
            id = null;
            break;

        case 1:
            // For a single-row URI ending in "/2", the id is the text "2". It is kept as a string,
            // not parsed.
            id = uri.getLastPathSegment();
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        table = "number2city";
        // Area codes in ascending order.
        sortOrder = "number";
    }
}
