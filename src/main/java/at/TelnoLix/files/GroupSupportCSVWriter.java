package at.TelnoLix.files;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.data.Split;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.manager.GUIManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

/**
 * This class writes data to a .csv file (tab separated). It writes mainly the same data as
 * GraphPanel but only for the Groups that are selected in the SelectGroup dialog.
 */
public class GroupSupportCSVWriter {

	/** Instance of the GUIManager. */
	private GUIManager manager = null;

	/** An ArrayList of the selected ("for statistics") groups. */
	private ArrayList<Group> queryGroups = null;

	/** The GUI. */
	private JFrame parent = null;

	/** The current analysis type, either "Bootscan" or "Puzzlescan". */
	private String analysisType = null;

	/** An ArrayList of Integers containing the positions of the sequences that will be ignored. */
	private ArrayList<Integer> ignoredSequencesPositions = null;

	/** An ArrayList containing the window start positions (not coordinates). */
	private ArrayList<Integer> windowNos = null;

	/**
	 * Contains one ArrayList for every group (in the order he groups are stored in queryGroups). One such ArrayList contains the support
	 * values for one group. The list has one element for every window.
	 */
	private ArrayList<ArrayList<Float>> groupSupportValuesForGroups = null;

	/**
	 * Instantiates a new GroupSupportCSVWriter.
	 * 
	 * @param managerGUI
	 *            the instance of the GUIManager
	 * @param queryGroups
	 *            the groups that are selected ("for statistics")
	 * @param frame
	 *            the GUI
	 * @param analysisType
	 *            the current analysis type
	 * @param ignoredSequencesPositions
	 *            contains the sequence positions that should be ignored
	 * @throws TelnoLixException
	 *             if writing the .csv file fails
	 */
	public GroupSupportCSVWriter(GUIManager managerGUI, ArrayList<Group> queryGroups, JFrame frame, String analysisType,
			ArrayList<Integer> ignoredSequencesPositions) throws TelnoLixException {
		// The constructor shows the save dialog and writes the whole file; no further calls are
		// needed.
		this.manager = managerGUI;
		this.queryGroups = queryGroups;
		this.parent = frame;
		this.analysisType = analysisType;
		this.ignoredSequencesPositions = ignoredSequencesPositions;
		windowNos = manager.getParameters().getWindowStartPos();

		groupSupportValuesForGroups = new ArrayList<ArrayList<Float>>();

		// getFile returns null unless the user approves the dialog; in that case nothing is
		// written and no exception is thrown.
		File file = getFile();
		if (file != null) {
			try (FileWriter writer = new FileWriter(file)) {
				// The header comes first and lists one column per group in queryGroups order.
				// writeValues emits one value per group in that same order.
				this.writeHeader(writer);
				writeValues(writer);
			} catch (IOException e) {
				throw new TelnoLixException("Exception occured while generating .csv file.", e);
			}
		}
	}

