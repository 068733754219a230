/*
 * A final class with no fields or methods, so it carries no state or behaviour.
 */
package de.rallerel.KAATV;

public final class EmptyHolder {
}
