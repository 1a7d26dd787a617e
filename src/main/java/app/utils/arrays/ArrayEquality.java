/*
 * Null-tolerant equality checks for short, int, byte and long arrays, each passed straight to
 * Arrays.equals, which compares length and elements in order.
 */
package app.utils.arrays;

import java.util.Arrays;

class ArrayEquality extends UtilsBase {

    /**
     * Example: both null gives true, null against an empty array gives false, and {1, 2} against
     * {1, 2} gives true.
     */
    public static boolean shortArraysEqual(short[] first, short[] second) {
        return Arrays.equals(first == null ? null : first, second == null ? null : second);
    }

    public static boolean intArraysEqual(int[] first, int[] second) {
        return Arrays.equals(first == null ? null : first, second == null ? null : second);
    }

    public static boolean byteArraysEqual(byte[] first, byte[] second) {
        return Arrays.equals(first == null ? null : first, second == null ? null : second);
    }

    public static boolean longArraysEqual(long[] first, long[] second) {
        return Arrays.equals(first == null ? null : first, second == null ? null : second);
    }

}
