package at.TelnoLix.visual;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.data.Split;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.gui.TelnoLixError;
import at.TelnoLix.manager.GUIManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This class is responsible for drawing the results for Bootscan or Puzzlescan analysis.
 */
public class BootscanGraphicPanel extends GraphicPanel{
	
	private static final long serialVersionUID = 1L;

	private TreeMap<String, ArrayList<Point>> coordinates = null;
	/*
	 * String holds the group name and all the coordinates for that group
	 */


	public BootscanGraphicPanel(GUIManager managerGUI, BootscanFrame frame, Group query, ArrayList<Integer> ignoredSequencesPositions,
			String analysisType) {
		super(managerGUI, frame, query, ignoredSequencesPositions, analysisType);
		coordinates = new TreeMap<String, ArrayList<Point>>();
		addMouseListenerToPanel();
	}
	
	/**
	 * Adds only a coordinate with a support value of 0.
	 * @param pos the position in the alignment of a new split
	 * @param key the key in the array list
	 */
	private void addMissingSplit(int pos, String key){
		/*
		 * We miss the support value
		 */
		addSplit(pos, key, 0);	
	}
	
	/**
	 * Adds a coordinate with position pos and y-position for support value
	 * @param pos The position in the alignment of a new split
	 * @param key the key in the array list
	 * @param value the support value
	 */
	private void addSplit(int pos, String key, float value){
		// Left and bottom margins are 40 pixels. stepY is pixels per 10 %, so a value of 0.5 with
		// stepY 30 sits 0.5*30*10 = 150 pixels above the baseline, and getDetails reads that back
		// as (150/30)*10 = 50 %.
		int x = (int) (40 + (pos * stepX));
		
		//y-Position for 10 % 
		int y = (int) (dimension.height - 40 - value * stepY * 10);
		Point point = new Point(x, y);
		// There is one list per group key, and points are appended in window order because
		// readSplits calls this with ascending pos.
		if (coordinates.containsKey(key)){
			//We have already a member with that name => key
			coordinates.get(key).add(point);
		}else{
			//a new member => new ArrayList
			ArrayList<Point> list = new ArrayList<Point>();
			list.add(point);
			coordinates.put(key, list);
		}
	}
	
	private void drawHeader(Graphics2D graphic2D){
		graphic2D.setColor(Color.BLACK);
		String windowSize = manager.getParameters().getWindowSize().toString();
		String stepSize = manager.getParameters().getStepSize().toString();
		String model = manager.getParameters().getModel();
		String queryName = queryGroup.getName();
		String settings = "  Query Group: " + queryName + "      Window Size: "+ windowSize +
		"      Step Size: " + stepSize + "      Model: " + model;
		if (parent.getItemSettings().isSelected()){
			graphic2D.drawString(settings, 0, 20);
			graphic2D.drawLine(0, 30, dimension.width, 30);
		}
	}
	
	
	@Override
	public void drawInvolvedGroups(Graphics2D graphic2D, int width) {
		// The legend column starts 100 pixels from the right edge, one name every 20 pixels.
		int xValue = width - 100;
		int yValue = 60;
		
		Set<Entry<String,Group>> set = manager.getData().getGroups().getGroups().entrySet();
		Iterator<Entry<String,Group>> iter = set.iterator();
		while(iter.hasNext()){
			Entry<String,Group> mapEntry = iter.next();
			// This uses the same filters as readSplits (selected, not the query, not ignored), so
			// the legend lists exactly the groups that get a line.
			if(mapEntry.getValue().getSelected() && !queryGroup.getName().equals(mapEntry.getKey())){
				//We don't want the name of the query group here!
				if(!isGroupIgnored(mapEntry.getValue())){
					graphic2D.setColor(mapEntry.getValue().getColor());
					graphic2D.drawString(mapEntry.getKey(), xValue, yValue);
					yValue += 20;
				}
			}
		}
	}
	
	
	//to Do: Why is sorting of sortedCoordinates necessary?
	//Order in coordinates is the ascending x-value
	private void drawResults(Graphics2D graphic2D){
		Set<Entry<String,ArrayList<Point>>> set = coordinates.entrySet();
		Iterator<Entry<String, ArrayList<Point>>> iter = set.iterator();
		while(iter.hasNext()){
			Entry<String, ArrayList<Point>> mapEntry = iter.next();
			//Now we have the name of the group => key and an ArrayList with the coordinates
			
			ArrayList<Point> sortedCoordinates = new ArrayList<Point>();
			
			//collects the coordinates in their stored order, skipping duplicates
			for(int i = 0; i < mapEntry.getValue().size(); i++){
				double min = 0;
				for (int k = 0; k < mapEntry.getValue().size(); k++)
					if(mapEntry.getValue().get(k).getX() < min && !sortedCoordinates.contains(mapEntry.getValue().get(k)))
						min = mapEntry.getValue().get(i).getX();
				
				// Point.equals needs both x and y to match, so only exact duplicates are dropped.
				if(!sortedCoordinates.contains(mapEntry.getValue().get(i)))
					sortedCoordinates.add(mapEntry.getValue().get(i));
			}
			
			
			// Consecutive points are joined. A group with a single point draws nothing.
			for(int i = 0; i < sortedCoordinates.size() - 1; i++){
				//-1 because of the index
				
				graphic2D.setStroke(new BasicStroke(2f));
				
				//the color is the color of the specific group
				graphic2D.setColor(manager.getData().getGroups().getGroups().get(mapEntry.getKey()).getColor());
				
				//draw line
				graphic2D.drawLine((int)sortedCoordinates.get(i).getX(), (int) sortedCoordinates.get(i).getY(), (int)sortedCoordinates.get(i+1).getX(), 
						(int) sortedCoordinates.get(i+1).getY());
			}
		}

	}
	
