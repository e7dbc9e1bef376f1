/*
 * Merges bootscan or puzzlescan results from a chosen NEXUS project file into the current project
 * held by the manager. startMerge reads the file into a fresh DataObject and Parameters through
 * readProjectFile. That method walks the lines, uses checkPattern to track which block it is in,
 * and hands each line to that block's reader, which fills the temporary objects. Only when the
 * file has every required block, contains the requested analysis, and matches the project's window
 * size, step size, model, first-sequence length and sequence names does storeTempValues copy the
 * splits, trees, quartets (puzzle only) and replicate count into the manager. When gui is false,
 * nothing is read and success is reported.
 */
package at.TelnoLix.files;

import at.TelnoLix.data.DataObject;
import at.TelnoLix.data.Group;
import at.TelnoLix.data.Parameters;
import at.TelnoLix.data.Quartets;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.data.Split;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.gui.MainWindow;
import at.TelnoLix.manager.AbstractManager;
import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class DataMerger {
	
	/**
	 * Must be a GUIManager whenever gui is true, because startMerge casts it; its parameters and
	 * data are both the baseline for the checks and the target of the merge.
	 */
	private AbstractManager manager = null;
	
	/**
	 * When false, startMerge skips reading and checking altogether and reports success.
	 */
	private boolean gui = true;
	
	/**
	 * NEXUS project file to take results from; it is opened once per startMerge call.
	 */
	private File mergeFile = null;

	public DataMerger(AbstractManager manager, File mergeFile, boolean gui){
		this.manager = manager;
		this.mergeFile = mergeFile;
		this.gui = gui;
	}
	
	/**
	 * parses the file the user have chosen and takes the results of the requested analysis type
	 * @param dataType - String information which parameters should be taken from the file (bootscan or puzzle parametwers)
	 * @return boolean wheather reading the data was succesfull or not
	 */
	public boolean startMerge(String dataType) {
		if (gui) {
			GUIManager managerGUI = (GUIManager) manager;
			
			// Defaults to true so the first merge of a type goes ahead without asking; only
			// results already present trigger the dialog.
			boolean overwrite = true;
			//already a bootscan or puzzlescan has been performed and results shall be overwritten 
			if (managerGUI.getSpecialCalculationsDone(dataType)) {
				overwrite = showOverwriteDialog(managerGUI.getMainWindow());
			}
			
			if(!overwrite) {
				return false;
			}
					
			// Reading goes into these fresh objects, so a file rejected by the parameter or
			// alignment checks below leaves the project unchanged.
			DataObject tempData = new DataObject();
			Parameters tempParameters = new Parameters();
			// readSplits appends window positions to this list, so it must exist before reading
			// starts.
			tempParameters.setWindowStartPos(new ArrayList<Integer>());
			
			// readProjectFile returns 0 or 1. If reading throws, the warning is shown and the merge
			// ends unsuccessfully, so nothing partly read reaches the project.
			int successfulRead = 0;
			
			// try-with-resources closes the file reader on every exit, including when
			// readProjectFile throws.
			try (FileReader fileReader = new FileReader(mergeFile)) {
				/*0 means dataType successfully read
				 *1 means dataType not in file 
				 */
				successfulRead = readProjectFile(fileReader, dataType, tempData, tempParameters);
				
			} catch (IOException e) {
				e.printStackTrace();
				managerGUI.createWarning(e.getMessage());
				return false;
			} catch (TelnoLixException e) {
				e.printStackTrace();
				// The user sees getMyMessage, the text passed to the exception's constructor,
				// which is null for one built only from a cause.
				managerGUI.createWarning(e.getMyMessage());
				return false;
			}
			
			//analysis type not present in the project file
			if (successfulRead == 1) {
				managerGUI.createWarning("Requested analysis type is not present in the chosen file to merge! Please choose a different file!");
				return false;
			}
			
			//compare the two projects whether their parameters don't differ.
			boolean parametersSame = true;
			// Window size, step size and model must all be equal; for example, a file written with
			// step 10 is rejected against a project using step 20.
			if( !manager.getParameters().getWindowSize().equals(tempParameters.getWindowSize()) ||
				!manager.getParameters().getStepSize().equals(tempParameters.getStepSize()) ||
				!manager.getParameters().getModel().equals(tempParameters.getModel())) {
				parametersSame = false;
			}
			
			if (!(parametersSame)) {
				managerGUI.createWarning("Parameters of the two projects are not the same! Please choose a different file!");
				return false;
			}
			
			boolean alignmentSame = true;
		
			//compare the alignment length of the first sequences
			if( manager.getData().getSequences().getSequences().firstEntry().getValue().getSequence().length() != 
				tempData.getSequences().getSequences().firstEntry().getValue().getSequence().length()) {
				alignmentSame = false;
			}
			
			//check whether sequence names of both projects are the same
			for (String seqName: manager.getData().getSequences().getSequences().keySet()) {
				if (!tempData.getSequences().getSequences().containsKey(seqName)) {
					alignmentSame = false;
					break;
				}
			}
			
			if (!alignmentSame) {
				managerGUI.createWarning("Input data (alignment) of the two projects is not the same! Please choose a different file!");
				return false;
			}
			
			// storeTempValues always returns true, so reaching this line means the results were
			// copied and the flags below get set.
			boolean success = storeTempValues(dataType, tempData, tempParameters);
			//everything alright
			if (success) {
				// Marking the type as done makes a later merge of the same type ask through
				// showOverwriteDialog first.
				if (dataType.equals("bs")) {
					managerGUI.setSpecialCalculationsDone("bs", true);
				} else if (dataType.equals("puzzle")){
					managerGUI.setSpecialCalculationsDone("puzzle", true);
				}
				// storeTempValues replaced the replicate count, so the input field is refreshed
				// from it.
				managerGUI.getMainWindow().updateReplicatesInputfield();
			}
		
			return success;
		}
		return true;
	}
	
	/**
	 * Asks whether existing results may be replaced and returns true only when the Yes option was
	 * chosen; any other value of the pane gives false.
	 */
	private boolean showOverwriteDialog(MainWindow mainWindow) {
		boolean retval = false;
				
		//custom title and options
		Object[] possibilities = {"Yes", "No"};
		// No is passed as the initial selection of the pane.
		final JOptionPane optionPane = new JOptionPane(
		    "The results of the analysis type you chose are already present in the current file, do you want to overwrite them?",
		    JOptionPane.QUESTION_MESSAGE,
		    JOptionPane.DEFAULT_OPTION,
		    null,
		    possibilities,
		    "No");

		// The dialog is modal, so setVisible(true) below blocks until the listener hides it, and
		// only then is the pane's value read.
		final JDialog dialog = new JDialog(mainWindow, "Overwrite Value", true);
		dialog.setContentPane(optionPane);

		// Passing null centres the dialog on the screen rather than on the main window.
		dialog.setLocationRelativeTo(null);
		// Clicking the window's close button does nothing; the dialog closes only when the option
		// pane's value changes.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
		    public void propertyChange(PropertyChangeEvent e) {
		        String prop = e.getPropertyName();
		        // Only a value change of this pane while the dialog is showing hides it; other
		        // property events are ignored.
		        if (dialog.isVisible() && (e.getSource() == optionPane) && prop.equals(JOptionPane.VALUE_PROPERTY)) {
		            dialog.setVisible(false);
		        }
		    }
		});
		dialog.pack();
		dialog.setVisible(true);
		// Escape leaves an Integer (CLOSED_OPTION) as the value, which counts as "No".
		if ("Yes".equals(optionPane.getValue())) {
			retval = true;
		}
		
		return retval;
	}
	
	/**
	 * read the self-designed nexus project file
	 * temporary store the data 
	 * @param reader
	 * @throws IOException
	 * @throws TelnoLixException
	 */
	private int readProjectFile(FileReader reader, String dataType, DataObject targetDataObject, Parameters targetParameters) throws IOException, TelnoLixException{
				
		// Returns 0 if a tree block of the requested type was present, and 1 if it was not or if
		// dataType is neither bs nor puzzle. A wrong header, an old-style TREES or SPLITS block,
		// or a missing required block throws instead.
		BufferedReader bufferedReader = new BufferedReader(reader);
		String line;
		String currentBlock = "";
		String currentSplit = "";
		
		boolean puzzleDone = false;
		boolean bsDone = false;
		
		
		//evaluation is done based on TelnoLix nexus file generation
		if ((line = bufferedReader.readLine()) != null) {
			if (!line.toUpperCase().equals("#NEXUS")) {
				throw new TelnoLixException("Project file for merging is not correctly formated.\nIt has to be a NEXUS file starting with '#NEXUS' in the first line.");
			}
		}
		 //data shall be saved temporarily and then moved into the project data object
		 
		 boolean trees_present = false;
		 boolean splits_present = false;
		 boolean groups_present = false;
		 boolean param_present = false;
		 boolean characters_present = false;

		 // Each line first updates the current block and is then handed to that block's reader,
		 // including the BEGIN line itself, which no reader pattern matches. There is no END
		 // handling, so a block stays current until the next recognised BEGIN line.
		 while ((line = bufferedReader.readLine()) != null) {
	            currentBlock = checkPattern(line, currentBlock);
	            if(currentBlock.equals("Characters")){
	                readSequences(line, targetDataObject);
	                characters_present = true;
	            }else if(currentBlock.equals("Trees-old")){
	            	throw new TelnoLixException("Project file seems to be from an old version.\nChange Block TREES to TREES-BOOTSCAN or TREES-PUZZLESCAN !");
	            }else if(currentBlock.equals("trees-bootscan")){
	 	            readTrees(line, "bootscan", targetDataObject);
	 	            // The flag is set by entering the block, even if the block holds no tree
	 	            // lines, and it later decides the 0 or 1 result.
	 	            bsDone = true;
	 	            trees_present = true;
	            }else if(currentBlock.equals("trees-puzzlescan")){
	 	            readTrees(line, "puzzlescan", targetDataObject);
	 	            puzzleDone = true;
	 	            trees_present = true;
	            }else if(currentBlock.equals("Groups")){
	                readGroups(line, targetDataObject);
	                groups_present = true;
	            }else if(currentBlock.equals("Param")){
	                readParams(line, targetParameters);
	                param_present = true;
	            }else if(currentBlock.equals("Splits-old")){
	            	throw new TelnoLixException("Project file seems to be from an old version.\nChange Block SPLITS to SPLITS-BOOTSCAN or SPLITS-PUZZLESCAN !");
	            }else if(currentBlock.equals("splits-bootscan")){
	                // readSplits returns the latest SPLIT= label, which is kept here so that the
	                // value lines that follow are filed under it.
	                currentSplit = readSplits(line, currentSplit, "bootscan", targetDataObject, targetParameters);
	                splits_present = true;
	            }else if(currentBlock.equals("splits-puzzlescan")){
	                currentSplit = readSplits(line, currentSplit, "puzzlescan", targetDataObject, targetParameters);
	                splits_present = true;
	            }else if(currentBlock.equals("Quartets")){
	                // Quartets are read when present but are not among the blocks required below.
	                readQuartets(line, targetDataObject);
	            }
		 }
		 
		 // All five kinds must appear, but a trees or splits block of either type counts; e.g. a
		 // file with only TREES-PUZZLESCAN and SPLITS-PUZZLESCAN passes here and then returns 1
		 // for bs.
		 if(!(trees_present && 
			  splits_present && 
			  groups_present && 
			  param_present && 
			  characters_present)) {
			  throw new TelnoLixException("Project file is not correctly formated.\nThere are blocks missing. (check for TREES-BOOTSCAN/PUZZLESCAN, SPLITS, GROUPS, PARAM and CHARACTERS)");
		 } else {
			 
			 //sort arrayList of positions
			 Collections.sort(targetParameters.getWindowStartPos());
			 
			 // check whether splits of analysis type have been performed
			 if (dataType.equals("bs")) {
				if (bsDone) {
					return 0;
				} else {
					return 1;
				}
			 } else if (dataType.equals("puzzle")) {
				 if (puzzleDone) {
					 return 0;
				 } else {
					 return 1;
				 }
			 }
		 }
		 // Reached only when dataType is neither bs nor puzzle.
		 return 1;
		}
	
	/**
	 * Returns a block name when the whole line equals one of the BEGIN lines exactly, case and
	 * spacing included, and otherwise returns the block passed in. For example, BEGIN
	 * TREES-BOOTSCAN; gives trees-bootscan, while begin trees; or an END line keeps the current
	 * block.
	 */
	private String checkPattern(String line, String actualBlock) {
        // Create a Pattern object
        Pattern p = Pattern.compile("BEGIN CHARACTERS;");
        // Create a matcher with an input string
        Matcher m = p.matcher(line);
        if (m.matches()) {
            return "Characters";
        }

        // Create a Pattern object
        Pattern pa = Pattern.compile("BEGIN TREES;");
        // Create a matcher with an input string
        Matcher ma = pa.matcher(line);
        if (ma.matches()) {
            return "Trees-old";
        }

        //Create a Pattern object
        Pattern pat = Pattern.compile("BEGIN GROUPS;");
        //Create a matcher with an input string
        Matcher mat = pat.matcher(line);
        if(mat.matches()){
            return "Groups";
        }

        Pattern patt = Pattern.compile("BEGIN PARAM;");
        //Create a matcher with an input string
        Matcher matc = patt.matcher(line);
        if(matc.matches()){
            return "Param";
        }

        Pattern patte = Pattern.compile("BEGIN SPLITS;");
        //Create a matcher with an input string
        Matcher match = patte.matcher(line);
        if(match.matches()){
            return "Splits-old";
        }

        Pattern patter = Pattern.compile("BEGIN QUARTETS;");
        //Create a matcher with an input string
        Matcher matche = patter.matcher(line);
        if(matche.matches()){
            return "Quartets";
        }
        
        Pattern pTreesBs = Pattern.compile("BEGIN TREES-BOOTSCAN;");
        Matcher mTreesBs = pTreesBs.matcher(line);
        if(mTreesBs.matches()){
        	return "trees-bootscan";
        }
        
        Pattern pTreesPuzzle = Pattern.compile("BEGIN TREES-PUZZLESCAN;");
        Matcher mTreesPuzzle = pTreesPuzzle.matcher(line);
        if(mTreesPuzzle.matches()){
        	return "trees-puzzlescan";
        }
        
        Pattern pSplitsBs = Pattern.compile("BEGIN SPLITS-BOOTSCAN;");
        Matcher mSplitsBs = pSplitsBs.matcher(line);
        if(mSplitsBs.matches()){
        	return "splits-bootscan";
        }
        
        Pattern pSplitsPuzzle = Pattern.compile("BEGIN SPLITS-PUZZLESCAN;");
        Matcher mSplitsPuzzle = pSplitsPuzzle.matcher(line);
        if(mSplitsPuzzle.matches()){
        	return "splits-puzzlescan";
        }

        return actualBlock;
    }
	
	/**
	 * Creates the Quartets object on the first line seen in the block, the BEGIN line included, so
	 * entering the block always leaves a non-null Quartets. A valid line is whitespace, U, R or P,
	 * a tab, an integer key, a tab, a decimal and a semicolon; e.g. spaces, U, tab, 5, tab, 0.25;
	 * puts 5 to 0.25 into the unresolved map.
	 */
	private void readQuartets(String line, DataObject targetDataObject){
		if(targetDataObject.getQuartets() == null){
			targetDataObject.setQuartets(new Quartets());
		}
        Pattern p = Pattern.compile("[\\s]+U\\t([0-9]+)\\t([0-9.]+);");
        Matcher m = p.matcher(line);
        if(m.matches()){
            targetDataObject.getQuartets().getUnresolved().put(Integer.parseInt(m.group(1)), Float.parseFloat(m.group(2)));
        }

        Pattern pa = Pattern.compile("[\\s]+R\\t([0-9]+)\\t([0-9.]+);");
        Matcher ma = pa.matcher(line);
        if(ma.matches()){
            targetDataObject.getQuartets().getResolved().put(Integer.parseInt(ma.group(1)), Float.parseFloat(ma.group(2)));
        }

        Pattern pat = Pattern.compile("[\\s]+P\\t([0-9]+)\\t([0-9.]+);");
        Matcher mat = pat.matcher(line);
        if(mat.matches()){
            targetDataObject.getQuartets().getPartly().put(Integer.parseInt(mat.group(1)), Float.parseFloat(mat.group(2)));
        }
    }

	/**
	 * A matching line is leading whitespace, a name without spaces, whitespace, then the residues
	 * with an optional semicolon; e.g. '  seqA  ACGT;' adds a Sequence named seqA holding ACGT.
	 * Lines without leading whitespace never match and are skipped.
	 */
	private void readSequences(String line, DataObject targetDataObject) throws TelnoLixException{
        Pattern p = Pattern.compile("[\\s]+([^\\s]+)[\\s]+([A-Za-z-?]+)[;]?");
        Matcher m = p.matcher(line);
        if(m.matches()){
            Sequence currentSeq = new Sequence(m.group(1), m.group(2));
            targetDataObject.getSequences().addSequence(currentSeq);
        }
    }
	
	/**
	 * Handles two line kinds in a splits block and returns the split label that later value lines
	 * belong to. A line of one space, SPLIT= and then dots and stars registers an empty list under
	 * that label if it is new and becomes the current label. A value line such as '  12  0.85;'
	 * records window 12 and adds Split(12, 0.85) under the current label.
	 */
	private String readSplits(String line, String actual, String method, DataObject targetDataObject, Parameters targetParameters) {
        Pattern p = Pattern.compile(" SPLIT=([\\.\\*]*)");
        Matcher m = p.matcher(line);
        if (m.matches()) {
        	if (method.equals("bootscan")) {
        		if (!(targetDataObject.getSplitsBs().getSplits().containsKey(m.group(1)))) {
        			ArrayList<Split> splits = new ArrayList<Split>();
        			targetDataObject.getSplitsBs().getSplits().put(m.group(1), splits);
        		}
        	} else if(method.equals("puzzlescan")) {
        		if (!(targetDataObject.getSplitsPuzzle().getSplits().containsKey(m.group(1)))) {
        			ArrayList<Split> splits = new ArrayList<Split>();
        			targetDataObject.getSplitsPuzzle().getSplits().put(m.group(1), splits);
        		}
        	}
            return m.group(1);
        }
        
        Pattern pattern = Pattern.compile("[\\s]*([0-9]*)[\\s]*([0-9\\.]*);");
        Matcher matcher = pattern.matcher(line);
        if (matcher.matches()) {
        	int win = Integer.parseInt(matcher.group(1));
        	
        	//store window positions
        	if(!(targetParameters.getWindowStartPos().contains(win))){
        		targetParameters.getWindowStartPos().add(win);
             }
        	
        	Float value = Float.parseFloat(matcher.group(2));
        	Split split = new Split(win, value);
        	// The method string picks the target; any other value still records the window
        	// position but stores no split.
        	if (method.equals("bootscan")) {
        		targetDataObject.getSplitsBs().addSplit(split, actual);
        	} else if (method.equals("puzzlescan")) {
        		targetDataObject.getSplitsPuzzle().addSplit(split, actual);
        	}
            
        }
        return actual;
    }
	
	 /**
	  * Matches one space, TREE tree, a number, = and the tree text up to a semicolon; e.g. ' TREE
	  * tree7=(a,b);' stores (a,b) under key 7 in the bootscan or puzzlescan trees.
	  */
	 private void readTrees(String line, String method, DataObject targetDataObject){
        Pattern p = Pattern.compile(" TREE tree([0-9]*)=([^\\;]*);");
        Matcher m = p.matcher(line);
        if(m.matches()){
            String tree = m.group(2);
            if (method.equals("bootscan")) {
            	 targetDataObject.getTreesBs().getTrees().put(Integer.parseInt(m.group(1)), tree);
            } else if (method.equals("puzzlescan")) {
            	targetDataObject.getTreesPuzzle().getTrees().put(Integer.parseInt(m.group(1)), tree);
            }
        }
    }
	 
	 /**
	  * Parses ' name(rgb)=s1 s2;' into a group name, an integer colour and space-separated
	  * sequence names. Only names already read from the Characters block are added, so that block
	  * must come earlier in the file.
	  */
	 private void readGroups(String line, DataObject targetDataObject) throws TelnoLixException{
	        Pattern p = Pattern.compile(" ([^\\(]*)\\(([^\\)]*)\\)=([^\\;]*);");
	        Matcher m = p.matcher(line);
	        if(m.matches()){
	            String[] seqs = m.group(3).split(" ");
	            ArrayList<Sequence> groupSeq = new ArrayList<Sequence>();
	            for(int i = 0; i<seqs.length;i++){
	               if(targetDataObject.getSequences().getSequences().containsKey(seqs[i])){
	                   groupSeq.add(targetDataObject.getSequences().getSequences().get(seqs[i]));
	               }
	            }
	            Group g = new Group(m.group(1));
	            for(int i=0; i<groupSeq.size(); i++){
	                g.addSequence(groupSeq.get(i));
	            }
	            // A group with exactly one known sequence also lists that sequence among the
	            // sequences without a group.
	            if(groupSeq.size() == 1){
	                targetDataObject.getSeqWithoutGroup().add(groupSeq.get(0));
	            }
	            // Color(int) takes the low 24 bits as RGB; e.g. 16711680 is 0xFF0000, pure red.
	            g.setColor(new Color(Integer.parseInt(m.group(2))));
	            targetDataObject.getGroups().addGroup(g);
	        }
	    }
	 
	 /**
	  * Each line is tested against all six patterns, each needing one leading space and a trailing
	  * semicolon; e.g. ' WIN=300;' sets window size 300. REP_BOOT and REP_MLBSCAN both set the
	  * bootscan replicates, and REP_PUZZLE and REP_QPSCAN both set the puzzle ones.
	  */
	 private void readParams(String line, Parameters targetParameters){

	       Pattern pattern = Pattern.compile(" WIN=([0-9]*);");
	       Matcher matcher = pattern.matcher(line);
	       if(matcher.matches()){
	           targetParameters.setWindowSize(Integer.parseInt(matcher.group(1)));
	       }

	       Pattern pattern1 = Pattern.compile(" STEP=([0-9]*);");
	       Matcher matcher1 = pattern1.matcher(line);
	       if(matcher1.matches()){
	           targetParameters.setStepSize(Integer.parseInt(matcher1.group(1)));
	       }

	       Pattern pattern2 = Pattern.compile(" MODEL=([A-Za-z0-9]*);");
	       Matcher matcher2 = pattern2.matcher(line);
	       if(matcher2.matches()){
	           targetParameters.setModel(matcher2.group(1));
	       }

	       Pattern patternRep1 = Pattern.compile(" REP_(BOOT|MLBSCAN)=([0-9]*);");
	       Matcher matcherRep1 = patternRep1.matcher(line);
	       if(matcherRep1.matches()){
	           targetParameters.setNumberReplicatesBs(Integer.parseInt(matcherRep1.group(2)));
	       }

	       Pattern patternRep2 = Pattern.compile(" REP_(PUZZLE|QPSCAN)=([0-9]*);");
	       Matcher matcherRep2 = patternRep2.matcher(line);
	       if(matcherRep2.matches()){
	           targetParameters.setNumberReplicatesPuzzle(Integer.parseInt(matcherRep2.group(2)));
	       }

	       Pattern pattern5 = Pattern.compile(" METHOD=([A-Za-z]*);");
	       Matcher matcher5 = pattern5.matcher(line);
	       if(matcher5.matches()){
	           // The short and long method codes map to the same label; any other value leaves the
	           // method unchanged.
	           if(matcher5.group(1).equals("BS") || matcher5.group(1).equals("MLBSCAN")){
	               targetParameters.setMethod("ML bootscan");
	           }else if(matcher5.group(1).equals("PS") || matcher5.group(1).equals("QPSCAN")){
	               targetParameters.setMethod("QP scan");
	           }
	       }
		}
	 
	/**
	 * moves the temporarily read values of the requested analysis type into the project data structures
	 * @return boolean if everything was successfull true
	 */
	private boolean storeTempValues(String dataType, DataObject tempDataObject, Parameters tempParameters) {
		
		// Only the requested type's objects are handed over, replacing the manager's; sequences,
		// groups, window positions and the other type's results stay as they were. Quartets are
		// taken only for puzzle, so a bs merge leaves the existing quartets in place.
		if (dataType.equals("bs")) {
			manager.getData().setSplitsBs(tempDataObject.getSplitsBs());
			manager.getData().setTreesBs(tempDataObject.getTreesBs());
			manager.getParameters().setNumberReplicatesBs(tempParameters.getNumberReplicatesBs());
		} else if (dataType.equals("puzzle")) {
			manager.getData().setSplitsPuzzle(tempDataObject.getSplitsPuzzle());
			manager.getData().setTreesPuzzle(tempDataObject.getTreesPuzzle());
			manager.getData().setQuartets(tempDataObject.getQuartets());
			manager.getParameters().setNumberReplicatesPuzzle(tempParameters.getNumberReplicatesPuzzle());
		}
		return true;
	}
}
