package de.rallerel.KAATV;

public interface EpgListener {
   void onItemSelected2(ProgramsResult lesson);
}