	/**
	 * Determines the details for a specific position (x, y) in the panel.
	 * @param event the MouseEvent which gives the information about the position clicked by the user
	 * @return String holding the details for the position (if the position is not in the drawing area of the plot an empty String is returned)
	 */
	private String getDetails(MouseEvent event){
		/*
		 * Determine position as well as bootscan value
		 */
		String info = "";
		Point p = event.getPoint();
		
		// The bounds mirror the plot margins: 40 pixels left and bottom, with the right strip kept
		// for the legend.
		if(p.getX() > 38 && p.getX() < dimension.width-148 && p.getY() > 58 && p.getY() < dimension.height-38){
			/*
			 * If clicked outside of coordinate axes return empty String
			 */
			
			double x = (int) ((p.getX() - 40)/ (stepX / manager.getParameters().getStepSize().intValue()) + 1);
			// The clicked window index is turned into an alignment position, then shifted by half
			// a window to report the window centre. Example: stepX 10 and step size 5 give 2
			// pixels per column, so pixel 140 gives 100/2+1 = 51, and window size 200 makes it
			// 151.
			x += manager.getParameters().getWindowSize().intValue()/2;
			double y = (-(p.getY()) + (dimension.height-40))/stepY;
			y = y * 10 + 0.01;
			
			if(y < 0)
				y = 0;
			else if (y > 100)
				y = 100;
				
			if(x < 0)
				x = 0;
			else if(x > queryGroup.getSequences().get(0).getSequence().length())
				x = queryGroup.getSequences().get(0).getSequence().length();
			
			// The support text is cut to five characters, e.g. "47.36842" shows as "47.36".
			String string = Double.toString(y);
			if (string.length() > 5)
				info = "Position: " + x + "   " +"~Support: " + string.substring(0, 5) + " %";
			else
				info = "Position: " + x + "   " +"~Support: " + string + " %";
		}
		return info;
	}
	
	private void paintBootscan(Graphics graphic){
		Graphics2D graphic2D = (Graphics2D)graphic;

		// The size must be refreshed before readSplits, because addSplit places points using
		// dimension.height. readSplits must also run before drawResults.
		dimension = getSize();

		graphic2D.setColor(Color.WHITE);
		graphic2D.fillRect(0, 0, dimension.width, dimension.height);

		drawHeader(graphic2D);
		drawAxis(graphic2D);
		readSplits();
		drawResults(graphic2D);
	}
	
	
	@Override
	public void paintComponent(Graphics graphic){
		paintBootscan(graphic);
		// Points are rebuilt on every paint, so they are cleared afterwards; otherwise the next
		// repaint would add to the old lists.
		coordinates.clear();
	}

