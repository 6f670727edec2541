package org.cysatra.pin.config.parser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Peripheral.
 */
public class Peripheral {

	private String name;
	private List<Dep> depList = new ArrayList<Dep>();
	private List<Dep> triggeredDepList = new ArrayList<Dep>();
	
	public Peripheral(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void addDep(Dep dep) {
		depList.add(dep);
	}
	
	public void removeDep(Dep dep) {
		depList.remove(dep);
	}
	
	public void addAllDeps(Collection<? extends Dep> c) {
		depList.addAll(c);
	}
	
	public void removeAllDeps(Collection<?> c) {
		depList.removeAll(c);
	}
	
	/**
	 * Returns the live list, so changes made through it affect later triggering.
	 */
	public List<Dep> getDepList() {
		return depList;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * Real trigger. Collects the deps that trigger and releases the others.
	 * @return true if at least one dep was triggered
	 */
	public boolean realTrigger() {
		// Cleared on each pass so doTrigger only sees the deps triggered by the latest
		// realTrigger.
		triggeredDepList.clear();
		//Trigger each dep
		for (Dep dep : depList) {
			if (dep.realTrigger()) {
				triggeredDepList.add(dep);
			} else {
				// Deps that do not trigger are released under this peripheral's name.
				dep.release(getName());
			}
		}
		return !triggeredDepList.isEmpty();
	}
	
	/**
	 * Invoke the triggered deps collected by {@link #realTrigger()}.
	 */
	public void doTrigger() {
		// Before any realTrigger this does nothing. The list is not cleared here, so a second call
		// runs the same deps again.
		if (!triggeredDepList.isEmpty()) {
			for (Dep dep : triggeredDepList) {
				dep.doTrigger(getName());
			}
		}
	}
	
	
}
