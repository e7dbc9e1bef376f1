/*
 * Extends JGraph with a tooltip that names the cell under the mouse, and with a reference to a
 * containing AWT Container that this class only stores and returns. Each constructor just passes
 * its arguments to the matching JGraph constructor.
 */
package at.TelnoLix.data;

import java.awt.Container;
import java.awt.event.MouseEvent;

import org.jgraph.JGraph;
import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;

public class MyGraph extends JGraph {

	private Container containerThisGraphIsIn = null;
	
	public MyGraph() {
		super();
	}

	public MyGraph(GraphModel model) {
		super(model);
	}

	public MyGraph(GraphLayoutCache cache) {
		super(cache);
	}

	public MyGraph(GraphModel model, GraphLayoutCache cache) {
		super(model, cache);
	}

	public MyGraph(GraphModel model, BasicMarqueeHandler mh) {
		super(model, mh);
	}

	public MyGraph(GraphModel model, GraphLayoutCache layoutCache, BasicMarqueeHandler mh) {
		super(model, layoutCache, mh);
	}

	
	/**
	 * Finds the cell at the pointer with getFirstCellForLocation and returns its
	 * convertValueToString text. A null event or no cell returns null, which Swing treats as no
	 * tooltip.
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		if (e != null) {
			Object c = getFirstCellForLocation(e.getX(), e.getY());
			if (c != null)
				return convertValueToString(c);
		}
		return null;
	}

	
	public Container getContainerThisGraphIsIn() {
		return containerThisGraphIsIn;
	}

	
	public void setContainerThisGraphIsIn(Container containerThisGraphIsIn) {
		this.containerThisGraphIsIn = containerThisGraphIsIn;
	}
	
}
