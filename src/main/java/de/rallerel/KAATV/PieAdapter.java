/*
 * Supplies a pie menu's items by count and index, as a list adapter does.
 */
package de.rallerel.KAATV;

public interface PieAdapter {
   int getCount();

   PieItem getItem(int index);
}
