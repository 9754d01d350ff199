/*
 * Two-column grid composite whose cells are filled by each builder's build method, with this
 * composite passed as the parent. The two returned controls are kept so callers can reach them
 * through the getters.
 */
package com.calberen.foreflight.view.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class WidgetComposite extends Composite {
    private Control controlLeft;

    private Control controlRight;

    public WidgetComposite(Composite parent, WidgetBuilder leftWidgetBuilder,
            WidgetBuilder rightWidgetBuilder) {
        super(parent, SWT.NONE);
        
        GridLayout layout = new GridLayout();
        layout.makeColumnsEqualWidth = false;
        layout.numColumns = 2;
        
        setBackground(parent.getBackground());
        setLayout(layout);

        // GridLayout places children in the order they are created, so the left builder must run
        // first to take the first column.
        controlLeft = leftWidgetBuilder.build(this);
        controlRight = rightWidgetBuilder.build(this);
    }

    public Control getControlLeft() {
        return controlLeft;
    }

    public Control getControlRight() {
        return controlRight;
    }
}
