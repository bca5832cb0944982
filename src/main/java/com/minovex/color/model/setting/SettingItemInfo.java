/*
 * Describes one row of a settings list: its layout category, the action it triggers, a title
 * resource id and, for checkbox rows, a checked flag that setChecked can change later.
 */
package com.minovex.color.model.setting;

public class SettingItemInfo {

    public final static int CATEGORY_SINGLE_TITLE = 1;
    public final static int CATEGORY_SINGLE_TITLE_CHECK_BOX = 2;

    public final static int ACTION_RATE_APP = 0;
    public final static int ACTION_ABOUT = 1;
    public final static int ACTION_NOTIFICATION = 2;
    public final static int ACTION_COURSE_MUSIC = 3;
    public final static int ACTION_LOGOUT = 4;

    private int category;
    private int actionCategory;
    private int titleResId;
    private boolean isChecked;

    /**
     * Keeps the category exactly as passed, without checking it against the constants; isChecked
     * stays false.
     */
    public static SettingItemInfo createForSingleTitle(int category, int titleResId, int actionCategory) {
        SettingItemInfo info = new SettingItemInfo();
        info.category = category;
        info.titleResId = titleResId;
        info.actionCategory = actionCategory;
        return info;
    }

    /**
     * Builds the plain row first and then adds only the checked flag, so both factories set the
     * shared fields the same way.
     */
    public static SettingItemInfo createForSingleTitleCheckBox(int category, int titleResId, int actionCategory, boolean isChecked) {
        SettingItemInfo info = createForSingleTitle(category, titleResId, actionCategory);
        info.isChecked = isChecked;
        return info;
    }

    public int getActionCategory() {
        return actionCategory;
    }

    public int getCategory() {
        return category;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
