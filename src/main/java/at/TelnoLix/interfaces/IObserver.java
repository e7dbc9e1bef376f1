package at.TelnoLix.interfaces;

/**
 * Observers receive either a text message or an integer progress value, chosen by overload.
 */
public interface IObserver 
{
	// Update via Message 
	public void update(String message);
	// Update via Progress-Wert
	public void update(int info);
	
}
