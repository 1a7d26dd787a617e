/*
 * An empty final class with no declared fields, constructors or methods.
 */
package com.galdanor.serverapi.eld;

public final class EldPlaceholderB {
}
