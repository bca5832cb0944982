package com.minovex.color.common.http.bean;

import com.google.gson.JsonElement;

/**
 * Envelope of every API response: a status and the data it carries.
 */
public class CommonResponse {
    public Status status;
    public JsonElement data;

    public static class Status {
        /**
         * The server's status code for the request. data stays raw JSON so each caller can parse
         * it into its own type.
         */
        public int code;
        public String message;
    }
}
