package com.calberen.foreflight.util.print;

import org.eclipse.swt.SWT;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Shell;

/**
 * Static helpers for choosing a printer and running a single-page print job.
 */
public final class PrintUtils {
	/**
	 * Opens the dialog on a new Shell, which this method never disposes.
	 */
	public static Printer getPrinter() {
		Shell shell = new Shell();
		return getPrinter(shell);
	}
	
	public static Printer getPrinter(Shell shell) {
		// Prompt for a printer from a print dialog
		PrintDialog pdlg = new PrintDialog(shell, SWT.APPLICATION_MODAL);
		// A null result means the user cancelled the dialog, so no Printer is created.
		PrinterData pdata = pdlg.open();
		if (pdata == null) {
			return null;
		}			
		return new Printer(pdata);
	}
	
	/**
	 * 
	 * @param printer
	 * @param itemToPrint
	 * @return True if it completed successfully, false otherwise
	 */
	public static boolean printSimpleAndDispose(Printer printer, Printable itemToPrint) {
		// The printer is disposed on both paths, so the caller must not reuse it after this call.
		if (printer.startJob(itemToPrint.getPrintJobName())) {
			// Start the page
			printer.startPage();
			// Everything is drawn on one page; the item cannot start further pages through this
			// method.
			itemToPrint.print(printer);
			// End the page and the job
			printer.endPage();
			printer.endJob();
			// Dispose of the printer object
			printer.dispose();
			return true;
		}
		
		printer.dispose();
		return false;
	}
}
