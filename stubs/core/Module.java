/*
 * Keeps a module's commands in insertion order, plus its graph, action and results, as plain
 * fields that subclasses and RunModule read and set.
 */
package core;

import graph.Graph;
import graphbox.parser.Command.ActionRequest;

import java.util.LinkedHashMap;

// DESCRIPTION
// -----------
// Stand-in for the host tool's class: the base of a module, which holds
// its commands, the graph it works on, the action requested and its result.


public abstract class Module {
   private String type;
   private String status;
   private int version;
   // commande => description
   private LinkedHashMap<String, String> commands = new LinkedHashMap<String, String> ();
   private Result results;
   private ActionRequest action;
   private Graph graph;


   public void setModuleType (String type) { this.type = type; }

   public String getModuleType () { return (type); }

   public void AddCommandToModule (String command, String description) {
      commands.put (command, description);
   }

   public LinkedHashMap<String, String> getCommands () { return (commands); }

   public void setModuleStatus (String status) { this.status = status; }

   public String getDevelopmentStatus () { return (status); }

   public void setNumVersion (int version) { this.version = version; }

   public void InitResults () { results = new Result (); }

   public Result getResults () { return (results); }

   public ActionRequest getAction () { return (action); }

   public void setAction (ActionRequest action) { this.action = action; }

   public Graph getGraph () { return (graph); }

   public void setGraph (Graph graph) { this.graph = graph; }

   public void ShowInDebugMode (String message) { System.out.println (message); }


   public abstract boolean CheckAssertions () throws Exception;

   public abstract boolean ExecuteAction () throws Exception;

   public abstract String getModuleHelp ();

   public abstract String getModuleDescription ();

   public abstract String getModuleAuthors ();

   public abstract String getModuleName ();
}
