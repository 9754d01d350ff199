package com.quarilix.common.winregistry;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Runs the command line program "reg.exe" to query a branch of the Windows
 * registry and parses its output into a WinReg data structure.
 */
public class WinRegBuilder
{
   private static String COMMAND = "REG";
   private static String QUERY = "query";

   /**
    * Dumps the latest registry information from the OS and returns a WinReg
    * object that represents the Windows registry at the time the parameter
    * @param branch was queried.
    *
    * @param branch registry location to dump, e.g. "HKEY_CLASSES_ROOT\\MPEG"
    * @throws IOException if there was an error reading in the data
    */
   public static WinReg getRegistry(String branch) throws IOException
   {
      WinReg returnValue = new WinReg();
      Runtime runtime = Runtime.getRuntime();
      // The branch is passed as one argument, so spaces in it need no quoting.
      String[] commandline = new String[3];
      commandline[0] = COMMAND;
      commandline[1] = QUERY;
      commandline[2] = branch;
      Reader r = null;

      try
      {
         Process proc = runtime.exec(commandline);
         // The output is decoded with the platform default charset, and parse reads until reg.exe
         // closes it.
         r = new InputStreamReader(proc.getInputStream());
         returnValue.parse(r);
      }
      finally
      {
         if (r != null)
         {
            try
            {
               // A failure while closing is swallowed, so it cannot replace an exception thrown by
               // parse.
               r.close();
            }
            catch (IOException ioe)
            {
               //don't care
            }
         }
      }

      return returnValue;
   }
}
