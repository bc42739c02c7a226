package graph.node;

import java.util.Vector;

// DESCRIPTION
// -----------
// Stand-in for the host tool's class: the neighbours of a node, in the
// order its edges were added.


public class UtilNode {

   public static Vector<Node> getSuccNode (Node n) { return (new Vector<Node> (n.succ)); }

   public static Vector<Node> getPredNode (Node n) { return (new Vector<Node> (n.pred)); }
}
