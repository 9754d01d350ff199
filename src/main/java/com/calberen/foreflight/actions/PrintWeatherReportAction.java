package com.calberen.foreflight.actions;

import com.calberen.foreflight.util.print.PrintUtils;
import com.calberen.foreflight.util.print.Printable;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Prints the view it is attached to, provided that view implements Printable.
 */
public class PrintWeatherReportAction implements IViewActionDelegate {

	Printable viewToPrint;
	
	public void init(IViewPart view) {
		if (view instanceof Printable) {
			viewToPrint = (Printable)view;
		}
	}

	public void run(IAction action) {
		// viewToPrint stays null when init was given a view that is not Printable, and printing
		// then throws.
		PrintUtils.printSimpleAndDispose(PrintUtils.getPrinter(), viewToPrint);
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// do nothing
	}

}
