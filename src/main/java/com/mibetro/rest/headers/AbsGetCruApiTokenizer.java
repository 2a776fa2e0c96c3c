/*
 * Base for header generators that build an encrypted token from the client alias, a SHA-1 of the
 * request body, a random string, the device id, the client id and the current time in seconds.
 * Subclasses choose the body text and call generateToken. The colon-joined string is AES/CBC
 * encrypted with a key and IV loaded once from KeyUtils at class initialization, then Base64
 * encoded. getExtraLoggingData reports the client id, udid and alias.
 */
package com.mibetro.rest.headers;

import com.mibetro.domain.utils.Utils;
import com.mibetro.rest.KeyUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * Base class for specific Mibetro API token generators
 */
public abstract class AbsGetCruApiTokenizer<T> implements HeaderGenerator {

    protected final int mClientId;
    protected final String mUdid;
    protected final String mAlias;
    protected final T mParams;

    private static final String keyValue;
    private static final String keyVector;
    /**
     * One SecureRandom is shared by all instances for the random part of the token.
     */
    private static final Random randomGenerator = new SecureRandom();

    static {
        keyValue = KeyUtils.getKey();
        keyVector = KeyUtils.getVector();
    }

    public AbsGetCruApiTokenizer(int clientId, String udid, String alias, T params) {
        this.mClientId = clientId;
        this.mUdid = udid;
        this.mAlias = alias;
        mParams = params;
    }

    /**
     * Returns a new mutable HashMap on each call, so subclasses can add entries to it.
     */
    @Override
    public Map<String, String> getExtraLoggingData() {
        Map<String, String> data = new HashMap<>();
        data.put("ClientId", mClientId+"");
        data.put("udid", mUdid);
        data.put("alias", mAlias);
        return data;
    }

    public String generateToken(String body) {

        Timber.d("ApiRequest body: %s chars", body == null ? 0 : body.length());
        String sha1 = "";
        // A null or empty body gives an empty checksum field, so the token then holds two adjacent
        // colons.
        if (body != null && !body.isEmpty()) {
            // The body is NFD-normalized and passed through toUtf8 before hashing.
            // generateChecksum applies NFD again to the result.
            sha1 = ChecksumUtils.generateChecksum(toUtf8(Normalizer.normalize(body, Normalizer.Form.NFD)));
        }
        // Example: alias a, udid u, client 7 and time 1700000000 give
        // a:<sha1>:<random>:u:7:1700000000.
        final String tokenString =  mAlias + ":" + sha1 + ":" + generateRandomString() + ":" + mUdid + ":" + mClientId + ":" + getCurrentTimeSeconds();
        // If encrypt fails it returns an empty array, so the token becomes the Base64 text of zero
        // bytes.
        return Utils.toBase64(encrypt(toUtf8(tokenString)));
    }

    private String toUtf8(String value) {
        return Utils.toUtf8(value.getBytes());
    }

    /**
     * The current time in seconds; for example 1700000000123 ms becomes 1700000000.
     */
    private long getCurrentTimeSeconds() {
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        return calendar.getTime().getTime() / 1000;
    }

    private byte[] encrypt(String plainText) {
        // The empty array is what gets returned after any caught failure; the stack trace is
        // printed and no exception reaches the caller.
        byte[] encrypted = new byte[0];
        try {
            SecretKey key = new SecretKeySpec(keyValue.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key length follows the byte length of keyValue, and the IV from keyVector must
            // be 16 bytes for CBC. Otherwise init throws InvalidKeyException or
            // InvalidAlgorithmParameterException, which are caught below.
            c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(keyVector.getBytes(StandardCharsets.UTF_8)));
            encrypted = c.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    private String generateRandomString() {
        final String AB = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // The length is 1 to 20, since nextInt(20) yields 0 to 19 and one is added.
        final int len = randomGenerator.nextInt(20) + 1;
        final StringBuilder randomString = new StringBuilder();
        for (int i = 0; i < len;i++)
        {
            // Each character is drawn uniformly from the 62 digits and letters in AB.
            randomString.append(AB.charAt(randomGenerator.nextInt(AB.length())));
        }
        return randomString.toString();
    }
}
