package com.jallenex.clsUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** What Log echoes on the console (ENV=local in the test settings) while a job runs. */
public class ConsoleEcho {

	public interface Job {
		void run() throws Exception;
	}

	public static String of(Job pJob) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream echoed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(echoed, true));
		try {
			pJob.run();
		} finally {
			System.setOut(console);
		}
		return echoed.toString();
	}
}
