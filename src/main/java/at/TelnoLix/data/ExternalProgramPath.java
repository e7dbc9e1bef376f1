/*
 * Holds four external program paths as plain strings. Each starts as null, and the setters store
 * whatever is passed with no checks, so callers must handle null or unusable paths themselves.
 */
package at.TelnoLix.data;

public class ExternalProgramPath {

	private String telnoLixPath = null;
	private String iqpnniPath = null;
	private String puzzlePath = null;
	private String figtreePath = null;

	public String getTelnoLixPath() {
		return telnoLixPath;
	}

	public void setTelnoLixPath(String telnoLixPath) {
		this.telnoLixPath = telnoLixPath;
	}

	public String getIqpnniPath() {
		return iqpnniPath;
	}

	public void setIqpnniPath(String iqpnniPath) {
		this.iqpnniPath = iqpnniPath;
	}

	public String getPuzzlePath() {
		return puzzlePath;
	}

	public void setPuzzlePath(String puzzlePath) {
		this.puzzlePath = puzzlePath;
	}

	public String getFigtreePath() {
		return figtreePath;
	}

	public void setFigtreePath(String figtreePath) {
		this.figtreePath = figtreePath;
	}
	
}
