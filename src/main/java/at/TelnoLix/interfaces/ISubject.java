package at.TelnoLix.interfaces;

/**
 * Notification here carries only a String message, never an int progress value.
 */
public interface ISubject 
{
	// Observer hinzufügen
	public void RegisterObserver(IObserver observer);
	// Observer entfernen:
	public void UnregisterObserver(IObserver observer);
	// Observer benachrichtigen 
	public void NotifyObservers(String message);
	
}
