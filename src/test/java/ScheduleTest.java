/*
 * Runs hls_AreaScheduleV2 end to end through RunModule.Execute, as the command line does, on the
 * example graph, allocation file and library. Each node's EXEC_DATE is joined into one string and
 * compared with the expected schedule for the default and the "register" cost functions. The tests
 * also check every refusal message of CheckAssertions. Two cases are built from temporary files:
 * an input wired straight to the sink, and allocations that lack an operator.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.Result;

import graph.Graph;
import graph.node.Node;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// DESCRIPTION
// -----------
// Ordonnance le graphe d'exemple a travers le module, joint comme RunModule
// le fait, et verifie les controles de la commande.


public class ScheduleTest {
   /**
    * Paths are relative to the working directory, and HardwareTest loads LIB through this field
    * too.
    */
   static final String ALLOC = "example/alloc.txt";
   static final String LIB = "example/library.xml";

   @Rule public TemporaryFolder dossier = new TemporaryFolder ();

   private String fichier (String... lignes) throws Exception {
      File f = dossier.newFile ();
      // Files.write puts each argument on its own line, so each string becomes one graph or
      // allocation line.
      Files.write (f.toPath (), Arrays.asList (lignes));
      return (f.getPath ());
   }


   // EXEC_DATE de chaque noeud dans l'ordre du graphe, - sans date
   private static String dates (Graph g) {
      String s = "";
      for (Node n : g.getNodes ())
         s += " " + n.getAttributs ().getOrDefault ("EXEC_DATE", "-");
      return (s.trim ());
   }


   @Test
   public void normalSchedulesEachOperationOnItsOperator () throws Exception {
      hls_AreaScheduleV2 m = new hls_AreaScheduleV2 ();
      // With only the two files given, the module falls back on its default cost function.
      Result r = RunModule.Execute (m, RunModule.LoadGraph ("example/graph.txt"), ALLOC, LIB);

      assertFalse (r.isError ());
      // noeuds 0..21 : source, a..h, 4 ADD, 4 sommes, 2 MUL, 2 produits, puits
      assertEquals ("- 0 0 0 0 0 0 0 0 4 2 3 1 4 2 3 1 6 4 7 5 -", dates (m.getGraph ()));
      for (Node n : m.getGraph ().getNodes ())
         if ("CLASS_OPERATION".equals (n.getNodeClass ()))
            assertEquals ("OPR_" + n.getNodeName () + "_1", n.getAttributs ().get ("RESSOURCE"));
   }


   @Test
   public void registerStartsTheOperationsThatFeedAWaitingOneFirst () throws Exception {
      hls_AreaScheduleV2 m = new hls_AreaScheduleV2 ();
      // Compared with the normal run, ADD 10 and ADD 11 swap cycles 2 and 3, because once 12 runs
      // at cycle 1 the register cost marks 11 as waiting.
      Result r = RunModule.Execute (m, RunModule.LoadGraph ("example/graph.txt"), ALLOC, LIB,
                                    "register");

      assertFalse (r.isError ());
      // e+f suit g+h, donc le second MUL commence au cycle 3
      assertEquals ("- 0 0 0 0 0 0 0 0 4 3 2 1 4 3 2 1 5 3 6 4 -", dates (m.getGraph ()));
   }


   private static void refused (Graph g, String message, String... args) throws Exception {
      // Each call uses a fresh module, and the whole result text must equal the message word for
      // word.
      Result r = RunModule.Execute (new hls_AreaScheduleV2 (), g, args);
      assertTrue (r.isError ());
      assertEquals (message, r.toString ());
   }

   @Test
   public void checkAssertionsRefusesBadCommands () throws Exception {
      Graph g = RunModule.LoadGraph ("example/graph.txt");
      refused (g, "Not enougth arguments for the function");
      refused (g, "Not enougth arguments for the function", ALLOC);
      refused (g, "Too many arguments for the function", ALLOC, LIB, "NORMAL", "x");
      refused (g, "The allocation file does not exist (none.txt)", "none.txt", LIB);
      refused (g, "The hardware library file does not exist (none.xml)", ALLOC, "none.xml");
      refused (g, "The cost function does not exist : (FAST)", ALLOC, LIB, "FAST");
      // A null graph with valid arguments is refused with its own message.
      refused (null, "No graph have been loaded in the GraphLab tool !", ALLOC, LIB);
      // Removing ALAP changes the shared graph, so this case comes after every call that needs the
      // graph intact.
      g.getNodes ().get (9).getAttributs ().remove ("ALAP");
      refused (g, "Some nodes do not have the ATTR_TIME_ALAP attributs.", ALLOC, LIB);
   }


   // l'entree c atteint la sortie apres s, et l'ordonnancement se termine
   @Test(timeout = 10000)
   public void anInputWiredToTheOutputIsNotScheduled () throws Exception {
      // The 10-second timeout fails the test if scheduling never ends on this graph.
      hls_AreaScheduleV2 m = new hls_AreaScheduleV2 ();
      Graph g = RunModule.LoadGraph (fichier ("0 SOURCE CLASS_SPECIAL 0 0 1 2 3",
         "1 a CLASS_VARIABLE 0 0 4", "2 b CLASS_VARIABLE 0 0 4", "3 c CLASS_VARIABLE 1 1 6",
         "4 ADD CLASS_OPERATION 1 1 5", "5 s CLASS_VARIABLE 2 2 6", "6 SINK CLASS_SPECIAL 2 2"));

      assertFalse (RunModule.Execute (m, g, ALLOC, LIB).isError ());
      // c keeps the date 1 given by its ASAP and ALAP, and the result s takes the date of its ADD,
      // 1, as the sums do in the example graph.
      assertEquals ("- 0 0 1 1 1 -", dates (m.getGraph ()));
   }


   // sans materiel, ou sans operateur pour MUL, le graphe reste et la commande echoue
   @Test(timeout = 10000)
   public void missingHardwareFailsAndKeepsTheGraph () throws Exception {
      // The first file names only DIV, and the second has ADD but no MUL.
      for (String alloc : new String[] { fichier ("DIV 1"), fichier ("ADD 1") }) {
         hls_AreaScheduleV2 m = new hls_AreaScheduleV2 ();
         Graph g = RunModule.LoadGraph ("example/graph.txt");
         Result r = RunModule.Execute (m, g, alloc, LIB);
         assertTrue (r.isError ());
         assertEquals ("The hardware resources could not be loaded or lack an operator",
                       r.toString ());
         // The module keeps the very graph it was given, not a replacement.
         assertTrue (g == m.getGraph ());
      }
   }
}