	/**
	 * Gets the File in which data will be written. A JFileChooser-Window is created containing a proposal for the filename.
	 * 
	 * @return the file
	 */
	private File getFile() {
		File file = setProposal();
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(file);
		FileFilter cvsFilter = new MyFileFilter("CSV Filter", "CSV");
		fileChooser.setFileFilter(cvsFilter);
		int returnValue = fileChooser.showSaveDialog(parent);
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			file = fileChooser.getSelectedFile();
			return file;
		}
		return null;
	}

	/**
	 * This method sets a proposal for the filename with the full path.
	 * 
	 * @return the file with the full path
	 */
	private File setProposal() {
		File file = null;
		// Several groups share the "_allGroups" name, while one group gets its own name. With no
		// groups only a warning is shown and null is returned, so the chooser opens without a
		// proposed file.
		if (queryGroups.size() > 1) {
			file = new File(manager.getParameters().getResultFile().getAbsolutePath() + File.separator
					+ manager.getParameters().getInputFile().getName() + "_allGroups.csv");
		} else if (queryGroups.size() == 1) {
			file = new File(manager.getParameters().getResultFile().getAbsolutePath() + File.separator
					+ manager.getParameters().getInputFile().getName() + "_" + queryGroups.get(0).getName() + ".csv");
		} else {
			manager.createWarning("GroupSupportCSVWriter: queryGroups.size() < 1. Please contact the developers.");
		}
		return file;
	}

	/**
	 * This method just gets an array of the query group positions
	 * 
	 * @param group
	 *            the group
	 * @return the array of the query group positions.
	 */
	private ArrayList<Integer> getGroupPos(Group group) {
		ArrayList<Integer> groupPos = new ArrayList<Integer>();

		// Gives one position per sequence, in the group's sequence order; duplicates are kept.
		for (int i = 0; i < group.getSequences().size(); i++) {
			groupPos.add(getSeqPosition(group.getSequences().get(i)));
		}

		return groupPos;
	}

	/**
	 * This function determines the pattern that a string (split key) has to match. Positions of excluded sequences match any
	 * character, positions in queryPos or seqs have to be "*" and all other positions "." (or the reverse).
	 * 
	 * @param splitLength
	 *            the length of a split key
	 * @param queryPos
	 *            the positions of the query sequences
	 * @param seqs
	 *            further sequence positions on the same side as the query
	 * @param excludedSeqs
	 *            the positions of the ignored sequences
	 * @return the pattern
	 */
	private String getPattern(int splitLength, ArrayList<Integer> queryPos, ArrayList<Integer> seqs, ArrayList<Integer> excludedSeqs) {

		String pattern = "";
		String star = "*";
		String dot = ".";

		// Ignored positions get the "." wildcard, all other positions
		// get "\*" or "\."
		for (int k = 0; k < splitLength; k++) {
			// Example: splitLength 4, queryPos {0,1} and excludedSeqs {3} give "\*\*\..|\.\.\*."
			// so a key matches when the group is alone on one side against all other non-ignored
			// positions.
			if (excludedSeqs.contains(k))
				pattern += ".";
			else if (queryPos.contains(k) || seqs.contains(k))
				pattern += ("\\" + star);
			else
				pattern += "\\" + dot;
		}

		// the "|" to the end of the first part of the pattern for the Split
		// so it has to match the pattern or the reverse...
		pattern += "|";

		// second part (reverse) of the pattern
		for (int k = 0; k < splitLength; k++) {
			// The second half swaps star and dot for the non-ignored positions, so a key written
			// from either side of the split matches.
			if (excludedSeqs.contains(k))
				pattern += ".";
			else if (!queryPos.contains(k) && !seqs.contains(k))
				pattern += "\\" + star;
			else
				pattern += "\\" + dot;
		}
		// The pattern is used with Matcher.matches(), which must match the whole key, so each
		// alternative has to cover all splitLength characters.
		return pattern;
	}

	/**
	 * This method just gets the position of a sequence in the split.
	 * 
	 * @param currentSequence
	 *            the current sequence
	 * @return the position of the sequence
	 */
	private int getSeqPosition(Sequence currentSequence) {
		int position = 0;
		// Returns the last index whose name equals the sequence name. A name not in the list
		// yields 0, the same as the first position. Any other analysis type also yields 0.
		if (analysisType.equals("Bootscan")) {
			for (int i = 0; i < manager.getData().getSplitsBs().getSequencePositions().size(); i++) {
				if (manager.getData().getSplitsBs().getSequencePositions().get(i).equals(currentSequence.getName())) {
					position = i;
				}
			}
			return position;
		} else if (analysisType.equals("Puzzlescan")) {
			for (int i = 0; i < manager.getData().getSplitsPuzzle().getSequencePositions().size(); i++) {
				if (manager.getData().getSplitsPuzzle().getSequencePositions().get(i).equals(currentSequence.getName())) {
					position = i;
				}
			}
			return position;
		} else {
			return position;
		}
	}

	/**
	 * Writes the header line containing the column names and the names of the query groups.
	 * 
	 * @param writer
	 *            the writer
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void writeHeader(FileWriter writer) throws IOException {
		writer.write("center\tstart\tend");
		for (Group g : queryGroups) {
			writer.write("\t" + g.getName());
		}
		writer.write("\n");
	}

	/**
	 * Calculates the values (maximum support value from the splits of every selected group) and writes them into the file writer.
	 * 
	 * @param writer
	 *            the writer
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void writeValues(FileWriter writer) throws IOException {

		Set<Map.Entry<String, ArrayList<Split>>> set = null;
		int splitLength = 0;
		// Check in which analysis type we are.
		if (analysisType.equals("Bootscan")) {
			// The key length is taken from the first key, and all keys are assumed to have it. The
			// split map must hold at least one key.
			splitLength = manager.getData().getSplitsBs().getSplits().firstKey().length();
			set = manager.getData().getSplitsBs().getSplits().entrySet();
		} else if (analysisType.equals("Puzzlescan")) {
			splitLength = manager.getData().getSplitsPuzzle().getSplits().firstKey().length();
			set = manager.getData().getSplitsPuzzle().getSplits().entrySet();
		} else {
			// Only a warning is shown and set stays null, so the loop below requires analysisType
			// to be "Bootscan" or "Puzzlescan".
			manager.createWarning("GroupSupportGraphicPanel: analysis type set neither 'Bootscan' nor 'Puzzlescan'. Please contact the developers.");
		}

		ArrayList<Integer> queryPos = null;

		// In this loop the "raw" values for every group and window are computed.
		// These are the maximum support values for all splits supporting the group in one window
		// for all groups individually (not their combination!).
		for (int l = 0; l < queryGroups.size(); l++) {

			// Each group needs a fresh iterator because every group scans all splits again.
			Iterator<Map.Entry<String, ArrayList<Split>>> iterSplits = set.iterator();

			// get the group positions
			queryPos = getGroupPos(queryGroups.get(l));

			// get the pattern
			String pattern = getPattern(splitLength, queryPos, new ArrayList<Integer>(), ignoredSequencesPositions);

			// compile the pattern
			Pattern p = Pattern.compile(pattern);

			// Go through ArrayList and through all splits in the current window.
			// At every position set the value in valueList to the maximum support value
			// for this position in all splits in this window (if it's higher than
			// the old value).
			// The index in the ArrayList determines the window number.
			ArrayList<Float> supportValueList = new ArrayList<Float>(windowNos.size());
			// Initialize all with 0.0f
			for (int i = 0; i < windowNos.size(); i++) {
				// 0.0 is the floor: a window with no matching split is written as 0.0, and a
				// support at or below 0 never replaces it.
				supportValueList.add(0.0f);
			}

			while (iterSplits.hasNext()) {
				Map.Entry<String, ArrayList<Split>> mapEntrySplits = iterSplits.next();

				Matcher m = p.matcher(mapEntrySplits.getKey());

				if (m.matches()) {
					// Go through all splits in that window
					// and set the value if the current support value is higher than
					// the value already stored in the ArrayList.
					for (int k = 0; k < mapEntrySplits.getValue().size(); k++) {
						float currentSupportValue = mapEntrySplits.getValue().get(k).getSupportValue();
						// Each split carries its window start, and indexOf maps it back to the
						// list index. A start not in windowNos gives -1, and get(-1) throws
						// IndexOutOfBoundsException.
						int currentWindowIndex = windowNos.indexOf(mapEntrySplits.getValue().get(k).getWindowNo());
						float currentMaxSupportValue = supportValueList.get(currentWindowIndex).floatValue();
						if (currentSupportValue > currentMaxSupportValue) {
							supportValueList.set(currentWindowIndex, currentSupportValue); // set the new value
						}
					}
				}
			}

			// Entry l belongs to the header column of queryGroups.get(l).
			groupSupportValuesForGroups.add(supportValueList);
		}

		// Calculate windowsize and halfWindowsize (the window siezes are the same) and write data
		// into the file
		int windowsize = manager.getParameters().getWindowSize();
		// Rounds up for odd sizes: size 201 gives 101, size 200 gives 100.
		int halfWindowsize = (windowsize + 1) / 2;

		for (int i = 0; i < windowNos.size(); i++) {

			// Example: start 0 and size 200 give center 100, end 200, and a written start of 1.
			int currentWindowStart = manager.getParameters().getWindowStartPos().get(i);
			int currentWindowEnd = currentWindowStart + windowsize;
			int currentWindowCenter = currentWindowStart + halfWindowsize;
			// The increment comes after center and end are computed from the zero-based start;
			// moving it earlier shifts both by one.
			currentWindowStart++;

			writer.write(currentWindowCenter + "\t" + currentWindowStart + "\t" + currentWindowEnd);

			for (int k = 0; k < groupSupportValuesForGroups.size(); k++) {
				// Scales the support to a percentage with two decimals. For example, 0.87654
				// becomes 8765.4, rounds to 8765, and is written as 87.65.
				float value = (float) (Math.round(groupSupportValuesForGroups.get(k).get(i) * 10000f) / 100d);
				writer.write("\t" + value);
			}
			writer.write("\n");
		}
	}
}
