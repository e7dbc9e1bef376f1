/*
 * Loads a NEXUS-style project file into the GUI manager's data model, its parameters and the main
 * window's input fields. The constructor first clears the old groups, sequences, ungrouped
 * sequences and quartet counts, then reads the file line by line. checkPattern tracks the current
 * block from "BEGIN ...;" lines, and each line goes to that block's parser. The parsers match
 * whole lines with regular expressions and skip lines that don't match. Groups look up members by
 * sequence name, so CHARACTERS must come before GROUPS in the file for those members to be found.
 */
package at.TelnoLix.files;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.Quartets;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.data.Split;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProjectFileReader {
	/**
	 * Set once in the constructor; every parser reads and writes shared state only through this
	 * manager.
	 */
	private GUIManager manager = null;

	/**
	 * Clearing runs before the file is opened, so a missing, unreadable or malformed file leaves
	 * the cleared and partly filled data in place rather than restoring the old project.
	 */
	public ProjectFileReader (GUIManager managerGUI, File projectFile) throws TelnoLixException {
		// fill project attributes with data from the specified objects 
		
		// save the manager of the GUI
		manager = managerGUI;
		
		// clear all old data 
		manager.getData().getGroups().getGroups().clear();
		manager.getData().getSequences().getSequences().clear();
		manager.getData().getSeqWithoutGroup().clear();
		// Quartets may not exist yet; readQuartets creates the object lazily when a QUARTETS block
		// is read.
		if(manager.getData().getQuartets()!=null){
			manager.getData().getQuartets().getPartly().clear();
			manager.getData().getQuartets().getResolved().clear();
			manager.getData().getQuartets().getUnresolved().clear();
		}
		
		
		// try-with-resources closes the FileReader even when parsing throws. FileNotFoundException
		// is caught first because it is a subclass of IOException, so it gets the more specific
		// message.
		try (FileReader fileReader = new FileReader (projectFile)) {
			readProjectFile(fileReader);
		} catch (FileNotFoundException e) {
			throw new TelnoLixException("Couldn't find project file.",e);
		} catch (IOException e) {
			throw new TelnoLixException("Couldn't open project file.",e);
		}
	}

	
	/**
	 * Returns a block label when the line is exactly one of the known BEGIN lines, otherwise the
	 * current label unchanged. Because matches() needs the whole line, leading spaces or lowercase
	 * text never start a block. No END line is recognised, so a block lasts until the next BEGIN.
	 * The returned labels are compared by equals() in readProjectFile, so both places must use the
	 * same spelling.
	 */
	private String checkPattern (String line, String actualBlock){
		Pattern p = Pattern.compile("BEGIN CHARACTERS;");
		Matcher m = p.matcher(line);
		if (m.matches()){
			// new block "CHARACTERS"
			return "Characters";
		}

		
		Pattern pa = Pattern.compile("BEGIN TREES;");
		Matcher ma = pa.matcher(line);
		if (ma.matches()){
			// new old-block "TREES"
			return "Trees-old";
		}
		
		Pattern pat = Pattern.compile("BEGIN GROUPS;");
		Matcher mat = pat.matcher(line);
		if (mat.matches()){
			// new block "GROUPS"
			return "Groups";
		}
		
		Pattern patt = Pattern.compile("BEGIN PARAM;");
		Matcher matc = patt.matcher(line);
		if (matc.matches()){
			// new block "PARAM"
			return "Param";
		}
		
		Pattern patte = Pattern.compile("BEGIN SPLITS;");
		Matcher match = patte.matcher(line);
		if (match.matches()){
			// new old-block "SPLITS"
			return "Splits-old";
		}
		

		Pattern patter = Pattern.compile("BEGIN QUARTETS;");
		Matcher matche = patter.matcher(line);
		if (matche.matches()){
			// new block "QUARTETS"
			return "Quartets";
		}
		
		Pattern pTreesBs = Pattern.compile("BEGIN TREES-BOOTSCAN;");
		Matcher mTreesBs = pTreesBs.matcher(line);
		if (mTreesBs.matches()){
			// new block "TREES-BOOTSCAN"
			return "trees-bootscan";
		}
		
		Pattern pTreesPuzzle= Pattern.compile("BEGIN TREES-PUZZLESCAN;");
		Matcher mTreesPuzzle = pTreesPuzzle.matcher(line);
		if (mTreesPuzzle.matches()){
			// new block "TREES-PUZZLESCAN"
			return "trees-puzzlescan";
		}

		Pattern pSplitsBs = Pattern.compile("BEGIN SPLITS-BOOTSCAN;");
		Matcher mSplitsBs = pSplitsBs.matcher(line);
		if (mSplitsBs.matches()){
			// new block "SPLITS-BOOTSCAN"
			return "splits-bootscan";
		}
		
		Pattern pSplitsPuzzle= Pattern.compile("BEGIN SPLITS-PUZZLESCAN;");
		Matcher mSplitsPuzzle = pSplitsPuzzle.matcher(line);
		if (mSplitsPuzzle.matches()){
			// new block "SPLITS-PUZZLESCAN"
			return "splits-puzzlescan";
		}
		
		return actualBlock;
	}

	/**
	 * Records each sequence name once, in order of first appearance, in three lists: the split
	 * order and the sequence positions of both the bootscan and puzzlescan split sets. Each
	 * contains() check is a linear scan.
	 */
	private void fillSequencePos (String name){
		// fills list of sequence positions with name of the sequence
		if(!manager.getParameters().getSplitOrder().contains(name))
			manager.getParameters().getSplitOrder().add(name);
		if (!manager.getData().getSplitsBs().getSequencePositions().contains(name))
			manager.getData().getSplitsBs().getSequencePositions().add(name);
		if(!manager.getData().getSplitsPuzzle().getSequencePositions().contains(name))
			manager.getData().getSplitsPuzzle().getSequencePositions().add(name);
		
		
	}

	/**
	 * Example: " A(16711680)=s1 s2;" gives name "A", colour "16711680" and members "s1 s2". The
	 * line must start with exactly one space. Member names not already loaded from CHARACTERS are
	 * dropped without error.
	 */
	private void readGroups (String line) throws TelnoLixException{
		Pattern p = Pattern.compile(" ([^\\(]*)\\(([^\\)]*)\\)=([^\\;]*);");
		Matcher m = p.matcher(line);
		if (m.matches()){
			// add group
			String[] seqs = m.group(3).split(" ");
			ArrayList<Sequence> groupSeq = new ArrayList<Sequence>();
			for (int i=0; i<seqs.length; i++){
				if(manager.getData().getSequences().getSequences().containsKey(seqs[i]))
					groupSeq.add(manager.getData().getSequences().getSequences().get(seqs[i]));
			}
			// each group is safed separately, for every group name:
			//		#seqs
			//		colour
			Group g = new Group (m.group(1));
			for (int i=0; i<groupSeq.size(); i++){
				g.addSequence(groupSeq.get(i));
			}
			// A group with exactly one resolved member also puts that sequence in the
			// ungrouped-sequences list.
			if (groupSeq.size() == 1){
				manager.getData().getSeqWithoutGroup().add(groupSeq.get(0));
			}
			
		
			// The colour is a decimal packed RGB int, e.g. 16711680 = 0xFF0000 gives red. A
			// leading minus is accepted. A non-numeric value throws NumberFormatException, which
			// is not wrapped in TelnoLixException.
			g.setColor(new Color(Integer.parseInt(m.group(2))));
			
			manager.getData().getGroups().addGroup(g);
			
		}		
	}

	/**
	 * Each line is tested against every pattern, but because each must match the whole line, at
	 * most one applies. The digit patterns also accept an empty value, as in " WIN=;", and
	 * Integer.parseInt("") then throws NumberFormatException.
	 */
	private void readParams (String line){
		Pattern pattern = Pattern.compile(" WIN=([0-9]*);");
		Matcher matcher = pattern.matcher(line);
		
		if (matcher.matches()){
			// The window field and the stored parameter are updated together, so the GUI shows the
			// loaded value.
			manager.getMainWindow().getFieldWindowSize().setText(matcher.group(1));
			manager.getParameters().setWindowSize(Integer.parseInt(matcher.group(1)));
		}
		
		Pattern pattern1 = Pattern.compile(" STEP=([0-9]*);");
		Matcher matcher1 = pattern1.matcher(line);
		
		if (matcher1.matches()){
			manager.getMainWindow().getFieldStepSize().setText(matcher1.group(1));
			manager.getParameters().setStepSize(Integer.parseInt(matcher1.group(1)));
		}
		
		Pattern pattern2 = Pattern.compile(" MODEL=([A-Za-z0-9]*);");
		Matcher matcher2 = pattern2.matcher(line);
		
		if (matcher2.matches()){
			manager.getMainWindow().getJComboBoxModel().setSelectedItem(matcher2.group(1));
			manager.getParameters().setModel(matcher2.group(1));
		}
		

		// both the short (BOOT/PUZZLE, BS/PS) and long (MLBSCAN/QPSCAN) names are accepted
		Pattern patternRep1 = Pattern.compile(" REP_(BOOT|MLBSCAN)=([0-9]*);");
		Matcher matcherRep1 = patternRep1.matcher(line);

		if (matcherRep1.matches()){
			// Only stores the count. The replicates field is filled later, when a METHOD line
			// selects the method.
			manager.getParameters().setNumberReplicatesBs(Integer.parseInt(matcherRep1.group(2)));
		}
		Pattern patternRep2 = Pattern.compile(" REP_(PUZZLE|QPSCAN)=([0-9]*);");
		Matcher matcherRep2 = patternRep2.matcher(line);

		if (matcherRep2.matches()){
			manager.getParameters().setNumberReplicatesPuzzle(Integer.parseInt(matcherRep2.group(2)));
		}
		

		
		Pattern pattern5 = Pattern.compile(" METHOD=([A-Za-z]*);");
		Matcher matcher5 = pattern5.matcher(line);
		
		// The replicates field is set from the count already stored. A REP line that comes after
		// METHOD in the block is stored but not shown. Any other method name leaves the method and
		// combo box unchanged.
		if (matcher5.matches()){
			if(matcher5.group(1).equals("BS") || matcher5.group(1).equals("MLBSCAN")){
				manager.getMainWindow().getComboBoxMethod().setSelectedItem("ML bootscan");
				manager.getParameters().setMethod("ML bootscan");
				manager.getMainWindow().getFieldReplicates().setText(manager.getParameters().getNumberReplicatesBs().toString());
			}
			else if(matcher5.group(1).equals("PS") || matcher5.group(1).equals("QPSCAN")){
				manager.getMainWindow().getComboBoxMethod().setSelectedItem("QP scan");
				manager.getParameters().setMethod("QP scan");
				manager.getMainWindow().getFieldReplicates().setText(manager.getParameters().getNumberReplicatesPuzzle().toString());
			}
		}


	}

	/**
	 * Runs the block state machine over the whole file, then checks that the required blocks were
	 * present and finishes the loaded data.
	 */
	private void readProjectFile (FileReader reader) throws IOException, TelnoLixException{
		BufferedReader bufferedReader = new BufferedReader (reader);
		String line;
		String actualBlock = "";
		String actualSplit = "";
		boolean trees_present = false;
		boolean splits_present = false;
		boolean groups_present = false;
		boolean param_present = false;
		boolean characters_present = false;
		boolean puzzleDone = false;
		boolean bsDone = false;

	
		// The header check is case-insensitive, so "#nexus" is also accepted. An empty file skips
		// this check but then fails the missing-blocks check.
		if ((line=bufferedReader.readLine())!=null){
			if(!line.toUpperCase().equals("#NEXUS"))
					throw new TelnoLixException ("Project file is not correctly formated.\nIt has to be a NEXUS file starting" +
								" with '#NEXUS' in the first line.");
		}
		
		while ((line=bufferedReader.readLine())!= null){
			// The BEGIN line itself is also passed to the new block's parser, which ignores it
			// because it doesn't match the entry pattern.
			actualBlock = checkPattern(line, actualBlock);
			
			if (actualBlock.equals("Characters")){
				readSequences (line);
				characters_present = true;
			}
			
			else if (actualBlock.equals("Trees-old")){
				// Old-format blocks abort the load at once, leaving whatever was read so far in
				// the data model.
				throw new TelnoLixException ("Project file seems to be from an old version.\nChange Block " +
					"TREES to TREES-BOOTSCAN or TREES-PUZZLESCAN !");
			}
			else if (actualBlock.equals("trees-bootscan")){
				readTrees (line, "bootscan");
				// The flag is set for every line in the block, matching or not, so even an empty
				// TREES-BOOTSCAN block marks bootscan as done.
				bsDone = true;
				trees_present = true;
			}
			else if (actualBlock.equals("trees-puzzlescan")){
				readTrees (line, "puzzlescan");
				puzzleDone = true;
				trees_present = true;
			}
			
		
			else if (actualBlock.equals("Groups")){
				readGroups (line);
				groups_present = true;
			}
			else if (actualBlock.equals("Param")){
				readParams (line);
				param_present = true;
			}
			else if (actualBlock.equals("Splits-old")){
				throw new TelnoLixException ("Project file seems to be from an old version.\nChange Block " +
				"SPLITS to SPLITS-BOOTSCAN or SPLITS-PUZZLESCAN !");
			}
			else if (actualBlock.equals("splits-bootscan")){
				// readSplits returns the key of the latest SPLIT= line, and the value lines after
				// it are stored under that key. The key starts empty and carries over from one
				// split block to the next.
				actualSplit = readSplits (line,actualSplit, "bootscan");
				splits_present = true;
			}
			else if (actualBlock.equals("splits-puzzlescan")){
				actualSplit = readSplits (line, actualSplit, "puzzlescan");
				splits_present = true;
			}
			else if (actualBlock.equals("Quartets")){
				// QUARTETS is optional and is not part of the presence check below.
				readQuartets (line);
			}
				
		}
		// Presence means only that the block's BEGIN line was seen; a block with no parsable
		// entries still counts.
		if (!(trees_present && splits_present && groups_present
				&& param_present && characters_present))
			throw new TelnoLixException ("Project file is not correctly formated.\nThere are blocks missing. " +
					"(check for TREES-BOOTSCAN/PUZZLESCAN, SPLITS, GROUPS, PARAM and CHARACTERS)");
		
		// calculations are done because data is read in
		manager.setSpecialCalculationsDone("bs", bsDone);
		// Marks which scan results were loaded from the file, based only on which TREES blocks
		// appeared.
		manager.setSpecialCalculationsDone("puzzle", puzzleDone);


		
		// sort all window start positions from low to high
		sortWindowNumbers();
		
		// Observers are notified only when at least one group was loaded.
		if (manager.getData().getGroups().getGroups().size() > 0){
			manager.getData().getGroups().NotifyObservers("");
		}
	

	}


	/**
	 * Example line: "\tU\t3\t0.25;" stores 3 → 0.25 in the unresolved map. At least one leading
	 * whitespace character and tab separators are required. A repeated count key overwrites the
	 * earlier value.
	 */
	private void readQuartets(String line) {
		// reads quartets from file and fills quartets data object
		if  (manager.getData().getQuartets() == null)
			manager.getData().setQuartets(new Quartets());

		Pattern p = Pattern.compile("[\\s]+U\\t([0-9]+)\\t([0-9.]+);");
		Matcher m = p.matcher(line);
		if (m.matches()){
			// file contains a unresolved quartet topology count that has to be added to the quartets datamodel
			manager.getData().getQuartets().getUnresolved().put(Integer.parseInt(m.group(1)), 
					Float.parseFloat(m.group(2)));
		}
		
		Pattern pa = Pattern.compile("[\\s]+R\\t([0-9]+)\\t([0-9.]+);");
		Matcher ma = pa.matcher(line);
		if (ma.matches()){
			// file contains a resolved quartet topology count that has to be added to the quartets datamodel
			manager.getData().getQuartets().getResolved().put(Integer.parseInt(ma.group(1)), 
					Float.parseFloat(ma.group(2)));
		}
		
		Pattern pat = Pattern.compile("[\\s]+P\\t([0-9]+)\\t([0-9.]+);");
		Matcher mat = pat.matcher(line);
		if (mat.matches()){
			// file contains a partly resolved quartet topology count that has to be added to the quartets datamodel
			manager.getData().getQuartets().getPartly().put(Integer.parseInt(mat.group(1)), 
					Float.parseFloat(mat.group(2)));
		}
		
	}

	/**
	 * Example: "  seq1  ACGT;" gives name "seq1" and residues "ACGT". At least one leading
	 * whitespace character is required, and the trailing semicolon is optional. Header lines whose
	 * second token holds characters outside the residue class, such as '=' or digits, don't match.
	 */
	private void readSequences (String line) throws TelnoLixException{
		// reads all sequences from file
		Pattern p = Pattern.compile("[\\s]+([^\\s]+)[\\s]+([A-Za-z-?]+)[;]?");
		Matcher m = p.matcher(line);
		if(m.matches()){
			// file contains a sequence that has to be added to the manager
			Sequence currentSeq = new Sequence (m.group(1), m.group(2));
			// Positions are recorded before the sequence is added, so the name lists follow the
			// file's sequence order.
			fillSequencePos(m.group(1));
			manager.getData().getSequences().addSequence(currentSeq);
		}
	}

	/**
	 * Example: " SPLIT=..**." becomes the current split key, and later lines such as "  100
	 * 0.95;" add a Split at window 100 with value 0.95 under that key. The method argument selects
	 * the bootscan or the puzzlescan store.
	 */
	private String readSplits (String line, String actual, String method){
		// reads the splits from the file and saves them in data model
		Pattern p = Pattern.compile(" SPLIT=([\\.\\*]*)");
		Matcher m = p.matcher(line);
		// new split
		if(m.matches()){
			// add empty split vector in correct data structure
			if (method.equals("bootscan")){
				// An existing list for the key is kept, so a repeated split pattern appends to its
				// earlier entries.
				if (!manager.getData().getSplitsBs().getSplits().containsKey(m.group(1))){
					ArrayList<Split> splits = new ArrayList<Split>();
					manager.getData().getSplitsBs().getSplits().put(m.group(1), splits);
				}
			}
			else{
				if (method.equals("puzzlescan")){
					if (!manager.getData().getSplitsPuzzle().getSplits().containsKey(m.group(1))){
						ArrayList<Split> splits = new ArrayList<Split>();
						manager.getData().getSplitsPuzzle().getSplits().put(m.group(1), splits);
					}
				}
			}
			
			return m.group(1);
		}
		
		// Both groups may be empty, so a line made up only of ";" matches, and
		// Integer.parseInt("") then throws NumberFormatException.
		Pattern pattern = Pattern.compile("[\\s]*([0-9]*)[\\s]*([0-9\\.]*);");
		Matcher matcher = pattern.matcher(line);

		if (matcher.matches()){
			// new split to be added to datamodel
			// get start position
			int win = Integer.parseInt(matcher.group(1));
			// see if this window is present in attributes
			if (!manager.getParameters().getWindowStartPos().contains(win))
				manager.getParameters().getWindowStartPos().add(win);
			
			Float value = Float.parseFloat(matcher.group(2));
			Split split = new Split (win, value);
			
			if (method.equals("bootscan")){
				manager.getData().getSplitsBs().addSplit(split, actual);
			}
			else {
				if (method.equals("puzzlescan")){
					manager.getData().getSplitsPuzzle().addSplit(split, actual);
				}
			}
		}	
		
		// Lines that match neither pattern keep the current split key.
		return actual;
	}

	/**
	 * Example: " TREE tree12=(a,b,(c,d));" stores the tree text under window 12. The text stops at
	 * the first semicolon, and a repeated window number overwrites the earlier tree.
	 */
	private void readTrees (String line, String method){
		Pattern p = Pattern.compile(" TREE tree([0-9]*)=([^\\;]*);");
		Matcher m = p.matcher(line);
		if(m.matches()){
			//file contains tree
			String tree = m.group(2);
			if (method.equals("bootscan"))
				manager.getData().getTreesBs().getTrees().put(Integer.parseInt(m.group(1)), tree);
			else if (method.equals("puzzlescan"))
				manager.getData().getTreesPuzzle().getTrees().put(Integer.parseInt(m.group(1)), tree);
		}
		
		
	}

	/**
	 * Sorts the window start positions into ascending numeric order, since readSplits adds them in
	 * the order they appear in the file.
	 */
	private void sortWindowNumbers (){
		Collections.sort(manager.getParameters().getWindowStartPos());
	}



}
