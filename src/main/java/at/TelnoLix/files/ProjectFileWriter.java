package at.TelnoLix.files;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.Quartets;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.data.Split;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.manager.AbstractManager;
import at.TelnoLix.manager.GUIManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * This class is used for writing all relevant data into one project file.
 */
public class ProjectFileWriter {
	
	private AbstractManager manager = null;
	private File currentFile = null;
	boolean bsRun = false;
	boolean puzzleRun = false;
	
	/**
	 * This constructor is called after the other data is ready, and stored in
	 * the manager. It then stores all relevant data in
	 * the given file.
	 * 
	 * @param manager (the manager class with all other data)
	 * @param file (the file where this data will be stored)
	 * @param bsRun (was ml-bootscan performed?)
	 * @param puzzleRun (was qp-puzzle performed?)
	 * 
	 * @throws TelnoLixException if the file could not be generated
	 * 	due to an IO error.
	 */
	public ProjectFileWriter(AbstractManager manager, File file, boolean bsRun, boolean puzzleRun)
		throws TelnoLixException{
		
		this.manager = manager;
		this.currentFile = file;
		this.bsRun = bsRun;
		this.puzzleRun = puzzleRun;
		
		try {
			// All output is produced during construction, so a constructed instance means the file
			// was written.
			writeFile();
		}
		catch (IOException e) {
			// IOExceptions are wrapped so that callers deal with only TelnoLixException.
			throw new TelnoLixException("Coudln't generate result file.", e);
		}
	}
	
	/**
	 * This method writes the characters (i.e. sequences) to file.
	 * 
	 * @param writer (the FileWriter class for writing to file)
	 * 
	 * @throws IOException
	 */
	private void writeCharacters(FileWriter writer) throws IOException {
		int length = 0;
		ArrayList<Sequence> seqs = new ArrayList<Sequence>();
		// Rows follow the split order and the same selection filter as writeTaxa, so matrix rows
		// line up with TAXLABELS.
		for(int i = 0; i < manager.getParameters().getSplitOrder().size(); i++) {
			if (manager.getData().getSequences().getSequences()
					.get(manager.getParameters().getSplitOrder().get(i))
					.getSelected() == true) {
				Sequence cur = manager.getData().getSequences().getSequences()
					.get(manager.getParameters().getSplitOrder().get(i));
				// NCHAR is the length of the last selected sequence in split order, so all
				// selected sequences are expected to have that length.
				length = cur.getSequence().length();
				seqs.add(cur);
			}
		}
		writer.write(" DIMENSION NCHAR=" + length + ";\n");
		writer.write(" FORMAT DATATYPE=DNA;\n");
		writer.write(" MATRIX\n");
		// Every row but the last ends with a newline; the last ends with ';' to close MATRIX. At
		// least one sequence must be selected, otherwise get(-1) throws.
		for(int i = 0; i < seqs.size() - 1; i++) {
			writer.write("  " + seqs.get(i).getName() + "  " + 
				seqs.get(i).getSequence() + "\n");
		}
		writer.write("  " + seqs.get(seqs.size() - 1).getName() + "  " +
				seqs.get(seqs.size() - 1).getSequence() + ";\n");
	}
	
	/**
	 * This method writes all relevant data to the given file in the NEXUS-based
	 * project file format.
	 * 
	 * @throws IOException
	 */
	private void writeFile() throws IOException{
		// A FileWriter without the append flag replaces any existing file content.
		try (FileWriter writer = new FileWriter(currentFile)) {
		
			// write basic header
			writer.write("#NEXUS\n");
			writer.write("BEGIN TAXA;\n");
			writeTaxa(writer);
			writer.write("END;\n");
			writer.write("BEGIN CHARACTERS;\n");
			writeCharacters(writer);
			writer.write("END;\n");
		
			if(bsRun == true){
				writer.write("BEGIN TREES-BOOTSCAN;\n");
				writeTrees(writer, "bootscan");
				writer.write("END;\n");
				writer.write("BEGIN SPLITS-BOOTSCAN;\n");
				writeSplits(writer, "bootscan");
				writer.write("END;\n");
			}
			if(puzzleRun == true){
				writer.write("BEGIN TREES-PUZZLESCAN;\n");
				writeTrees(writer, "puzzlescan");
				writer.write("END;\n");
				writer.write("BEGIN SPLITS-PUZZLESCAN;\n");
				writeSplits(writer, "puzzlescan");
				writer.write("END;\n");
			}
		
			writer.write("BEGIN GROUPS;\n");
			writeGroups(writer);
			writer.write("END;\n");
		
			// write parameters
			writer.write("BEGIN PARAM;\n");
			writeParams(writer);
			writer.write("END;\n");
		
			// A GUI manager writes quartets only when the puzzle calculation was done. Any other
			// manager writes them only when the method is "QP scan".
			if(manager instanceof GUIManager) {
				if (((GUIManager) manager).getSpecialCalculationsDone("puzzle") == true) {
					writer.write("BEGIN QUARTETS;\n");
					writeQuartets(writer);
					// This block closes with "END QUARTETS;" rather than the plain "END;" used by
					// every other block.
					writer.write("END QUARTETS;\n");
				}	
			}
			else {
				if(manager.getParameters().getMethod().equals("QP scan")){
					writer.write("BEGIN QUARTETS;\n");
					writeQuartets(writer);
					writer.write("END QUARTETS;\n");
				}
			}
		}
	}
	
