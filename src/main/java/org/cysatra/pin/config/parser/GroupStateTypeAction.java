package org.cysatra.pin.config.parser;

/**
 * 
 * Taking effect on {@link Group}
 */
public class GroupStateTypeAction implements IAction{

	private Group group;
	
	private boolean newState;
	
	private boolean realRefresh;
	
	/**
	 * The group's and its items' states before the first run since the last undo; null while no
	 * run is pending.
	 */
	private Boolean oldState;
	private boolean[] oldItemStates;
	
	public GroupStateTypeAction(Group group, boolean newState){
		this.group = group;
		this.newState = newState;
	}
	
	public void run() {
		// XOR records whether the state actually changes, so Dep.doTrigger refreshes the UI only
		// then.
		realRefresh = group.getStatus() ^ newState;
		if(oldState == null){
			oldState = group.getStatus();
			oldItemStates = new boolean[group.getItemsList().size()];
			for(int i = 0; i < oldItemStates.length; i++)
				oldItemStates[i] = group.getItemsList().get(i).getStatus();
		}
		group.setEnabled(newState);
	}

	public Object getOperableObj() {
		return group;
	}

	public boolean realRefresh() {
		return realRefresh;
	}

	public void undo() {
		group.setEnabled(oldState);
		for(int i = 0; i < oldItemStates.length; i++)
			group.getItemsList().get(i).setEnabled(oldItemStates[i]);
		oldState = null;
	}

}
