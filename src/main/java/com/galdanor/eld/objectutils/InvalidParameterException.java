/*
 * Final exception type that only passes its cause to the ApiException constructor.
 */
package com.galdanor.eld.objectutils;

import com.galdanor.serverapi.exceptions.ApiException;

public final class InvalidParameterException extends ApiException {

    public InvalidParameterException(Throwable cause) {
        super(cause);
    }

}
