package com.quarilix.common.winregistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Builds a parsed representation of a Windows registry dump created with
 * the command line program "reg.exe". Run <code>reg help</code> for more
 * information.
 */
public class WinReg
{
   /**
    * Deepest branch named by the most recent path line; key lines that follow attach here. It is
    * null until the first path line, so keys before it land under root.
    */
   private Node _lastNode = null;
   /**
    * Imaginary top node whose name is null. getFullPath stops below it, so its children begin
    * every path.
    */
   private Node root = new Node();

   private static final String KEY_PREFIX = "    ";
   private static final String KEY_VALUE_DELIMITER = "\t";
   private static final String WIN_EOL = "\r\n";

   /** Simple struct that doesn't implicitly follow the contract of equals and
    * hashcode */
   private static class Node
   {
      public Node parent = null;
      /**
       * Key nodes set this to null, so only branch nodes hold children.
       */
      public List children = new LinkedList();
      public boolean isKey = false;
      public String name = null;
      public String value = null;
      public String type = null;
   }

   /**
    * Holds a key node's name, type and value plus the path of the branch that contains it.
    */
   public static class WinRegKey
   {
      String name;
      String type;
      String value;
      String path;

      private WinRegKey()
      {
      }

      /**
       * Branch nodes carry no type or value, so they are rejected.
       */
      private WinRegKey(Node n, String fullPath)
      {
         if (!n.isKey)
         {
            RuntimeException re;
            re = new RuntimeException("error in " + this.getClass().getName()
                  + " constructor, attempted to assign a non-key node to a key");
            re.fillInStackTrace();
            throw re;
         }

         this.name = n.name;
         this.type = n.type;
         this.value = n.value;
         this.path = fullPath;
      }

      public String getName()
      {
         return name;
      }

      public String getType()
      {
         return type;
      }

      public String getValue()
      {
         return value;
      }

      public String getPath()
      {
         return path;
      }
   }

   /**
    * Parses the text output of the reg.exe command line program. Pass in a
    * stream to a file, or a direct interactive-mode parse
    * 
    * @param r text reader to use as the source
    * @throws IOException
    */
   public void parse(Reader r) throws IOException
   {
      BufferedReader br = new BufferedReader(r);
      String line;
      // Everything up to and including the first line starting with "!" is skipped. If no such
      // line appears, the whole input is consumed and the tree stays empty.
      for (line = br.readLine(); line != null && !line.startsWith("!"); line = br.readLine())
      {
         //some cruft is in front of output from a reg.exe query
      }

      // Lines are placed in order: a key line belongs to the branch named by the last path line
      // before it.
      for (line = br.readLine(); line != null; line = br.readLine())
      {
         place(line);
      }
   }

   /**
    * Dumps a stringbuffer representation of the parse tree back out. Should
    * roughly be in the same form that was input.
    *
    * @return String buffer representation, with \r\n line endings
    */
   public StringBuffer dump()
   {
      StringBuffer returnValue = new StringBuffer();
      Node n;
      for (int i = 0; i < root.children.size(); i++)
      {
         n = (Node) root.children.get(i);
         if (n.isKey)
         {
            dumpKey(n, returnValue);
         } else
         {
            // Together with the leading line break that dumpBranch writes, each top-level branch
            // gets two line breaks before its path.
            returnValue.append(WIN_EOL);
            dumpBranch(n, returnValue);
         }
      }

      return returnValue;
   }

   /**
    * Retrieves the first key in the registry tree with @param name
    * and null if no such key exists
    * @param name key name to find
    */
   public WinRegKey getKey(String name)
   {
      WinRegKey returnValue = null;
      // The first match is the first found in depth-first order over children in insertion order.
      List l = getKeysWithName(name);
      if (l.size() > 0)
      {
         returnValue = (WinRegKey) l.get(0);
      }

      return returnValue;
   }

   /**
    * Retrieves all keys from the registry tree with @param name
    * an empty list if no such key exists
    * @param name key name to find
    */
   private List getKeysWithName(String name)
   {
      List returnValue = new ArrayList();
      // The root is an imaginary node, so only its children are compared with the search key,
      // keys straight under it included.
      searchNodeForKeys(root, name, returnValue);

      return returnValue;
   }

   /**
    * Depth-first recursive search for all nodes that match key "name" and returns
    * them in the ordered list "returnValue". Helper method for getKey(String)
    *
    * @param node starting node to search under
    * @param name name of key to look for
    * @param returnValue list to add items to
    */
   private void searchNodeForKeys(Node node, String name, List returnValue)
   {
      Node nodeChild;
      for (int i = 0; i < node.children.size(); i++)
      {
         nodeChild = (Node) node.children.get(i);
         if (nodeChild.isKey)
         {
            if (name.equals(nodeChild.name))
            {
               // For keys directly under root this path is root's name, which is null.
               returnValue.add(new WinRegKey(nodeChild, getFullPath(node)));
            }
         } else
         {
            searchNodeForKeys(nodeChild, name, returnValue);
         }
      }
   }

