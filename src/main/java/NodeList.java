import graph.node.Node;
import graph.node.UtilNode;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// DESCRIPTION
// -----------
// NodeList est une classe fournissant une abstraction d'un ensemble de noeuds
// d'un graphe. La specificite repose sur le fait que l'objet retourne a
// l'utilisateur possede les routines de tri et d'acces dedies aux besoins
// de l'allocateur tout en disposant de fonctionnalites fournies par JAVA.


public class NodeList {
   // alloue un compartiment pour chaque type de fonction
   private Hashtable<String, Vector<Node>> routage;
   // liste dernierement modifiee
   private Hashtable<String, Vector<Node>> modified;
   // effectue des traces
   private boolean debug = false;
   // taille de la liste en terme de noeuds
   private int size = 0;


   /**
    * This holds the comparator from the last sortNodeList(Comparator) call, and the no-argument
    * form reuses it. While it is unset it is null, and the sort falls back to the natural ordering
    * of Node.
    */
   private Comparator<Node> fCout;

   // ========================================
   // CONSTRUCTEURS
   // ========================================
   public NodeList () {
      routage = new Hashtable<String, Vector<Node>> ();
      // modified holds the same Vector objects as routage. It only marks which buckets need
      // sorting.
      modified = new Hashtable<String, Vector<Node>> ();
   }


   // ========================================
   // METHODES
   // ========================================
   // taille de la liste en nombre de noeuds
   public int size () {
      return (size);
   }


   // ==============================
   // Gestion des elements de la liste
   // ==============================
   // ajoute le noeud dans son compartiment ; ce dernier est alors marque
   // comme modifie
   public void addNode (Node n) {
      String type = n.getNodeName ();
      Vector<Node> liste = routage.get (type);
      if (liste == null) {
         liste = new Vector<Node>();
         routage.put (type, liste);
      }
      liste.add (n);
      // Only additions mark a bucket. Removal keeps the remaining order, so it needs no re-sort.
      modified.put (type, liste);
      size++;
   }


   // retire un noeud d'ensemble
   public void removeNode (Node n) {
      String type = n.getNodeName ();
      int i;

      // recherche du noeud
      Vector<Node> liste = routage.get (type);
      // Nodes are matched by identity, not equals. A node absent from its bucket leaves the list
      // unchanged. A type with no bucket at all gives a NullPointerException here.
      for (i = 0; i < liste.size (); i++) {
         Node v = liste.get (i);
         if (n == v) {
            liste.remove (i);
            size--;
            return;
         }
      }

   }


   // ==============================
   // Gestion de la fonction de cout pour le tri
   // ==============================
   // spcifier la fonction de cout
   public void sortNodeList (Comparator<Node> fonction) {
      fCout = fonction;
      // Every bucket is sorted, since the ranking may have changed without an addition, and
      // none is left marked.
      modified.clear ();
      for (Vector<Node> liste : routage.values ()) {
         // Ordering is only within one function bucket. Nodes of different functions are never
         // compared.
         Collections.sort (liste, fCout);
      }
   }


   // trie les elements suivant la priorite donnee dans le comparateur
   // preexistant
   // seuls les elements de l'ensemble qui sont marques comme
   // modifies recoivent l'ordre de tri
   // regroupement par fonction de noeuds
   public void sortNodeList () {
      // Unlike the form above, only the buckets added to since the last sort, with the stored
      // comparator. Each leaves modified as it is sorted; a Hashtable keys() enumeration is not
      // fail-fast, so removing the current key does not throw.
      Enumeration<String> enu = modified.keys ();
      while (enu.hasMoreElements ()) {
         Vector<Node> liste = modified.remove (enu.nextElement ());
         Collections.sort (liste, fCout);
      }
   }

   // ============================================================
   // Gestion de la recherche d'un noeud d'une fonction donnee
   // ============================================================
   public Node searchOperationNode (String type) {
      // The bucket is found by the exact node name, so every node in it passes the test below. The
      // first node, the best one in the last sort order, is returned. A name that differs only in
      // case finds no bucket and gives null.
      Vector<Node> liste = routage.get (type);
      if (liste != null) {
         for (Node n : liste) {
            String fonction = n.getNodeName ();
            if (fonction.equalsIgnoreCase(type))
               return (n);
         }
      }
      return (null);
   }

   // ============================================================
   // Affichage de la liste
   // ============================================================
   public void dump () {
      // Hashtable key order is unspecified, so functions print in no fixed order.
      Enumeration<String> enu = routage.keys ();
      while (enu.hasMoreElements ()) {
         String type = enu.nextElement ();
         Vector<Node> liste = routage.get (type);
         // affiche pour chaque operation ses dates ASAP/ALAP
         for (Node n : liste) {
            // Every node needs integer ASAP and ALAP attributes and at least one successor, or
            // parseInt or get(0) throws.
            int min = Integer.parseInt (n.getAttributs ().get ("ASAP"));
            int max = Integer.parseInt (n.getAttributs ().get ("ALAP"));
            // num is the successor count of the node's first successor.
            int num = (UtilNode.getSuccNode (UtilNode.getSuccNode (n).get(0))).size ();
            System.out.println ("\t" + n.getNodeName ()
                                 + " :: " + n.getNodeNumber ()
                                 + " => [" + min + ", " + max + " - " + num + "]");
         }
      }
   }

} // class
