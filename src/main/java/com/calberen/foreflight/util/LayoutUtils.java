/*
 * Builds a new filled RowLayout on each call. The vertical layout stacks children, and the
 * horizontal one spreads them across a single row without wrapping.
 */
package com.calberen.foreflight.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;

public final class LayoutUtils {
    
    public  static RowLayout getVerticalRowLayout() {
        RowLayout layout = new RowLayout();
        layout.type = SWT.VERTICAL;
        layout.fill = true;
        return layout;
    }
    
    public static RowLayout getHorizontalRowLayout() {
        RowLayout layout = new RowLayout();
        layout.type = SWT.HORIZONTAL;
        layout.fill = true;
        layout.justify = true;
        layout.pack = true;
        layout.wrap = false;
        return layout;
    }
}
