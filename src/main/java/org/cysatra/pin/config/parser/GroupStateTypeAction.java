package org.cysatra.pin.config.parser;

/**
 * 
 * Taking effect on {@link Group}
 */
public class GroupStateTypeAction implements IAction{

	private Group group;
	
	private boolean newState;
	
	private boolean realRefresh;
	
	public GroupStateTypeAction(Group group, boolean newState){
		this.group = group;
		this.newState = newState;
	}
	
	public void run() {
		// XOR records whether the state actually changes, so Dep.doTrigger refreshes the UI only
		// then.
		realRefresh = group.getStatus() ^ newState;
		group.setEnabled(newState);
	}

	public Object getOperableObj() {
		return group;
	}

	public boolean realRefresh() {
		return realRefresh;
	}

	public void undo() {
		group.setEnabled(!group.getStatus());
	}

}
