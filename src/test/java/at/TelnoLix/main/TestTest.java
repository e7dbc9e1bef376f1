/*
 * Runs the Test program's main with no arguments while System.out writes into a buffer, then
 * compares the trimmed output; the finally block restores the real stream even when main throws.
 */
package at.TelnoLix.main;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestTest {

	/** C9: the Test program prints the sanitized string. */
	@Test
	public void printsSanitizedString() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			at.TelnoLix.main.Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("bla_bla_blub_wurst", buffer.toString().trim());
	}
}
