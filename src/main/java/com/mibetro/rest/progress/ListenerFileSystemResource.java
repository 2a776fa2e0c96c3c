/*
 * Does the same as the byte-array resource, but for a file. Each getInputStream opens a new
 * FileInputStream whose read(byte[]) adds up the bytes read and passes the running total to the
 * ProgressListener. The volatile flag set by cancel() makes both opening a stream and later reads
 * throw IOException. The file name it reports is URL-encoded.
 */
package com.mibetro.rest.progress;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.springframework.core.io.FileSystemResource;

public class ListenerFileSystemResource extends FileSystemResource implements Cancelable {
    private final ProgressListener listener;

    private volatile boolean cancelled;

    public ListenerFileSystemResource(File file, ProgressListener listener) {
        super(file);
        this.listener = listener;
    }

    @NonNull
    @Override
    public InputStream getInputStream() throws IOException {
        if (cancelled) {
            throw new IOException("cancelled");
        } else {
            // Each call opens the file again, so the count starts from zero for every new stream.
            return new CountingInputStream(super.getFile(), listener);
        }
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    @NonNull
    @Override
    public String getFilename() {
        try {
            // Encodes the name as for a form URL, so "my file.txt" becomes "my+file.txt"; Java
            // always supports UTF-8, so the fallback to the raw name below is not normally
            // reached.
            return URLEncoder.encode(super.getFilename(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return super.getFilename();
    }

    private class CountingInputStream extends FileInputStream {
        private final ProgressListener listener;
        /**
         * Running total for this stream, held in an int, so it covers files up to
         * Integer.MAX_VALUE bytes.
         */
        private int transferred;


        CountingInputStream(@NonNull File pFile, ProgressListener listener) throws FileNotFoundException {
            super(pFile);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public int read(@NonNull byte[] b) throws IOException {
            if (ListenerFileSystemResource.this.cancelled) {
                throw new IOException("cancelled");
            } else {
                int value = super.read(b);
                // The -1 at end of file is not added, but the listener is still told the final
                // total once more.
                if (value != -1) {
                    transferred += value;
                }
                this.listener.transferred(transferred);
                return value;
            }
        }
    }
}
