/*
 * Each method switches over three directions and lets UP take the default branch, so a new
 * constant would behave like UP until the switches list it.
 */
package de.rallerel.KAATV;

import android.view.Gravity;

/**
 * Where a {@link PieMenu}'s half wheel sits: LEFT and RIGHT name the side its pivot is on, DOWN
 * and UP the side it opens to. Angles in radians count counter-clockwise from three o'clock, as
 * PieMenu measures a touch; the slices run clockwise from the start angle.
 */
public enum PieDirection {
	LEFT,
	RIGHT,
	DOWN,
	UP;

	/** Where the menu sits in its view when no gravity is given: on its pivot's side. */
	static int defaultGravity(PieDirection direction) {
		switch (direction) {
		case LEFT:
			return Gravity.LEFT | Gravity.CENTER_VERTICAL;
		case RIGHT:
			return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		case DOWN:
			return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		default:
			return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
	}

	/** Whether an angle between 0 and 2pi lies in the half wheel. */
	static boolean containsAngle(PieDirection direction, double angle) {
		switch (direction) {
		case LEFT:
			// LEFT's pivot is on the left, so its wheel is the right half: angle 0, at three
			// o'clock, is inside, pi is not.
			return angle <= Math.PI / 2 || angle >= Math.PI * 1.5;
		case RIGHT:
			return angle >= Math.PI / 2 && angle <= Math.PI * 1.5;
		case DOWN:
			// Angles count counter-clockwise, so pi to 2pi is the lower half, where DOWN opens.
			return angle >= Math.PI;
		default:
			return angle <= Math.PI;
		}
	}

	/** The angle of the first slice's first edge, in radians. */
	static double startRadians(PieDirection direction) {
		switch (direction) {
		case LEFT:
			return Math.PI / 2;
		case RIGHT:
			return Math.PI * 1.5;
		case DOWN:
			return 0;
		default:
			return Math.PI;
		}
	}

	/** The same edge as a canvas arc's start angle, in degrees clockwise from three o'clock. */
	static float startAngle(PieDirection direction) {
		// Canvas angles run clockwise, so the start is negated modulo 360: RIGHT's 3pi/2 is 270
		// degrees, giving 90, and DOWN's 0 gives 360 % 360 = 0.
		return (float) ((360 - Math.toDegrees(startRadians(direction))) % 360);
	}
}
