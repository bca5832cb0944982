/*
 * Turns a JSON array of category objects into a list of Category.
 */
package com.minovex.color.model.pages;

import com.minovex.library.base.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CategoryList {

    private List<Category> categoryList;

    /**
     * Returns null when the text is not a JSON array or any element is not a JSON object. An empty
     * array gives an empty list, not null.
     */
    public static CategoryList parseJson(String jsonString) {
        try {
            CategoryList categoryList = new CategoryList();
            categoryList.categoryList = new ArrayList<>();
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                Category category = JsonUtils.fromJson(array.getJSONObject(i).toString(), Category.class);
                // Elements that JsonUtils maps to null are dropped instead of failing the whole
                // list.
                if (category != null) {
                    categoryList.categoryList.add(category);
                }
            }
            return categoryList;
        } catch (Exception e) {
            return null;
        }
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }
}
