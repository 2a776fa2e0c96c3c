/*
 * Extends the body tokenizer for file uploads. The token is still computed from the JSON of
 * mParams, and the headers also get a multipart/form-data content type and a FileName header. The
 * constructor encodes the file name once: its UTF-8 bytes are Base64-encoded without line wraps,
 * then URL-encoded.
 */
package com.mibetro.rest.headers;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * Generates request headers with Mibetro Api token for POST/PUT HTTP requests for multipart ie file uploading requests
 */
public class GetCruApiMultipartBodyTokenizer<T> extends GetCruApiBodyTokenizer<T> {

    private final String mFileName;

    public GetCruApiMultipartBodyTokenizer(int clientId, String udid, String alias, T params, String fileName) {
        super(clientId, udid, alias, params);
        try {
            // URL-encoding the Base64 text turns +, / and = into percent escapes; for example, =
            // becomes %3D. A null fileName throws a NullPointerException here.
            fileName = Base64.encodeToString(fileName.getBytes("UTF-8"), Base64.NO_WRAP);
            fileName = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        mFileName = fileName;
    }

    @Override
    public HttpHeaders generateHeaders() {
        // Relies on the parent returning a new HttpHeaders that already holds the token and
        // Accept-Language.
        final HttpHeaders headers = super.generateHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        headers.add("FileName", mFileName);
        return headers;
    }
}
