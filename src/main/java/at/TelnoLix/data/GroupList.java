package at.TelnoLix.data;

import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.interfaces.IObserver;
import at.TelnoLix.interfaces.ISubject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

	/**
	 * defines class for group list. contains methods add group.
	 * 
	 */
public class GroupList implements ISubject{

	/**
	 * Kept in a TreeMap, so groups iterate in name order and each name maps to at most one group.
	 */
	private TreeMap<String, Group> groups = null;
	private List<IObserver> observers = new ArrayList<IObserver>();
	
	public GroupList() {
		super();
		setGroups(new TreeMap<String, Group>());
	}
	
	public void NotifyObservers(String message) {
		for (int i = 0; i < this.observers.size(); i++) 
		{
			(this.observers.get(i)).update(message);
		}
	}

	/**
	 * Adding an observer twice has no effect, so each registered observer gets one update per
	 * message.
	 */
	public void RegisterObserver(IObserver observer) {
		if(!(this.observers.contains(observer)))
			this.observers.add(observer);
	}

	public void UnregisterObserver(IObserver observer) {
		if(this.observers.contains(observer))
			this.observers.remove(observer);
	}
	
	
	/**
	 * Fails with TelnoLixException on a repeated group name. The first group with that name stays
	 * and the map is left unchanged. Adding does not notify observers.
	 */
	public void addGroup(Group g) throws TelnoLixException {

		// control, that group is EXACTLY ONCE in group list		
		if (! this.getGroups().containsKey(g.getName()))
			this.getGroups().put(g.getName(),g);			
		else{
			throw new TelnoLixException("Group "+ g.getName()+" occures more than one time in the alignment.");		
		}
	}

	public TreeMap<String, Group> getGroups() {
		return groups;
	}

	/**
	 * The map given here is used as is. Its entries are not checked for repeated names.
	 */
	public void setGroups(TreeMap<String, Group> groups) {
		this.groups = groups;
	}


}
