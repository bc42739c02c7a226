/*
 * Tests how allocation text becomes a Hardware pool of library operators, and how that pool moves
 * operators between free and busy. The first test loads temporary files against the library path
 * shared with ScheduleTest. The second builds pools by hand and steps them one cycle at a time
 * with freeOperators.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import modules.shared.XML_Library.Operator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// DESCRIPTION
// -----------
// Chargement des operateurs (LoadHardware) et leur cycle de vie (Hardware).


public class HardwareTest {
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder ();


   /**
    * Each call creates a new file in the rule's folder, which JUnit deletes after the test, and
    * returns its path for LoadFile.
    */
   private String alloc (String text) throws Exception {
      File f = tmp.newFile ();
      Files.writeString (f.toPath (), text);
      return (f.getPath ());
   }


   @Test
   public void loadFileNamesOperatorsInFileOrder () throws Exception {
      Hardware h = LoadHardware.LoadFile (alloc ("# commentaire\nADD 2\nMUL\nMUL 1\n"),
                                          ScheduleTest.LIB);
      Vector<String> ids = new Vector<String> ();
      for (Operator o : h.getFreeOprIterator ())
         ids.add (o.getID ());
      // There are three ids in all: two numbered ADD operators, while the bare MUL line and MUL 1
      // together yield a single MUL.
      assertEquals ("[OPR_ADD_1, OPR_ADD_2, OPR_MUL_1]", ids.toString ());

      // A DIV line after a good ADD line makes the whole load return null rather than a pool
      // holding just the ADD.
      assertNull (LoadHardware.LoadFile (alloc ("ADD 1\nDIV 1\n"), ScheduleTest.LIB));
   }


   @Test
   public void busyOperatorIsFreedAfterItsDelay () {
      Hardware h = new Hardware ();
      Operator mul = new Operator ("MUL", "MUL", 3, 0);
      Operator add = new Operator ("ADD", "ADD", 1, 0);
      h.addOperator (mul);
      h.addOperator (add);
      // Together, busyOperator and unusedOperator take both operators out of the free set.
      h.busyOperator ();
      h.unusedOperator ();
      assertEquals (0, h.getFreeOperatorsCount ());

      // Each freeOperators call is one cycle: add, with delay 1, is free after the first call, and
      // mul, with delay 3, after the third.
      h.freeOperators ();
      assertSame (add, h.getFreeOperator ());
      h.freeOperators ();
      assertEquals (1, h.getBusyOperatorsCount ());
      h.freeOperators ();
      assertEquals (0, h.getBusyOperatorsCount ());
      assertEquals (2, h.getFreeOperatorsCount ());

      // pipeline : libre au prochain cycle, quel que soit le retard
      Operator pipe = new Operator ("MUL", "MUL", 3, 1);
      h = new Hardware ();
      h.addOperator (pipe);
      h.busyOperator ();
      h.freeOperators ();
      assertSame (pipe, h.getFreeOperator ());
   }
}
