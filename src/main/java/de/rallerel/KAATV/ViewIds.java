/*
 * Holds nineteen fixed integer view ids as public constants. The names count them in declaration
 * order, not in order of value; for example, thirteenthViewId is one above firstViewId, and
 * twelfthViewId is two above it.
 */
package de.rallerel.KAATV;

public final class ViewIds {

    public static final int firstViewId = 2131230720;

    public static final int secondViewId = 2131230727;

    public static final int thirdViewId = 2131230729;

    public static final int fourthViewId = 2131230731;

    public static final int fifthViewId = 2131230724;

    public static final int sixthViewId = 2131230738;

    public static final int seventhViewId = 2131230728;

    public static final int eighthViewId = 2131230726;

    public static final int ninthViewId = 2131230725;

    public static final int tenthViewId = 2131230737;

    public static final int eleventhViewId = 2131230734;

    public static final int twelfthViewId = 2131230722;

    public static final int thirteenthViewId = 2131230721;

    public static final int fourteenthViewId = 2131230735;

    public static final int fifteenthViewId = 2131230733;

    public static final int sixteenthViewId = 2131230730;

    public static final int seventeenthViewId = 2131230736;

    public static final int eighteenthViewId = 2131230723;

    public static final int nineteenthViewId = 2131230732;
}
