import CalriNor.CostFunction;
import CalriNor.CostReduceRegisters;

import core.Module;
import core.Result;

import graph.Attributes;
import graph.Ensemble;
import graph.Graph;
import graph.node.Node;
import graph.node.UtilNode;

import graphbox.parser.Command.ActionRequest;

import java.io.File;
import java.util.Vector;

import modules.shared.XML_Library.Operator;

/**
 * List scheduling on a fixed set of operators. Each clock cycle, every free operator takes the
 * highest-ranked eligible operation of its function or stays idle for that cycle. Arguments are
 * the allocation file, the hardware library and an optional cost function, NORMAL or REGISTER.
 */
public class hls_AreaScheduleV2 extends Module {


   private Node source;
   private Node puit;
   private int dateALAP;
   private int costFX;
   // resscources connu au demarrage du demarrage
   private Hardware ressources;

   /**
    * This attribute holds, as a decimal string, how many predecessors of a node are already
    * available.
    */
   private final String PREDECESSEURS_READY = "PRED_READY";

   // =============================
   // Code de la fonction
   // =============================
   public hls_AreaScheduleV2 () {
      setModuleType("TRANSFORM");

      // les possibilites offertes a l'utilisateur
      AddCommandToModule("hls_AreaScheduleV2" , "Datation shed_OrdoASAP");

      setModuleStatus("IN COURSE");
      setNumVersion(2);
   }


   // =============================
   // Description du module
   // =============================
   public String getModuleHelp() {
      String retour = "";
      retour += "\t  hls_AreaScheduleV2 : Datation shed_OrdoASAP du graphe";
      return retour;
   }


   public String getModuleDescription() {
      String retour = "";
      retour+="Module Name : hls_AreaScheduleV2.java\n";
      retour+="\t "+getModuleAuthors();
      retour+="\t Type Module : "+ getModuleType() +"\n";
      retour+="\t Etat Actuel : "+ getDevelopmentStatus() +"\n";
      retour+="\n";
      retour += "\t Le module hls_AreaScheduleV2.java a ete developpe afin de...";
      return retour;
   }



   public String getModuleAuthors() {
      return new String("Paul MARTIN (CopyRight 2005)");
   }

   public String getModuleName() {
     return (new String("hls_AreaScheduleV2"));
   }




   // =============================
   // Cette methode initialise l'argument de la commande
   // =============================
   public boolean CheckAssertions () throws Exception {
      InitResults();
      Result resultats = getResults();
      ActionRequest action = getAction();

      // verifie qu'il y a au moins deux parametres
      if (action.countArguments() < 2) {
         resultats.AddMsgLine("Not enougth arguments for the function");
         resultats.setError(true);
         return(false);
      }
      // ici on sait que l'on a au moins deux arguments
      if (action.countArguments() > 3) {
         resultats.AddMsgLine("Too many arguments for the function");
         resultats.setError(true);
         return(false);
      }

      // verifie la coherence de la structure interne
      Graph g = getGraph () ;
      if (g == null) {
         resultats.AddMsgLine("No graph have been loaded in the GraphLab tool !");
         resultats.setError(true);
         return(false);
      }
      // supprime les attributs d'un ordonnancement precedent
      Ensemble e = new Ensemble (g);
      // Attributes from an earlier run are removed first, because a leftover PRED_READY count
      // would make IncrementSuccessors start from the old value. They are removed even when a
      // later check fails.
      e.RemoveAttributToNodes("EXEC_DATE");
      e.RemoveAttributToNodes(PREDECESSEURS_READY);
      e.RemoveAttributToNodes("RESSOURCE");
      // verifie la coherence
      for (Node n : e ) {
         Attributes attr = n.getAttributs();
         // Every node needs ASAP and ALAP, because the scheduler parses the ASAP of each input to
         // place it in time.
         if (attr.get("ASAP")==null) {
            resultats.AddMsgLine("Some nodes do not have the ATTR_TIME_ASAP attributs.");
            resultats.setError(true);
            return(false);
         }
         if (attr.get("ALAP")==null) {
            resultats.AddMsgLine("Some nodes do not have the ATTR_TIME_ALAP attributs.");
            resultats.setError(true);
            return(false);
         }
      }

         // verifie que l'allocation est en ordre (fichier d'input)
         String nom = action.getArgument(0);
         File nom_fichier = new File(nom);
         if (!nom_fichier.isFile()) {
            File absolu = new File(nom_fichier.getAbsolutePath());
            if (!absolu.isFile()) {
               resultats.AddMsgLine("The allocation file does not exist ("+nom_fichier+")");
               resultats.setError(true);
               return(false);
            }
            else
               action.replaceArgument(0,nom_fichier.getAbsolutePath());
         }

         // verifie que la bibliotheque est en ordre
         nom = action.getArgument(1);
         nom_fichier = new File(nom);
         if (!nom_fichier.isFile()) {
            File absolu = new File(nom_fichier.getAbsolutePath());
            if (!absolu.isFile()) {
               resultats.AddMsgLine("The hardware library file does not exist ("+nom_fichier+")");
               resultats.setError(true);
               return(false);
            }
            else
               action.replaceArgument(1,nom_fichier.getAbsolutePath());
         }


         // The cost function is optional, and two arguments mean NORMAL (0). A third argument is
         // matched ignoring case, with REGISTER giving 1. After a successful check costFX is only
         // 0 or 1.
         if (action.countArguments()==2)
            costFX = 0;
         else {
            // charge le type de fonction
            String fx = action.getArgument(2);
            if (fx.equalsIgnoreCase("NORMAL"))
               costFX = 0;
            else if (fx.equalsIgnoreCase("REGISTER"))
               costFX = 1;
            else {
               resultats.AddMsgLine("The cost function does not exist : ("+fx+")");
               resultats.setError(true);
               return(false);
            }
         }


      return(true);
   }


