/*
 * Checked IOException with a fixed message; its package-private constructor lets only code in
 * com.galdanor.http create it.
 */
package com.galdanor.http;

import java.io.IOException;

public final class ClientNotInitializedException extends IOException {
    ClientNotInitializedException() {
        super("Client not initialized");
    }
}
