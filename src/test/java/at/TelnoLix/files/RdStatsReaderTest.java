/*
 * Tests RdStatsReader by writing text to a temporary file and reading it back: which lines give
 * the six site counts, that a count line needs its percentage in brackets, and that reading ends
 * after six matched lines.
 */
package at.TelnoLix.files;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class RdStatsReaderTest {

	private RdStatsReader read(String text) throws Exception {
		File file = File.createTempFile("telnolix", ".rdstats");
		// Removed when the JVM exits, so repeated runs leave no files behind.
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes());
		return new RdStatsReader(file);
	}

	/** L1: the six counts of an rdstats file. */
	@Test
	public void readsTheSixSiteCounts() throws Exception {
		// The leading space on the informative line is still expected to match.
		RdStatsReader reader = read("header\n"
				+ "ALI sites: 600\n"
				+ " ALI informative sites: 120 (20.0%)\n"
				+ "ALI partly informative sites: 30 (5%)\n"
				+ "ALI non-informative sites: 50 (8.33%)\n"
				+ "ALI completely constant sites: 400 (66.67%)\n"
				+ "ALI constant sites (plus gaps/wildcards): 410 (68.33%)\n");
		assertEquals(600, reader.getSites());
		assertEquals(120, reader.getInfoSites());
		assertEquals(30, reader.getPartlyInfoSite());
		assertEquals(50, reader.getNonInfoSites());
		assertEquals(400, reader.getCompleteConstantSites());
		assertEquals(410, reader.getConstantSites());
	}

	/** A count without its percentage is not read, and what is never found stays 0. */
	@Test
	public void countWithoutPercentageStaysZero() throws Exception {
		// The informative line lacks its "(…%)" part, so it stays 0, while "ALI sites: 7" is read
		// without one; constant sites never appear and keep 0.
		RdStatsReader reader = read("ALI informative sites: 120\nALI sites: 7\n");
		assertEquals(0, reader.getInfoSites());
		assertEquals(7, reader.getSites());
		assertEquals(0, reader.getConstantSites());
	}

	/** Reading stops after six matched lines, repeated ones included. */
	@Test
	public void stopsAfterSixMatches() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 6; i++) {
			text.append("ALI sites: ").append(i).append('\n');
		}
		// Six "ALI sites" lines use up all six matches, so this seventh line is never read: sites
		// holds the last value, 6, and informative sites stays 0.
		text.append("ALI informative sites: 9 (1%)\n");
		RdStatsReader reader = read(text.toString());
		assertEquals(6, reader.getSites());
		assertEquals(0, reader.getInfoSites());
	}
}
