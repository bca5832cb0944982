/*
 * Gson type token for deserializing a List of TaskData.
 */
package com.minovex.color.helper2;

import com.google.gson.reflect.TypeToken;
import com.minovex.color.fill.brush.state.TaskData;

import java.util.List;

final class ColorListTypeToken extends TypeToken<List<TaskData>> {
}
