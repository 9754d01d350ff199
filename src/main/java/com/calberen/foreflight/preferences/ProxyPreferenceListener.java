/*
 * Keeps the network proxy in step with the proxy preferences. propertyChange reacts only to the
 * use-proxy, server and port keys, and setupProxy reads all three and passes either an HTTP proxy
 * or Proxy.NO_PROXY to NetworkUtils.setProxy.
 */
package com.calberen.foreflight.preferences;

import com.calberen.foreflight.util.NetworkUtils;
import com.calberen.foreflight.util.StringUtils;
import com.quarilix.util.preferences.PreferenceConstants;
import com.quarilix.util.preferences.PreferenceUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class ProxyPreferenceListener implements IPropertyChangeListener
{

  @Override
  public void propertyChange(PropertyChangeEvent event)
  {
    if (event.getProperty().equals(PreferenceConstants.USE_PROXY_NAME)
        || event.getProperty().equals(PreferenceConstants.PROXY_PORT_NAME)
        || event.getProperty().equals(PreferenceConstants.PROXY_SERVER_NAME))
    {
      setupProxy();
    }
  }
  
  /**
   * Being static, it can be called without a listener instance, and it applies the stored values
   * as they are.
   */
  public static void setupProxy()
  {
    boolean useProxy = PreferenceUtils.getPreferences().getBoolean(PreferenceConstants.USE_PROXY_NAME);

    String serverName = PreferenceUtils.getPreferences().getString(PreferenceConstants.PROXY_SERVER_NAME);

    String port = PreferenceUtils.getPreferences().getString(PreferenceConstants.PROXY_PORT_NAME);
    
    // A proxy is set only when it is turned on and both server and port are non-blank; in every
    // other case it is cleared.
    if (useProxy && StringUtils.isNotBlank(serverName) && StringUtils.isNotBlank(port))
    {
      try
      {
        // A non-numeric port, or an out-of-range number such as 70000 that makes
        // InetSocketAddress throw IllegalArgumentException, falls back to no proxy.
        int portNum = Integer.parseInt(port);
        SocketAddress addr = new InetSocketAddress(serverName, portNum);
        Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
        
        NetworkUtils.setProxy(proxy);
      }
      catch (IllegalArgumentException e)
      {
        // NumberFormatException extends IllegalArgumentException, so this one catch also covers a
        // bad port string.
        NetworkUtils.setProxy(Proxy.NO_PROXY);
      }
    }
    else
    {
      NetworkUtils.setProxy(Proxy.NO_PROXY);
    }
    
  }

}
