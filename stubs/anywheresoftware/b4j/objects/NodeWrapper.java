// Stands in for the B4J runtime: the base of the wrappers of JavaFX nodes, holding the node.
package anywheresoftware.b4j.objects;

import javafx.scene.Node;

public class NodeWrapper<T extends Node> {
	protected T node;

	public T getObject() {
		return node;
	}
}
