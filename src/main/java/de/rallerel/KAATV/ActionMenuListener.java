/*
 * Receives the menu, the clicked row's index and that entry's id whenever a menu row is clicked.
 */
package de.rallerel.KAATV;

public interface ActionMenuListener {

	void onEntrySelected(ActionMenu menu, int position, int id);

}
