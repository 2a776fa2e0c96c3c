/*
 * Keeps one process-wide language code in a static field and adds it as an Accept-Language header.
 * putHeader does nothing until setLanguageCode has stored a non-null code, and does nothing when
 * headers is null.
 */
package com.mibetro.rest.headers;

import org.springframework.http.HttpHeaders;

public class AcceptLanguageAppender {
    private static final String HEADER_KEY = "Accept-Language";
    private static String languageCode;

    public static void setLanguageCode(String languageCode){
        AcceptLanguageAppender.languageCode = languageCode;
    }

    static void putHeader(HttpHeaders headers){
        if(languageCode != null && headers != null){
            headers.add(HEADER_KEY, languageCode);
        }
    }
}
