package org.cysatra.pin.config.view.internal;

import org.eclipse.jface.viewers.TreeNodeContentProvider;

/**
 * Content of the configuration tree, whose input is a PeripheralNode array.
 */
public class DefaultContentProvider extends TreeNodeContentProvider {
}
