package graphbox.parser.Command;

import java.util.Arrays;
import java.util.Vector;

// DESCRIPTION
// -----------
// Stand-in for the host tool's class: the arguments typed after a command.


public class ActionRequest {
   private Vector<String> arguments;


   public ActionRequest (String... arguments) {
      this.arguments = new Vector<String> (Arrays.asList (arguments));
   }

   public int countArguments () { return (arguments.size ()); }

   public String getArgument (int i) { return (arguments.get (i)); }

   public void replaceArgument (int i, String value) { arguments.set (i, value); }
}
