// Stands in for the B4J runtime: the wrappers of the JavaFX TextField and TextArea.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class TextInputControlWrapper<T extends TextInputControl> extends NodeWrapper<T> {
	public String getText() {
		return node.getText();
	}

	public void setText(String text) {
		node.setText(text);
	}

	public static class TextFieldWrapper extends TextInputControlWrapper<TextField> {
		/**
		 * Ignores eventName and raises no events, unlike the B4J TextField, which raises
		 * TextChanged.
		 */
		public void Initialize(BA ba, String eventName) {
			node = new TextField();
		}
	}

	public static class TextAreaWrapper extends TextInputControlWrapper<TextArea> {
		public void Initialize(BA ba, String eventName) {
			node = new TextArea();
		}

		public void SetSelection(int start, int length) {
			node.selectRange(start, start + length);
		}
	}
}
