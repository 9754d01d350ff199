/*
 * Starts a background registration check on construction and reacts on the UI thread once the job
 * finishes. If the result is not OK and the shell is non-null, it shows an error and closes the
 * whole workbench. Only the done callback of the job listener does any work.
 */
package com.calberen.foreflight.application;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class Verification implements IJobChangeListener {
  VerificationJob job;
  private final Shell shell;

  /** Constructor.* @param shell can be null. */
  public Verification(Shell shell) {
    this.shell = shell;

    // Scheduling here means creating the object is enough to start the check; no further call is
    // needed.
    job = new VerificationJob("Registration Verification");
    job.addJobChangeListener(this);
    job.schedule();
  }

  public void aboutToRun(IJobChangeEvent event) {
  }

  public void awake(IJobChangeEvent event) {
  }

  public void done(IJobChangeEvent event) {
    final IJobChangeEvent internalEvent = event;
    // Falls back to the default display when the shell is null or already disposed.
    Display d = Display.getDefault();
    if (shell != null && !shell.isDisposed()) {
      d = shell.getDisplay();
    }

    // asyncExec moves the dialog and the workbench close onto the UI thread, since done may be
    // called from the job's thread.
    d.asyncExec(new Runnable() {
      public void run() {
        // With a null shell a failed result is ignored and the application keeps running.
        if (shell != null && !internalEvent.getResult().isOK()) {
          MessageDialog.openError(shell, "Problem with Registration", "Problem with Registration - Application will now close.");
          PlatformUI.getWorkbench().close();
        }
      }
    });
  }

  public void running(IJobChangeEvent event) {
  }

  public void scheduled(IJobChangeEvent event) {
  }

  public void sleeping(IJobChangeEvent event) {
  }
}
