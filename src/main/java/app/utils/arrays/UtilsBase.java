/*
 * Empty package-private base at the root of the array utilities.
 */
package app.utils.arrays;

class UtilsBase {
}
