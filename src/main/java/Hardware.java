import java.util.LinkedList;
import java.util.Vector;

import modules.shared.XML_Library.Operator;

// DESCRIPTION
// -----------
// La classe Hardware fournit:
//     - une abstraction d'un ensemble de ressources pour l'ordonnancement
//       en ligne (scheduling)
//     - differentes requetes sur les ressources disponibles


public class Hardware {

    // ressources disponibles pour l'affectation
    // --------------------------------------------
    // !!!!!! La tete de la liste est considere comme l'intauration des
    //        les plus adaptees
    // operateurs libres (disponibles)
    private LinkedList<Operator> opr_libre = new LinkedList<Operator> ();
    // operateur en execution
    private Vector<Vector<Operator>> opr_occupe = new Vector<Vector<Operator>> ();
    // operateur inutilises = operateurs dont aucune instruction
    // n'etait disponible
    private LinkedList<Operator> opr_inutilise = new LinkedList<Operator> ();


    public int getFreeOperatorsCount () {
        return (opr_libre.size ());
    }


    public int getUnusedOperatorsCount () {
        return (opr_inutilise.size ());
    }


    public int getBusyOperatorsCount () {
        int count = 0;

        // Busy operators are spread over one vector per remaining cycle, so every slot is counted.
        for (int i = 0; i < opr_occupe.size (); i++)
            count += opr_occupe.get (i).size ();

        return (count);
    }


    // gestion des ressources disponibles
    // ----------------------------------

    // libere les ressources occupees (liberation semaphore)
    public void freeOperators () {
        Vector<Operator> vo;
        int nFree;


        // ramene les operateurs occupes sur l'horloge courante
        if (opr_occupe.size () != 0) {
            // Slot 0 holds the operators whose occupation ends with the current cycle. They are
            // taken from its end, so they reach the free list in reverse order, and the unused
            // ones follow them.
            vo = opr_occupe.get (0);
            while (vo.size () != 0) {
                nFree = vo.size () - 1;
                opr_libre.add (vo.remove (nFree));
            }

            // Dropping slot 0 shifts each later slot down by one, so every remaining operator is
            // one cycle closer to release.
            opr_occupe.remove (0);
        }
        // remet les operateurs inutilises comme libre
        while (opr_inutilise.size () != 0)
            opr_libre.add (opr_inutilise.removeFirst ());
    }


    // place une ressource en mode inutilise
    public void unusedOperator () {
        // Throws NoSuchElementException when no operator is free, so callers check the free count
        // first.
        Operator o = opr_libre.removeFirst ();

        opr_inutilise.add (o);
    }


    // passe le premier operateur libre en Occupe
    public void busyOperator () {
        Operator o = opr_libre.removeFirst ();
        int latence = o.getDelay ();
        // A non-pipelined operator goes to slot delay-1. With delay 3 it sits in slot 2 and is
        // free again after the third freeOperators call. Delay 0 gives slot -1, and get throws. A
        // pipelined operator always goes to slot 0, whatever its delay.
        int nFree = latence - 1;
        int pipeline = o.getPipeline ();


        // mettre dans le bon vecteur d'OCCUPES
        // si retard alors suivant # de cycles d'occupation
        // sinon au prochain cycle
        if (pipeline != 0)
            nFree = 0;

        while (opr_occupe.size () < nFree + 1)
            opr_occupe.add (new Vector<Operator> ());

        opr_occupe.get (nFree).add (o);
    }


    // retourne la premier operateur libre (sans l'enlever)
    public Operator getFreeOperator () {
        // getFirst throws NoSuchElementException on an empty list.
        return (opr_libre.getFirst ());
    }


    // retourne un iterateur de la liste des operateurs libres
    public LinkedList<Operator> getFreeOprIterator () { return (opr_libre); }


    // ajoute un operateur dans l'ensemble des libres
    public void addOperator (Operator opr) {
        // The head is always used first, so insertion order is the order in which operators are
        // offered to operations.
        opr_libre.addLast (opr);
    }
}
