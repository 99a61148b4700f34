// Stands in for the B4J runtime: the keywords that the modules call.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;

public class Common {
	public static final String CRLF = "\n";

	public static void Log(String message) {
		System.out.println(message);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
		CompletableFuture.delayedExecutor(milliseconds, TimeUnit.MILLISECONDS, Platform::runLater).execute(() -> {
			try {
				rs.resume(ba, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws UnsupportedEncodingException {
		return new String(data, start, length, charset);
	}
}
