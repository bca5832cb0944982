// Stand-in for Google Play services' Feature: a named API feature an API call may need.
package com.google.android.gms.common;

public class Feature {

    public Feature(String name, long version) {
    }
}
