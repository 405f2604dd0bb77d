/*
 * Stand-in for the app's base library com.mno.init (not served by any registry): only what the
 * app calls.
 */
package com.mno.init.Core.Object;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class Util {
    /**
     * Where the day stands in a date: first ("31/12/2026") or last ("2026-12-31").
     */
    public static final int DATE_ORDER_LEFT = 0;
    public static final int DATE_ORDER_RIGHT = 1;

    /**
     * Splits date at separator and joins its parts with newSeparator, reversed when the two
     * orders differ: "2026-12-31", "-", "/", RIGHT, LEFT gives "31/12/2026".
     */
    public static String convertDate(String date, String separator, String newSeparator, int order, int newOrder) {
        List<String> parts = Arrays.asList(date.split(Pattern.quote(separator)));
        if (order != newOrder)
            Collections.reverse(parts);
        return String.join(newSeparator, parts);
    }
}
