package graph.node;

import graph.Attributes;

import java.util.Vector;

// DESCRIPTION
// -----------
// Stand-in for the host tool's class: a node of a graph, its number, name,
// attributes and edges. Its class is its NODE_CLASS attribute; nodes
// order naturally by number.


public class Node implements Comparable<Node> {
   private int number;
   private String name;
   private Attributes attributs = new Attributes ();
   // noeud a l'autre bout de chaque arc, dans l'ordre d'ajout
   Vector<Node> succ = new Vector<Node> ();
   Vector<Node> pred = new Vector<Node> ();


   public Node (int number, String name, String nodeClass) {
      this.number = number;
      this.name = name;
      attributs.put ("NODE_CLASS", nodeClass);
   }

   public int getNodeNumber () { return (number); }

   public String getNodeName () { return (name); }

   public String getNodeClass () { return (attributs.get ("NODE_CLASS")); }

   public Attributes getAttributs () { return (attributs); }

   // un element par arc entrant
   public Vector<Node> getPredEdges () { return (pred); }

   // ajoute un arc de ce noeud vers succ
   public void addSuccNode (Node n) {
      succ.add (n);
      n.pred.add (this);
   }

   public int compareTo (Node n) { return (Integer.compare (number, n.number)); }
}
