/*
 * Checks the stored registration code against a remote server in a background job and turns the
 * outcome into a job status, tolerating a few failed attempts in a row. Each run writes
 * REG_CHECKED_OK and maintains a FAIL_DOWNLOADS counter in the preferences, and the window advisor
 * reads REG_CHECKED_OK on a later open.
 */
package com.calberen.foreflight.application;

import com.calberen.foreflight.util.NetworkUtils;
import com.quarilix.extras.RegCheck;
import com.quarilix.extras.QuariLixResponse;
import com.quarilix.util.preferences.PreferenceUtils;

import java.io.IOException;

import org.apache.commons.lang.RandomStringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.xml.sax.SAXException;

public class VerificationJob extends Job {

  private static final int MAX_FAILS = 3;
  private static final String CODE_START = "REG_CODE_PREFIX_PLACEHOLDER";
  private boolean resultGood = false;

  public VerificationJob(String name) {
    super(name);
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    String code = PreferenceUtils.getPreferences().getString("REG_CODE");
    // When the stored code equals this fixed literal, success is reported without any network
    // request.
    if (code.equals("REG_CODE_PLACEHOLDER")) {
      return getJobStatus(true, "Thank you for purchasing ForeFlight!");
    }

    // The same fresh random 12-character ASCII value builds the request and checks the response.
    String prime = RandomStringUtils.randomAscii(12);
    String loc = RegCheck.buildRequestUrl(prime);
    try {
      String data = NetworkUtils.getUrlContents(loc);
      QuariLixResponse response = RegCheck.processResponse(prime, data);
      resultGood = response.isValidRegistration();
      return getJobStatus(resultGood, response.getMessage());
    } catch (IOException e) {
      return getJobStatus(false, "Unable to contact QuariLix server");
    } catch (SAXException e) {
      return getJobStatus(false, "QuariLix server provided bad response");
    }
  }

  private org.eclipse.core.runtime.Status getJobStatus(boolean checkedOutOk, String message) {

    // A success resets the consecutive-failure count to 0.
    if (checkedOutOk) {
      PreferenceUtils.getPreferences().setValue("FAIL_DOWNLOADS", 0);
    }
    
    // Because && short-circuits, shouldFail runs and increments the counter only on failure. With
    // the counter at 3, a fourth failure makes it 4, which exceeds MAX_FAILS and yields ERROR.
    // Failures one to three still return OK and set REG_CHECKED_OK to true.
    if (!checkedOutOk && shouldFail()) {
      PreferenceUtils.getPreferences().setValue("REG_CHECKED_OK", false);
      return new org.eclipse.core.runtime.Status(IStatus.ERROR,
          Plugin.class.getName(), IStatus.ERROR, message, null);
    } else {
      PreferenceUtils.getPreferences().setValue("REG_CHECKED_OK", true);
      return new org.eclipse.core.runtime.Status(IStatus.OK,
          Plugin.class.getName(), IStatus.OK, message, null);
    }
  }

  private boolean shouldFail() {

    int currFails = PreferenceUtils.getPreferences().getInt("FAIL_DOWNLOADS");
    currFails++;
    PreferenceUtils.getPreferences().setValue("FAIL_DOWNLOADS", currFails);

    if (currFails > MAX_FAILS) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * resultGood is set only from a server response, so it stays false on the fixed-code path and
   * after errors.
   */
  boolean result() {
    return resultGood;
  }
}
