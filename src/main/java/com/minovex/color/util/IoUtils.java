/*
 * Stream helpers that read, copy or write a whole stream and then close it without throwing.
 * readString builds on readBytes, and the helpers close their streams through closeQuietly.
 * Callers must not reuse a stream after passing it in.
 */
package com.minovex.color.util;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class IoUtils {

    /**
     * Reads in 32 KB chunks until the end of the stream and always closes the input; a null stream
     * returns null.
     */
    public static byte[] readBytes(InputStream is) {
        if(is == null) {
            return null;
        }
        ByteArrayOutputStream stream = null;
        byte[] buffer = null;
        try {
            buffer = new byte[32 * 1024];
            int read;
            stream = new ByteArrayOutputStream();
            while ((read = is.read(buffer)) != -1) {
                stream.write(buffer, 0, read);
            }
            buffer = stream.toByteArray();
        }
        catch (Exception e) {
            // a failed read leaves the partly filled read buffer as the result
            e.printStackTrace();
        }
        finally {
            closeQuietly(is);
            closeQuietly(stream);
        }
        return buffer;
    }

    public static String readString(InputStream is, String charset) {
        try {
            // For a null stream, readBytes returns null and the String constructor then throws a
            // NullPointerException, which is not caught here, so callers must pass a real stream.
            return new String(readBytes(is), charset);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when the whole input was copied, and false on any failure without
     * reporting it. Both streams are closed in either case.
     */
    public static boolean copyStream(InputStream is, OutputStream os) {
        boolean res = false;
        try {
            byte[] buf = new byte[1024];
            int read;
            while ((read = is.read(buf)) != -1) {
                os.write(buf, 0, read);
            }
            res = true;
        }
        catch (Exception e) {
        }
        finally{
            closeQuietly(is);
            closeQuietly(os);
        }

        return res;
    }

    public static void writeString(String text, OutputStream is) {
        if (text == null || is == null) {
            return;
        }
        try {
            // Encodes with the platform default charset, not a caller-chosen one.
            is.write(text.getBytes());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            closeQuietly(is);
        }
    }

    /**
     * Swallows an IOException from close; unchecked exceptions still propagate.
     */
    public static void closeQuietly(Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (IOException ignored) {}
        }
    }

    /**
     * Unlike closeQuietly, ignores any exception thrown by close.
     */
    public static void closeCursor(Cursor c) {
        if (c != null) {
            try {
                c.close();
            }
            catch (Exception ignored) {}
        }
    }

}
