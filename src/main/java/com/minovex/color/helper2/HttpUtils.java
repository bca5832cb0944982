/*
 * Sends a multipart/form-data POST of text fields and files over HttpURLConnection and turns the
 * reply into bytes, text or a status-code string. uploadMultipartWithType opens the connection
 * through openConnection2 and writes the body. It then closes the output stream and reads the
 * reply through readResponse and readStream. Every connection asks for gzip, and the reply is
 * decoded when the server uses it. Any exception during the upload is printed and leads to a null
 * result, and the connection is disconnected in all cases.
 */
package com.minovex.color.helper2;

import com.minovex.color.util.IoUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpUtils {

    /**
     * Same upload, with every file part declared as image/jpeg.
     */
    public static <T> T uploadMultipart(String link, Map<String, String> params, List<File> fileList, Class<T> clazz) {
        return uploadMultipartWithType(link, params, fileList, clazz, "image/jpeg");
    }

    /**
     * Only byte[].class and String.class produce a body; any other class gives null on status 200
     * or 400. fileList must be non-null, otherwise its size call throws and the method returns
     * null.
     */
    public static <T> T uploadMultipartWithType(String link, Map<String, String> params, List<File> fileList, Class<T> clazz, String contentType) {

        // Fixed boundary that separates the parts; it is also sent in the Content-Type header, so
        // no part's content may contain it.
        String boundary = "----WebKitFormBoundary7MA4YWxkTrZu0gW";
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        T result = null;
        try {
            conn = openConnection2(link, "POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Chunked mode streams the body in 32 KB chunks instead of buffering it first to learn
            // its length.
            conn.setChunkedStreamingMode(32 * 1024);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
            out = new DataOutputStream(conn.getOutputStream());

            try {
                if (params != null) {
                    StringBuilder paramSb = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        paramSb.append("--").append(boundary).append("\r\n");
                        paramSb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append("\r\n");
                        paramSb.append("\r\n");
                        try {
                            // Values are URL-encoded inside the part, so a value "a b" reaches the
                            // server as "a+b".
                            paramSb.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("\r\n");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    String parameterString = paramSb.toString();
                    out.writeBytes(parameterString);
                }

                for(int i = 0; i < fileList.size(); i++){
                    File file = fileList.get(i);
                    out.writeBytes("--" + boundary + "\r\n");
                    // With one file the field is named "file"; with three files the fields are
                    // "file1", "file2" and "file3".
                    out.writeBytes("Content-Disposition: form-data; name=\"file"
                            + (fileList.size() == 1 ? "" : (i + 1))
                            + "\"; filename=\"" + file.getName() + "\"" + "\r\n");
                    out.writeBytes("Content-Type: " + contentType + "\r\n");
                    out.writeBytes("\r\n");
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file.getAbsolutePath());
                        byte[] data = new byte[1024 * 8];
                        int value = 0;
                        while ((value = fis.read(data)) != -1) {
                            out.write(data, 0, value);
                        }
                        out.writeBytes("\r\n");
                    }
                    finally {
                        IoUtils.closeQuietly(fis);
                    }
                }

                // The closing boundary ends in "--", which marks the end of the multipart body.
                out.writeBytes("--" + boundary + "--" + "\r\n");
                out.flush();
            } finally {
                // The output stream is closed before the response is read, which completes the
                // request.
                IoUtils.closeQuietly(out);
            }
            // Unchecked cast: for any status other than 200 or 400 the result is a String holding
            // the code, e.g. "500", whatever T is.
            result = (T) readResponse(conn, clazz);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public static Object readResponse(HttpURLConnection conn, Class clazz) throws IOException, Exception {
        Object result = null;
        int responseCode = conn.getResponseCode();
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK: {
                result = readStream(conn, conn.getInputStream(), clazz);
                break;
            }
            case HttpURLConnection.HTTP_BAD_REQUEST: {
                result = readStream(conn, conn.getErrorStream(), clazz);
                break;
            }
            default: {
                // Returns the status code as text without reading the body, e.g. 404 becomes
                // "404".
                result = String.valueOf(responseCode);
            }
        }
        return result;
    }

    private static Object readStream(HttpURLConnection conn, InputStream is, Class componentType) throws Exception {
        // the cookie header is read but its value is not used
        String cookieStr = conn.getHeaderField("set-cookie");
        if (cookieStr != null) {
            cookieStr.trim().length();
        }
        // The body is gzip-compressed only when the server honors the Accept-Encoding header set
        // in openConnection2.
        InputStream wi = "gzip".equals(conn.getContentEncoding()) ? new GZIPInputStream(is) : is;
        if (componentType == byte[].class) {
            return IoUtils.readBytes(wi);
        }
        if (componentType == String.class) {
            return IoUtils.readString(wi, "UTF-8");
        }
        return null;
    }

    public static HttpURLConnection openConnection2(String link, String method) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(link).openConnection();
        // The connection waits up to 10 seconds to connect and up to 15 seconds for each read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method);
        conn.setRequestProperty("Accept-Encoding", "gzip");
        return conn;
    }
}
