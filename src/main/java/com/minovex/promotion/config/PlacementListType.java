/*
 * A Gson type token that captures ArrayList<PlacementItem>, so ConfigFetcher can deserialize the
 * promotion list with its element type.
 */
package com.minovex.promotion.config;

import com.google.gson.reflect.TypeToken;
import com.minovex.promotion.bean.PlacementItem;

import java.util.ArrayList;

class PlacementListType extends TypeToken<ArrayList<PlacementItem>> {
    final ConfigFetcher outer;

    PlacementListType(ConfigFetcher outer) {
        this.outer = outer;
    }
}
