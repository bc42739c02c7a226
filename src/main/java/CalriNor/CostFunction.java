/*
 * Orders nodes by their ALAP attribute, lowest first, so a sorted list puts the most urgent nodes
 * at the front; equal ALAP is broken by the successor count of a node's first successor.
 */
package CalriNor;

import graph.node.Node;
import graph.node.UtilNode;

import java.util.Comparator;

public class CostFunction implements Comparator<Node> {

    @Override
    public int compare(Node n1, Node n2) {

        // ALAP must be present on both nodes, since parseInt throws on a null value.
        int max1 = Integer.parseInt(n1.getAttributs().get("ALAP"));
        int max2 = Integer.parseInt(n2.getAttributs().get("ALAP"));

        if (max1 < max2) {
            return -1;
        } else if (max1 > max2) {
            return 1;
        } else {
            // Only the first successor is followed, so a node without successors cannot be
            // tie-broken; the larger count sorts first.
            int num1 = UtilNode.getSuccNode(UtilNode.getSuccNode(n1).get(0)).size();
            int num2 = UtilNode.getSuccNode(UtilNode.getSuccNode(n2).get(0)).size();

            if (num1 > num2) return -1;
            else if (num1 < num2) return 1;
            return 0;
        }

    }
}
