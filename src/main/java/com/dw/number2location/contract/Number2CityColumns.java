/*
 * Content URI of the number2city table, under the authority Provider matches; the sort order is
 * null.
 */
package com.dw.number2location.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Number2CityColumns
	implements BaseColumns
{

    public static final Uri CONTENT_URI = Uri.parse("content://com.dw.number2location.provider.zh_CN/number2city");
    public static final String SORT_ORDER = null;


}
