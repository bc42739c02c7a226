package modules.shared.XML_Library;

// DESCRIPTION
// -----------
// Stand-in for the host tool's class: a hardware operator of the library,
// its name, function, delay in cycles and whether it is pipelined.


public class Operator implements Cloneable {
   private String name;
   private String function;
   private int delay;
   private int pipeline;
   private String id;


   public Operator (String name, String function, int delay, int pipeline) {
      this.name = name;
      this.function = function;
      this.delay = delay;
      this.pipeline = pipeline;
   }

   public String getOprName () { return (name); }

   public String getOperatorFunction () { return (function); }

   public int getDelay () { return (delay); }

   public int getPipeline () { return (pipeline); }

   public String getID () { return (id); }

   public void setID (String id) { this.id = id; }

   public Operator clone () {
      try {
         return ((Operator) super.clone ());
      } catch (CloneNotSupportedException e) {
         throw new AssertionError (e);
      }
   }
}
