/*
 * Checks a remote Eclipse update site for features newer than those installed and installs them
 * without restarting. The dialog runs the operation forked and cancelable. The operation lists the
 * remote features and the features of the first configured local site. It pairs features by
 * identifier and queues an install for each remote version that is greater, then executes the
 * installs and saves the local site. With nothing to install, it shows a message for two seconds.
 * Errors from the address, the sites, the operation or an interruption end the check silently.
 */
package com.calberen.foreflight.util;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;
import org.eclipse.update.configuration.IConfiguredSite;
import org.eclipse.update.configuration.ILocalSite;
import org.eclipse.update.core.IFeatureReference;
import org.eclipse.update.core.ISite;
import org.eclipse.update.core.SiteManager;
import org.eclipse.update.operations.IInstallFeatureOperation;
import org.eclipse.update.operations.OperationsManager;

public class UpdateUtils {
	  
	  private static final String QUARILIX_UPDATE_SITE = "http://updates.example/updates/";  

	  /**
	   * find all new feature updates and update in the queue, but do not restart.
	   */
	  public static final void checkForAndInstallUpdates() {
	    try {
	      IRunnableWithProgress op = new IRunnableWithProgress() {

	          @Override
	          public void run(IProgressMonitor monitor) throws InvocationTargetException,
	                  InterruptedException {
	              try {
	                  ISite rs = SiteManager.getSite(new URL(QUARILIX_UPDATE_SITE), monitor); //$NON-NLS-1$
	                
	                  IFeatureReference[] frs = rs.getFeatureReferences();
	                
	                  ILocalSite ls = SiteManager.getLocalSite();
	                  // Only the first configured local site is compared and installed into.
	                  IConfiguredSite ics = ls.getCurrentConfiguration().getConfiguredSites()[0];
	                  IFeatureReference[] lfrs = ics.getConfiguredFeatures();
	                
	                  List<IInstallFeatureOperation> installOps = new ArrayList<IInstallFeatureOperation>();
	                      
	                  // Each remote and local pair with the same identifier and a greater remote
	                  // version adds one install operation.
	                  for (int i = 0; i < frs.length; i++){
	                      for (int j = 0; j < lfrs.length; j++){
	                          if (frs[i].getVersionedIdentifier().getIdentifier().equals(lfrs[j].getVersionedIdentifier().getIdentifier())
	                                  && frs[i].getVersionedIdentifier().getVersion().isGreaterThan(lfrs[j].getVersionedIdentifier().getVersion())){
	                              installOps.add(OperationsManager.getOperationFactory().createInstallOperation(ics,
	                                                  frs[i].getFeature(monitor), null, null, null));
	                          }
	                      }
	                  }
	                  
	                  if (installOps.size() > 0){
	                    for (Iterator<IInstallFeatureOperation> iter = installOps.iterator(); iter.hasNext(); ){
	                      IInstallFeatureOperation op = iter.next();
	                      // Operations run in the order their features were matched.
	                      op.execute(monitor, null);
	                    }
	                    //write new updates to the workspace
	                    ls.save();
	                  }
	                  else {
	                      monitor.setTaskName("No updates pending.");
	                      // Keeps the message visible in the dialog for two seconds before it
	                      // closes.
	                      Thread.sleep(2000);
	                  }
	              } catch (MalformedURLException e) {
	                  // invalid update site address
	              } catch (CoreException e) {
	                  // could not load category or sites
	              }
	            }
	          };
	          
	          ProgressMonitorDialog pmd = new ProgressMonitorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
	          // The first true runs the operation in a separate thread; the second lets the user
	          // cancel through the monitor.
	          pmd.run(true, true, op);
	        } catch (InvocationTargetException e) {
	          // update operation failed
	        } catch (InterruptedException e) {
	    }
	  }


}
