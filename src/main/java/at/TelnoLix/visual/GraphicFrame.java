/*
 * Builds a resizable Swing window that hosts a chart panel, with a File menu for EPS export, CSV
 * export and closing, and an Options menu with three check boxes. Each constructor stores its
 * inputs, sizes and centres the window, then installs the menu bar. A subclass assigns
 * graphicPanel afterwards; the check box listeners and the EPS export call that panel, and the
 * panel reads the check box state through the getters to decide what to draw. The group-support
 * flag chooses which CSV writer is used and how the proposed EPS file name is built.
 */
package at.TelnoLix.visual;

import at.TelnoLix.data.Group;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.files.GroupSupportCSVWriter;
import at.TelnoLix.files.MyCSVWriter;
import at.TelnoLix.manager.GUIManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.sourceforge.jlibeps.epsgraphics.EpsGraphics2D;

/**
 * the frame of the graphic window: constructor, menubars, ...
 * 
 */
public abstract class GraphicFrame extends JFrame {

	protected static final long serialVersionUID = 1L;
	protected GUIManager manager = null;
	protected GraphicPanel graphicPanel = null;
	protected Group queryGroup = null;
	protected ArrayList<Group> queryGroups = null;
	protected ArrayList<Integer> ignoredSequences = null;
	/**
	 * All three start selected; the panel checks them to decide whether to leave room for the
	 * settings area and the legend and whether to draw grid lines.
	 */
	protected JCheckBoxMenuItem itemSettings = null, itemLegend = null, itemLines = null;
	/**
	 * True for GroupSupportFrame instances and for the all-groups constructor; it picks the CSV
	 * writer and the naming branch in getProposal.
	 */
	protected boolean thisIsGroupSupport = false;
	protected String analysisType = null;

	public GraphicFrame(GUIManager managerGUI, Group queryGroup,
			ArrayList<Integer> ignoredSequences, String analysisType) {
		super();
		setResizable(true);
		this.queryGroup = queryGroup;
		this.ignoredSequences = ignoredSequences;
		this.manager = managerGUI;
		this.analysisType = analysisType;
		// The runtime class is already the subclass while this super constructor runs, so the
		// check works before the subclass body executes.
		if (this instanceof GroupSupportFrame)
			thisIsGroupSupport = true;
		// The single group is also wrapped in a list so that code reading queryGroups works with
		// either constructor.
		this.queryGroups = new ArrayList<Group>();
		this.queryGroups.add(queryGroup);
		locate();
		// The menu is built last because addCSVListener reads thisIsGroupSupport when it attaches
		// the listener.
		setJMenuBar(getMenu());
	}

	// special constructor for groupSupport - for ALL groups
	public GraphicFrame(GUIManager managerGUI, String analysisType,
			ArrayList<Group> queryGroups) {
		super();
		setResizable(true);
		this.manager = managerGUI;
		this.analysisType = analysisType;
		this.queryGroups = queryGroups;
		// queryGroup stays null here, and setting the flag to true keeps getProposal and the CSV
		// export on the branches that use queryGroups instead.
		this.ignoredSequences = new ArrayList<Integer>(); // stays empty
		this.thisIsGroupSupport = true;
		locate();
		setJMenuBar(getMenu());
	}

	protected void addFileItems(JMenu menuFile) {
		JMenuItem itemExit = new JMenuItem("Close");
		addExitListener(itemExit);
		JMenuItem itemEPS = new JMenuItem("Save as EPS");
		addEPSListener(itemEPS);
		JMenuItem itemCSV = new JMenuItem("Export in CSV format");
		addCSVListener(itemCSV);

		menuFile.add(itemEPS);
		menuFile.add(itemCSV);
		menuFile.add(itemExit);
	}

