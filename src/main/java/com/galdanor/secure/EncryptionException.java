/*
 * Checked exception that carries a message and cause from the crypto helpers.
 */
package com.galdanor.secure;

class EncryptionException extends Exception {
    public EncryptionException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
