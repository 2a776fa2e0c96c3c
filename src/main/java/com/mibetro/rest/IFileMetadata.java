/*
 * getSize() returns an int, so it cannot exceed Integer.MAX_VALUE.
 */
package com.mibetro.rest;

/**
 * Name, type and size of a file to upload.
 */
public interface IFileMetadata {

    String getDisplayName();

    String getMimeType();

    int getSize();
}
