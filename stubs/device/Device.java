// Stands in for the vending device: it reads the program's commands from standard input, one
// command a chunk with no line ends, and answers on standard output. Run it behind a virtual serial
// port: socat pty,raw,echo=0,link=target/ttyVEND EXEC:"java -cp target/classes device.Device"
package device;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Device {
	static final Map<String, int[]> settings = new HashMap<String, int[]>();

	public static void main(String[] args) throws Exception {
		int[] creditnew = new int[16], creditused = new int[16], prices = new int[16];
		for (int i = 0; i < 16; i++) {
			creditnew[i] = i + 1;
			creditused[i] = i;
			prices[i] = 10 + i;
		}
		settings.put("creditnew", creditnew);
		settings.put("creditused", creditused);
		settings.put("prices", prices);
		settings.put("pulselen", new int[] { 50 });
		settings.put("cslsautovalue", new int[] { 5 });
		settings.put("cslsautoprodid", new int[] { 3 });
		byte[] buffer = new byte[1024];
		for (int n; (n = System.in.read(buffer)) > 0;) {
			System.out.print(answer(new String(buffer, 0, n, "UTF-8")));
			System.out.flush();
		}
	}

	static String answer(String command) {
		if (command.equals("alive?"))
			return "aliveack(1)";
		if (command.equals("savesettings") || command.equals("saveprices"))
			return command + "ok";
		String name = command.replaceFirst("\\?$", "");
		if (command.endsWith("?") && settings.containsKey(name))
			return name + "(" + Arrays.toString(settings.get(name)).replaceAll("[\\[\\] ]", "") + ")";
		Matcher set = Pattern.compile("(\\w+)\\(([-\\d,]*)\\)").matcher(command);
		if (set.matches() && settings.containsKey(set.group(1))) {
			String[] parts = set.group(2).split(",", -1);
			int[] values = new int[parts.length];
			try {
				for (int i = 0; i < parts.length; i++)
					values[i] = Integer.parseInt(parts[i]);
			} catch (NumberFormatException e) {
				return "unkcmd";
			}
			if (values.length == settings.get(set.group(1)).length) {
				settings.put(set.group(1), values);
				return set.group(1) + "ok";
			}
		}
		return "unkcmd";
	}
}
