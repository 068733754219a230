package de.rallerel.KAATV;

public interface ProgramSelectListener {

	void onProgramSelected(ActionMenu menu, int id, int itemId);

}
