package modules.shared.XML_Library;

import java.io.File;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// DESCRIPTION
// -----------
// Stand-in for the host tool's class: the operator library read from an
// XML file, one element per operator, e.g.
//     <operator name="ADD" function="ADD" delay="1" pipeline="0"/>


public class Bibliotheque {
   private Hashtable<String, Operator> operators = new Hashtable<String, Operator> ();


   public void LoadXMLFile (String path) throws Exception {
      NodeList liste = DocumentBuilderFactory.newInstance ().newDocumentBuilder ()
                          .parse (new File (path)).getElementsByTagName ("operator");
      for (int i = 0; i < liste.getLength (); i++) {
         Element e = (Element) liste.item (i);
         operators.put (e.getAttribute ("name"),
                        new Operator (e.getAttribute ("name"), e.getAttribute ("function"),
                                      Integer.parseInt (e.getAttribute ("delay")),
                                      Integer.parseInt (e.getAttribute ("pipeline"))));
      }
   }

   // l'operateur de ce nom, ou null
   public Operator get (String name) { return (operators.get (name)); }
}
