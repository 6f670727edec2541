/*
 * A dependency rule within a peripheral's configuration. When every trigger matches its item's
 * current value, the caller can run the rule's actions, each of which may refresh its object in
 * the UI. release undoes the actions. The triggered flag makes release do nothing unless doTrigger
 * has run since the last release.
 */
package org.cysatra.pin.config.parser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.viewer.UITriggerOperator;

public class Dep {

	public enum DepType {
		value,

		state
	}

	private DepType type;
	
	private String[] groupNames;

	private List<Trigger> triggerList;

	private List<IAction> actionList;
	
	/**
	 * Set by doTrigger and cleared by release, so undo runs at most once per trigger.
	 */
	private boolean triggered;

	public Dep(DepType type) {
		this.triggerList = new ArrayList<Trigger>();
		this.actionList = new ArrayList<IAction>();

		this.type = type;
	}

	public void addTrigger(Trigger trigger) {
		triggerList.add(trigger);
	}

	public void removeTrigger(Trigger trigger) {
		triggerList.remove(trigger);
	}

	public void addAllTriggers(Collection<? extends Trigger> c) {
		triggerList.addAll(c);
	}

	public void removeAllTriggers(Collection<?> c) {
		triggerList.removeAll(c);
	}

	public List<Trigger> getTriggerList() {
		return triggerList;
	}

	public void addAction(IAction action) {
		actionList.add(action);
	}

	public void removeAction(IAction action) {
		actionList.remove(action);
	}

	public void addAllActions(Collection<? extends IAction> c) {
		actionList.addAll(c);
	}

	public void removeAllActions(Collection<?> c) {
		actionList.removeAll(c);
	}

	public DepType getType() {
		return type;
	}

	public String[] getGroupNames() {
		return groupNames;
	}

	public void setGroupNames(String[] groupNames) {
		this.groupNames = groupNames;
	}

	/**
	 * @return the actionList
	 */
	public List<IAction> getActionList() {
		return actionList;
	}
	
	/**
	 * True only when every trigger matches the current value of its item; a rule with no triggers
	 * always yields true.
	 */
	public boolean realTrigger(){
		for(Trigger trigger : getTriggerList()){
			if(!trigger.matches(trigger.getItem().getCurrentValue())) return false;
		}
		return true;
	}

	/**
	 * Each action runs first. If it reports realRefresh, a UI operator then refreshes its object
	 * under the peripheral's node, which the controller looks up by name.
	 */
	public void doTrigger(String peripheralName){
		for(IAction action : getActionList()){
			action.run();
			if(action.realRefresh()){
				Object operableObj = action.getOperableObj();
				new UITriggerOperator(operableObj, Controller.getDefault().findPeripheralNode(peripheralName)).operate();
			}
		}
		triggered = true;
	}
	
	/**
	 * Unlike doTrigger, every action's object is refreshed here whatever realRefresh returns. The
	 * actions are undone in the same order they were run, not reversed.
	 */
	public void release(String peripheralName){
		if(!triggered) return;
		for(IAction action : getActionList()){
			action.undo();
			Object operableObj = action.getOperableObj();
			new UITriggerOperator(operableObj, Controller.getDefault().findPeripheralNode(peripheralName)).operate();
		}
		triggered = false;
	}
}
