import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

import modules.shared.XML_Library.Bibliotheque;
import modules.shared.XML_Library.Operator;

// DESCRIPTION
// -----------
// La classe LoadHardware charge la description des operateurs
// depuis une bibliotheque XML et un fichier d'allocation


public class LoadHardware {


    private static boolean debug = true;


    public LoadHardware () throws Exception {
        // vide volontairement
    }


    // charge le fichier d'allocation des ressources
    // format donne : [operation] [quantite]
    public static Hardware LoadFile (String alloc, String library)
                    throws Exception {

        String nom;
        Operator _o;
        String opr_nom;
        Hardware res = new Hardware ();
        Bibliotheque bu = new Bibliotheque ();


        // charge les fichiers
        if (debug) System.out.println ("=> Lancement du chargement de la bibliotheque materielle");
        if (debug) System.out.println ("   Chargement du fichier : " + library);
        // Errors while loading the library are not caught here and reach the caller. Only errors
        // on the allocation file end in a null result.
        bu.LoadXMLFile (library);

        if (debug) System.out.println ("=> Lancement du chargement du fichier d'allocation");
        if (debug) System.out.println ("   Chargement du fichier : " + alloc);

        String str = null;
        BufferedReader in = null;
        try {
            File f = new File (alloc);
            FileReader fr;


            // ouvre et lit le fichier donne
            fr = new FileReader (f);
            in = new BufferedReader (fr);
            // Only a '#' in the first column marks a comment. A line of blanks is not empty, so it
            // fails the two-token check below.
            while ((str = in.readLine ( )) != null) {
                // ignore les commentaires ou les lignes vides
                if (str.length () == 0 || str.charAt (0) == '#') continue;

                // decoupe la ligne lue
                StringTokenizer decoupe = new StringTokenizer (str, " \t");
                // A line needs exactly an operator name and a count, split on spaces or tabs. Any
                // other line is reported and skipped, and the load goes on.
                if (decoupe.countTokens () != 2) {
                    System.out.println ("(EE) Problem parsing the file : " + str);
                    continue;
                }

                nom = decoupe.nextToken ();
                // A count that is not an integer throws NumberFormatException, which is caught
                // below and makes the whole load return null. A count of 0 or less adds nothing
                // and skips the library lookup.
                int nombre = Integer.parseInt (decoupe.nextToken ());

                // ajoute autant d'operateurs que demande
                for (int i = 1; i <= nombre; i++) {
                    // va chercher l'operateur dans la bibliotheque
                    _o = bu.get (nom);
                    // One unknown operator name discards every operator already built and returns
                    // null.
                    if (_o == null) {
                        System.out.println ("(EE) No hardware resource has been found for : " + nom);
                        return (null);
                    }
                    _o = (Operator)_o.clone ();

                    // !!!!!!!!!!
                    // Nomme l'operateur avec la concatenation de son nom
                    // et d'un numero
                    // !!!!!!!!!!
                    opr_nom = _o.getOprName ();
                    // The ID is OPR_, the library entry's own name, '_' and a counter starting at
                    // 1. A line "X 2" whose entry is named N gives OPR_N_1 and OPR_N_2. The
                    // counter restarts on each line, so two lines for the same operator repeat
                    // IDs.
                    _o.setID ("OPR_" + opr_nom + "_" + i);
                    if (debug) System.out.println ("   Nouvelle resource : " + _o.getID ()
                                + " (" + _o.getOperatorFunction () + ")");

                    // Operators enter the free list in file order, which is the order in which
                    // they are tried each cycle.
                    res.addOperator (_o);
                }
            }
            return (res);

        } // try
        catch (Exception e) {
            // Any failure while reading the allocation file is printed and yields null, which the
            // scheduler takes as no hardware.
            System.out.println (e);
            return (null);
        } // catch
        finally {
            // The file is closed on every return, null ones included.
            if (in != null) in.close ();
        }
    }

} // class
