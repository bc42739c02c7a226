/*
 * Ranks nodes by a WAITING_NODE counter, highest first, and falls back to ALAP ascending, then to
 * the successor count of the first successor. UpdateNodeAfterScheduling raises that counter after
 * a node is scheduled, so calling it between sorts changes the next ordering. IncreasePriority
 * shares state with the comparator only through the WAITING_NODE attribute.
 */
package CalriNor;

import graph.node.Node;
import graph.node.UtilNode;

import java.util.Comparator;

public class CostReduceRegisters implements Comparator<Node> {

    @Override
    public int compare(Node n1, Node n2) {

        String v1 = n1.getAttributs().get("WAITING_NODE");
        String v2 = n2.getAttributs().get("WAITING_NODE");

        // A node never touched by IncreasePriority has no counter and counts as zero.
        v1 = (v1 == null) ? "0" : v1;
        v2 = (v2 == null) ? "0" : v2;


        int wait1 = Integer.parseInt(v1);
        int wait2 = Integer.parseInt(v2);

        // Higher waiting count wins: values 3 and 1 return -1, putting the first node earlier.
        if (wait1 > wait2) {
            return -1;
        } else if (wait1 < wait2) {
            return 1;
        } else {

            int max1 = Integer.parseInt(n1.getAttributs().get("ALAP"));
            int max2 = Integer.parseInt(n2.getAttributs().get("ALAP"));
            if (max1 < max2) {
                return -1;
            } else if (max1 > max2) {
                return 1;
            } else {
                // Reached only when both the waiting counts and the ALAP values are equal.
                int num1 = UtilNode.getSuccNode(UtilNode.getSuccNode(n1).get(0)).size();
                int num2 = UtilNode.getSuccNode(UtilNode.getSuccNode(n2).get(0)).size();

                if (num1 > num2) return -1;
                else if (num1 < num2) return 1;
                return 0;
            }

        }

    }

    /**
     * Augmente la priorite des operations qui suivent le noeud ordonnance.
     *
     * @return toujours true
     */
    public static boolean UpdateNodeAfterScheduling(Node n) {

        // Operations are looked up two successor hops from the scheduled node, skipping the
        // intermediate node.
        for (Node succNode : UtilNode.getSuccNode(n)) {
            for (Node opr : UtilNode.getSuccNode(succNode)) {
                if (opr.getNodeClass().equals("CLASS_OPERATION")) {
                    IncreasePriority(opr);
                }

            }
        }

        return true;
    }


    /**
     * Incremente WAITING_NODE d'une operation non ordonnancee,
     * puis de ses operations predecesseurs, recursivement.
     */
    private static void IncreasePriority(Node n) {

        // An operation that already has EXEC_DATE is left unchanged, and its predecessors are not
        // visited through it.
        String tExec = n.getAttributs().get("EXEC_DATE");

        if (tExec != null) {
            return;
        }

        String N_Waiting = n.getAttributs().get("WAITING_NODE");

        // The counter starts at 1; otherwise it is parsed, incremented and stored back as text.
        if (N_Waiting == null) {
            N_Waiting = "1";
        } else {
            N_Waiting = ((Integer.parseInt(N_Waiting)) + 1) + "";
        }

        n.getAttributs().put("WAITING_NODE", N_Waiting);


        // Recursion walks operations two predecessor hops back, so an ancestor reached by several
        // paths is incremented once per path.
        for (Node predNode : UtilNode.getPredNode(n)) {
            for (Node opr : UtilNode.getPredNode(predNode)) {
                if (opr.getNodeClass().equals("CLASS_OPERATION")) {
                    IncreasePriority(opr);
                }

            }
        }


    }


}
