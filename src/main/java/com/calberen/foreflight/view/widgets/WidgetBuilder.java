/*
 * Creates one control inside a given parent and returns it.
 */
package com.calberen.foreflight.view.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class WidgetBuilder {
    public abstract Control build(Composite parent);
}
