package graph;

import java.util.LinkedHashMap;

// DESCRIPTION
// -----------
// Stand-in for the host tool's class: the attributes of a node, name to
// value, in the order they were set.


public class Attributes extends LinkedHashMap<String, String> {
}
