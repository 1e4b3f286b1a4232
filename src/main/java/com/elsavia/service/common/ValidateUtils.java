/*
 * Null and emptiness checks that return boxed Booleans. Each Not method is the negation of its
 * counterpart. The short-circuit && and || mean that size, isEmpty and trim never run on null.
 */
package com.elsavia.service.common;

import java.util.Collection;
import java.util.Map;

public class ValidateUtils {
    public static Boolean isNull(Object obj) {
        return obj == null;
    }

    public static Boolean isBlank(String str) {
        // Whitespace counts as blank: null gives true, "  " gives true, and " a " gives false.
        return isNull(str) || str.trim().length() == 0;
    }

    public static Boolean isNotEmptyCollection(Collection<?> c) {
        return isNotNull(c) && c.size() > 0;
    }

    public static Boolean isEmptyMap(Map<?, ?> map) {
        if (isNull(map) || map.isEmpty())
            return true;
        else
            return false;
    }

    public static Boolean isNotNull(Object obj) {
        return obj == null ? false : true;
    }

    public static Boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static Boolean isNotEmptyMap(Map<?, ?> map) {
        return isNotNull(map) && !map.isEmpty();
    }

}
