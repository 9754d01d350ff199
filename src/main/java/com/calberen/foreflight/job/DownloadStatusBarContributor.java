package com.calberen.foreflight.job;

import org.eclipse.jface.action.StatusLineContributionItem;

/**
 * Simple class to automatically setup a status bar contributor with the correct
 * job status id.
 * 
 */
public class DownloadStatusBarContributor extends StatusLineContributionItem {

  /**
   * Status line item ID shared by this contributor and anything that looks the item up by ID.
   */
  public static final String JOB_STATUS = "downloadTimerLabel"; //$NON-NLS-1$

  /**
   * Create a new status line contribution item with the desired ID
   */
  public DownloadStatusBarContributor() {
    super(JOB_STATUS);
  }
}
