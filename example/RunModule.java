import core.Module;
import core.Result;

import graph.Graph;
import graph.node.Node;

import graphbox.parser.Command.ActionRequest;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

// DESCRIPTION
// -----------
// Example: does the host tool's part for hls_AreaScheduleV2.
//     RunModule GRAPH COMMAND ARGS...
// reads the graph, runs the command on it and prints the result and the
// nodes with their attributes.


public class RunModule {

   public static void main (String[] args) throws Exception {
      hls_AreaScheduleV2 module = new hls_AreaScheduleV2 ();

      if (args.length == 0) {
         System.out.println (module.getModuleDescription ());
         System.out.println (module.getModuleHelp ());
         return;
      }
      Graph g = LoadGraph (args[0]);
      if (args.length < 2 || !module.getCommands ().containsKey (args[1])) {
         System.out.println (module.getModuleHelp ());
         return;
      }

      Result res = Execute (module, g, Arrays.copyOfRange (args, 2, args.length));
      System.out.println (res);
      if (module.getGraph () != null)
         for (Node n : module.getGraph ().getNodes ()) {
            String ligne = n.getNodeNumber () + " " + n.getNodeName ();
            for (Map.Entry<String, String> a : n.getAttributs ().entrySet ())
               ligne += " " + a.getKey () + "=" + a.getValue ();
            System.out.println (ligne);
         }
      if (res.isError ()) System.exit (1);
   }


   // hands the module the graph and the arguments, checks them, and runs
   // the action when they pass
   public static Result Execute (Module module, Graph g, String... args) throws Exception {
      module.setGraph (g);
      module.setAction (new ActionRequest (args));
      if (module.CheckAssertions ())
         module.ExecuteAction ();
      return (module.getResults ());
   }


   // lit un graphe : une ligne par noeud
   //     number name class ASAP ALAP successor-numbers...
   // les lignes commencant par # sont des commentaires
   public static Graph LoadGraph (String path) throws Exception {
      Graph g = new Graph ();
      Hashtable<Integer, Node> numeros = new Hashtable<Integer, Node> ();
      Hashtable<Node, String[]> succ = new Hashtable<Node, String[]> ();

      for (String str : Files.readAllLines (Paths.get (path))) {
         if (str.isBlank () || str.startsWith ("#")) continue;
         String[] mots = str.trim ().split ("\\s+");
         Node n = new Node (Integer.parseInt (mots[0]), mots[1], mots[2]);
         n.getAttributs ().put ("ASAP", mots[3]);
         n.getAttributs ().put ("ALAP", mots[4]);
         numeros.put (n.getNodeNumber (), n);
         succ.put (n, Arrays.copyOfRange (mots, 5, mots.length));
         g.addNode (n);
      }
      // les arcs, une fois tous les noeuds connus
      for (Node n : g.getNodes ())
         for (String s : succ.get (n))
            n.addSuccNode (numeros.get (Integer.parseInt (s)));
      return (g);
   }
}