	@Override
	public void paintEPS(Graphics graphic){
		paintBootscan(graphic);
		coordinates.clear();
	}


	/**
	 * Determines if a group is ignored of not.
	 * @param g the specific group
	 * @return true if the group is ignored
	 */
	private boolean isGroupIgnored(Group g){
		boolean ignored = false;
		// One ignored sequence is enough to mark the whole group as ignored.
		for (Sequence s : g.getSequences())
			if(ignoredSequencesPositions.contains(getSeqPosition(s))){
				ignored = true;
				break;
		}
		return ignored;
	}
	/**
	 * Reads the Splits for window-wise split composition clustering from the Splits-object in data 
	 * depending on the type of analysis (Bootscan or Puzzlescan)
	 */
	private void readSplits(){
		/*
		 * Search in the splits (TreeMap) for SplitID-Pattern and start calculation
		 */
		Set<Entry<String,Group>> setGroup = manager.getData().getGroups().getGroups().entrySet();
		Iterator<Entry<String,Group>> iterGroup = setGroup.iterator();
		ArrayList<Integer> queryPos = getQueryPos();
		
		//iterate over all groups
		while(iterGroup.hasNext()){
			Entry<String, Group> mapEntryGroup = iterGroup.next();
			//if selected
			if(mapEntryGroup.getValue().getSelected() && !mapEntryGroup.getValue().getName().equals(queryGroup.getName()))
				if(!isGroupIgnored(mapEntryGroup.getValue())){
					//find out the position/positions of the group
					ArrayList<Integer> seqPositions = new ArrayList<Integer>();
					//find out number of sequences
					for(int i = 0; i < mapEntryGroup.getValue().getSequences().size(); i++){
						seqPositions.add(getSeqPosition(mapEntryGroup.getValue().getSequences().get(i)));
					}
					//Get the split values			
					Set<Entry<String,ArrayList<Split>>> setSplits = null;
					int splitLength = 0;
					// analysisType must be exactly "Bootscan" or "Puzzlescan". The split map must
					// not be empty, since TreeMap.firstKey throws on an empty map. All keys are
					// taken to have the first key's length.
					if(analysisType.equals("Bootscan")){
							setSplits = (manager.getData().getSplitsBs().getSplits().entrySet());
							splitLength = manager.getData().getSplitsBs().getSplits().firstKey().length();
					}else if(analysisType.equals("Puzzlescan")){
						setSplits = (manager.getData().getSplitsPuzzle().getSplits().entrySet());
						splitLength = manager.getData().getSplitsPuzzle().getSplits().firstKey().length();
					}
					Iterator<Entry<String, ArrayList<Split>>> iterSplits = setSplits.iterator();
					
					//construct the search pattern for the split-informations
					/*
					 * getPattern creates a regular expression to represent all possible splits between the query group and the
					 * mapEntry group; it has splitLength parts, one for each sequence in the alignment
					 */
					
					String pattern = getPattern(splitLength, queryPos, seqPositions, ignoredSequencesPositions);
					
					Pattern p = Pattern.compile(pattern);
					
					// There is one slot per window, starting at 0, so windows without a matching
					// split plot at zero support.
					ArrayList<Float> supportValueList = new ArrayList<Float>(windowNos.size());
					for (int i = 0; i < windowNos.size(); i++)
						supportValueList.add(0f);
					
					/*
					 * iterSplits contains all splits in all windows
					 */	
					while(iterSplits.hasNext()){
						Entry<String, ArrayList<Split>> mapEntrySplits = iterSplits.next();
						Matcher m = p.matcher(mapEntrySplits.getKey());
						if(m.matches()){

							//iterate through all entries of the split

							for(int k = 0; k < mapEntrySplits.getValue().size(); k++){
								//check if the current support value is higher than the last one and position
								float currentSupportValue = mapEntrySplits.getValue().get(k).getSupportValue();
								//where to put the current supportValue in the correct position of the supportValueList array
								int currentWindowIndex = windowNos.indexOf(mapEntrySplits.getValue().get(k).getWindowNo());
								//get the support value that is actually at the windowNo-th position
								float currentMaxSupportValue = supportValueList.get((currentWindowIndex));
								// Several split keys can match the pattern, and only the highest
								// support per window is kept.
								if(currentSupportValue > currentMaxSupportValue)
									//exchange the currentMaxSupportValue with currentSupportValue=nextSupportValue
									supportValueList.set(currentWindowIndex, currentSupportValue);
							}
						}	
					}
					
					//add a new split to the coordinates
					//iterate over the array list
					for(int i = 0; i < windowNos.size(); i++)
						addSplit(i, mapEntryGroup.getKey(), supportValueList.get(i));
				}
		}
	}

	
	/**
	 * Adds a mouseListener to the panel.
	 * If clicked in the panel a JPopupMenu is shown\n
	 * It contains the clicked position and a button for showing results in the {@link FigTreeOpener}
	 */
	private void addMouseListenerToPanel(){
		this.addMouseListener(new MouseListener(){
			

			public void mouseClicked(MouseEvent e) {
				//not used
			}

			public void mouseEntered(MouseEvent e) {
				//not used
			}

			public void mouseExited(MouseEvent e) {
				//not used
			}

			public void mousePressed(MouseEvent e) {
				/*
				 * check if the click was inside of the plot
				 */
				Point p = e.getPoint();
				
				// Only a press inside the plot opens the popup; presses elsewhere do nothing.
				if( p.getX() > 38 && p.getX() < dimension.width-148 && p.getY() > 68 && p.getY() < dimension.height-38){
					/*
					 * If clicked outside of coordinate axes do nothing
					 */
					
					//create a popup menu
					JPopupMenu popmen;
					popmen = new JPopupMenu();
					
					//Position
					JMenuItem menuInfo = new JMenuItem(getDetails(e));
					
					//Button to show the tree
					JMenuItem menuShowTree = new JMenuItem("Show and Save Tree");
					addShowTreeListener(menuShowTree, e);
					
					//add the items
					popmen.add(menuInfo);
					popmen.add(menuShowTree);
					
					//show the popup
					popmen.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			public void mouseReleased(MouseEvent e) {
				//not used
			}		
		});
	}
	
	/**
	 * Adds a listener to the given JMenuItem\n
	 * Shows results with {@link FigTreeOpener} 
	 * @param item The JMenuItem to which we want to add the listener
	 * @param e The popup menu's MouseEvent (for the clicked position on the panel)
	 */
	private void addShowTreeListener(JMenuItem item, final MouseEvent e){
		
		item.addActionListener(new ActionListener(){
				
			public void actionPerformed(ActionEvent event){
				/*
				 * Get start position of corresponding window
				 */
				int x = (int) ((e.getX() - 40)/ (stepX / manager.getParameters().getStepSize().intValue()) + 1);
				int lastWindow = manager.getParameters().getWindowStartPos().get(manager.getParameters().getWindowStartPos().size()-1);
				int window = 0;
				// Picks the start of the window whose range contains x. Positions from the last
				// start on use the last window.
				for(int i = 0; i < manager.getParameters().getWindowStartPos().size(); i++){
					if(manager.getParameters().getWindowStartPos().get(i) > x){
						window = manager.getParameters().getWindowStartPos().get(i - 1);
						break;
					}else{
						if(x >= lastWindow){
							window = lastWindow;
							break;
						}
					}
				}
				//get the corresponding tree
				try{
					// Trees are looked up by window start position, in the trees of the shown
					// analysis. The opener runs on its own thread, so this returns immediately.
					new FigTreeOpener((analysisType.equals("Puzzlescan") ? manager.getData().getTreesPuzzle() : manager.getData().getTreesBs()).getTrees().get(window), manager, parent);
				}
				catch (TelnoLixException e1){
					new TelnoLixError(manager.getMainWindow(), e1.getMyMessage());
				}
			}
		});
	}
}
