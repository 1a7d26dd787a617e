/*
 * Serializable holder for a user lookup: the registration flag and contact details.
 */
package com.galdanor.serverapi.entities;

import java.io.Serializable;

public final class CheckUserResult implements Serializable {
    private boolean isRegistered;
    private String name;
    private String email;
    private String phoneNumber;
}
