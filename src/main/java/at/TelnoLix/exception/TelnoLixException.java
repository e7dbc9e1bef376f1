/*
 * Checked exception that keeps its own copies of the message and cause passed to its constructor,
 * so getMyMessage returns null when only a cause was given.
 */
package at.TelnoLix.exception;

public class TelnoLixException extends Exception{
	
	private static final long serialVersionUID = 1L;
	private String myMessage;
	private Throwable exception;
	
	public TelnoLixException(String message) {
		super(message);
		myMessage = message;
	}
	
	public TelnoLixException(Throwable cause) {
		super(cause);
		exception = cause;
	}
	
	public TelnoLixException(String message, Throwable cause) {
		super(message, cause);
		myMessage = message;
		exception = cause;
	}

	public String getMyMessage() {
		return myMessage;
	}

	public Throwable getException() {
		return exception;
	}

}
