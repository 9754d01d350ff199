/*
 * Shows one name/value label pair in a horizontal row that takes its parent's background. The name
 * given at construction is the only key added to the inner LabelsComposite. updateLabel and
 * setToolTipText forward to that one entry, so callers change the value without knowing the name
 * again.
 */
package com.calberen.foreflight.view.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

public class NameValueHeader extends Composite {
    private final String nameLabel;

    private LabelsComposite labels;

    public NameValueHeader(Composite parent, String nameLabel, String value) {
        super(parent, SWT.NONE);

        this.nameLabel = nameLabel;

        setBackground(getParent().getBackground());

        RowLayout headerLayout = new RowLayout(SWT.HORIZONTAL);
        headerLayout.fill = true;
        headerLayout.justify = true;
        headerLayout.pack = true;
        setLayout(headerLayout);

        labels = new LabelsComposite(this, 13, -1);
        labels.addLabel(this.nameLabel);
        labels.updateLabel(this.nameLabel, value);
    }
    
    public void updateLabel(String value) {
        labels.updateLabel(nameLabel, value);
    }

    @Override
    public void setToolTipText(String string) {
        super.setToolTipText(string);

        // Also set on the inner labels, since they cover this composite and would otherwise show
        // no tooltip on hover.
        labels.setToolTipText(string);
    }
}
