/*
 * Final class with no members.
 */
package com.galdanor.eld.state;

public final class StateUtils {
}
