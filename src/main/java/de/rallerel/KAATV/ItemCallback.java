package de.rallerel.KAATV;

public interface ItemCallback {
   void onItemSelected2(Lesson lesson);
}
