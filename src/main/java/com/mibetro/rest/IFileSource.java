/*
 * Lets an upload take its bytes from memory or from disk through one type.
 */
package com.mibetro.rest;

import java.io.File;

/**
 * A file to upload: its content either in memory (getRawData) or as a local file (getFile).
 */
public interface IFileSource {

    byte[] getRawData();

    File getFile();

    IFileMetadata getMetadata();

    /**
     * Removes any temporary copy made for the upload.
     */
    void cleanup();
}
