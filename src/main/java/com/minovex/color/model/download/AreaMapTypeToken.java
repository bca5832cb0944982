/*
 * Gson type token that captures Map<Integer, FloodFillArea> so the saved area map deserializes
 * with typed keys and values.
 */
package com.minovex.color.model.download;

import com.google.gson.reflect.TypeToken;
import com.minovex.color.fill.model.core.FloodFillArea;

import java.util.Map;

class AreaMapTypeToken extends TypeToken<Map<Integer, FloodFillArea>> {
    final DownloadableImage image;

    AreaMapTypeToken(DownloadableImage image) {
        this.image = image;
    }
}
