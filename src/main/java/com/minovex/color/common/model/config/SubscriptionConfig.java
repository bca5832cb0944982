/*
 * Holds subscription settings read from JSON: trial length, display flags, highlight lists and
 * show-type strings. The is-methods turn the show-type strings into booleans by comparing them
 * with the TYPE_ constants, and they answer membership questions for the highlight lists.
 */
package com.minovex.color.common.model.config;

import java.util.List;

public class SubscriptionConfig {

    //动画展示时机
    public static final String TYPE_CLICK = "click";//点击时
    public static final String TYPE_NEXT = "next";//下一张图
    public static final String TYPE_EDIT = "edit";//进入编辑页

    public static final String TYPE_VERTICAL = "vertical";//竖向作品列表页
    public static final String TYPE_HORIZONTAL = "horizontal";//横向列表页

    //支持的类型
    public static final String TYPE_WEEK = "week";//周
    public static final String TYPE_MONTH = "month";//月
    public static final String TYPE_YEAR = "year";//年

    private int freeDayTrial = 1;//免费试用天数，默认为1天
    private boolean launchShow;//是否在启动页展示
    private List<String> horizontalHighlight;//横向列表高亮内容
    private List<String> verticalHighlight;//竖向列表高亮内容
    private String subscriptionUI;//流程
    private boolean freeImageShow;
    private boolean waterShow;//是否展示会员水印
    private boolean palettesShow;
    private boolean sharedShow;
    private String effectShowType;
    private String lockImageShowType;

    private List<String> subscriptionName;//支持的类型

    public int getFreeDayTrial() {
        return freeDayTrial;
    }

    public List<String> getSupportSubscriptionList() {
        return subscriptionName;
    }

    /**
     * True only when effectShowType equals TYPE_CLICK; a null or any other value gives false.
     */
    public boolean isEffectShowClick() {
        return TYPE_CLICK.equals(effectShowType);
    }

    public boolean isFreeImageShow() {
        return freeImageShow;
    }

    /**
     * Membership test against horizontalHighlight, which must be set here because contains is
     * called on it directly.
     */
    public boolean isHorizontalHighlight(String s) {
        return horizontalHighlight.contains(s);
    }

    public boolean isLaunchShow() {
        return launchShow;
    }

    /**
     * This check and isLockImageEdit exclude each other, since lockImageShowType can equal at most
     * one of TYPE_CLICK and TYPE_EDIT.
     */
    public boolean isLockImageClick() {
        return TYPE_CLICK.equals(lockImageShowType);
    }

    public boolean isLockImageEdit() {
        return TYPE_EDIT.equals(lockImageShowType);
    }

    public boolean isLockImageEmpty() {
        return "".equals(lockImageShowType);
    }

    public boolean isPalettesShow() {
        return palettesShow;
    }

    public boolean isSharedShow() {
        return sharedShow;
    }

    /**
     * Compares with the literal "vertical", the same text as TYPE_VERTICAL; subscriptionUI must be
     * non-null because equals is called on it.
     */
    public boolean isVertical() {
        return subscriptionUI.equals("vertical");
    }

    public boolean isVerticalHighlight(String s) {
        return verticalHighlight.contains(s);
    }

    public boolean isWaterShow() {
        return waterShow;
    }
}
