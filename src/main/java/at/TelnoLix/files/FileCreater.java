/*
 * Writes PHYLIP alignment files using the PAL library: one file per window start position, or one
 * file of the currently selected full sequences. Each sequence's nucleotide string is converted
 * into PAL states, added to an AlignmentBuilder, and the generated alignment is printed to a file.
 * While building, each sequence name is recorded once in the bootscan or puzzlescan split data's
 * list of sequence positions; after each window that list is sorted. Window files go to tmpFolder
 * when one was given and otherwise to the manager's temp folder.
 */
package at.TelnoLix.files;

import at.TelnoLix.data.Sequence;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.manager.AbstractManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pal.alignment.Alignment;
import pal.alignment.AlignmentBuilder;
import pal.alignment.AlignmentUtils;
import pal.datatype.DataType;
import pal.datatype.DataTypeTool;

/**
 * class for creating phylip files from the sequences of each window
 *
 */
public class FileCreater {

	/**
	 * Source of the parameters, window sequences, split data and temp folder.
	 */
	private AbstractManager manager = null;
	
	/**
	 * Null when built with the one-argument constructor; writeFile then falls back to the
	 * manager's temp folder.
	 */
	private File tmpFolder;
	/**
	 * constractor for FileCreater if tmp folder shall be the one saved in the Manager instance 
	 * @param manager - Manager instance to get folder for temporary files
	 * @throws TelnoLixException
	 */
	public FileCreater(AbstractManager manager) throws TelnoLixException {
		this.manager = manager;
	}
	
	public FileCreater (AbstractManager manager, File tmpFolder) {
		this.manager = manager;
		this.tmpFolder = tmpFolder;
	}
	
	/**
	 *@param analysisType
	 ********* creates seperate files in phylip format for each window start position *********
	 */
	public void generatePhylipForEachWindow(String analysisType) throws TelnoLixException {
		// Each stored window start is passed to writeFile, which uses it to look up the window's
		// sequences and, plus one, in the file name; e.g. start 0 gives input1.phy.
		for(int i = 0; i < manager.getParameters().getWindowStartPos().size(); i++){
			writeFile(manager.getParameters().getWindowStartPos().get(i), analysisType);
		}
	}
	
	public void updateInputAlignmentFile(String analysisType) throws TelnoLixException {
		// Only sequences marked selected go into the alignment, in the map's iteration order.
		ArrayList<Sequence> seqs = new ArrayList<Sequence>();
		Set<Map.Entry<String, Sequence>> set = manager.getData().getSequences().getSequences().entrySet();
	      Iterator<Map.Entry<String, Sequence>> iter = set.iterator();
	      while (iter.hasNext()) {
	    	  Map.Entry<String, Sequence> mapEntry = iter.next();
	    	  if((mapEntry.getValue()).getSelected()){
	    		  seqs.add(mapEntry.getValue());
	    	   }
	      }
				
		AlignmentBuilder alignmentBuilder = new AlignmentBuilder(seqs.size());
		DataType dataType = DataTypeTool.getNucleotides();
		
		for (int i = 0; i<seqs.size(); i++) {
			final char[] seqinchar = seqs.get(i).getSequence().toCharArray();
			// getStates turns the characters into PAL nucleotide state codes for the builder.
			int[] s = DataType.Utils.getStates(seqinchar, dataType);
			alignmentBuilder.addSequence(s, seqs.get(i).getName());
			// For Infosites the names are not recorded in any split data.
			if (!analysisType.equals("Infosites")) {
				fillSequencePos(seqs.get(i).getName(), analysisType);
			}			
		}
		
		Alignment alignment = alignmentBuilder.generateAlignment(dataType);
		// Always written to the manager's temp folder, even when tmpFolder is set. createNewFile
		// leaves an existing file in place, but PrintWriter truncates it, so the file is rewritten
		// on each call.
		File inputFile = new File(manager.getTempFolder().getAbsolutePath()+File.separator+"newInputAlignment.phy");
		try {
			inputFile.createNewFile();
			PrintWriter printWriter = new PrintWriter(inputFile);
			AlignmentUtils.print(alignment, printWriter);
			printWriter.close();
		} catch (IOException e) {
			throw new TelnoLixException("Exception occcured while generating alignment files.", e);
		}
	}
	
	/**
	 *@param windowNumber
	 *@param analysisType
	 ********* creates seperate file in phylip format *********
	 */
	private void writeFile(int windowNumber, String analysisType) throws TelnoLixException {
		Alignment alignment = createAlignment(windowNumber, analysisType);
		File inputFile;

		int i = windowNumber + 1;
		if(tmpFolder != null){
			inputFile = new File(tmpFolder.getAbsolutePath()+File.separator+"input"+i+".phy");
		}else{
			inputFile = new File(manager.getTempFolder().getAbsolutePath()+File.separator+"input"+i+".phy");
		}
		
		try {
			inputFile.createNewFile();
			PrintWriter printWriter = new PrintWriter(inputFile);
			AlignmentUtils.print(alignment, printWriter);
			printWriter.close();
            if (manager.getParameters().getDebug()) {
                System.out.println("Phylip file " + inputFile.getName() + " was created.");

            }
		} catch (IOException e) {
			throw new TelnoLixException("Exception occcured while generating alignment files.", e);
		}
	}
	
	/**
	 *@param windowNumber
	 *@param analysisType
	 *@return alignment object with the subsequences
	 ********* returns an alignment object taking the sequences of the given window *********
	 */
	private Alignment createAlignment(int windowNumber, String analysisType) {
		// The window number is the lookup key into the manager's window data, whose entry holds
		// that window's sequences.
		ArrayList<Sequence> seq = manager.getData().getWindows().getWindows().get(windowNumber);
		AlignmentBuilder alignmentBuilder = new AlignmentBuilder(seq.size());
		DataType dataType = DataTypeTool.getNucleotides();
		
		for(int i =0; i<seq.size(); i++){
			final char[] seqinchar = seq.get(i).getSequence().toCharArray();
			int[] s = DataType.Utils.getStates(seqinchar, dataType);
			alignmentBuilder.addSequence(s, seq.get(i).getName());
			fillSequencePos(seq.get(i).getName(), analysisType);
		}
		
		//sort the sequence positions by name
		if (analysisType.equals("Bootscan")) {
			Collections.sort(manager.getData().getSplitsBs().getSequencePositions());
		} else if (analysisType.equals("Puzzlescan")) {
			Collections.sort(manager.getData().getSplitsPuzzle().getSequencePositions());
		}
		return alignmentBuilder.generateAlignment(dataType);
	}
	
	/**
	 * Adds the name once to the position list of the bootscan or puzzlescan splits; the analysis
	 * type must be exactly Bootscan or Puzzlescan, otherwise nothing is recorded.
	 */
	private void fillSequencePos(String name, String analysisType) {
		if (analysisType.equals("Bootscan")) {
			if (!manager.getData().getSplitsBs().getSequencePositions().contains(name)) {
				manager.getData().getSplitsBs().getSequencePositions().add(name);
			}
		} else if (analysisType.equals("Puzzlescan")) {
			if (!manager.getData().getSplitsPuzzle().getSequencePositions().contains(name)) {
				manager.getData().getSplitsPuzzle().getSequencePositions().add(name);
			}
		}
	}

}
