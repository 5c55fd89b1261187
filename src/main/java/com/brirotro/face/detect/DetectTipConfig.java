/*
 * Holds the texts, text sizes and colors for the face-capture screens in one shared instance
 * created on first use. Callers customize it with setters that return the same object, so calls
 * can be chained, and screens read it through getters. Colors are stored as strings and converted
 * with Color.parseColor only when read. A color string that can't be parsed is therefore accepted
 * by its setter and only throws later, in the matching getter. The light tip color is the only
 * color with a fallback when it is unset.
 */
package com.brirotro.face.detect;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 提示配置
 */
public class DetectTipConfig {

    /**
     * Created by the first getInstance call. Nothing shown resets it, so setter changes last for
     * the life of the process and every caller sees them.
     */
    private static DetectTipConfig instance;
    /**
     * 标题文本
     */
    private String title;

    /**
     * 标题文字大小
     */
    private int titleSize;

    /**
     * 标题文字颜色
     */
    private String titleColor;

    /**
     * 副标题文本
     */
    private String subtitle;

    /**
     * 副标题文字大小
     */
    private int subtitleSize;

    /**
     * 副标题文字颜色
     */
    private String subtitleColor;

    /**
     * 权限文本
     */
    private String permissionText;

    /**
     * 权限文字大小
     */
    private int permissionSize;

    /**
     * 权限文字颜色
     */
    private String permissionColor;

    /**
     * 如何测试更准文字内容
     */
    private String howToText;

    /**
     * 如何测试更准文字大小
     */
    private int howToSize;

    /**
     * 如何测试更准文字颜色
     */
    private String howToColor;

    /**
     * 闪光灯文字内容
     */
    private String flashText;

    /**
     * 闪光灯文字大小
     */
    private int flashSize;

    /**
     * 闪光灯文字颜色
     */
    private String flashColor;

    /**
     * 语音提示文字内容
     */
    private String voiceText;

    /**
     * 语音提示文字大小
     */
    private int voiceSize;

    /**
     * 语音提示文字颜色
     */
    private String voiceColor;

    /**
     * 翻转文字内容
     */
    private String flipText;

    /**
     * 翻转文字大小
     */
    private int flipSize;

    /**
     * 翻转文字颜色
     */
    private String flipColor;

    /**
     * 提示文字颜色
     */
    private String hintColor;

    /**
     * 近文本
     */
    private String nearText;

    /**
     * 远文本
     */
    private String farText;

    /**
     * 提示文本
     */
    private String alignHint;

    /**
     * 拍照文本
     */
    private String captureText;

    /**
     * 提示文本内容数组
     */
    private String[] tipItems;

    /**
     * 提示文本大小
     */
    private int tipItemSize;

    /**
     * 提示文本颜色
     */
    private String tipItemColor;

    /**
     * 光线提示内容
     */
    private String lightTip;

    /**
     * 光线提示文本颜色
     */
    private String lightTipColor;


