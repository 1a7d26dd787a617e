package database

import android.database.Cursor

/**
 * Column values of the current row looked up by column name; the column must be in the result.
 */
fun Cursor.getLong(columnName: String): Long = getLong(getColumnIndexOrThrow(columnName))

fun Cursor.getDouble(columnName: String): Double = getDouble(getColumnIndexOrThrow(columnName))

fun Cursor.getString(columnName: String): String = getString(getColumnIndexOrThrow(columnName))

fun Cursor.getLongOrNull(columnName: String): Long? =
    getColumnIndexOrThrow(columnName).let { if (isNull(it)) null else getLong(it) }

fun Cursor.getStringOrNull(columnName: String): String? =
    getColumnIndexOrThrow(columnName).let { if (isNull(it)) null else getString(it) }
