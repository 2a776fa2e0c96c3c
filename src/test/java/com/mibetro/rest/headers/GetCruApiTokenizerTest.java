/*
 * Runs under Robolectric and builds the token header for a profile-update request. It then
 * decrypts the header with the KeyUtils key and IV and checks each of the six colon-separated
 * fields against values the test computes for itself.
 */
package com.mibetro.rest.headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mibetro.rest.KeyUtils;
import com.mibetro.rest.dto.user.RequestUpdateProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The "token" header of a POST: AES with the KeyUtils key and IV over
 * alias:sha1(NFD body):random:udid:clientId:epochSeconds, URL-safe Base64.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetCruApiTokenizerTest {

    @Test
    public void tokenDecryptsToAliasChecksumAndClient() throws Exception {
        String alias = "/api/client/updateProfile/";
        // This is taken in whole seconds before the token is built, so the timestamp field must
        // fall between this value and the time read after decryption.
        long before = System.currentTimeMillis() / 1000;
        String token = new GetCruApiBodyTokenizer<>(42, "udid-7", alias, new RequestUpdateProfile("Zoë"))
                .generateHeaders().getFirst("token");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(KeyUtils.getKey().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(KeyUtils.getVector().getBytes(StandardCharsets.UTF_8)));
        // The ciphertext is URL-safe Base64, so only the URL decoder reads it. The plaintext is
        // split on colons, so a colon inside any field would change the count checked next.
        String[] fields = new String(cipher.doFinal(Base64.getUrlDecoder().decode(token)), StandardCharsets.UTF_8).split(":");

        assertEquals(6, fields.length);
        assertEquals(alias, fields[0]);
        // the checksum is over the same JSON the request sends
        byte[] body = Normalizer.normalize("{\"Name\":\"Zoë\"}", Normalizer.Form.NFD).getBytes(StandardCharsets.UTF_8);
        // NFD turns ë into e plus a combining mark before hashing. BigInteger drops leading zero
        // bytes, so %040x pads back to the full 40 hex digits.
        String sha1 = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(body)));
        assertEquals(sha1, fields[1]);
        assertTrue(fields[2].matches("[0-9a-zA-Z]{1,20}"));
        assertEquals("udid-7", fields[3]);
        assertEquals("42", fields[4]);
        long time = Long.parseLong(fields[5]);
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
    }
}
