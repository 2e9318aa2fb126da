/*
 * Static helpers for lists and arrays: null-or-empty checks, a lenient integer lookup in a string
 * map, in-place de-duplication and splitting a list into fixed-size chunks.
 */
package com.lorvaria.app.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ListUtil {

    public static <T> boolean isNullOrEmpty(List<T> list) {
        return (list == null || list.size() == 0);
    }

    public static <T> boolean isNullOrEmpty(T[] list) {
        return (list == null || list.length == 0);
    }

    /**
     * 取map中对应键的整数值，解析失败返回0
     */
    public static int getInt(Map<String, String> map, String s) {
        String str = null;
        int i = 0;
        try {
            // A missing key or null map throws on the dereference, and a non-numeric value throws
            // in parseInt. Both are caught and give 0, so "12" gives 12, while "abc" or an absent
            // key gives 0.
            str = map.get(s).toString();
            i = Integer.parseInt(str);
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    /**
     * 移除重复元素
     */
    public static void removeDuplicate(List mKeyData) {
        // LinkedHashSet drops duplicates by equals/hashCode and keeps first-seen order, so the list
        // keeps its original order.
        HashSet set = new LinkedHashSet<>(mKeyData);
        // Clearing and refilling changes the caller's list in place, so it must be modifiable. The
        // result is also printed to standard output.
        mKeyData.clear();
        mKeyData.addAll(set);
        System.out.println(mKeyData);
    }

    /**
     * 将list按一定的长度分割
     *
     * @param resList  需要被分割的list
     * @param groupSize 分割的大小
     */
    public static <T> List<List<T>> split(List<T> resList, int groupSize) {

        // Returns null, not an empty list, for a null list or a groupSize below 1.
        if (resList == null || groupSize < 1) {
            return null;
        }


        List<List<T>> ret = new ArrayList<List<T>>();

        int size = resList.size();
        // A list no longer than groupSize is placed in the result as the original list itself, not
        // a copy.
        if (size <= groupSize) {
            ret.add(resList);

        } else {
            // For example, 7 items with groupSize 3 give a count of 2 and a remainder of 1, so the
            // chunks are items 0 to 2, 3 to 5, and 6.
            int count = size / groupSize;
            int remaider = size % groupSize;

            for (int i = 0; i < count; i++) {
                List<T> itemList = new ArrayList<T>();

                for (int j = 0; j < groupSize; j++) {
                    itemList.add(resList.get(i * groupSize + j));
                }

                ret.add(itemList);
            }

            // 最后不够groupSize大小的，单独作为一组
            if (remaider > 0) {
                List<T> itemList = new ArrayList<T>();

                for (int i = 0; i < remaider; i++) {
                    itemList.add(resList.get(count * groupSize + i));
                }

                ret.add(itemList);

            }
        }

        return ret;

    }



}
