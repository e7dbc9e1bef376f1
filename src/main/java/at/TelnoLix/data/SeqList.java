package at.TelnoLix.data;

import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.interfaces.IObserver;
import at.TelnoLix.interfaces.ISubject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

	/**
	 * defines class for sequence list. contains methods for add sequence and notify the observers.
	 * 
	 */
public class SeqList implements ISubject
{

	/**
	 * Kept in a TreeMap, so sequences iterate in name order and each name occurs once.
	 */
	private TreeMap<String, Sequence> sequences = null;
	private List<IObserver> observers = new ArrayList<IObserver>();
	
	

	public SeqList() {
		this.sequences = new TreeMap<String, Sequence>();
	}
	
	/**
	 * Fails with TelnoLixException on a repeated sequence name. The first sequence stays and the
	 * map is left unchanged. Adding does not notify observers.
	 */
	public void addSequence(Sequence seq) throws TelnoLixException {
		
		// control, that sequence is EXACTLY ONCE in sequence list		
		if (! this.sequences.containsKey(seq.getName()))
			this.sequences.put(seq.getName(),seq);			
		else{
			throw new TelnoLixException("Sequence "+seq.getName()+" occures more than one time in the alignment.");
		}
		
	}

	public void NotifyObservers(String message) {
		for (int i = 0; i < this.observers.size(); i++) 
		{
			(this.observers.get(i)).update(message);
		}
	}

	/**
	 * A repeated registration is ignored, so an observer receives each message once.
	 */
	public void RegisterObserver(IObserver observer) {
		if(!(this.observers.contains(observer)))
			this.observers.add(observer);
	}

	public void UnregisterObserver(IObserver observer) {
		if(this.observers.contains(observer))
			this.observers.remove(observer);
	}

	public TreeMap<String, Sequence> getSequences() {
		return sequences;
	}

	/**
	 * The map given here is taken as is. Its entries are not checked for repeated names.
	 */
	public void setSequences(TreeMap<String, Sequence> sequences) {
		this.sequences = sequences;
	}

	
}
