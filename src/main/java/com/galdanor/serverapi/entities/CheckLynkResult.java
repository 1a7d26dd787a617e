/*
 * Serializable holder for a check result carrying an id, a name, an email and a boolean outcome.
 */
package com.galdanor.serverapi.entities;

import java.io.Serializable;

public final class CheckLynkResult implements Serializable {

    private long id;
    private String name;
    private String email;
    private boolean result;

}
