/*
 * Gson type token for deserializing a Map from Integer keys to AreaData.
 */
package com.minovex.color.helper2;

import com.google.gson.reflect.TypeToken;
import com.minovex.color.fill.brush.state.AreaData;

import java.util.Map;

final class ColorMapTypeToken extends TypeToken<Map<Integer, AreaData>> {
}
