/*
 * Saved coloring keyed by block id, plus effect, frame and outline strings.
 */
package com.minovex.color.model.edit.server;

import java.util.HashMap;

public class FillColorJson {

    public HashMap<Integer, FillColorJsonItem> blockList;

    public String effect;

    public String frame;

    public String outline;


}
