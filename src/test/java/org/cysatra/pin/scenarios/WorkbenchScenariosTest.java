/*
 * Builds a configuration directory from the built program's config.ini, adding target/test-classes
 * as an extra bundle and switching the application to the scenarios id. It then starts the Equinox
 * launcher with that configuration. One reader thread echoes the child's output and records each
 * SCENARIO line by name in the shared map. The @BeforeClass launch runs once; each test only looks
 * up its own name, so a scenario that never printed fails with "did not run".
 */
package org.cysatra.pin.scenarios;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Launches the program as run.sh does, in a child JVM, with the test classes added as a fragment
 * whose application runs the scenarios in the real workbench; each test checks one result line.
 */
public class WorkbenchScenariosTest {

	/**
	 * Written by the reader thread and read by the JUnit thread.
	 */
	private static final Map<String, String> results = new ConcurrentHashMap<String, String>();

	@BeforeClass
	public static void launchWorkbench() throws Exception {
		// Relative paths such as target/ and repo/ resolve against the working directory.
		File base = new File("").getAbsoluteFile();
		File dir = Files.createTempDirectory("pin-scenarios").toFile();
		Properties config = new Properties();
		try (InputStream in = new FileInputStream("target/eclipse/configuration/config.ini")) {
			config.load(in);
		}
		// The "reference:file:" prefix makes OSGi use the directory in place rather than copying
		// it.
		config.setProperty("osgi.bundles", config.getProperty("osgi.bundles") + ",reference:file:"
				+ new File(base, "target/test-classes").getPath());
		config.setProperty("eclipse.application", "org.cysatra.pinConfigProject.rcp.scenarios");
		File configuration = new File(dir, "configuration");
		configuration.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(configuration, "config.ini"))) {
			config.store(out, null);
		}
		// The scenarios check that the template cache is written, so none may be left from before.
		new File(base, "repo/Nuvoton/templateCache.dat").delete();
		File plugins = new File(base, "target/eclipse/plugins");
		// The first plugin file with the prefix is taken; if none exists the [0] throws and the
		// launch fails.
		File framework = plugins.listFiles((d, name) -> name.startsWith("org.eclipse.osgi-"))[0];
		File launcher = plugins.listFiles((d, name) -> name.startsWith("org.eclipse.equinox.launcher-"))[0];

		// Runs the same Java as the test. Stderr is merged into stdout, so one reader sees all
		// output.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Dosgi.install.area=" + base.getPath(), "-Dosgi.framework=" + framework.toURI(), "-Dscenario.dir=" + dir.getPath(),
				"-jar", launcher.getPath(),
				"-configuration", configuration.getPath(), "-data", new File(dir, "workspace").getPath(), "-consoleLog").redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line; (line = lines.readLine()) != null;) {
					System.out.println(line);
					// The space after SCENARIO excludes the "SCENARIOS DONE" and "SCENARIOS EXIT"
					// lines. For example, "SCENARIO save FAIL java.lang.AssertionError: title x"
					// stores "FAIL java.lang.AssertionError: title x" under "save".
					if (line.startsWith("SCENARIO ")) {
						String[] parts = line.split(" ", 3);
						results.put(parts[1], parts[2]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		reader.start();
		// After five minutes the child is killed; its output stream then closes, which lets the
		// reader loop end.
		if (!process.waitFor(5, TimeUnit.MINUTES)) {
			process.destroyForcibly();
		}
		// Waits at most ten seconds for the remaining lines to be recorded.
		reader.join(10000);
	}

	private static void check(String scenario) {
		// A FAIL entry shows its exception text in the assertion message.
		assertEquals("scenario " + scenario, "PASS", results.getOrDefault(scenario, "did not run"));
	}

	@Test
	public void start() {
		check("start");
	}

	@Test
	public void drawChip() {
		check("draw");
	}

	@Test
	public void rotate() {
		check("rotate");
	}

	@Test
	public void zoom() {
		check("zoom");
	}

	@Test
	public void light() {
		check("light");
	}

	@Test
	public void preferences() {
		check("preferences");
	}

	@Test
	public void hoverLightsPins() {
		check("hover");
	}

	@Test
	public void selectPeripheralLabel() {
		check("select");
	}

	@Test
	public void selectionDrivesTreeAndOutline() {
		check("selection");
	}

	@Test
	public void configurationTree() {
		check("tree");
	}

	@Test
	public void editValues() {
		check("edit");
	}

	@Test
	public void outlineSelectsPeripheral() {
		check("outline");
	}

	@Test
	public void conflictMark() {
		check("conflict");
	}

	@Test
	public void findTemplates() {
		check("templates");
	}

	@Test
	public void saveConfiguration() {
		check("save");
	}

	@Test
	public void openConfiguration() {
		check("open");
	}

	@Test
	public void generateInitCode() {
		check("generate");
	}
}
