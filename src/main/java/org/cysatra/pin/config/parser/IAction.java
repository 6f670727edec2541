package org.cysatra.pin.config.parser;

public interface IAction {
	/**
	 * Apply the change to the model
	 */
	public void run();

	/**
	 * The operable object to be operated on UI
	 * @return the object to be operated on UI
	 */
	public Object getOperableObj();
	
	/**
	 * Whether to refresh UI when run action
	 * @return true/false
	 */
	public boolean realRefresh();
	
	/**
	 * Reverts run; Dep.release calls it only after the actions have run.
	 */
	public void undo();
}
