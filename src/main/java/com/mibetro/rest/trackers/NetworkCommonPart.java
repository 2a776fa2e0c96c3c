/*
 * Holds the request details shared by tracked network failures and turns them into a flat map of
 * strings for a tracker. The URL goes into the map as given. Params and body are first encrypted
 * with AES/CBC, using a key and IV from KeyUtils, and then Base64-encoded. extraData is joined
 * into a single string, and subclasses add the failure details.
 */
package com.mibetro.rest.trackers;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mibetro.domain.utils.Utils;
import com.mibetro.rest.GsonUtil;
import com.mibetro.rest.KeyUtils;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.http.HttpMethod;

public class NetworkCommonPart {

    public final String url;
    public final String apiCall;
    public final HttpMethod method;
    public final String params;
    /**
     * Any request body; getBodyString turns it into text before encryption.
     */
    public final @Nullable
    Object body;
    public final Map<String, String> extraData;

    public NetworkCommonPart(String url, String apiCall, HttpMethod method, String params, @Nullable Object body, Map<String, String> extraData) {
        this.url = url;
        this.apiCall = apiCall;
        this.method = method;
        this.params = params;
        this.body = body;
        this.extraData = extraData;
    }

    /**
     * Builds a new map on each call; a key is added only when its source has content, so empty
     * params, a null body or an empty extraData leave that key out.
     */
    public Map<String, String> getTrackingCommonPart() {
        HashMap<String, String> trackingData = new HashMap<>();
        // Base and call are joined with no separator added, so "base" and "/items" give
        // "base/items".
        trackingData.put("URL", String.format(Locale.US, "%s%s", url, apiCall));
        if (!TextUtils.isEmpty(params)) {
            trackingData.put("params", encryptForLogging(params));
        }
        if (body != null) {
            trackingData.put("body", encryptForLogging(getBodyString()));
        }
        if (extraData != null) {
            // Each entry becomes ", key : 'value'" and the leading ", " is then cut off: {a=1,
            // b=2} gives "a : '1', b : '2'" in the map's iteration order, and an empty map adds no
            // key.
            StringBuilder result = new StringBuilder();
            for (String key : extraData.keySet()) {
                result.append(String.format(Locale.US, ", %s : '%s'", key, extraData.get(key)));
            }
            if (result.toString().length() > 2) {
                trackingData.put("extraData", result.substring(2));
            }
        }

        return trackingData;
    }

    /**
     * The key's UTF-8 bytes must be 16, 24 or 32 long for AES and the IV exactly 16; otherwise
     * init throws, the catch prints the stack trace and the zero-length array is what gets
     * Base64-encoded.
     */
    private String encryptForLogging(String src) {
        byte[] result = new byte[0];

        try {
            String value = KeyUtils.getKeyLogging();

            byte[] key = value.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            String iv = KeyUtils.getVectorLoggng();
            cipher.init(Cipher.ENCRYPT_MODE, keySpec,
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] encryptedSrc = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));

            result = encryptedSrc;
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e) {
            e.printStackTrace();
        }

        return Utils.toBase64(result);
    }

    /**
     * Strings pass through and maps use toString; any other object is turned into JSON with the
     * shared Gson, and toString is kept if that throws.
     */
    private String getBodyString() {
        if (body == null) return null;

        if (body instanceof String) return (String) body;
        if (body instanceof Map) return body.toString();

        String value = body.toString();

        try {
            Gson gson = GsonUtil.getGson();
            value = gson.toJson(body);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