	/**
	 * This method writes all user-defined groups to said file.
	 * 
	 * @param writer (the FileWriter class for writing to file)
	 * 
	 * @throws IOException
	 */
	private void writeGroups(FileWriter writer) throws IOException{
		Set<Entry<String, Group>> set = manager.getData().getGroups().getGroups().entrySet();
		Iterator<Entry<String, Group>> iter = set.iterator();
		while(iter.hasNext())
		{
			Entry<String, Group> mapEntry = iter.next();
			if(mapEntry.getValue().getSelected() == true) {
				// The colour is stored as the integer from getRGB() in parentheses after the group
				// name.
				writer.write(" " + mapEntry.getValue().getName() + "(" + 
						mapEntry.getValue().getColor().getRGB() + ")=");
				// Names are space-separated and the last one ends with ';'. A selected group must
				// therefore hold at least one sequence, otherwise get(-1) throws.
				for(int i = 0; i < mapEntry.getValue().getSequences().size() - 1; i++){
					writer.write(mapEntry.getValue().getSequences().get(i).getName() + " ");
				}
				writer.write(mapEntry.getValue().getSequences().get(mapEntry.getValue().getSequences().size() - 1).getName() 
						+ ";\n");
			}
		}
	}
	
	/**
	 * This method writes all parameters to said file.
	 * 
	 * @param writer (the FileWriter class for writing to file)
	 * 
	 * @throws IOException
	 */
	private void writeParams(FileWriter writer) throws IOException{
		writer.write(" WIN=" + manager.getParameters().getWindowSize().toString() + ";\n");
		writer.write(" STEP=" + manager.getParameters().getStepSize().toString() + ";\n");
		writer.write(" MODEL=" + manager.getParameters().getModel() + ";\n");
		writer.write(" REP_MLBSCAN=" + manager.getParameters().getNumberReplicatesBs().toString() + ";\n");
		writer.write(" REP_QPSCAN=" + manager.getParameters().getNumberReplicatesPuzzle().toString() + ";\n");
		String method;
		String buffer = manager.getParameters().getMethod();
		// Any method other than "ML bootscan" is written as QPSCAN.
		if (buffer.equals("ML bootscan")) {
			method = "MLBSCAN";
		}
		else {
			method = "QPSCAN";
		}
		writer.write(" METHOD=" + method + ";\n");
	}
	
	/**
	 * This method writes all quartets (unresolved, resolved, partly) to said file.
	 * 
	 * @param writer (the FileWriter class for writing to file)
	 * 
	 * @throws IOException
	 */
	private void writeQuartets(FileWriter writer) throws IOException {
		Quartets q = manager.getData().getQuartets();
		// Each quartet is written as a tab-separated line of type letter, key and value: U for
		// unresolved, R for resolved, P for partly.
		Set<Entry<Integer, Float>> set = q.getUnresolved().entrySet();
		Iterator<Entry<Integer, Float>> iter = set.iterator();
		while(iter.hasNext()) {
			Entry<Integer, Float> mapEntry = iter.next();
			writer.write("   U\t" + mapEntry.getKey() + "\t" + mapEntry.getValue() + ";\n");
		}
		Set<Entry<Integer, Float>> set1 = q.getResolved().entrySet();
		Iterator<Entry<Integer, Float>> iter1 = set1.iterator();
		while(iter1.hasNext()) {
			Entry<Integer, Float> mapEntry = iter1.next();
			writer.write("   R\t" + mapEntry.getKey() + "\t" + mapEntry.getValue() + ";\n");
		}
		Set<Entry<Integer, Float>> set2 = q.getPartly().entrySet();
		Iterator<Entry<Integer, Float>> iter2 = set2.iterator();
		while(iter2.hasNext()) {
			Entry<Integer, Float> mapEntry = iter2.next();
			writer.write("   P\t" + mapEntry.getKey() + "\t" + mapEntry.getValue() + ";\n");
		}
	}
	
