package com.calberen.foreflight.view;

import com.calberen.foreflight.data.AirportManager;
import com.calberen.foreflight.job.FFJob;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

/**
 * This class encapsulates a lot of the boilerplate needed for a view that must
 * get all of its data in the background (keeping large amounts of data off the 
 * workbench window thread)
 */
public abstract class FFBackgroundDataView extends ViewPart implements IJobChangeListener, ISelectionChangedListener {
	/**
	 * Needed later so done() can reach the Display from the job thread.
	 */
	private Composite parent;

	/**
	 * The latest data job, cancelled when the view is disposed.
	 */
	private FFJob dataJob;
	
	/**
	 * Use to get a job that will get all of the data necessary for this view.
	 *
	 * @return The job that loads the data, or null if there is nothing to load
	 */
	protected abstract FFJob getDataLoaderJob();

	/**
	 * Called by the abstract framework when new data is loaded. It is
	 * called on the workbench window thread so it should do minimal work
	 * 
	 * @param dataItems The data that was loaded, may be null
	 */
	protected abstract void update(Object [] dataItems);

	protected abstract void createGuiParts(Composite parent);

	@Override
	public void dispose() {
		AirportManager.getManager().removeSelectionChangedListener(this);
		if (dataJob != null) {
			dataJob.cancel();
		}
		super.dispose();
	}

	@Override
	public void setFocus() {
		// Do nothing
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// Do nothing
	}

	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public final void createPartControl(Composite parent) {
		this.parent = parent;
		
		createGuiParts(parent);
		
		AirportManager.getManager().addSelectionChangedListener(this);

		// Shows an empty list first, before the background data has loaded.
		update(new Object[0]);
		getNewData();
	}

	protected void getNewData() {
		FFJob job = getDataLoaderJob();
		if (job == null) {
			return;
		}
		
		// setUser(false) marks this as a background job, not one the user started.
		job.setUser(false);
		job.addJobChangeListener(this);
		dataJob = job;
		
		IWorkbenchSiteProgressService ps = getSite().getAdapter(IWorkbenchSiteProgressService.class);
		// Scheduling through the site progress service shows this view as busy while the job runs.
		ps.schedule(job);
	}

	/**
	 * Runs on the job's thread, so update is handed off to the UI thread with asyncExec.
	 */
	public final void done(IJobChangeEvent event) {
		// Assumes every job added here is an FFJob; the data is read even if the job failed or was
		// cancelled.
		final Object [] items = ((FFJob) event.getJob()).getData();
		
		// A view closed meanwhile has no widgets left to update.
		if (parent.isDisposed()) {
			return;
		}
		parent.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (!parent.isDisposed()) {
					FFBackgroundDataView.this.update(items);
				}
			}
		});
	}

	public final void aboutToRun(IJobChangeEvent event) {
		// Do nothing		
	}

	public final void awake(IJobChangeEvent event) {
		// Do nothing
	}

	public final void running(IJobChangeEvent event) {
		// Do nothing
	}

	public final void scheduled(IJobChangeEvent event) {
		// Do nothing
	}

	public final void sleeping(IJobChangeEvent event) {
		// Do nothing
	}
}
