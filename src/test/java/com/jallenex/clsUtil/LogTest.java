/*
 * Sets Log's logger name and hooks a java.util.logging handler that collects the records of that
 * logger. It then checks the level each write method uses and that every line is echoed to the
 * console. The name is set back to IXCLSUTL afterwards, so other tests log as before.
 */
package com.jallenex.clsUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class LogTest {

	@Test
	void writesDebugInfoAndErrorLogs() throws Exception {
		Log.setLogger("LOGTEST");
		assertEquals("LOGTEST", Log.getLoggerName());
		assertEquals("LOGTEST", Log.getLogger().getName());

		List<LogRecord> records = new ArrayList<>();
		Logger jul = Logger.getLogger("LOGTEST");
		// Level ALL keeps the FINE debug record, which the default INFO threshold would drop.
		jul.setLevel(Level.ALL);
		jul.addHandler(new Handler() {
			public void publish(LogRecord pRecord) { records.add(pRecord); }
			public void flush() {}
			public void close() {}
		});

		String echoed = ConsoleEcho.of(() -> {
			Log.writeDebugLog("debug line");
			Log.writeInfoLog("info line");
			Log.writeErrorLog("error line");
		});
		// Restored before the asserts run.
		Log.setLogger("IXCLSUTL");

		assertEquals(3, records.size());
		assertEquals(Level.FINE, records.get(0).getLevel());
		assertEquals(Level.INFO, records.get(1).getLevel());
		assertEquals(Level.SEVERE, records.get(2).getLevel());
		assertEquals("error line", records.get(2).getMessage());
		// ENV=local in the test settings: every line is echoed on the console too
		assertTrue(echoed.matches("(?s)debug line\\R+info line\\R+error line\\R+"), echoed);
	}
}
