package at.TelnoLix.main;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers used throughout TelnoLix.
 */
public class Utils {

	/**
	 * The current date and time, in a form that can stand in a file name.
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS").format(new Date());
	}

	/**
	 * Deletes a file or a folder with all its content.
	 * 
	 * @return true, if everything was deleted
	 */
	public static boolean deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (!deleteDir(child)) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Rounds to two decimal places.
	 */
	public static float round2(float value) {
		return Math.round(value * 100) / 100f;
	}

	/**
	 * Replaces every character that is not safe in a file name or a command line by '_'.
	 */
	public static String sanitizeString(String s) {
		return s.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
