// Stands in for the B4J runtime: the Form wrapper of a JavaFX Stage, with a pane of absolute
// positions as its root.
package anywheresoftware.b4j.objects;

import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public class Form {
	private Stage stage;
	private final PaneWrapper rootPane = new PaneWrapper();

	public void initWithStage(Stage stage, double width, double height) {
		this.stage = stage;
		rootPane.node = new Pane();
		stage.setScene(new Scene(rootPane.node, width, height));
	}

	public PaneWrapper getRootPane() {
		return rootPane;
	}

	public void setTitle(String title) {
		stage.setTitle(title);
	}

	public void Show() {
		stage.show();
	}
}
