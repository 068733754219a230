package de.rallerel.KAATV;

/**
 * A callback that runs an action.
 */
public interface ExecutableCallback {

	/**
	 * The action to run.
	 */
	void execute();
	
}
