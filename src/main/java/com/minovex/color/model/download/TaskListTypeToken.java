/*
 * Gson type token capturing List<Task>, used to deserialize the saved list of executed fill tasks.
 */
package com.minovex.color.model.download;

import com.google.gson.reflect.TypeToken;
import com.minovex.color.fill.model.core.Task;

import java.util.List;

class TaskListTypeToken extends TypeToken<List<Task>> {
    final DownloadableImage image;

    TaskListTypeToken(DownloadableImage image) {
        this.image = image;
    }
}
