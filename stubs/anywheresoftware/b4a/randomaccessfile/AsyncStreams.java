// Stands in for the B4J runtime: AsyncStreams reads its InputStream on a thread of its own, raises
// <event>_newdata with each chunk read, and writes bytes out.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class AsyncStreams {
	private OutputStream out;

	public void Initialize(final BA ba, final InputStream in, OutputStream out, String eventName) {
		this.out = out;
		final String event = eventName.toLowerCase() + "_newdata";
		Thread reader = new Thread(() -> {
			byte[] buffer = new byte[1024];
			try {
				for (int n; (n = in.read(buffer)) > 0;)
					ba.raiseEvent(this, event, (Object) Arrays.copyOf(buffer, n));
			} catch (IOException e) {
				System.out.println("AsyncStreams: " + e);
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * Writes at once and returns true; B4J's AsyncStreams queues data for a writer thread.
	 */
	public boolean Write(byte[] data) throws IOException {
		out.write(data);
		out.flush();
		return true;
	}
}
