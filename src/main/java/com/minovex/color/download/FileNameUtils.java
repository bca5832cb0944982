package com.minovex.color.download;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Deterministic names and keys made from ids, URLs and paths.
 */
public class FileNameUtils {

    /**
     * Lower-case hex MD5 of the text, the form of the server's image ids.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte, with a leading zero, so the result is always 32
                // characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this exception is not expected in practice.
            throw new RuntimeException(e);
        }
    }

    /**
     * A fixed-length key for a URL or id of any length.
     */
    public static String toFileName(String url) {
        return hash(url);
    }

    /**
     * The path with every character other than letters, digits, '.', '-' and '_' made '_'.
     */
    public static String toSafeFileName(String path) {
        // For example, "a/b c.png" becomes "a_b_c.png". Different paths can end up with the same
        // name.
        return path.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * URL- and file-safe Base64 of the text, without padding or line breaks.
     */
    public static String encode(String text) {
        // Uses '-' and '_' in place of '+' and '/', and adds no '=' padding, so the result fits in
        // file names and URLs.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String encodeKey(String id) {
        return encode(id);
    }
}
