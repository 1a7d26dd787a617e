/*
 * Non-final exception type that only passes its cause to the ApiException constructor.
 */
package com.galdanor.eld.objectutils;

import com.galdanor.serverapi.exceptions.ApiException;

public class ObjectMappingException extends ApiException {

    public ObjectMappingException(Throwable cause) {
        super(cause);
    }

}
