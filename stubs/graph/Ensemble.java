package graph;

import graph.node.Node;

import java.util.Vector;

// DESCRIPTION
// -----------
// Stand-in for the host tool's class: a set of nodes of a graph, either
// all of them or those whose attribute has a given value.


public class Ensemble extends Vector<Node> {
   private String attribute;
   private String value;


   // tous les noeuds du graphe
   public Ensemble (Graph g) {
      addAll (g.getNodes ());
   }

   // les noeuds retenus par parse
   public Ensemble (String attribute, String value) {
      this.attribute = attribute;
      this.value = value;
   }

   // retient les noeuds de g dont l'attribut a la valeur donnee
   public void parse (Graph g) {
      for (Node n : g.getNodes ())
         if (value.equals (n.getAttributs ().get (attribute)))
            add (n);
   }

   public void RemoveAttributToNodes (String attribute) {
      for (Node n : this)
         n.getAttributs ().remove (attribute);
   }
}
