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
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

/**
 * This class writes data to a .csv file (tab separated). It writes mainly the same data as GraphPanel but only for one
 * subset / group of sequences.
 */
public class MyCSVWriter {

	/** Instance of the GUIManager. */
	private GUIManager manager = null;

	/** The group for which statistics are written. */
	private Group queryGroup = null;

	/** The GUI. */
	private JFrame parent = null;

	/** The current analysis type, either "Bootscan" or "Puzzlescan". */
	private String analysisType = null;

	/** An ArrayList of Integers containing the positions of the sequences that will be ignored. */
	ArrayList<Integer> ignoredSequences = null;

	/**
	 * Instantiates a new MyCSVWriter.
	 * 
	 * @param managerGUI
	 *            the instance of the GUIManager
	 * @param queryGroup
	 *            the group for which statistics are written
	 * @param frame
	 *            the GUI
	 * @param analysisType
	 *            the current analysis type
	 * @param ignoredSequences
	 *            contains the sequence positions that should be ignored
	 * @throws TelnoLixException
	 *             if writing the .csv file fails
	 */
	public MyCSVWriter(GUIManager managerGUI, Group queryGroup, JFrame frame, String analysisType,
			ArrayList<Integer> ignoredSequences) throws TelnoLixException {
		// The constructor shows the save dialog and writes the whole file; no further calls are
		// needed.
		this.manager = managerGUI;
		this.queryGroup = queryGroup;
		this.parent = frame;
		this.analysisType = analysisType;
		this.ignoredSequences = ignoredSequences;

		// getFile returns null unless the user approves the dialog; in that case nothing is
		// written and no exception is thrown.
		File file = getFile();
		if (file != null) {
			try (FileWriter writer = new FileWriter(file)) {
				this.startWriting(writer);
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
		return new File(manager.getParameters().getResultFile().getAbsolutePath() + File.separator
				+ manager.getParameters().getInputFile().getName() + "_" + queryGroup.getName() + ".csv");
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
	 *            Contains the positions of the query sequences in the split
	 * @param seqs
	 *            ArrayList with positions of the sequences of the compared group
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
			// Example: splitLength 5, queryPos {0}, seqs {2} and excludedSeqs {4} give
			// "\*\.\*\..|\.\*\.\*." so a key matches when the query and the compared group are
			// together on one side, opposite the rest.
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
	 * Checks if the current group is ignored, i.e. contains an ignored sequence.
	 * 
	 * @param g
	 *            the group to check
	 * @return true, if the groups should be ignored otherwise false
	 */
	private boolean isGroupIgnored(Group g) {
		boolean ignored = false;
		for (Sequence s : g.getSequences()) {
			// One sequence at an ignored position marks the whole group. A name not found maps to
			// position 0, so such a sequence counts as ignored whenever position 0 is.
			if (ignoredSequences.contains(getSeqPosition(s))) {
				ignored = true;
				break;
			}
		}
		return ignored;
	}

	/**
	 * Writes the header with the names of the selected groups and then the values.
	 * 
	 * @param writer
	 *            the writer
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void startWriting(FileWriter writer) throws IOException {
		writer.write("center\tstart\tend");
		// This column filter must stay the same as the one in writeCoords. Both walk this map, so
		// header names and value columns line up only while its iteration order is the same in
		// both passes.
		Set<Map.Entry<String, Group>> set = manager.getData().getGroups().getGroups().entrySet();
		Iterator<Map.Entry<String, Group>> iter = set.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Group> mapEntry = iter.next();
			if (mapEntry.getValue().getSelected() && !mapEntry.getValue().getName().equals(queryGroup.getName())
					&& !isGroupIgnored(mapEntry.getValue()) && mapEntry.getValue().getSelected()) {
				writer.write("\t" + mapEntry.getValue().getName());
			}
		}
		writer.write("\n");
		this.writeCoords(writer);
	}

	/**
	 * Calculates the values (maximum support value they have together in one window) and writes them into the file writer.
	 * 
	 * @param writer
	 *            the writer
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void writeCoords(FileWriter writer) throws IOException {

		ArrayList<Integer> windows = manager.getParameters().getWindowStartPos();
		int numWindows = windows.size();

		// The query positions are computed once and shared by every compared group's pattern.
		ArrayList<Integer> queryPos = getGroupPos(queryGroup);

		// The size is capacity only. The vector gets one entry per group passing the filter below,
		// in map iteration order.
		Vector<Vector<Float>> vectorOfGroupVectors = new Vector<Vector<Float>>(manager.getData().getGroups().getGroups().size());

		Set<Map.Entry<String, Group>> groupSet = manager.getData().getGroups().getGroups().entrySet();
		Iterator<Map.Entry<String, Group>> iterGroup = groupSet.iterator();

		// Iterate through groups and sequences to get their position numbers
		// This loop and the following loops loop over everything.
		while (iterGroup.hasNext()) {
			Map.Entry<String, Group> mapEntryGroup = iterGroup.next();
			// Skips the query group itself (by name), unselected groups, and groups with any
			// ignored sequence.
			if (mapEntryGroup.getValue().getSelected() && !mapEntryGroup.getValue().getName().equals(queryGroup.getName())
					&& !isGroupIgnored(mapEntryGroup.getValue())) {
				ArrayList<Integer> seqPositions = new ArrayList<Integer>();
				for (int i = 0; i < mapEntryGroup.getValue().getSequences().size(); i++) {
					seqPositions.add(getSeqPosition(mapEntryGroup.getValue().getSequences().get(i)));
				}

				Set<Map.Entry<String, ArrayList<Split>>> setSplits = null;
				int splitLength = 0;
				// Check in which analysis type we are.
				if (analysisType.equals("Bootscan")) {
					setSplits = manager.getData().getSplitsBs().getSplits().entrySet();
					splitLength = manager.getData().getSplitsBs().getSplits().firstKey().length();
				} else if (analysisType.equals("Puzzlescan")) {
					setSplits = manager.getData().getSplitsPuzzle().getSplits().entrySet();
					splitLength = manager.getData().getSplitsPuzzle().getSplits().firstKey().length();
				}

				Iterator<Map.Entry<String, ArrayList<Split>>> iterSplits = setSplits.iterator();

				// get the pattern
				String pattern = getPattern(splitLength, queryPos, seqPositions, ignoredSequences);

				// compile the pattern
				Pattern p = Pattern.compile(pattern);

				// Go through array and through all splits in the current window.
				// At every position set the value in valueList to the maximum support value
				// for this position in all splits in this window (if it's higher than
				// the old value).
				// The index in the Vector determines the window number.
				Vector<Float> supportValueList = new Vector<Float>(numWindows);
				// Initialize all with 0.0f
				for (int i = 0; i < numWindows; i++) {
					// 0.0 is the floor: a window with no matching split is written as 0.0, and a
					// support at or below 0 never replaces it.
					supportValueList.add(0.0f);
				}

				while (iterSplits.hasNext()) {
					Map.Entry<String, ArrayList<Split>> mapEntrySplits = iterSplits.next();

					Matcher m = p.matcher(mapEntrySplits.getKey());

					// Counts only splits that put the query and the compared group on one side and
					// every other non-ignored sequence on the other.
					if (m.matches()) {
						// Go through all splits in that window
						// and set the value if the current support value is higher than
						// the value already stored in the Vector.
						for (int k = 0; k < mapEntrySplits.getValue().size(); k++) {
							float currentSupportValue = mapEntrySplits.getValue().get(k).getSupportValue();
							// A window start not in windows gives -1, and get(-1) throws
							// IndexOutOfBoundsException.
							int currentWindowIndex = windows.indexOf(mapEntrySplits.getValue().get(k).getWindowNo());
							float currentMaxSupportValue = supportValueList.get(currentWindowIndex).floatValue();
							if (currentSupportValue > currentMaxSupportValue) {
								supportValueList.set(currentWindowIndex, currentSupportValue); // set the new value
							}
						}
					}
				}

				vectorOfGroupVectors.add(supportValueList);
			}
		}

		// Calculate windowsize and halfWindowsize (the window siezes are the same) and write data
		// into the file
		int windowsize = manager.getParameters().getWindowSize();
		// Rounds up for odd sizes: size 201 gives 101, size 200 gives 100.
		int halfWindowsize = (windowsize + 1) / 2;

		for (int i = 0; i < numWindows; i++) {

			// Example: start 0 and size 200 give center 100, end 200, and a written start of 1,
			// because the start is incremented after center and end are computed.
			int currentWindowStart = manager.getParameters().getWindowStartPos().get(i);
			int currentWindowEnd = currentWindowStart + windowsize;
			int currentWindowCenter = currentWindowStart + halfWindowsize;
			currentWindowStart++;

			writer.write(currentWindowCenter + "\t" + currentWindowStart + "\t" + currentWindowEnd);

			for (int k = 0; k < vectorOfGroupVectors.size(); k++) {
				// Scales the support to a percentage with two decimals. For example, 0.87654
				// becomes 8765.4, rounds to 8765, and is written as 87.65.
				float value = (float) (Math.round(vectorOfGroupVectors.get(k).get(i) * 10000f) / 100d);
				writer.write("\t" + value);
			}
			writer.write("\n");
		}
	}
}
