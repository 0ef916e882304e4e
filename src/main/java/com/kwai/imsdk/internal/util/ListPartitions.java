/*
 * Splits a list into consecutive fixed-size sublists as a lazy view. partition returns a
 * PartitionList whose get slices the backing list with subList. Its size is the ceiling of the
 * list size divided by the chunk size, computed with IntDivision. Random-access lists get a
 * subclass that is itself marked RandomAccess.
 */
package com.kwai.imsdk.internal.util;

import java.math.RoundingMode;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public class ListPartitions {
    public static <T> List<List<T>> partition(List<T> list, int size) {
        // A non-positive size, or a list shorter than size, comes back whole as a single
        // partition.
        if (size <= 0 || CollectionUtils.sizeOf(list) < size) {
            return Collections.singletonList(list);
        }

        return list instanceof RandomAccess
                ? new RandomAccessPartitionList<T>(list, size)
                : new PartitionList<T>(list, size);
    }

    private static class RandomAccessPartitionList<T> extends PartitionList<T>
            implements RandomAccess {
        RandomAccessPartitionList(List<T> list, int size) {
            super(list, size);
        }
    }

    private static class PartitionList<T> extends AbstractList<List<T>> {
        final List<T> list;
        final int size;

        @Override
        public List<T> get(int index) {
            return getPartition(index);
        }

        PartitionList(List<T> list, int size) {
            this.list = list;
            this.size = size;
        }

        public List<T> getPartition(int index) {
            List<T> partition;

            // An index at or past size() yields an empty list instead of throwing.
            if (isAtOrBeyond(index, size())) {
                partition = Collections.emptyList();
            } else {
                // For 7 items with size 3, index 2 gives start 6 and end min(9, 7) = 7, so the
                // final partition holds one item.
                int start = size * index;
                int end = Math.min(size + start, list.size());
                partition = list.subList(start, end);
            }

            return partition;
        }

        private boolean isAtOrBeyond(int index, int size) {
            return index >= size;
        }

        @Override
        public int size() {
            return IntDivision.divideRounded(list.size(), size, RoundingMode.CEILING);
        }

        @Override
        public boolean isEmpty() {
            return list.isEmpty();
        }
    }
}