    /**
     * Returns the shared instance, building it with defaults on the first call.
     */
    public static DetectTipConfig getInstance() {
        if (instance == null) {
            instance = new DetectTipConfig();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get a config. It fills every field, so each
     * getter returns a default even if no setter has been called.
     */
    private DetectTipConfig() {
        title = "拍照测试肌肤问题";
        // Colors use the #RRGGBB form that Color.parseColor accepts. The #AARRGGBB form would also
        // parse.
        titleColor = "#FFFFFF";
        // Sizes are plain ints. The unit depends on how the screens apply them.
        titleSize = 18;

        subtitle = "允许访问即可进入拍摄";
        subtitleColor = "#999999";
        subtitleSize = 15;

        permissionText = "启用相机访问权限";
        permissionColor = "#FFAC00";
        permissionSize = 15;

        howToText = "如何测试更准";
        howToColor = "#FFFFFF";
        howToSize = 13;

        flashText = "闪光灯";
        flashColor = "#FFFFFF";
        flashSize = 12;

        voiceText = "语音提示";
        voiceColor = "#FFFFFF";
        voiceSize = 12;

        flipText = "翻转";
        flipColor = "#FFFFFF";
        flipSize = 12;

        hintColor = "#FFFFFF";

        nearText = "近一点";
        farText = "远一点";
        alignHint = "将摄像头对准脸部";
        captureText = "即将拍照";

        // Five default tip lines. setTipItems replaces the whole array, so a different number of
        // lines is allowed.
        String[] tipItemsInit = {"拍摄照片，获取你的 肤质报告", "素颜测试 更准确", "避免背光和 强光", "将面部对准椭 圆", "避免头发，眼镜 遮挡"};
        tipItems = tipItemsInit;
        tipItemColor = "#FFFFFF";
        tipItemSize = 18;

        lightTip = "光线不足, 将影响测肤的 准确性";
        // Empty, so getLightTipColor returns Color.WHITE until setLightTipColor supplies a value.
        lightTipColor = "";
    }

    /**
     * Each setter returns this, so calls chain, as in
     * getInstance().setTitle(text).setTitleColor("#000000").
     */
    public DetectTipConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stored without checking. A string Color.parseColor can't read fails only when getTitleColor
     * runs. The same applies to every color setter here.
     */
    public DetectTipConfig setTitleColor(String titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public DetectTipConfig setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public DetectTipConfig setSubtitleColor(String subtitleColor) {
        this.subtitleColor = subtitleColor;
        return this;
    }

    public DetectTipConfig setPermissionText(String permissionText) {
        this.permissionText = permissionText;
        return this;
    }

    public DetectTipConfig setPermissionColor(String permissionColor) {
        this.permissionColor = permissionColor;
        return this;
    }

    /**
     * Size setters accept any int, including zero or negative values. Nothing here clamps them.
     */
    public DetectTipConfig setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public DetectTipConfig setSubtitleSize(int subtitleSize) {
        this.subtitleSize = subtitleSize;
        return this;
    }

    public DetectTipConfig setPermissionSize(int permissionSize) {
        this.permissionSize = permissionSize;
        return this;
    }

    /**
     * Returned as stored. The defaults are 18, 15 and 15 for title, subtitle and permission.
     */
    public int getTitleSize() {
        return titleSize;
    }

    public int getSubtitleSize() {
        return subtitleSize;
    }

    public int getPermissionSize() {
        return permissionSize;
    }

    public DetectTipConfig setHowToText(String howToText) {
        this.howToText = howToText;
        return this;
    }

    public DetectTipConfig setHowToColor(String howToColor) {
        this.howToColor = howToColor;
        return this;
    }

    public DetectTipConfig setFlashText(String flashText) {
        this.flashText = flashText;
        return this;
    }

    public DetectTipConfig setFlashColor(String flashColor) {
        this.flashColor = flashColor;
        return this;
    }

    public DetectTipConfig setVoiceText(String voiceText) {
        this.voiceText = voiceText;
        return this;
    }

    public DetectTipConfig setVoiceColor(String voiceColor) {
        this.voiceColor = voiceColor;
        return this;
    }

    public DetectTipConfig setFlipText(String flipText) {
        this.flipText = flipText;
        return this;
    }

    public DetectTipConfig setFlipColor(String flipColor) {
        this.flipColor = flipColor;
        return this;
    }

    public DetectTipConfig setHintColor(String hintColor) {
        this.hintColor = hintColor;
        return this;
    }

    public DetectTipConfig setNearText(String nearText) {
        this.nearText = nearText;
        return this;
    }

    public DetectTipConfig setFarText(String farText) {
        this.farText = farText;
        return this;
    }

    public DetectTipConfig setAlignHint(String alignHint) {
        this.alignHint = alignHint;
        return this;
    }

    public DetectTipConfig setCaptureText(String captureText) {
        this.captureText = captureText;
        return this;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array show through getTipItems.
     */
    public DetectTipConfig setTipItems(String[] tipItems) {
        this.tipItems = tipItems;
        return this;
    }

    public DetectTipConfig setTipItemColor(String tipItemColor) {
        this.tipItemColor = tipItemColor;
        return this;
    }

    public DetectTipConfig setLightTip(String lightTip) {
        this.lightTip = lightTip;
        return this;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Parses on every call instead of caching, so a color changed through its setter takes effect
     * on the next read.
     */
    public int getTitleColor() {
        return Color.parseColor(titleColor);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSubtitleColor() {
        return Color.parseColor(subtitleColor);
    }

    public String getPermissionText() {
        return permissionText;
    }

    public int getPermissionColor() {
        return Color.parseColor(permissionColor);
    }

    public String getHowToText() {
        return howToText;
    }

    public int getHowToColor() {
        return Color.parseColor(howToColor);
    }

    public String getFlashText() {
        return flashText;
    }

    public int getFlashColor() {
        return Color.parseColor(flashColor);
    }

    public String getVoiceText() {
        return voiceText;
    }

    public int getVoiceColor() {
        return Color.parseColor(voiceColor);
    }

    public String getFlipText() {
        return flipText;
    }

    public int getFlipColor() {
        return Color.parseColor(flipColor);
    }

    /**
     * hintColor is a color only. It has no matching text or size field in this config.
     */
    public int getHintColor() {
        return Color.parseColor(hintColor);
    }

    public String getNearText() {
        return nearText;
    }

    public String getFarText() {
        return farText;
    }

    public String getAlignHint() {
        return alignHint;
    }

    public String getCaptureText() {
        return captureText;
    }

    /**
     * Returns the stored array itself, so changes made through it alter the shared config for all
     * callers.
     */
    public String[] getTipItems() {
        return tipItems;
    }

    public int getTipItemColor() {
        return Color.parseColor(tipItemColor);
    }

    public String getLightTip() {
        return lightTip;
    }

    /**
     * The defaults for howToSize, flashSize, voiceSize and flipSize are 13, 12, 12 and 12.
     */
    public DetectTipConfig setHowToSize(int howToSize) {
        this.howToSize = howToSize;
        return this;
    }

    public DetectTipConfig setFlashSize(int flashSize) {
        this.flashSize = flashSize;
        return this;
    }

    public DetectTipConfig setVoiceSize(int voiceSize) {
        this.voiceSize = voiceSize;
        return this;
    }

    public DetectTipConfig setFlipSize(int flipSize) {
        this.flipSize = flipSize;
        return this;
    }

    public DetectTipConfig setTipItemSize(int tipItemSize) {
        this.tipItemSize = tipItemSize;
        return this;
    }

    public int getHowToSize() {
        return howToSize;
    }

    public int getFlashSize() {
        return flashSize;
    }

    public int getVoiceSize() {
        return voiceSize;
    }

    public int getFlipSize() {
        return flipSize;
    }

    /**
     * Defaults to 18, the same as the title.
     */
    public int getTipItemSize() {
        return tipItemSize;
    }

    /**
     * Null or empty falls back to white. Any other value goes through Color.parseColor and throws
     * if it can't be read: "#FFF" is rejected, while "#FFFFFF" is accepted.
     */
    public int getLightTipColor() {
        if (TextUtils.isEmpty(lightTipColor)) {
            return Color.WHITE;
        } else {
            return Color.parseColor(lightTipColor);
        }
    }

    /**
     * Setting an empty string brings back the white fallback.
     */
    public DetectTipConfig setLightTipColor(String lightTipColor) {
        this.lightTipColor = lightTipColor;
        return this;
    }
}