   public boolean ExecuteAction() throws Exception {
      // Milliseconds are truncated to int. Since int subtraction wraps, the difference of two
      // truncated values stays right while the elapsed time is under 2^31 ms.
      int tempsInitial = (int)System.currentTimeMillis();
      Result resultats = getResults();
      // realise l'ordonnancement
      Graph g = Scheduling (getGraph ());
      // When Scheduling returns null the graph is kept and the command fails.
      if (g == null) {
         resultats.AddMsgLine("The hardware resources could not be loaded or lack an operator");
         resultats.setError(true);
         return(false);
      }
      setGraph (g);
      // recupere le temps d'execution de la tache
      int tExec = (int)System.currentTimeMillis() - tempsInitial;
      resultats.AddInfoMessage(" Command successfully complete in "+tExec+"ms.");
      return(true);
   }


   // incremente le nombre de predecesseurs prets du noeud ;
   // vrai quand tous ses predecesseurs sont prets
   private boolean IncrementSuccessors (Node n) {
      // A missing attribute counts as zero, so the first call stores 1. The result is true only on
      // the call that makes the count equal the number of incoming edges. With 2 edges the calls
      // return false and then true, and any further call returns false. A node with no incoming
      // edge never returns true.
      int valeur = 1;
      Attributes at = n.getAttributs ();
      String succ_ok = at.get (PREDECESSEURS_READY);
      if (succ_ok != null) {
         valeur = Integer.parseInt (succ_ok) + 1;
      }
      at.put (PREDECESSEURS_READY, ""+valeur);
      return (valeur==n.getPredEdges ().size ());
   }




