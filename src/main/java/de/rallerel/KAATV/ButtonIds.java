/*
 * Holds five fixed integer ids as public constants for other classes; nothing here derives or
 * checks them.
 */
package de.rallerel.KAATV;

public final class ButtonIds {

    public static final int firstButtonId = 2131361793;

    public static final int secondButtonId = 2131361796;

    public static final int thirdButtonId = 2131361792;

    public static final int fourthButtonId = 2131361795;

    public static final int fifthButtonId = 2131361794;
}
