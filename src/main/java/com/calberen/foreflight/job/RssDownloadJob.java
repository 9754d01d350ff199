/*
 * Background job that downloads news items through RssUtils and hands them to callers as an array
 * through getData after run returns.
 */
package com.calberen.foreflight.job;

import com.calberen.foreflight.application.Plugin;
import com.calberen.foreflight.data.NewsItem;
import com.calberen.foreflight.util.RssUtils;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RssDownloadJob extends FFJob {

  /**
   * Stays null until run assigns it, so getData is only meaningful after the job has run.
   */
  private List<NewsItem> items;

  public RssDownloadJob( String name ) {
    super( name );
  }

  @Override
  protected IStatus run( IProgressMonitor monitor ) {
    items = RssUtils.downloadData();
    return new Status( Status.OK, Plugin.class.getName(), Status.OK, "RSS Downloaded", null );
  }

  @Override
  public Object[] getData() {
    return items.toArray();
  }
}
