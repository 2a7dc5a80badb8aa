/*
 * A JUnit rule that, before the test class, writes the seed to a temporary XML file, picks a free
 * loopback port and runs stubs/backend/Backend.java as a child Java process given the port,
 * credentials and seed path. url() stays null until the child's first output line contains
 * "listening", and after() destroys the process.
 */
package net.ixralia.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;

/**
 * Starts stubs/backend on a free loopback port for a test class, with the seed the test gives.
 */
public class BackendStandIn extends ExternalResource {

	public static final String LOGIN = "admin@example.test";
	public static final String PASSWORD = "s3cret";

	private final String seed;
	private Process process;
	private String url;

	public BackendStandIn(String seed) {
		this.seed = seed;
	}

	public BackendStandIn() {
		this("<store/>");
	}

	public String url() {
		return url;
	}

	@Override
	protected void before() throws IOException {
		File seedFile = File.createTempFile("seed", ".xml");
		seedFile.deleteOnExit();
		Files.write(seedFile.toPath(), seed.getBytes(StandardCharsets.UTF_8));
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "stubs/backend/Backend.java", String.valueOf(port), LOGIN, PASSWORD,
				seedFile.getPath()).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		// readLine blocks until the child prints a line; null means it exited without printing
		// one.
		String line = out.readLine();
		if (line == null || !line.contains("listening")) {
			throw new IOException("backend stand-in did not start: " + line);
		}
		// Keeps reading the merged output so the child does not stall on a full pipe; as a daemon
		// it cannot hold the JVM open.
		Thread drain = new Thread(() -> out.lines().forEach(System.err::println));
		drain.setDaemon(true);
		drain.start();
		url = "http://127.0.0.1:" + port;
	}

	@Override
	protected void after() {
		process.destroy();
	}
}
