/*
 * Read-only contract that exposes one configuration entry as three strings: a name, a value and a
 * code text.
 */
package org.cysatra.pin.config;

public interface IConfigElement {
	public String getName();
	public String getValue();
	public String getCode();
}