	/**
	 * This method writes all splits from the given splitstring (ml bootscan or
	 * qp puzzle) to file.
	 * 
	 * @param writer (the FileWriter class for writing to file)
	 * @param method (bootscan or puzzlescan => splits that were computed using
	 * 	the respective method will be written to file.)
	 * 
	 * @throws IOException
	 */
	private void writeSplits(FileWriter writer, String method) 
		throws IOException{
		Set<Entry<String, ArrayList<Split>>> set = null;
		// Only "bootscan" and "puzzlescan" are accepted. Any other value leaves set null and
		// iterator() throws.
		if(method.equals("bootscan")){
			set = manager.getData().getSplitsBs().getSplits().entrySet();
		}
		else if(method.equals("puzzlescan")){
			set = manager.getData().getSplitsPuzzle().getSplits().entrySet();
		}
		
		Iterator<Entry<String, ArrayList<Split>>> iter = set.iterator();
		while(iter.hasNext()){
			Entry<String, ArrayList<Split>> mapEntry = iter.next();
			// One header line names the split, followed by one "window support;" line per Split.
			writer.write(" SPLIT=" + mapEntry.getKey() + "\n");
			for(int i = 0; i < mapEntry.getValue().size(); i++){
				writer.write("  " + mapEntry.getValue().get(i).getWindowNo() + "  " + 
						mapEntry.getValue().get(i).getSupportValue() + ";\n");
			}
		}
	}
	
	/**
	 * This method writes all taxa (i.e. sequence names) to said file.
	 * @param writer (the FileWriter class for writing to file)
	 * @throws IOException
	 */
	private void writeTaxa(FileWriter writer) throws IOException {
		int no = 0;
		String seqs = "";
		// NTAX counts only selected sequences. Each label gets a leading space, so two selections
		// give " TAXLABELS A B;".
		for(int i = 0; i < manager.getParameters().getSplitOrder().size(); i++) {
			if (manager.getData().getSequences().getSequences()
					.get(manager.getParameters().getSplitOrder().get(i))
					.getSelected() == true) {
				no++;
				seqs = seqs + " " + manager.getParameters().getSplitOrder().get(i);
			}
		}
		writer.write(" DIMENSION NTAX=" + no + ";\n");
		writer.write(" TAXLABELS" + seqs + ";\n");
	}
	
	/**
	 * This method writes all trees from the given treestring (ml bootscan or
	 * qp puzzle) to file.
	 * 
	 * @param writer (the FileWriter class for writing to file)
	 * @param method (bootscan or puzzlescan => trees that were computed using
	 * 	the respective method will be written to file.)
	 * 
	 * @throws IOException
	 */
	private void writeTrees(FileWriter writer, String method) 
	throws IOException{
		Set<Entry<Integer, String>> set = null;
		// Only "bootscan" and "puzzlescan" are accepted. Any other value leaves set null and
		// iterator() throws.
		if(method.equals("bootscan")){
			set = manager.getData().getTreesBs().getTrees().entrySet();
		}
		else if(method.equals("puzzlescan")){
			set = manager.getData().getTreesPuzzle().getTrees().entrySet();
		}
		
		Iterator<Entry<Integer, String>> iter = set.iterator();
		while(iter.hasNext()){
			Entry<Integer, String> mapEntry = iter.next();
			
			String treestring = mapEntry.getValue();
			
			// Square-bracket comments (for example support values) are removed from the tree
			// string first. Then every ';' is removed, so the only terminator is the one appended
			// below. Example: "((A,B)[90],C);" becomes "((A,B),C)" and is written as " TREE
			// tree3=((A,B),C);".
			treestring = treestring.replaceAll("\\[[^\\]]*\\]", "");
			treestring = treestring.replaceAll(";", "");
			writer.write(" TREE tree" + mapEntry.getKey() + "=" + 
					treestring + ";\n");
		}
	}
	
}
