/*
 * Six distinct, consecutive int compile-time constants; Java inlines them into the classes that
 * use them, so changing a value requires recompiling those classes.
 */
package de.rallerel.KAATV;

/**
 * Theme attribute resource ids.
 *
 */
public final class ThemeAttrIds
{
    public static final int themeAttrOne     = 2130771972;
    public static final int themeAttrTwo     = 2130771968;
    public static final int themeAttrThree   = 2130771973;
    public static final int themeAttrFour    = 2130771970;
    public static final int themeAttrFive    = 2130771971;
    public static final int themeAttrSix     = 2130771969;
}
