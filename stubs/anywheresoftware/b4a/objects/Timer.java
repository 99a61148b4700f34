// Stands in for the B4J runtime: a Timer that raises <event>_tick on the JavaFX thread every interval
// while it is enabled. Enabling it again starts the interval over.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.util.Duration;

public class Timer {
	private Timeline timeline;

	public void Initialize(final BA ba, String eventName, long interval) {
		final String event = eventName.toLowerCase() + "_tick";
		timeline = new Timeline(new KeyFrame(Duration.millis(interval), e -> ba.raiseEvent(this, event)));
		timeline.setCycleCount(Animation.INDEFINITE);
	}

	public void setEnabled(boolean enabled) {
		timeline.stop();
		if (enabled)
			timeline.play();
	}
}
