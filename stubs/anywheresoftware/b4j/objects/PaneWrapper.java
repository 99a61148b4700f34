// Stands in for the B4J runtime: the wrapper of a JavaFX Pane that places its nodes by position.
package anywheresoftware.b4j.objects;

import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.layout.Pane;

public class PaneWrapper extends NodeWrapper<Pane> {
	public void AddNode(Node child, double left, double top, double width, double height) {
		child.relocate(left, top);
		((Control) child).setPrefSize(width, height);
		node.getChildren().add(child);
	}
}
