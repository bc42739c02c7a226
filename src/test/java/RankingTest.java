/*
 * Tests the three cost comparators and NodeList against the example graph, picking nodes by their
 * index in the graph's node vector, which follows the file's line order. Several tests add edges
 * or attributes, so each one relies on its own freshly loaded graph.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import CalriNor.CostFunction;
import CalriNor.CostReduceLatency;
import CalriNor.CostReduceRegisters;

import graph.Graph;
import graph.node.Node;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

// DESCRIPTION
// -----------
// Classement des operations : fonctions de cout et NodeList, sur le graphe
// d'exemple (ADD 9 et 11 : ALAP 2, ADD 10 et 12 : ALAP 1).


public class RankingTest {
   private Graph g;

   /**
    * JUnit 4 builds a new instance for each test method, so every test reloads the graph and no
    * mutation carries over to the next.
    */
   public RankingTest () throws Exception {
      g = RunModule.LoadGraph ("example/graph.txt");
   }

   private Node n (int i) { return (g.getNodes ().get (i)); }


   @Test
   public void costFunctionsRankByAlapThenByFanOut () {
      for (Comparator<Node> c : List.of (new CostFunction (), new CostReduceLatency ())) {
         assertTrue (c.compare (n (10), n (9)) < 0);
         assertTrue (c.compare (n (9), n (10)) > 0);
         // Nodes 9 and 11 share ALAP 2 and have equal fan-out, so neither comparator orders them,
         // while 10, with ALAP 1, goes first.
         assertEquals (0, c.compare (n (9), n (11)));
      }
      // la somme e+f alimente aussi le premier MUL
      n (15).addSuccNode (n (17));
      // The extra successor of sum node 15 breaks that tie: both comparators now put 11 ahead of
      // 9, so the larger fan-out ranks first.
      assertTrue (new CostFunction ().compare (n (11), n (9)) < 0);
      assertTrue (new CostReduceLatency ().compare (n (9), n (11)) > 0);
   }


   @Test
   public void registersRankWaitingOperationsFirst () {
      CostReduceRegisters c = new CostReduceRegisters ();
      // With no WAITING_NODE set, 10 (ALAP 1) still comes before 11 (ALAP 2).
      assertTrue (c.compare (n (10), n (11)) < 0);

      n (12).getAttributs ().put ("EXEC_DATE", "1");
      assertTrue (CostReduceRegisters.UpdateNodeAfterScheduling (n (12)));
      // Scheduling 12 at cycle 1 marks MUL 18 and ADD 11, but neither 12 itself nor the other MUL,
      // 17.
      assertEquals ("1", n (18).getAttributs ().get ("WAITING_NODE"));
      assertEquals ("1", n (11).getAttributs ().get ("WAITING_NODE"));
      assertNull (n (12).getAttributs ().get ("WAITING_NODE"));
      assertNull (n (17).getAttributs ().get ("WAITING_NODE"));
      // The mark outweighs ALAP, so 11 now precedes 10.
      assertTrue (c.compare (n (11), n (10)) < 0);

      CostReduceRegisters.UpdateNodeAfterScheduling (n (12));
      // A second call counts up rather than setting a flag, taking 11 from 1 to 2.
      assertEquals ("2", n (11).getAttributs ().get ("WAITING_NODE"));
   }


   @Test
   public void nodeListSortsSearchesAndRemovesByFunction () {
      NodeList l = new NodeList ();
      l.addNode (n (11));
      l.addNode (n (9));
      l.addNode (n (10));
      l.addNode (n (17));
      assertEquals (4, l.size ());

      l.sortNodeList (new CostFunction ());
      assertSame (n (10), l.searchOperationNode ("ADD"));
      assertSame (n (17), l.searchOperationNode ("MUL"));
      // The name match is exact and case sensitive, and a name absent from the list gives null.
      assertNull (l.searchOperationNode ("add"));
      assertNull (l.searchOperationNode ("SUB"));
      // un classement change sans ajout : le tri donne l'applique
      n (9).getAttributs ().put ("WAITING_NODE", "1");
      // Setting the attribute alone does not reorder the list; only this new sort moves 9 to the
      // front.
      l.sortNodeList (new CostReduceRegisters ());
      assertSame (n (9), l.searchOperationNode ("ADD"));

      l.removeNode (n (9));
      // Removing 12, which is not in the list, leaves the size at 3 and throws nothing.
      l.removeNode (n (12));
      assertEquals (3, l.size ());
      assertSame (n (10), l.searchOperationNode ("ADD"));
   }


   @Test
   public void dumpPrintsDatesAndFanOut () {
      NodeList l = new NodeList ();
      l.addNode (n (10));
      PrintStream out = System.out;
      ByteArrayOutputStream buf = new ByteArrayOutputStream ();
      // dump writes to System.out, so the test redirects it to a buffer and restores it in finally
      // even if dump throws.
      System.setOut (new PrintStream (buf, true));
      try {
         l.dump ();
      } finally {
         System.setOut (out);
      }
      // For node 10, the bracket holds its two dates and its fan-out, each of them 1.
      assertEquals ("\tADD :: 10 => [1, 1 - 1]" + System.lineSeparator (), buf.toString ());
   }
}

