package core;

import java.util.Vector;

// DESCRIPTION
// -----------
// Stand-in for the host tool's class: the result of a command, its
// message lines and its error flag.


public class Result {
   private Vector<String> lines = new Vector<String> ();
   private boolean error = false;


   public void AddMsgLine (String line) { lines.add (line); }

   public void AddInfoMessage (String line) { lines.add (line); }

   public void setError (boolean error) { this.error = error; }

   public boolean isError () { return (error); }

   public String toString () { return (String.join ("\n", lines)); }
}
