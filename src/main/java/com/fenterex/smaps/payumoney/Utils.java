/*
 * Builds the two pieces a PayU payment form needs from one map of field values: a SHA-512 request
 * hash over a fixed list of fields plus the salt, and a form-encoded body of every entry. Both
 * methods only read the map, and a null value counts as an empty string in each.
 */
package com.fenterex.smaps.payumoney;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    // PayU's request hash: sha512(key|txnid|amount|productinfo|firstname|email|udf1|udf2|udf3|udf4|udf5||||||salt)
    private static final String[] HASH_SEQUENCE = {"key", "txnid", "amount", "productinfo", "firstname", "email",
            "udf1", "udf2", "udf3", "udf4", "udf5"};

    /**
     * A missing or null field still adds an empty slot, so the hash input always has 16 separators
     * before the salt, whatever the map holds.
     */
    public static String generateHash(HashMap<String, String> params, String salt) {
        StringBuilder hashString = new StringBuilder();
        for (String name : HASH_SEQUENCE) {
            String value = params.get(name);
            hashString.append(value == null ? "" : value).append('|');
        }
        hashString.append("|||||").append(salt);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            byte[] hash = digest.digest(hashString.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte becomes
                // exactly two hex digits and the 64-byte digest a 128-character string.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String urlEncodeUTF8(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(urlEncodeUTF8(entry.getKey())).append('=').append(urlEncodeUTF8(entry.getValue()));
        }
        return sb.toString();
    }

    private static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
