/*
 * Carries a version code and its description text as public fields.
 */
package com.minovex.color.model.setting;

public class VersionInfo {
    public String desc;
    public long versionCode;
}
