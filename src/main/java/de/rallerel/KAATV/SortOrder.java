/*
 * SortOrderMap turns these constants into EpgDatabase case numbers through their ordinals.
 */
package de.rallerel.KAATV;

/* The order of the favourite programmes' list */
public enum SortOrder
{
	NO_ORDER,
	ORDER_BY_BEGIN_ASC,
	ORDER_BY_BEGIN_DESC,
	ORDER_BY_CHANNEL_NAME_ASC,
	ORDER_BY_CHANNEL_NAME_DESC
}