   /**
    * Returns g with EXEC_DATE (the cycle) on operations, inputs and produced variables and
    * RESSOURCE (the operator ID) on operations, or null when the hardware cannot be loaded or has
    * no operator for some operation. Each cycle runs in a fixed order: allocate operators,
    * release results ending now, release inputs due now, free the operators. A node made
    * eligible in cycle t can be scheduled from t+1 onward.
    */
   public Graph Scheduling (Graph g) throws Exception {
      // enregistre le temps au lancement de la methode
      int tempsInitial = (int)System.currentTimeMillis ();
      // Operations a ordonnancer (donc toutes au debut)
      NodeList a_faire = new NodeList ();
      // Operations eligibles... qui se prepare a s'executer
      NodeList eligibles = new NodeList ();
      // operations executees
      NodeList opr_faites = new NodeList ();
      // sauvegarde les operations venant juste d'etre faites
      Vector<Vector<Node>> juste_faites = new Vector<Vector<Node>> ();
      // entrees/sorties prochainement disponibles
      Vector<Vector<Node>> IO_waiting = new Vector<Vector<Node>> ();

      String fichier = getAction ().getArgument (0);
      String library = getAction ().getArgument (1);
      // determine les operations des differents operateurs disponibles
      Hardware ressources = LoadHardware.LoadFile (fichier, library);
      if (ressources == null) return (null);


      // charge les operations a faire dans un premier temps de l'algorithme
      Ensemble e = new Ensemble ("NODE_CLASS", "CLASS_OPERATION");
      e.parse (getGraph ());


      // remplissage de la liste a faire (par ordre de priorite)
      for (Node n : e) {
         // Every operation starts in a_faire and leaves it only when it becomes eligible.
         a_faire.addNode (n);
         // An operation that no operator executes would never leave eligibles.
         boolean alloue = false;
         for (Operator o : ressources.getFreeOprIterator ())
            alloue |= o.getOperatorFunction ().equals (n.getNodeName ());
         if (!alloue) {
            System.out.println ("(EE) No operator has been allocated for : " + n.getNodeName ());
            return (null);
         }
      }

      // determine la fonction de tri a utiliser
      try {
         ShowInDebugMode ("=> Tri des operations a faire (costFX="+costFX+")");
         if (costFX == 0) a_faire.sortNodeList (new CostFunction ());
         if (costFX == 1) a_faire.sortNodeList (new CostReduceRegisters ());
      } catch (Exception ex) { ex.printStackTrace (); }


      int horloge = 0;
      String chaine_horloge = ""+horloge;


      // ********** GESTION ************
      // les ENTREES sont ordonacees differemment
      // > dans le cas ASAP <
      // cas particulier : on ordonne toutes les ENTREES
      // gestion des entrees/sorties du systeme
      // ENTREES
      ShowInDebugMode ("=> Ordonnancement des entrees du graphe :");
      Node source = g.getSourceNode ();
      // Inputs are the successors of the source node, and each waits in IO_waiting at the slot of
      // its ASAP date. With ASAP 2 the vector grows to size 3 and the input goes in slot 2. This
      // vector is indexed by absolute cycle and never shifted.
      for (Node in : UtilNode.getSuccNode (source)) {
         ShowInDebugMode ("   => Traitement de : " + in.getNodeName ());
         String tot = in.getAttributs ().get ("ASAP");
         int dtot = Integer.parseInt (tot);
         // ajoute l'entree au temps d'execution
         while (IO_waiting.size ()-1 < dtot)
            IO_waiting.add (new Vector<Node> ());
         IO_waiting.get (dtot).add (in);
      } // for entree




      ShowInDebugMode ("=> Tri des operations a faire (costFX="+costFX+")");
      // premier passage de tri
      if (costFX==0) eligibles.sortNodeList (new CostFunction ());
      if (costFX==1) eligibles.sortNodeList (new CostReduceRegisters ());


      chaine_horloge = ""+horloge;
      ShowInDebugMode ("=> Ordonnancement des operations du graphe :");
      // boucler tant qu'il reste des operations a faire,
      // eligibles ou en cours d'execution
      while (a_faire.size () != 0 || eligibles.size () != 0 || juste_faites.size () != 0) {
         System.out.println ("=> Ordonnancement du cycle horloge : " + chaine_horloge);
         // trie l'ensemble a chaque nouveau cycle
         ShowInDebugMode ("=> Tri des operations a faire (costFX="+costFX+")");
         // deuxieme tri a chaque nouveau cycle d'horloge
         if (costFX==0) eligibles.sortNodeList (new CostFunction ());
         if (costFX==1) eligibles.sortNodeList (new CostReduceRegisters ());



         // boucler tant qu'il y a un operateur disponible
         while (ressources.getFreeOperatorsCount () != 0) {
            // res is read without removal, and busyOperator or unusedOperator below then remove
            // that same head. Nothing may reorder the free list in between.
            Operator res = ressources.getFreeOperator ();
            ShowInDebugMode ("   => Traitement de l'operateur : " + res.getID ());
            // selectionner une operation eligible possedant la meme immementation
            Node ok = eligibles.searchOperationNode (res.getOperatorFunction ());


            // ordonnancement de l'operation trouvee
            if (ok != null) {
               ShowInDebugMode ("      Ordonnancement de l'operation : " + ok.getNodeName ()
                                 + " :: " + ok.getNodeNumber ());
               // ordonnancer
               ok.getAttributs ().put ("EXEC_DATE", chaine_horloge);
               // occuper l'operateur
               ShowInDebugMode ("      L'operateur devient occupe !");
               ressources.busyOperator ();
               // memorise l'operateur qui execute l'operation
               ok.getAttributs ().put ("RESSOURCE", res.getID ());
               // placer l'operation dans la liste des operations
               // juste completees
               ShowInDebugMode ("      L'operation est maintenant 'juste faite'...");
               eligibles.removeNode (ok);
               // The result comes out after the operator delay. Delay 1 uses slot 0 and is handled
               // at the end of this cycle. Delay 3 uses slot 2, which reaches slot 0 two cycles
               // later, because slot 0 is dropped every cycle. Delay 0 would index slot -1 and
               // throw.
               int delay = res.getDelay ();
               while (juste_faites.size () < delay)
                  juste_faites.add (new Vector<Node> ());
               juste_faites.get (delay-1).add (ok);






               // mets a jour le noeud que l'on vient d'allouer
               // (fonction de cout REGISTER)
               if (costFX==1)
                  CostReduceRegisters.UpdateNodeAfterScheduling (ok);

               if (costFX==1)
                  eligibles.sortNodeList (new CostReduceRegisters ());
               // nouveau tri apres l'ordonnancement
               if (costFX==0) eligibles.sortNodeList (new CostFunction ());
            } // si on trouve une operation a faire
            else {
               // NON rien a faire pour le moment pour l'ordonnanceur
               // rend l'operateur inutilise pour ce cycle
               ShowInDebugMode ("      Aucune operation a ordonnancer pour le moment...");
               // The operator sits out this cycle and returns to the free list in freeOperators.
               ressources.unusedOperator ();
            }

         } // tant qu'on a des operateurs libres

         ShowInDebugMode ("  => Ordonnancement des variables :");
         // Slot 0 holds the operations ending in this cycle. Their produced variables are dated
         // now, and each consumer operation counts them as ready.
         if (juste_faites.size () != 0)
            for (int j=0; j < juste_faites.get (0).size (); j++) {
               Node exec = juste_faites.get (0).get (j);
               // ********** GESTION ************
               // voir si ces ordonnancements permettent de rendre
               // eligible de nouvelles operations
               // charger les successeurs des operations nouvellement allouees
               for (Node variable : (UtilNode.getSuccNode (exec))) {
                  ShowInDebugMode ("      Traitement de : " + variable.getNodeName ());
                  variable.getAttributs ().put ("EXEC_DATE", chaine_horloge);



                  // Operations reach their consumers through variables: operation, then variable,
                  // then operation.
                  for (Node operation : (UtilNode.getSuccNode (variable))) {
                     // A consumer of class CLASS_SPECIAL, the output, is never scheduled. Only
                     // ordinary operations move to eligibles.
                     if (IncrementSuccessors (operation)) {
                        // regarde si la SORTIE est completement evaluee
                        if ("CLASS_SPECIAL".equals (operation.getNodeClass ())) {
                           // alors l'operation vient d'etre completement evaluee
                           // l'ordonnancement est complete
                        }
                        else {
                           a_faire.removeNode (operation);
                           eligibles.addNode (operation);
                           // donc les operations sont eligibles
                           ShowInDebugMode ("      L'operation devient eligible : " + operation.getNodeName ());
                        }
                     }
                  }

               } // for sur variable
               // enleve l'operation traitee de l'ensemble des juste terminees
               juste_faites.get (0).remove (exec);
               // exec was at index j, and removing it shifts the rest down, so j steps back to
               // read the next node at the same index.
               j--;
               opr_faites.addNode (exec);
            } // for deoperateur


         // supprimes l'intervalle de temps pour les operations
         // non faites a ce rythme d'horloge
         if (juste_faites.size () != 0)
            juste_faites.remove (0);



         // gestion de la liste des entrees attendues pour execution
         // recherche des E/S devant s'executer a ce cycle
         Vector<Node> ios = null;
         // These are the inputs due in this cycle. A cycle beyond the last input slot has none.
         if (horloge < IO_waiting.size ())
            ios = IO_waiting.get (horloge);
         else
            ios = new Vector<Node> ();
         while (ios.size () != 0) {
            // The slot is emptied as it is read, so each input is released once.
            Node p = ios.remove (ios.size ()-1);
            p.getAttributs ().put ("EXEC_DATE", chaine_horloge);
            // placement des noeuds devant etre alloue
            for (Node succ : (UtilNode.getSuccNode (p))) {
               // An operation fed only by inputs becomes eligible when the last of them is
               // released. It can then be scheduled from the next cycle.
               if (IncrementSuccessors (succ)) {
                  // The output, of class CLASS_SPECIAL, is never scheduled.
                  if ("CLASS_SPECIAL".equals (succ.getNodeClass ())) continue;
                  ShowInDebugMode ("      (" + succ.getNodeName () + " :: "
                                      + succ.getNodeNumber () + ") devient eligible");
                  a_faire.removeNode (succ);
                  eligibles.addNode (succ);
               }
               else
                  ShowInDebugMode ("      (" + succ.getNodeName () + " :: "
                                      + succ.getNodeNumber () + ") toujours pas eligible");
            }
         }


         // libere les operateurs qui ont ete utilises
         ShowInDebugMode ("   => Liberation des operateurs uses");
         // This runs last in the cycle, so operators used or idle now are offered again from the
         // next cycle and busy slots move one cycle closer.
         ressources.freeOperators ();


         horloge++;
         chaine_horloge = ""+horloge;
         ShowInDebugMode ("Incrementation du temps : t = " + chaine_horloge);
         ShowInDebugMode ("");
      } // whlie

      // retirer les attributs de non ordonnacement conditionnel
      e = new Ensemble (g);
      // The counters are needed only during the run, so they are removed from every node at the
      // end.
      e.RemoveAttributToNodes (PREDECESSEURS_READY);

      // recupere le temps d'execution de la methode
      int tExec = (int)System.currentTimeMillis () - tempsInitial;
      System.out.println ("Area Constraint Scheduling Computation Time : " + tExec + "ms");

      return (g);
   }

}// end class
