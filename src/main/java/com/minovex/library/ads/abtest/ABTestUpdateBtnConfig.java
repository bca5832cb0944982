/*
 * Adds a button color and a shine flag to the ad layout config. They stay null and false until
 * their setters run.
 */
package com.minovex.library.ads.abtest;

public abstract class ABTestUpdateBtnConfig extends AbsABTestADConfig {

    /**
     * 按钮颜色
     */
    public String getButtonColor() {
        return buttonColor;
    }


    /**
     * 按钮是否抖动。
     * true 抖动，false不抖动
     */
    public boolean isButtonShine() {
        return buttonShine;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonShine(boolean buttonShine) {
        this.buttonShine = buttonShine;
    }

    private String buttonColor;
    private boolean buttonShine;

    /**
     * Appends the button fields to the parent's layout dump, which is the text getAllConfigTxtLog
     * prints for each registered config.
     */
    @Override
    public String toString() {
        return super.toString() +
                " ABTestUpdateBtnConfig{" +
                "buttonColor='" + buttonColor + '\'' +
                ", buttonShine=" + buttonShine +
                '}';
    }
}
