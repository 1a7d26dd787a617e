/*
 * Pairs a data stream with the version number it belongs to.
 */
package com.galdanor.serverapi.entities;

import java.io.InputStream;

public final class EcuDownloadInfo {
    private InputStream dataStream;
    private long version;
}
