package app.nodes;

// A node that stands below another in the graph
public interface ChildNode {
}
