package graph;

import graph.node.Node;

import java.util.Vector;

// DESCRIPTION
// -----------
// Stand-in for the host tool's class: the nodes of a graph, the first
// being its source.


public class Graph {
   private Vector<Node> nodes = new Vector<Node> ();


   public void addNode (Node n) { nodes.add (n); }

   public Vector<Node> getNodes () { return (nodes); }

   public Node getSourceNode () { return (nodes.get (0)); }
}
