/*
 * Wraps a byte array as a Spring resource whose input stream reports the running count of bytes
 * read to a ProgressListener and can be aborted. cancel() sets a volatile flag that both
 * getInputStream and each read(byte[]) check. A cancel from another thread therefore makes the
 * next read fail with an IOException.
 */
package com.mibetro.rest.progress;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.ByteArrayResource;

public class ListenerByteArrayResource extends ByteArrayResource implements Cancelable {
    private final ProgressListener listener;

    private volatile boolean cancelled;

    public ListenerByteArrayResource(byte[] byteArray, ProgressListener listener) {
        super(byteArray);
        this.listener = listener;
    }

    @NonNull
    @Override
    public InputStream getInputStream() throws IOException {
        // Once cancelled, no new stream is handed out.
        if (cancelled) {
            throw new IOException("cancelled");
        } else {
            return new CountingByteArrayInputStream(getByteArray(), listener);
        }
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    private class CountingByteArrayInputStream extends ByteArrayInputStream {
        private final ProgressListener listener;
        private int transferred;


        CountingByteArrayInputStream(byte[] buffer, ProgressListener listener) {
            super(buffer);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public int read(@NonNull byte[] b) throws IOException {
            if (ListenerByteArrayResource.this.cancelled) {
                throw new IOException("cancelled");
            } else {
                int value = super.read(b);
                // End of stream returns -1, which is not added, but the listener is still called
                // with the unchanged total: reads of 4096, 4096 and 1000 bytes followed by -1
                // report 4096, 8192, 9192 and 9192.
                if (value != -1) {
                    transferred += value;
                }
                this.listener.transferred(transferred);
                return value;
            }
        }
    }
}
