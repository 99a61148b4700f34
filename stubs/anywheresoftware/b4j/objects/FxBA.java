// Stands in for the B4J runtime: the dispatcher of a JavaFX program, which runs every event on the
// JavaFX thread.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.application.Platform;

public class FxBA extends BA {
	public FxBA(String packageName, String className, Object parent) {
	}

	@Override
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		if (Platform.isFxApplicationThread())
			return super.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissing, params);
		Platform.runLater(() -> super.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissing, params));
		return null;
	}
}
