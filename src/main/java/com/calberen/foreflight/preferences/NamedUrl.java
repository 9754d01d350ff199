/*
 * Pairs a display name with a URL parsed up front, so a badly formed address fails in the
 * constructor with MalformedURLException.
 */
package com.calberen.foreflight.preferences;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A link that the user has named.
 */
public class NamedUrl {

  private final String name;
  private final URL url;

  public NamedUrl(String name, String url) throws MalformedURLException {
    this.name = name;
    this.url = new URL(url);
  }

  public String getName() {
    return name;
  }
}
