/*
 * Colors of one filled block, stored as an array of strings.
 */
package com.minovex.color.model.edit.server;

public class FillColorJsonItem {

    public String[] colorList;

    public FillColorJsonItem(String[] colorList) {
        this.colorList = colorList;
    }
}
