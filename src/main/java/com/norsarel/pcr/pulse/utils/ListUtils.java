package com.norsarel.pcr.pulse.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

import formatting.ArrayFormatUtils;

/**
 * Some utilities for dealing with lists.
 */
public class ListUtils {

    private static final String TAG = ListUtils.class.getName();

    /**
     * Add the given items, to the given list.
     *
     * @param list          The list to add items to (could be null -- if so
     *                      this simply no-ops).
     * @param itemsToAppend The items to append to the given list. Note: the
     *                      parameter is ignored if it's null or zero-length.
     * @param <T>           The type of object in the list
     */
    public static <T> void addAll(List<T> list, T[] itemsToAppend) {
        if ((itemsToAppend != null) &&
                (itemsToAppend.length > 0) &&
                (list != null)) {
            Collections.addAll(list, itemsToAppend);
        }
    }

    /**
     * Each element is cast with clazz.cast, so the first incompatible element throws
     * ClassCastException. A null collection throws NullPointerException.
     */
    public static <T> List<T> castList(Class<? extends T> clazz, Collection<?> c) {
        List<T> result = new ArrayList<T>(c.size());
        for (Object o : c) {
            result.add(clazz.cast(o));
        }
        return result;
    }

    /**
     * Get a new, modifiable list holding the items of the given collection.
     *
     * @param c   The collection to copy (may be null)
     * @param <T> The type of object in the list
     * @return A new list; empty if the collection is null
     */
    public static <T> List<T> copyOf(Collection<? extends T> c) {
        return (c != null) ? new ArrayList<T>(c) : new ArrayList<T>();
    }


    /**
     * Get an array representation of the given list.
     *
     * @param list  The list
     * @param clazz The class of the array to create
     * @param <T>   The type of objects that will be in the array.
     * @return The array of objects
     */
    public static <T> T[] getArray(List<? extends T> list, Class<? extends T> clazz) {
        // Create an array (based on the incoming list)
        @SuppressWarnings("unchecked")
        final T[] result = list != null
                ? (T[]) Array.newInstance(clazz, list.size())
                : (T[]) Array.newInstance(clazz, 0);
        // A null list yields a zero-length array instead of null, so callers can iterate the
        // result without a check.
        if (list != null) {
            // And populate it
            list.toArray(result);
        }

        return result;
    }

    /**
     * Gets a String version of a list of String objects with every element
     * separated by a comma.
     *
     * @param list The list of items
     * @return A human readable string (as an array: [1,2,3,4]),
     * returns [NULL] if list is null, [EMPTY] if list is empty
     */
    public static String getStringified(List<String> list) {
        // Builder is created lazily on the first element, so a non-null empty list falls through
        // to "[EMPTY]".
        StringBuilder stringBuilder = null;
        int i = 0;
        if (list != null) {
            for (String s : list) {
                if (stringBuilder == null) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append('[');
                }
                stringBuilder.append(s);
                // No comma after the last element, e.g. ["a","b"] gives "[a,b]".
                if (i < list.size() - 1) {
                    stringBuilder.append(',');
                }
                i++;
            }
            if (stringBuilder != null) {
                stringBuilder.append(']');
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("[EMPTY]");
            }
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append("[NULL]");
        }

        return stringBuilder.toString();
    }

    /**
     * Get a human-readable version of the given collection.
     * <p>
     * Each entry is wrapped in brackets and entries are separated by a comma.
     *
     * @param c A collection of Objects (may be null or empty).
     * @return The entries as a string, or "NULL / empty" if there are none
     */
    public static String getToString(Collection<?> c) {
        StringBuilder result = new StringBuilder();
        if (isEmpty(c)) {
            result.append("NULL / empty");
        } else {
            int size = c.size();
            int i = 0;
            for (Object o : c) {
                result.append('[');
                // ArrayFormatUtils turns each entry into text, so ["a", 1] becomes "[a], [1]".
                result.append(ArrayFormatUtils.format(o));
                result.append(']');
                if (i < size - 1) {
                    result.append(", ");
                }
                i++;
            }
        }

        return result.toString();
    }

    /**
     * Validate the incoming List.
     *
     * @param list The list
     * @return true if the list is null, or smaller that 1 item,
     * false if the list is greater than 0 items.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.size() < 1;
    }

    /**
     * This function checks if two lists are equal
     *
     * @param listA A list of items
     * @param listB A different list of items
     * @return true if all of the items in set A is equal to set B, false otherwise
     */
    public static boolean isEqualList(Collection<?> listA, Collection<?> listB) {
        boolean ret = true;
        // Same reference, including both null, counts as equal before any size or element check.
        if (listA == listB) {
            return ret;
        } else if ((listA == null) || (listB == null) || (listA.size() != listB.size())) {
            return false;
        } else {
            // Default assumption
            ret = true;
            Iterator<?> itA = listA.iterator();
            Iterator<?> itB = listB.iterator();
            while (itA.hasNext() && itB.hasNext()) {
                Object objectA = itA.next();
                Object objectB = itB.next();
                // Stop at the first pair that isn't equal (null-safe comparison)
                if (objectA == null ? objectB != null : !objectA.equals(objectB)) {
                    PulseLog.getInstance().d(TAG, objectA + " != " + objectB);
                    // Things are NOT equal -- bail, right NOW
                    PulseLog.getInstance().d(TAG, ArrayFormatUtils.format(objectA) + " != " + ArrayFormatUtils.format(objectB));

                    ret = false;
                    break;
                }
            }
            // Both iterators need to be exhausted at this point
            if (itA.hasNext() || itB.hasNext()) {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Validate the incoming List.
     *
     * @param list The list
     * @return false if the list is {@code null} or smaller that 1 item,
     * true if the list is greater than 0 items.
     */
    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /**
     * Find the max element from a collection.
     *
     * @param collection The collection from which the max element needs to be found.
     * @param <T>        The type of object in the collection
     * @return {@code null} if the collection parameter is null/empty or the max element.
     */
    public static <T> T max(Collection<? extends T> collection) {
        T max = null;
        if (!isEmpty(collection)) {
            // Only the first element's type picks the branch; a mixed collection fails in toArray
            // with ArrayStoreException. Types other than Integer, Long, Double and Float return
            // null.
            T firstVariable = (T) collection.toArray()[0];

            if (firstVariable instanceof Integer) {
                Integer[] numbers = new Integer[collection.size()];
                collection.toArray(numbers);
                max = (T) ObjectUtils.max(numbers);
            } else if (firstVariable instanceof Long) {
                Long[] numbers = new Long[collection.size()];
                collection.toArray(numbers);
                max = (T) ObjectUtils.max(numbers);
            } else if (firstVariable instanceof Double) {
                Double[] numbers = new Double[collection.size()];
                collection.toArray(numbers);
                max = (T) ObjectUtils.max(numbers);
            } else if (firstVariable instanceof Float) {
                Float[] numbers = new Float[collection.size()];
                collection.toArray(numbers);
                max = (T) ObjectUtils.max(numbers);
            }
        }

        return max;
    }
}