	private void addOptionItems(JMenu menuOptions) {
		itemSettings = new JCheckBoxMenuItem("Show Settings");
		itemSettings.setSelected(true);
		itemSettings.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Update clears the panel and repaints it, so the chart is redrawn with the new
				// check box state.
				graphicPanel.Update();
			}
		});

		itemLegend = new JCheckBoxMenuItem("Show Legend");
		itemLegend.setSelected(true);
		itemLegend.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				graphicPanel.Update();
			}
		});

		itemLines = new JCheckBoxMenuItem("Show Lines");
		itemLines.setSelected(true);
		itemLines.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				graphicPanel.Update();
			}
		});
		menuOptions.add(itemSettings);
		menuOptions.add(itemLegend);
		menuOptions.add(itemLines);
	}

	private JMenuBar getMenu() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menuFile = new JMenu("File");
		addFileItems(menuFile);
		JMenu menuOptions = new JMenu("Options");
		addOptionItems(menuOptions);
		menuBar.add(menuFile);
		menuBar.add(menuOptions);

		return menuBar;
	}

	private void locate() {
		// Centres a 900 by 500 window; for a 1920 by 1080 screen the top-left corner is at (510,
		// 290). The preferred size takes effect when the subclass calls pack.
		Dimension screenSize = this.manager.getMainWindow().getScreenSize();
		this.setPreferredSize(new Dimension(900, 500));
		this.setLocation(screenSize.width / 2 - 900 / 2, screenSize.height / 2
				- 500 / 2);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setLayout(new BorderLayout());
	}

	/*
	 * creates the proposed filename for the export
	 */
	protected File getProposal() {
		File file = null;
		if (thisIsGroupSupport) {
			// Several groups give a name ending "_allGroups.eps"; one group, for example input
			// "in.txt", type "T" and group "A", gives "in.txt_T_A.eps" in the result directory.
			if (queryGroups.size() > 1)
				file = new File(manager.getParameters().getResultFile()
						.getAbsolutePath()
						+ File.separator
						+ manager.getParameters().getInputFile().getName()
						+ "_" + analysisType + "_allGroups.eps");
			else
				file = new File(manager.getParameters().getResultFile()
						.getAbsolutePath()
						+ File.separator
						+ manager.getParameters().getInputFile().getName()
						+ "_"
						+ analysisType
						+ "_"
						+ queryGroups.get(0).getName() + ".eps");
		} else
			file = new File(manager.getParameters().getResultFile()
					.getAbsolutePath()
					+ File.separator
					+ manager.getParameters().getInputFile().getName()
					+ "_"
					+ analysisType
					+ "_"
					+ queryGroup.getName()
					+ ".eps");
		return file;
	}

	/*
	 * chooses the file the EPS file will get saved to
	 */
	private File useFileChooser() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(getProposal());
		// Cancelling or closing the dialog returns null, and the EPS listener then writes nothing.
		int returnValue = fileChooser.showSaveDialog(this);
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			return fileChooser.getSelectedFile();
		}
		return null;
	}

	/*
	 * activates the export in a CSV format
	 */
	private void addCSVListener(JMenuItem item) {

		// The flag is read once, when the menu is built, so exactly one of the two listeners is
		// attached.
		if (thisIsGroupSupport)
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						// The writer is constructed only for its effect and not kept; a failure
						// only shows a warning.
						new GroupSupportCSVWriter(manager, queryGroups,
								GraphicFrame.this, analysisType, ignoredSequences);
					} catch (TelnoLixException e1) {
						manager.createWarning("Couldn't write CSV file.");
					}
				}
			});
		else
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						new MyCSVWriter(manager, queryGroup, GraphicFrame.this,
								analysisType, ignoredSequences);
					} catch (TelnoLixException e1) {
						manager.createWarning("Couldn't write CSV file.");
					}
				}
			});
	}

	/*
	 * activates the export in an EPS format
	 */
	protected void addEPSListener(JMenuItem item) {
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				File file = useFileChooser();
				if (file != null) {
					// Try-with-resources closes the stream even when painting or writing fails.
					try (FileOutputStream fileOutputStream = new FileOutputStream(
								file)) {
						// The EPS bounding box spans the frame's size at the moment of the click,
						// so the export follows the current window size.
						EpsGraphics2D g = new EpsGraphics2D(analysisType,
								fileOutputStream, 0, 0, getSize().width,
								getSize().height);
						graphicPanel.paintEPS(g);
						// Flushing and closing the EPS graphics happen before the try block closes
						// the underlying stream.
						g.flush();
						g.close();
					} catch (FileNotFoundException ex) {
						manager.createWarning("Couldn't write EPS file.");
					} catch (IOException exe) {
						manager.createWarning("Couldn't write EPS file.");
					}
				}
			}
		});
	}

	/*
	 * closes the current frame
	 */
	private void addExitListener(JMenuItem item) {
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Releases only this frame, matching the DISPOSE_ON_CLOSE behaviour set in locate.
				dispose();
			}
		});
	}

	public JCheckBoxMenuItem getItemSettings() {
		return itemSettings;
	}

	public JCheckBoxMenuItem getItemLegend() {
		return itemLegend;
	}

	public JCheckBoxMenuItem getItemLines() {
		return itemLines;
	}

}
