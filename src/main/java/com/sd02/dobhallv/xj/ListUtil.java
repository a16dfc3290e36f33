/*
 * List helpers that treat null and empty alike and test equality through a caller's Comparator
 * returning 0. The set operations end in removeRepeatItem, which keeps the first of each equal
 * group in input order. So intersect follows before's order, and union lists before's items, then
 * after's. Some early returns hand back an argument itself rather than a copy.
 */
package com.sd02.dobhallv.xj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ListUtil {

    public static <T> List<T> copyList(List<T> list) {
        if (isEmpty(list)) {
            return new ArrayList<>(0);
        }
        // Capacity is twice the size; the copy holds the same element references.
        List<T> arrayList = new ArrayList<>(list.size() << 1);
        arrayList.addAll(list);
        return arrayList;
    }

    /**
     * 去除重复数据
     */
    public static <T> List<T> removeRepeatItem(List<T> list, Comparator<T> comparator) {
        if (isEmpty(list)) {
            // Null or empty input is returned as is, so null yields null.
            return list;
        }
        List<T> distinctList = new ArrayList<>(list.size() << 1);

        // Each item is checked against everything kept so far, so time is quadratic; [a, b, a]
        // yields [a, b].
        for (int i = 0; i < list.size(); i++) {
            T curItem = list.get(i);
            boolean isDistinct = true;
            for (T item : distinctList) {
                if (comparator.compare(curItem, item) == 0) {
                    isDistinct = false;
                    break;
                }
            }
            if (isDistinct) {
                distinctList.add(curItem);
            }
        }

        return distinctList;
    }

    public static <T> List<T> intersect(List<T> before, List<T> after, Comparator<T> comparator) {
        if (isEmpty(before) || isEmpty(after)) {
            return new ArrayList<>(0);
        }
        List<T> intersect = new ArrayList<>();
        for (int i = 0; i < before.size(); i++) {
            T beforeItem = before.get(i);
            for (int j = 0; j < after.size(); j++) {
                T afterItem = after.get(j);
                if (comparator.compare(beforeItem, afterItem) == 0) {
                    // A before item is added once per match in after; the final removeRepeatItem
                    // drops those repeats.
                    intersect.add(beforeItem);
                }
            }
        }
        return removeRepeatItem(intersect, comparator);
    }

    public static <T> List<T> union(List<T> before, List<T> after, Comparator<T> comparator) {
        if (isEmpty(before)) {
            // Returns the other argument itself, which is null when both are null.
            return after;
        }
        if (isEmpty(after)) {
            return before;
        }
        List<T> union = copyList(before);
        union.addAll(after);
        return removeRepeatItem(union, comparator);
    }

    public static <T> List<T> onlyInBefore(List<T> before, List<T> after, Comparator<T> comparator) {
        if (isEmpty(before) || isEmpty(after)) {
            // An empty after excludes nothing; an empty or null before comes back unchanged.
            return before;
        }
        List<T> onlyInBefore = new ArrayList<>();
        for (T beforeItem : before) {
            boolean contains = false;
            for (T afterItem : after) {
                if (comparator.compare(beforeItem, afterItem) == 0) {
                    contains = true;
                    break;
                }
            }
            // Duplicates within before all stay: [1, 1, 2] minus [2] gives [1, 1].
            if (!contains) {
                onlyInBefore.add(beforeItem);
            }
        }

        return onlyInBefore;
    }

    public static <T> List<T> onlyInAfter(List<T> before, List<T> after, Comparator<T> comparator) {
        return onlyInBefore(after, before, comparator);
    }

    public static <T> List<T> convertList(List<? extends T> list) {
        List<T> covertList = new ArrayList<>(list.size() << 1);
        covertList.addAll(list);
        return covertList;
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    public static <T> boolean isNotEmpty(List<T> list) {
        return !isEmpty(list);
    }


}
