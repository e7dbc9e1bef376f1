/*
 * Shows the quartets plot in its own resizable window and gives it a File menu for EPS export,
 * tab-separated CSV export and closing, plus an Options menu with legend and line check boxes. The
 * constructor sets the manager, size and menu before it creates the QuartetsGraphicPanel with this
 * frame, so both check boxes already exist when the panel is built. Toggling either box asks the
 * panel to update. Both exports share useFileChooser, which proposes a file name in the result
 * directory through setProposal.
 */
package at.TelnoLix.visual;

import at.TelnoLix.manager.GUIManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

import org.sourceforge.jlibeps.epsgraphics.EpsGraphics2D;

/**
 * Frame for the quartets-plot
 *
 */

public class QuartetsFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private GUIManager manager = null;
	private QuartetsFrame frame = null;

	private QuartetsGraphicPanel graphicPanel = null;

	private JCheckBoxMenuItem itemLegend = null;
	private JCheckBoxMenuItem itemLines = null;

	/**
	 * Quartets frame constructor
	 * @param managerGUI
	 */
	public QuartetsFrame(GUIManager managerGUI) {

		// The anonymous listeners and the save dialog reach the window through this field.
		this.frame = this;

		this.frame.setResizable(true);
		// The manager must be set before locate(), which reads the screen size through it.
		this.manager = managerGUI;
		this.locate();
		// The menu is built before the panel, so getItemLegend and getItemLines return non-null
		// values from the moment the panel is constructed.
		this.setJMenuBar(this.getMenu());

		this.graphicPanel = new QuartetsGraphicPanel(managerGUI, this);
		this.add(this.graphicPanel);
		// pack() sizes the window to the 900 by 500 preferred size set in locate().
		this.pack();
		this.setVisible(true);

		this.setTitle("Quartets");
	}

	/**
	 * Adds several menu items to the quartets plot. 
	 * @param menuFile
	 */
	private void addFileItems(JMenu menuFile) {
		JMenuItem itemExit = new JMenuItem("Close");
		this.addExitListener(itemExit);

		JMenuItem itemEPS = new JMenuItem("Save as EPS");
		this.addEPSListener(itemEPS);

		JMenuItem itemCSV = new JMenuItem("Export in CSV format");
		this.addCSVListener(itemCSV);

		menuFile.add(itemEPS);
		menuFile.add(itemCSV);
		menuFile.add(itemExit);
	}

	/**
	 * Adds menu Items to enable some options
	 * @param menuOptions
	 */
	private void addOptionItems(JMenu menuOptions) {
		this.itemLegend = new JCheckBoxMenuItem("Show Legend");
		this.itemLegend.setSelected(true);
		// The listener does not pass the new checked state; every toggle only calls Update on the
		// panel.
		this.itemLegend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				QuartetsFrame.this.graphicPanel.Update();
			}
		});

		this.itemLines = new JCheckBoxMenuItem("Show Lines");
		this.itemLines.setSelected(true);
		this.itemLines.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				QuartetsFrame.this.graphicPanel.Update();
			}
		});

		menuOptions.add(this.itemLegend);
		menuOptions.add(this.itemLines);
	}

	/** gets the quartets-plot menu
	 * 
	 * @return the menu
	 */ 
	private JMenuBar getMenu() {

		JMenuBar menuBar = new JMenuBar();

		JMenu menuFile = new JMenu("File");
		this.addFileItems(menuFile);

		JMenu menuOptions = new JMenu("Options");
		this.addOptionItems(menuOptions);

		menuBar.add(menuFile);
		menuBar.add(menuOptions);

		return menuBar;
	}

	/**
	 * Set size, location and layout of the quartets plot.
	 */
	private void locate() {

		Dimension screenSize = this.manager.getMainWindow().getScreenSize();
		this.setPreferredSize(new Dimension(900, 500));
		// This centres the window, e.g. a 1920 by 1080 screen gives location (510, 290), which
		// puts the middle of the 900 by 500 window at the middle of the screen.
		this.setLocation(screenSize.width / 2 - 450, screenSize.height / 2 - 250);
		// Closing releases only this window, the same thing the Close menu item does.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setLayout(new BorderLayout());
	}

	/**
	 * Sets the proposal for the file.
	 * 
	 * @param filename
	 * @return the proposed file in the result directory
	 */
	private File setProposal(String filename) {
		// The proposal is the result directory plus the input file name, an underscore and the
		// suffix, e.g. input seqs.fas with PhyloInfo.csv gives seqs.fas_PhyloInfo.csv in the
		// result directory.
		return new File(this.manager.getParameters().getResultFile()
				.getAbsolutePath()
				+ File.separator
				+ this.manager.getParameters().getInputFile().getName()
				+ "_" + filename);
	}

	/**
	 * JFileChooser for saving eps or csv file.
	 * 
	 * @param filename
	 * @return the chosen file, or null if the dialog was not approved
	 */
	private File useFileChooser(String filename) {

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(this.setProposal(filename));
		int returnValue = fileChooser.showSaveDialog(this.frame);

		// Cancelling or closing the dialog returns null, and both export listeners then write
		// nothing.
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			return fileChooser.getSelectedFile();
		} else {
			return null;
		}
	}

	/**
	 * Saves the quartets list in a CSV file.
	 *
	 */
	private void addCSVListener(JMenuItem item) {

		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				File csvFile = QuartetsFrame.this.useFileChooser("PhyloInfo.csv");
				if (csvFile != null) {

					// try-with-resources closes the writer even when a write fails.
					try (FileWriter writer = new FileWriter(csvFile)) {
						writer.write("center\tstart\tend\tresolved\tpartly\tunresolved\n");
						int windowsize = QuartetsFrame.this.manager
								.getParameters().getWindowSize();
						// Half the window size is rounded up: 200 gives 100 and 201 gives 101.
						int halfWindowsize = (windowsize + 1) / 2;
						for (int i = 0; i < QuartetsFrame.this.manager
								.getParameters().getWindowStartPos().size(); i++) {

							int currentWindowStart = QuartetsFrame.this.manager
									.getParameters().getWindowStartPos().get(i);
							// For a 0-based start of 0 and window size 200, the end is 200 and the
							// centre is 100.
							int currentWindowEnd = currentWindowStart
									+ windowsize;
							int currentWindowCenter = currentWindowStart
									+ halfWindowsize;

							// The start is made 1-based only after end and centre are computed, so
							// those two stay based on the stored 0-based start; the row for start
							// 0 and size 200 reads 100, 1, 200.
							currentWindowStart++;

							// Each of the three counts is looked up with the original 0-based
							// start, which is the incremented value minus 1.
							writer
									.write(currentWindowCenter
											+ "\t"
											+ currentWindowStart
											+ "\t"
											+ currentWindowEnd
											+ "\t"
											+ QuartetsFrame.this.manager
													.getData()
													.getQuartets()
													.getResolved().get(
															Integer.valueOf(currentWindowStart - 1))
													.toString()
											+ "\t"
											+ QuartetsFrame.this.manager
													.getData()
													.getQuartets().getPartly()
													.get(
															Integer.valueOf(currentWindowStart - 1))
													.toString()
											+ "\t"
											+ QuartetsFrame.this.manager
													.getData()
													.getQuartets()
													.getUnresolved().get(
															Integer.valueOf(currentWindowStart - 1))
													.toString() + "\n");
						}
					} catch (FileNotFoundException ex) {
						// FileNotFoundException is a subclass of IOException, so both handlers
						// show the same warning.
						QuartetsFrame.this.manager.createWarning("Couldn't write CSV file.");
					} catch (IOException exe) {
						QuartetsFrame.this.manager.createWarning("Couldn't write CSV file.");
					}
				}
			}
		});

	}

	/**
	 * Paint the image in the quartets eps.
	 * 
	 * @param item
	 */
	private void addEPSListener(JMenuItem item) {
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				File file = QuartetsFrame.this.useFileChooser("PhyloInfo.eps");

				if (file != null) {
					try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
						// The EPS bounding box uses the whole frame's size, not the panel's.
						EpsGraphics2D g = new EpsGraphics2D("Quartets", fileOutputStream, 0, 0,
								QuartetsFrame.this.getSize().width,
								QuartetsFrame.this.getSize().height);
	
						// The panel draws into the EPS graphics through its paintEPS method
						// instead of painting to the screen.
						QuartetsFrame.this.graphicPanel.paintEPS(g);
						// flush and close finish the EPS output before try-with-resources closes
						// the stream.
						g.flush();
						g.close();
					} catch (FileNotFoundException ex) {
						QuartetsFrame.this.manager.createWarning("Couldn't write EPS file.");
					} catch (IOException exe) {
						QuartetsFrame.this.manager.createWarning("Couldn't write EPS file.");
					}
				}
			}
		});
		
	}
	
	/**
	 * Close quartets frame.
	 * @param item
	 */
	private void addExitListener(JMenuItem item) {
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				QuartetsFrame.this.frame.dispose();
			}
		});
	}

	/**
	 * @return the itemLegend
	 */
	public JCheckBoxMenuItem getItemLegend() {
		return this.itemLegend;
	}

	/**
	 * @return the itemLines
	 */
	public JCheckBoxMenuItem getItemLines() {
		return this.itemLines;
	}
}
