// Stands in for the B4J runtime: the wrapper of a JavaFX Button, raising <event>_click.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.Button;

public class ButtonWrapper extends NodeWrapper<Button> {
	public void Initialize(final BA ba, String eventName) {
		final String event = eventName.toLowerCase() + "_click";
		node = new Button();
		node.setOnAction(e -> ba.raiseEvent(this, event));
	}

	public void setText(String text) {
		node.setText(text);
	}
}
