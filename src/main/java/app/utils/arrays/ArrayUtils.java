/*
 * Public final entry point that exposes the array-equality helpers it inherits.
 */
package app.utils.arrays;

public final class ArrayUtils extends ArrayEquality {
}
