/*
 * Receives the running total of bytes read so far, not the size of each chunk.
 */
package com.mibetro.rest.progress;

public interface ProgressListener {
    public void transferred(int num);
}
