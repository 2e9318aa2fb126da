package com.lorvaria.app.global;

/**
 * 屏幕信息静态类
 *
 */

public final class StaticFeild {
    //包名
    public static String packageName = "";
    //屏幕宽度
    public static int width;
    //屏幕高度
    public static int height;
    //屏幕密度
    public static float density;
    //字体缩放比例
    public static float fontScale;
}
