/*
 * Holds a mutable position for a SlotPool owner, starting at -1 until setPosition assigns one.
 */
package de.rallerel.KAATV;

class SelectionHolder {

	private int position;
	
	final SlotPool owner;
	
	public SelectionHolder(SlotPool owner) {
		this.owner = owner;
		this.position = -1;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
}
