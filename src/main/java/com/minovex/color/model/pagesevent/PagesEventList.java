/*
 * Wraps a list of page events so they serialize under a reports field.
 */
package com.minovex.color.model.pagesevent;

import java.util.List;

public class PagesEventList {
    private List<PagesEvent> reports;

    public void setReports(List<PagesEvent> reports) {
        this.reports = reports;
    }
}