   /**
    * Dumps a tree view of a branch of parsed registry data. Branch should not
    * be a key. You will get a null pointer exception if you pass in a key
    * object.
    */
   private void dumpBranch(Node branch, StringBuffer dumpBuf)
   {
      dumpBuf.append(WIN_EOL + getFullPath(branch) + WIN_EOL);
      Node n;
      for (int i = 0; i < branch.children.size(); i++)
      {
         n = (Node) branch.children.get(i);
         if (n.isKey)
         {
            dumpKey(n, dumpBuf);
         } else
         {
            dumpBranch(n, dumpBuf);
         }
      }
   }

   private void dumpKey(Node n, StringBuffer dumpBuf)
   {
      dumpBuf.append(KEY_PREFIX + n.name + KEY_VALUE_DELIMITER +
            n.type + KEY_VALUE_DELIMITER + n.value + WIN_EOL);
   }

   /**
    * Returns the absolute path (Root branch through node) for @param branch, e.g.
    * HKEY_LOCAL_MACHINE\Software\WinRar
    *
    * @param branch to return path for
    */
   private String getFullPath(Node branch)
   {
      String returnValue = branch.name;
      // Root's null name ends the walk, so the path starts at a top-level branch. For example,
      // Software under HKEY_LOCAL_MACHINE gives "HKEY_LOCAL_MACHINE\Software".
      while (branch.parent != null && branch.parent.name != null)
      {
         returnValue = branch.parent.name + "\\" + returnValue;
         branch = branch.parent;
      }

      return returnValue;
   }

   /**
    * Parses line, ie<br>
    * <ul>
    * <li>grows tree of nodes if appropriate
    * <li>tracks ending node
    * <li>assigns values to ending node.
    * </ul>
    *
    * @throw NoSuchElementException if an indented key line has fewer than
    * three tab-separated fields
    */
   private void place(String line)
   {
      if (line.startsWith(KEY_PREFIX))
      {
         parseAndAddKey(line);
      } else
      {
         // Any other line is a backslash-separated path, and StringTokenizer skips empty segments.
         // An empty line yields no tokens and leaves _lastNode as it was.
         StringTokenizer branches = new StringTokenizer(line, "\\");

         if (branches.hasMoreTokens())
         {
            this.addRoot(branches.nextToken(), branches);
         }
      }
   }

   /**
    * Adds a new root tree from token. If token was not already a root,
    * it becomes a root. Otherwise, we drill down the associated tree.
    */
   private void addRoot(String rootString, StringTokenizer branches)
   {
      boolean notFound = true;
      Node rootChild;
      // Branch names are unique among siblings, because a branch is only added when no match is
      // found. Matching is case-sensitive and ignores keys of the same name.
      for (int i = 0; i < root.children.size(); i++)
      {
         rootChild = (Node) root.children.get(i);
         if (!rootChild.isKey && rootChild.name.equals(rootString))
         {
            this.addBranches(rootChild, branches);
            notFound = false;
         }
      }

      if (notFound)
      {
         this.addBranch(root, rootString, branches);
      }
   }

   /**
    * Adds branches without creating Root.
    * @param branches
    */
   private void addBranches(Node branch, StringTokenizer branches)
   {
      // Each call consumes one path segment; when none remain, branch is the node that the line
      // named.
      if (branches.hasMoreTokens())
      {
         String branchString = branches.nextToken();
         boolean notFound = true;
         Node child;
         for (int i = 0; i < branch.children.size(); i++)
         {
            child = (Node) branch.children.get(i);
            if (!child.isKey && child.name.equals(branchString))
            {
               this.addBranches(child, branches);
               notFound = false;
            }
         }

         if (notFound)
         {
            this.addBranch(branch, branchString, branches);
         }
      } else
      //remember the last working node!
      {
         // A repeated path line also resets this, so keys may follow it again.
         _lastNode = branch;
      }
   }

   /**
    * Adds a new branch entry to the tree
    */
   private void addBranch(Node branchParent, String branchString,
         StringTokenizer branches)
   {
      Node newChild = new Node();
      newChild.name = branchString;
      newChild.parent = branchParent;
      newChild.isKey = false;
      // New branches go to the end, so dump and search follow first-appearance order.
      branchParent.children.add(newChild);
      this.addBranches(newChild, branches);
   }

   private void parseAndAddKey(String keyline)
   {
      //get rid of leading & trailing whitespace
      keyline = keyline.trim();
      // Trim also strips a trailing tab, and StringTokenizer drops empty fields. An empty value or
      // doubled tabs therefore shift the fields, and fewer than three fields throws
      // NoSuchElementException. A value containing a tab keeps only its first part.
      StringTokenizer st = new StringTokenizer(keyline, "\t");
      Node newKey = new Node();

      newKey.isKey = true;
      newKey.name = st.nextToken();
      newKey.type = st.nextToken();
      newKey.value = st.nextToken();
      // searchNodeForKeys and dump check isKey before touching this list.
      newKey.children = null;
      addKey(newKey);

      return;
   }

   /**
    * Adds a key to the registry tree. If a preceding key was available, child
    * goes under that key. Otherwise, this is treated as a root.
    */
   private void addKey(Node key)
   {
      // This is null only before the first path line; keys added then become top-level entries
      // with a null path.
      if (this._lastNode != null)
      {
         _lastNode.children.add(key);
      } else
      {
         root.children.add(key);
      }
   }
}
