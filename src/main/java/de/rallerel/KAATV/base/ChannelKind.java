/*
 * Holds one integer kind, 0 after construction, and reports whether a number is one of the
 * thirteen listed kind constants.
 */
package de.rallerel.KAATV.base;

public class ChannelKind {

	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_4 = 4;
	public static final int KIND_5 = 5;
	public static final int KIND_6 = 6;
	public static final int KIND_7 = 7;
	public static final int KIND_11 = 11;
	public static final int KIND_12 = 12;
	public static final int KIND_13 = 13;
	public static final int KIND_15 = 15;
	public static final int KIND_30 = 30;
	public static final int KIND_31 = 31;
	private int kind;

	public ChannelKind() {
		reset();
	}

	private void reset() {
		kind = 0;
	}

	public void setKind(int anKind) {
		kind = anKind;
	}
	
	/**
	 * Checks its argument, not the stored kind. Each int constant is widened to long for the
	 * comparison, so 15 and 31 return true, while 0, 8, 14 and any value outside int range return
	 * false.
	 */
	public boolean isKnownKind(long anKind) {
		if (anKind == KIND_1) {
			return true;
		}
		else if (anKind == KIND_2) {
			return true;
		}
		else if (anKind == KIND_3) {
			return true;
		}
		else if (anKind == KIND_4) {
			return true;
		}
		else if (anKind == KIND_5) {
			return true;
		}
		else if (anKind == KIND_6) {
			return true;
		}
		else if (anKind == KIND_7) {
			return true;
		}
		else if (anKind == KIND_11) {
			return true;
		}
		else if (anKind == KIND_12) {
			return true;
		}
		else if (anKind == KIND_13) {
			return true;
		}
		else if (anKind == KIND_15) {
			return true;
		}
		else if (anKind == KIND_30) {
			return true;
		}
		else if (anKind == KIND_31) {
			return true;
		}
		return false;
	}

	public int getKind() {
		return kind;
	}
}
