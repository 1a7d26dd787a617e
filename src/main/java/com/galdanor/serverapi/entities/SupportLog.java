package com.galdanor.serverapi.entities;

import java.io.File;

/**
 * One packed log archive for the support upload: the form part name, the file name it is sent
 * under and the file itself.
 */
public final class SupportLog {

    private final String name;
    private final String fileName;
    private final File file;

    public SupportLog(String name, String fileName, File file) {
        this.name = name;
        this.fileName = fileName;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }
}
