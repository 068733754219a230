/*
 * Indexed by a PieDirection's ordinal and sized from the enum; all four constants get a number, so
 * none maps to 0.
 */
package de.rallerel.KAATV;

// Switch map from PieDirection constants to PieMenu's case numbers: 1 pivot right, 2 left, 3 top, 4 bottom
class GravityOrderMap {
	static final int[] gravityOrder = new int[PieDirection.values().length];

	static {
		gravityOrder[PieDirection.LEFT.ordinal()] = 2;
		gravityOrder[PieDirection.RIGHT.ordinal()] = 1;
		gravityOrder[PieDirection.DOWN.ordinal()] = 3;
		gravityOrder[PieDirection.UP.ordinal()] = 4;
	}
}
