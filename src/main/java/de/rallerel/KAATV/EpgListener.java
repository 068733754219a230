/*
 * Callback that receives the ProgramsResult of a programme guide request.
 */
package de.rallerel.KAATV;

public interface EpgListener {
   void onResponse(ProgramsResult response);
}
