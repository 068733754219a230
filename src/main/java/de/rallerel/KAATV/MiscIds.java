/*
 * Holds a single fixed integer id as a public constant for other classes.
 */
package de.rallerel.KAATV;

public final class MiscIds {

    public static final int miscId = 2131034112;
}
