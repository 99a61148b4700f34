// Stands in for the B4J runtime: the wrapper of a JavaFX Label.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.Label;

public class LabelWrapper extends NodeWrapper<Label> {
	public void Initialize(BA ba, String eventName) {
		node = new Label();
	}

	public void setText(String text) {
		node.setText(text);
	}
}
