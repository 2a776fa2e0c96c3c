/*
 * No-op ProgressListener for callers that need no progress reports.
 */
package com.mibetro.rest.progress;

public class NullProgressListener implements ProgressListener {
    @Override
    public void transferred(int num) {
    }
}
