/*
 * Holds a stored photo's id, name and version number.
 */
package com.galdanor.serverapi.entities;

public final class UserPhoto {
    private long id;
    private String name;
    private long version;
}
