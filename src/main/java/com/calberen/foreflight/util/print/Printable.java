/*
 * Contract for content that draws itself onto an SWT Printer under a named print job.
 */
package com.calberen.foreflight.util.print;

import org.eclipse.swt.printing.Printer;

public interface Printable {
	public void print(Printer printer);
	
	public String getPrintJobName();
}
