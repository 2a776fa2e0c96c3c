/*
 * Hex SHA-1 helper. generateChecksum normalizes its input to Unicode NFD, hashes the UTF-8 bytes,
 * and turns the digest into lowercase hex through byteArray2Hex.
 */
package com.mibetro.rest.headers;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.Formatter;

/**
 * Class to generate SHA-1 check sums of input string
 *
 */
public class ChecksumUtils {

    /**
     * @param inputCopy string to hash
     * @return hex SHA-1 checksum of input <code>inputCopy</code> parameter
     */
    public static String generateChecksum(String inputCopy) {
        // Stays null if SHA-1 or UTF-8 is unavailable, so callers can receive null. A null input
        // makes Normalizer.normalize throw a NullPointerException.
        String outputStr = null;
        try {
            final String nfdString = Normalizer.normalize(inputCopy, Normalizer.Form.NFD);

            byte[] data = MessageDigest.getInstance("SHA-1").digest(nfdString.getBytes("UTF-8"));
            outputStr = byteArray2Hex(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return outputStr;
    }

    public static String byteArray2Hex(byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            // Each byte becomes two lowercase hex digits, so a 20-byte SHA-1 digest gives 40
            // characters. For example, byte 0x0A prints as 0a and byte -1 as ff.
            formatter.format("%02x", b);
        }
        return formatter.toString();
    }
}
