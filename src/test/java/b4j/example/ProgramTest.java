/*
 * Drives the whole program end to end: socat joins a pseudo-terminal link at target/ttyVEND to
 * device.Device, main runs on its own thread with that link as its port argument, and the tests
 * press buttons on the JavaFX thread and watch the log area. The tests run in @Order and build on
 * each other's program and device state, and the last two also call prel directly with a recording
 * stream.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Runs the program as its start does, against the device stand-in behind a socat pty pair. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProgramTest {
	/**
	 * Like Runnable but allowed to throw, so fx can carry a job's exception back to the test
	 * thread.
	 */
	interface Job {
		void run() throws Exception;
	}

	static Process device;

	@BeforeAll
	static void start() throws Exception {
		// Removing a stale link first means the wait below only succeeds once this run's socat has
		// made it.
		new File("target/ttyVEND").delete();
		device = new ProcessBuilder("socat", "pty,raw,echo=0,link=target/ttyVEND",
				"EXEC:" + System.getProperty("java.home") + "/bin/java -cp target/classes device.Device").inheritIO().start();
		// main.main calls launch, which returns only when the JavaFX application ends, so it gets
		// a daemon thread that will not keep the JVM alive.
		Thread program = new Thread(() -> main.main(new String[] { "target/ttyVEND" }));
		program.setDaemon(true);
		program.start();
		// Polls up to 200 times 100 ms, 20 s, until _appstart has made the write button and the
		// link exists.
		for (int i = 0; i < 200 && (main._btn_write == null || !new File("target/ttyVEND").exists()); i++)
			Thread.sleep(100);
		// _btn_write is set partway through _appstart, which runs inside start on the JavaFX
		// thread; an empty job queued there runs only after start returns, so the form is
		// complete.
		fx(() -> {});
	}

	@AfterAll
	static void stop() {
		device.descendants().forEach(ProcessHandle::destroy);
		device.destroy();
	}

	/**
	 * Runs the job on the JavaFX thread, where its controls must be used, waits at most 10 s and
	 * rethrows any exception it raised on the test thread.
	 */
	static void fx(Job job) throws Exception {
		Exception[] failure = new Exception[1];
		CountDownLatch done = new CountDownLatch(1);
		Platform.runLater(() -> {
			try {
				job.run();
			} catch (Exception e) {
				failure[0] = e;
			}
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		if (failure[0] != null)
			throw failure[0];
	}

	/** Waits until the log, from the given offset on, holds the text; returns that part of the log. */
	static String waitForLog(int from, String text) throws Exception {
		// Looking only past the offset keeps text logged before the press from matching; gives up
		// after 200 polls of 100 ms.
		for (int i = 0; i < 200 && !main._text_log.getText().substring(from).contains(text); i++)
			Thread.sleep(100);
		String log = main._text_log.getText().substring(from);
		assertTrue(log.contains(text), log);
		return log;
	}

	/** The first value plus the product's index, or blank for a blank first value. */
	static String plus(String first, int index) {
		// For first 20 and index 3 this gives 23; a blank first value leaves all 16 fields blank.
		return first.isEmpty() ? "" : String.valueOf(Integer.parseInt(first) + index);
	}

	/** Fills the product columns from their first values, then the three single fields. */
	static void fill(String[] values) throws Exception {
		fx(() -> {
			for (int i = 0; i < 16; i++) {
				main._txt_credit_new[i].setText(plus(values[0], i));
				main._txt_credit_used[i].setText(plus(values[1], i));
				main._txt_price[i].setText(plus(values[2], i));
			}
			main._txt_pulse_len.setText(values[3]);
			main._txt_csls_auto_value.setText(values[4]);
			main._txt_csls_auto_prod_id.setText(values[5]);
		});
	}

	/**
	 * Each column is expected to rise by one per product, as fill writes them and as Device starts
	 * them, e.g. prices 10..25.
	 */
	static void assertFields(int creditNew, int creditUsed, int price, String pulseLen, String cslsValue, String cslsProdId) {
		for (int i = 0; i < 16; i++) {
			assertEquals(String.valueOf(creditNew + i), main._txt_credit_new[i].getText());
			assertEquals(String.valueOf(creditUsed + i), main._txt_credit_used[i].getText());
			assertEquals(String.valueOf(price + i), main._txt_price[i].getText());
		}
		assertEquals(pulseLen, main._txt_pulse_len.getText());
		assertEquals(cslsValue, main._txt_csls_auto_value.getText());
		assertEquals(cslsProdId, main._txt_csls_auto_prod_id.getText());
	}

	static int press(String port, Job fire) throws Exception {
		int mark = main._text_log.getText().length();
		fx(() -> {
			if (port != null)
				main._txt_port.setText(port);
			fire.run();
		});
		return mark;
	}

	static AsyncStreams recorder(ByteArrayOutputStream sent) {
		// Its input is empty, so the reader thread ends at once and raises nothing, while every
		// write lands in sent for comparison.
		AsyncStreams recorder = new AsyncStreams();
		recorder.Initialize(main.ba, InputStream.nullInputStream(), sent, "recorder");
		return recorder;
	}

	@Test
	@Order(1)
	void connectLogsAWrongPortAndThenConnects() throws Exception {
		waitForLog(press("target/noSuchPort", () -> main._btn_connect.getObject().fire()), "* Can't open serial port target/noSuchPort");
		waitForLog(press("target/ttyVEND", () -> main._btn_connect.getObject().fire()), "* Serial port target/ttyVEND connected\n");
	}

	@Test
	@Order(2)
	void readFillsEveryFieldWithTheDeviceValues() throws Exception {
		waitForLog(press(null, () -> main._btn_read.getObject().fire()), "* Settings read from device are displayed\n");
		// Device starts with new-card credit i+1, used-card credit i and price 10+i for product
		// index i, pulse length 50, cashless value 5 and product 3.
		assertFields(1, 0, 10, "50", "5", "3");
	}

	@Test
	@Order(3)
	void writtenValuesAreReadBack() throws Exception {
		// seven-digit prices make the prices reply longer than 127 bytes
		fill(new String[] { "20", "40", "1000000", "70", "7", "9" });
		String log = waitForLog(press(null, () -> main._btn_write.getObject().fire()), "* All done, good to go!\n");
		assertTrue(log.endsWith("* Prices saved to NV\n* All done, good to go!\n"), log);
		for (int i = 0; i < 50 && main._comm_stage != 21; i++)
			Thread.sleep(100);
		fill(new String[] { "", "", "", "", "", "" });
		waitForLog(press(null, () -> main._btn_read.getObject().fire()), "* Settings read from device are displayed\n");
		assertFields(20, 40, 1000000, "70", "7", "9");
	}

	@Test
	@Order(4)
	void refusedOrMismatchedRepliesAreResentFourTimesThenGivenUp() throws Exception {
		// The fields still hold 20..35 from the read-back, so blanking product 4 makes the command
		// creditnew(20,21,22,,24,...), which Device cannot parse and answers unkcmd.
		fx(() -> main._txt_credit_new[3].setText(""));
		String log = waitForLog(press(null, () -> main._btn_write.getObject().fire()), "* Pulse number vector not saved... give up\n");
		assertEquals(5, log.split("Pulse number vector not saved... retry", -1).length - 1, log);
		assertTrue(main._gcredit_new.contains(",22,,24,"), main._gcredit_new);
		// stage 1 waits for "pulselen(", 21 for "creditnewok", 24 for "pulselenok"
		String[] resent = { "pulselen?", main._gcredit_new, main._gpulselen };
		int[] stages = { 1, 21, 24 };
		for (int s = 0; s < 3; s++) {
			int stage = stages[s];
			ByteArrayOutputStream sent = new ByteArrayOutputStream();
			AsyncStreams recorder = recorder(sent);
			// Five unkcmd replies go straight to prel at each stage; the expected outcome is four
			// resends of that stage's command, retry back at 0 and the stage unchanged.
			fx(() -> {
				main._comm_stage = stage;
				main._comm_retry = 0;
				for (int i = 0; i < 5; i++)
					prel._prel_messages("unkcmd", recorder);
			});
			assertEquals(resent[s].repeat(4), sent.toString("UTF-8"));
			assertEquals(0, main._comm_retry);
			assertEquals(stage, main._comm_stage);
		}
	}

	@Test
	@Order(5)
	void repeatCommandResendsAliveFiveTimesThenReportsNoAnswer() throws Exception {
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		AsyncStreams recorder = recorder(sent);
		int mark = press(null, () -> {
			main._comm_stage = 0;
			main._comm_retry = 0;
			for (int i = 0; i < 6; i++)
				prel._prel_repeat_command(recorder);
		});
		assertEquals("alive?".repeat(5), sent.toString("UTF-8"));
		String log = main._text_log.getText().substring(mark);
		assertEquals(5, log.split("Check if device is alive", -1).length - 1, log);
		assertTrue(log.endsWith("* Device is not answering\n"), log);
	}
}
