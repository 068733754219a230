/*
 * Indexed by ordinal, with one slot per SortOrder. The case numbers 1, 4, 5, 8 and 9 are not
 * consecutive, so each must stay equal to its case label.
 */
package de.rallerel.KAATV;

// Switch map from SortOrder constants to EpgDatabase.getFavoritePrograms' case numbers
class SortOrderMap {
	static final int[] sortOrder = new int[SortOrder.values().length];

	static {
		sortOrder[SortOrder.NO_ORDER.ordinal()] = 1;
		sortOrder[SortOrder.ORDER_BY_BEGIN_ASC.ordinal()] = 4;
		sortOrder[SortOrder.ORDER_BY_BEGIN_DESC.ordinal()] = 5;
		sortOrder[SortOrder.ORDER_BY_CHANNEL_NAME_ASC.ordinal()] = 8;
		sortOrder[SortOrder.ORDER_BY_CHANNEL_NAME_DESC.ordinal()] = 9;
	}
}
