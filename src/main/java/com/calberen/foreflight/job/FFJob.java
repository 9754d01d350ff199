/*
 * Base for background jobs whose results callers read afterwards as an object array.
 */
package com.calberen.foreflight.job;

import org.eclipse.core.runtime.jobs.Job;

public abstract class FFJob extends Job {

  public FFJob(String name) {
    super( name );
  }

  public abstract Object[] getData();
}
