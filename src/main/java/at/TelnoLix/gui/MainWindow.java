/*
 * Builds the main window and connects its controls to the GUIManager, which holds the data,
 * parameters and calculation state. The constructor assembles a menu bar and a content panel. A
 * north strip handles loading a file and editing window size, step size, replicates, model,
 * character frequencies and method; the groups panel sits in the centre; an east column holds
 * START, the result views and the alignment checks. Most handlers first ask the manager three
 * things: whether sequences are loaded, whether a calculation key ("bs", "puzzle", "Infosites") is
 * done, and whether reconstructions are flagged canceled, which the code treats as idle. They then
 * either warn or act. Editing a parameter resets stored results through the manager.
 */
package at.TelnoLix.gui;

import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.files.DataMerger;
import at.TelnoLix.files.MyFileFilter;
import at.TelnoLix.manager.GUIManager;
import at.TelnoLix.methods.AliCheck;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class MainWindow extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Evolutionary model choice; any change of selection resets all reconstructions. It is exposed
	 * through getJComboBoxModel.
	 */
	private JComboBox comboBoxModels;
	private JTextField fieldWindowSize = null;
	private JTextField fieldStepSize = null;
	private JTextField fieldReplicates = null;
	/**
	 * Shows the path of the last chosen file and is cleared again when loading or reading a
	 * project fails.
	 */
	private JTextField fieldFile = null;
	private JPanel panelAnalysis = null;
	private JPanel panelCheck = null;
	private JComboBox comboBoxMethod = null;
	private JComboBox comboBoxCharacters = null;
	/**
	 * Screen size read once in setSizeAndLocation and used only to place the window at start.
	 */
	private Dimension screenSize = null;
	private GUIManager manager = null;
	/**
	 * Calculation key that matches the selected method, "bs" for ML bootscan and "puzzle"
	 * otherwise. START and updateStartButtonColor ask the manager whether this key is done. It is
	 * first set when getPanelSettings runs during construction.
	 */
	private String currentAnalysisType = null;
	
	/**
	 * Packed width and height, kept as the window's minimum size so the layout cannot be shrunk
	 * below it.
	 */
	private final int initialWidth;
	private final int initialHeight;
	
	/**
	 * Buttons are kept as fields so their colours can be changed after construction and so getters
	 * can return them.
	 */
	private JButton bVisualizeML = null;
	private JButton bVisualizeQP = null;
	private JButton bVisualizeMLgs = null;
	private JButton bVisualizeQPgs = null;
	private JButton bLikelihoodMapping = null;
	private JButton bInformativeSites = null;
	private JButton bStart = null;
	
	
	/**
	 * Order matters here. setSizeAndLocation fixes the preferred size before pack, and the menu
	 * bar and content are added before pack, so pack sizes the frame from that preferred size. The
	 * result then becomes the minimum size. The manager must already supply data, groups and
	 * parameters, because building the content reads them.
	 */
	public MainWindow(GUIManager manager) {
		this.manager = manager;
		setResizable(true);
		setBackground(Color.white);
		setSizeAndLocation();
		setJMenuBar(getMenuBarTelnoLix());
		add(getContent());
		pack();
		
		//set initial size to minimum window size
		initialWidth = (int) getSize().getWidth();
		initialHeight = (int) getSize().getHeight();
		setMinimumSize(new Dimension(initialWidth, initialHeight));
	}
		
	/**
	 * Builds the "Analysis Result" panel. Each button opens a SelectGroupDialog with a view name
	 * and a scan name, but only when the manager reports the matching key done: "bs" for ML,
	 * "puzzle" for QP. Otherwise it warns. Rows 4, 6, 8 and 10 are used; GridBagLayout gives empty
	 * rows no height, so they show as consecutive rows.
	 */
	private JPanel getAnalysisButtons() {
		panelAnalysis = new JPanel();
		panelAnalysis.setBorder(new TitledBorder("Analysis Result"));
		GridBagLayout gbl = new GridBagLayout();
		panelFormatting(panelAnalysis, Color.WHITE, gbl);	
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		
	
		// One constraints object is reused for every component. setGridBagConstraints mutates it,
		// and GridBagLayout.setConstraints stores a copy, so later changes do not move components
		// already placed.
		gbc = setGridBagConstraints(gbc, 1, 4, 1);
		JLabel labelAnalysis = new JLabel("Visualization");
		gbl.setConstraints(labelAnalysis, gbc);
		panelAnalysis.add(labelAnalysis);
		
		gbc = setGridBagConstraints(gbc, 1, 6, 1);
		bVisualizeML = new JButton("ML bootscan");
		bVisualizeML.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (manager.getSpecialCalculationsDone("bs")){
					new SelectGroupDialog(manager, "Bootscan","Bootscan");
				} else {
					new TelnoLixWarning(manager.getMainWindow(), "Please start reconstruction.");
				}
			}
	    });
		gbl.setConstraints(bVisualizeML, gbc);
		panelAnalysis.add(bVisualizeML);
		// The position for the next button is set before that button is created; group support
		// goes in column 2, beside its scan button.
		gbc = setGridBagConstraints(gbc, 2, 6, 1);
		
		
		bVisualizeMLgs = new JButton("Group Support (ML)");
		bVisualizeMLgs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (manager.getSpecialCalculationsDone("bs")){
					new SelectGroupDialog(manager, "GroupSupport","Bootscan");
				} else {
					new TelnoLixWarning(manager.getMainWindow(), "Please start reconstruction.");
				}
			}
	    });
		
		gbl.setConstraints(bVisualizeMLgs, gbc);
		panelAnalysis.add(bVisualizeMLgs);
		gbc = setGridBagConstraints(gbc, 1, 8, 1);
		
		bVisualizeQP = new JButton("QP scan");
		bVisualizeQP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (manager.getSpecialCalculationsDone("puzzle")){
					new SelectGroupDialog(manager, "Bootscan","Puzzlescan");
				} else {
					new TelnoLixWarning(manager.getMainWindow(), "Please start reconstruction.");
				}
			}
	    });
		gbl.setConstraints(bVisualizeQP, gbc);
		panelAnalysis.add(bVisualizeQP);
		gbc = setGridBagConstraints(gbc, 2, 8, 1);
		
		bVisualizeQPgs = new JButton("Group Support (QP)");
		bVisualizeQPgs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (manager.getSpecialCalculationsDone("puzzle")){
					new SelectGroupDialog(manager, "GroupSupport","Puzzlescan");
				} else {
					new TelnoLixWarning(manager.getMainWindow(), "Please start reconstruction.");
				}
			}
	    });
		gbl.setConstraints(bVisualizeQPgs, gbc);
		panelAnalysis.add(bVisualizeQPgs);
		
		gbc = setGridBagConstraints(gbc, 1, 10, 1);
		JButton buttonSplitCount = new JButton("Split Count");
		buttonSplitCount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Bootscan results take precedence. When both kinds are done, the ML data is used;
				// QP is used only when bootscan is not done.
				if (manager.getSpecialCalculationsDone("bs")){
					new SelectGroupDialog(manager, "SplitCount", "Bootscan");
				} else if (manager.getSpecialCalculationsDone("puzzle")){
					new SelectGroupDialog(manager, "SplitCount", "Puzzlescan");
				} else {
					new TelnoLixWarning(manager.getMainWindow(), "Please start reconstruction.");
				}
			}
		});
		gbl.setConstraints(buttonSplitCount, gbc);
		panelAnalysis.add(buttonSplitCount);
		return panelAnalysis;
	}
	
	/**
	 * Builds the "Reconstructions" panel with the single START button.
	 */
	private JPanel getStartButton(){
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder("Reconstructions"));
		GridBagLayout gbl = new GridBagLayout();
		panelFormatting(panel, Color.WHITE, gbl);	
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		panel.setLayout(gbl);
		panel.setBackground(Color.white);
		
		bStart = new JButton("START");
		bStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// The guards run in order: no sequences loaded, results for the selected method
				// already present, or a run in progress (canceled flag false). Only a true
				// canceled flag lets a run start.
				if(manager.getData().getSequences().getSequences().isEmpty()){
					new TelnoLixWarning(manager.getMainWindow(),"Please load an alignment file.");
				} else if (manager.getSpecialCalculationsDone(currentAnalysisType)){
					new TelnoLixWarning(manager.getMainWindow(),"Reconstructions are finished already. To rerun change or reset parameters and click START again.");
				} else {
					if (!manager.getReconstructionCanceled()){
						new TelnoLixWarning(manager.getMainWindow(), "Reconstructions are running. It is not possible to run two analyses concurrently.");
					} else {
						// Grays the informative-sites button and clears the canceled flag, so
						// START and the check buttons refuse a second run. It then passes the
						// method text, e.g. "ML bootscan", to the manager.
						updateInfositesButtonColor(true);
						manager.setReconstructionCanceled(false);
						
						manager.startReconstructions(manager.getParameters().getMethod());
						// Once startReconstructions returns, the button turns dark green if
						// "Infosites" is now done, and black otherwise.
						updateInfositesButtonColor(false);
					}
				}
			}
		});
		panel.add(bStart);
		return panel;
	}
	
	/**
	 * Builds the "Alignment Check" panel. Informative Sites either shows stored results or runs
	 * AliCheck with a progress dialog. Likelihood mapping only displays data left by a finished QP
	 * scan.
	 */
	private JPanel getAliCheckButtons() {
		panelCheck = new JPanel();
		panelCheck.setBorder(new TitledBorder("Alignment Check"));
		GridBagLayout gbl = new GridBagLayout();
		panelFormatting(panelCheck, Color.WHITE, gbl);	
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);

		gbc = setGridBagConstraints(gbc, 1, 2, 1);
		bInformativeSites = new JButton("Informative Sites");
		bInformativeSites.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (manager.getData().getSequences().getSequences().isEmpty()){
					new TelnoLixWarning(manager.getMainWindow(), "Please load an alignment file");
				}
				else if (manager.getSpecialCalculationsDone("Infosites")){
					manager.showInformativeSites();
				}
				else if (!manager.getReconstructionCanceled()){
					new TelnoLixWarning(manager.getMainWindow(), "Reconstructions are running. It is not possible to run two analyses concurrently.");
				} else {
				
					// The progress dialog runs on its own thread. AliCheck is waited for on another
					// thread, so the event thread stays free to repaint and to take Cancel; the
					// result is shown on the event thread once AliCheck has finished.
					final SimpleProgressDialog progressDialog = new SimpleProgressDialog(manager);
					Thread t = new Thread(progressDialog);
					t.start();
					progressDialog.update();

					// The flag is cleared before AliCheck starts, so START and this button refuse
					// new runs until it is set back.
					manager.setReconstructionCanceled(false);
					
					final AliCheck alc = new AliCheck(manager);
					alc.start();
					new Thread() {
						public void run() {
							try {
								// Waits for the AliCheck thread to end. An interrupt is only
								// printed, and the result step below still runs.
								alc.join();
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									progressDialog.dispose();
									// If "Infosites" is not reported done, only the progress
									// dialog closes and nothing is shown.
									if (manager.getSpecialCalculationsDone("Infosites")){
										bInformativeSites.setForeground(Color.GREEN.darker().darker());
										manager.showInformativeSites();
									}
								}
							});
						}
					}.start();
				}
			}
		});
		gbl.setConstraints(bInformativeSites, gbc);
		panelCheck.add(bInformativeSites);
		
		gbc = setGridBagConstraints(gbc, 1, 4, 1);
		bLikelihoodMapping = new JButton("Likelihood mapping");
		bLikelihoodMapping.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The likelihood mapping needs finished QP scan ("puzzle") results; ML results
				// alone are not enough.
				if (manager.getSpecialCalculationsDone("puzzle")){
					manager.showPhyloInfo();
				} else {
					new TelnoLixWarning(manager.getMainWindow(), "Please start puzzlescan reconstruction.");
				}
			}
		});
		gbl.setConstraints(bLikelihoodMapping, gbc);
		panelCheck.add(bLikelihoodMapping);
		
		return panelCheck;
	}
	
	/**
	 * BorderLayout puts settings north, the groups panel in the centre and the action column east.
	 */
	private JPanel getContent() {
		JPanel panel = new JPanel();
		panelFormatting(panel, Color.WHITE, new BorderLayout());
		
		panel.add(getPanelNorth(), BorderLayout.NORTH);
		JPanelGroups groupsPanel = new JPanelGroups(manager); // don't keep reference ...
		//registered as observer
		groupsPanel.setBackground(Color.white);
		// The groups panel is reached only through this registration. The NotifyObservers("")
		// calls made after loading, reading or merging files are how it learns of new data.
		manager.getData().getGroups().RegisterObserver(groupsPanel); //... but, register observer here
		panel.add(groupsPanel, BorderLayout.CENTER);
		panel.add(getContentEast(), BorderLayout.EAST);
		
		return panel;
	}

	/**
	 * GridLayout(0, 1) gives one column with a row per child, so the START, analysis and check
	 * panels share the height equally.
	 */
	private JPanel getContentEast() {
		JPanel panel = new JPanel();
		panelFormatting(panel, Color.WHITE, new GridLayout(0, 1));
		panel.add(getStartButton());
		panel.add(getAnalysisButtons());
		panel.add(getAliCheckButtons());
		return panel;
	}
	
	private JPanel getContentLoadFile() {
		JPanel panel = new JPanel();
		// With rows set to 1, GridLayout ignores the column count, so the single child fills the
		// whole panel.
		panelFormatting(panel, Color.WHITE, new GridLayout(1, 3));
		panel.setBorder(new TitledBorder("Load Project/Alignment File"));
		panel.add(getPanelLoadFile());
		return panel;
	}
		
	/**
	 * Adds File, Grouping and Help menus, in that order.
	 */
	private JMenuBar getMenuBarTelnoLix() {
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createMenuFile());
		menuBar.add(createMenuGrouping());
		menuBar.add(createMenuHelp());
	
		return menuBar;
	}
	
	/**
	 * Builds a 3 by 2 grid of label and field pairs. Initial texts come from the parameters. Key
	 * listeners reset results and call manager setters that take no argument, so the field text is
	 * not passed to them.
	 */
	private JPanel getPanelGroupSettings() {
		JPanel panel = new JPanel();
		panelFormatting(panel,Color.WHITE, new GridLayout(3, 2));
		panel.setBorder(new TitledBorder("Options"));
		
		fieldWindowSize = new JTextField();
		// getWindowSize returns an object whose toString is used, so the parameters must hold a
		// window size before this window is built.
		fieldWindowSize.setText(manager.getParameters().getWindowSize().toString());
		fieldWindowSize.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event) {
				// Every typed key drops all results. The new value is read when the key is
				// released, as the field holds the typed character only then. A
				// TelnoLixException is swallowed, so invalid input shows no warning.
				manager.resetReconstructions();
			}
			public void keyReleased(KeyEvent event) {
				try {
					manager.setWindowSize();
				} catch (TelnoLixException e) {
				}
			}
			public void keyPressed(KeyEvent event) {}
		});

		fieldStepSize = new JTextField();
		fieldStepSize.setText(manager.getParameters().getStepSize().toString());
		fieldStepSize.addKeyListener(new KeyListener() {
			// Same pattern as window size: a typed key resets all reconstructions, and the value
			// is applied when the key is released.
			public void keyTyped(KeyEvent event) {
				manager.resetReconstructions();
			}
			public void keyReleased(KeyEvent event) {
				try {
					manager.setStepSize();
				} catch (TelnoLixException e) {
				}
			}
			public void keyPressed(KeyEvent event) {}
		});

		fieldReplicates = new JTextField();
		// Fills the field with the current method's replicate count, storing a default first if
		// the count is unset.
		updateReplicatesInputfield();
		
		fieldReplicates.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event) {
				// Replicates only affect the selected method's results, so only those are reset,
				// not every reconstruction.
				manager.resetSpecialReconstructions(manager.getParameters().getMethod());
			}
			public void keyReleased(KeyEvent event) {
				try {
					manager.setReplicates();
				} catch (TelnoLixException e) {
				}
			}
			public void keyPressed(KeyEvent event) {}
		});

		// GridLayout fills left to right, row by row, so each label lands beside its field.
		panel.add(new JLabel("Window Size"));
		panel.add(fieldWindowSize);
		panel.add(new JLabel("Step Size"));
		panel.add(fieldStepSize);
		panel.add(new JLabel("Replicates/Window"));
		panel.add(fieldReplicates);
		return panel;
	}
	
	/**
	 * Places the path field at column 1, row 3, three rows tall, with the "..." chooser button
	 * beside it in column 4.
	 */
	private JPanel getPanelLoadFile() {
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		panelFormatting(panel, Color.WHITE, gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		
		gbc = setGridBagConstraints(gbc, 1, 3, 3);
		fieldFile = new JTextField();
		Dimension d = new Dimension();
		d.height = 25;
		d.width = 150;
		// A fixed preferred size of 150 by 25 keeps the path field from collapsing to the width of
		// its empty text.
		fieldFile.setPreferredSize(d);
		gbl.setConstraints(fieldFile, gbc);
		panel.add(fieldFile);

		gbc = setGridBagConstraints(gbc, 4, 3, 1);
		JButton jButtonFileOpen = setButtonLayout("...", gbl, gbc);
		addLoadAlignmentListener(jButtonFileOpen);
		
		panel.add(jButtonFileOpen);
		return panel;
	}

	/**
	 * Unlike the File menu item, this chooser also takes project files. A path ending in
	 * ".telnolix" in any letter case, e.g. "Run.TELNOLIX", is read as a project; anything else is
	 * loaded as an alignment. Observers are notified whether or not loading succeeds.
	 */
	private void addLoadAlignmentListener(JButton item){
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JFileChooser fileChooser = new JFileChooser();
				
				if(manager.getCurrentDirectory()!=null){
					fileChooser.setCurrentDirectory(manager.getCurrentDirectory());
				}
				
				// add file filter
				FileFilter phylipFilter = new MyFileFilter(null, new String[] { "phy" });
				fileChooser.addChoosableFileFilter(phylipFilter);
				FileFilter alnFilter = new MyFileFilter(null, new String[] { "aln" });
				fileChooser.addChoosableFileFilter(alnFilter);
				FileFilter fastaFilter = new MyFileFilter(null, new String[] { "fasta" });
				fileChooser.addChoosableFileFilter(fastaFilter);
				FileFilter telnoLixFilter = new MyFileFilter(null, new String[] { "telnolix"});
				fileChooser.addChoosableFileFilter(telnoLixFilter);
				// The phylip filter is preselected; the other added filters stay selectable in the
				// chooser.
				fileChooser.setFileFilter(phylipFilter);
				
				int returnValue = fileChooser.showOpenDialog(manager.getMainWindow());
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					File selectedFile = fileChooser.getSelectedFile();
					// The path is shown before loading and cleared again if the manager returns
					// false.
					fieldFile.setText(selectedFile.getAbsolutePath());
					// load file
					if(selectedFile.getAbsolutePath().toLowerCase().endsWith(".telnolix")){
						if (!manager.readProjectFile(selectedFile)){
							fieldFile.setText("");
						}
					} else {
						if (!manager.loadFile(selectedFile.getAbsoluteFile())){
							fieldFile.setText("");
						}
					}
					manager.getData().getGroups().NotifyObservers("");
				}
			}
		});
	}
	
	private JPanel getPanelNorth() {
		JPanel panel = new JPanel();
		// Places the file, options and settings panels side by side in three equal cells.
		panelFormatting(panel, Color.WHITE, new GridLayout(1, 3));
		
		panel.add(getContentLoadFile());
		panel.add(getPanelGroupSettings());
		panel.add(getPanelSettings());
		return panel;
	}
	
	/**
	 * Builds the "Settings" grid for model, character frequencies and method. Model and character
	 * changes reset all reconstructions; method changes only update the replicates field and
	 * START's colour.
	 */
	private JPanel getPanelSettings() {
		JPanel panel = new JPanel();
		panelFormatting(panel,Color.WHITE, new GridLayout(3, 2));
		panel.setBorder(new TitledBorder("Settings"));

		comboBoxModels = new JComboBox();
		comboBoxModels.addItem("HKY");
		comboBoxModels.addItem("TN");
		comboBoxModels.addItem("GTR");
		comboBoxModels.addItem("manual");
		// A non-editable JComboBox ignores a value that is not in its list. Listeners are added
		// after this call, so setting the initial selection does not reset results.
		comboBoxModels.setSelectedItem(manager.getParameters().getModel());
		comboBoxModels.setBackground(Color.white);
		comboBoxModels.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				manager.resetReconstructions();
			}
		});
		
		// No initial value is taken from the parameters, so the first item added, "Empirical", is
		// selected.
		comboBoxCharacters = new JComboBox();
		comboBoxCharacters.addItem("Empirical");
		comboBoxCharacters.addItem("Uniform");
		comboBoxCharacters.addItem("Manually");
		comboBoxCharacters.setBackground(Color.WHITE);
		comboBoxCharacters.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				manager.resetReconstructions();
			}
		});
		
		comboBoxMethod = new JComboBox();
		comboBoxMethod.setBackground(Color.WHITE);
		comboBoxMethod.addItem("ML bootscan");
		comboBoxMethod.addItem("QP scan");
	
		// The selection and currentAnalysisType both follow the stored method; any method other
		// than "ML bootscan" maps to "puzzle".
		comboBoxMethod.setSelectedItem(manager.getParameters().getMethod());
		if (manager.getParameters().getMethod().equals("ML bootscan")){
			currentAnalysisType = "bs";
		} else {
			currentAnalysisType = "puzzle";
		}
		
		comboBoxMethod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the two listed items change the stored method. Switching keeps existing
				// results, and START turns light gray if the newly selected method is already
				// done.
				if (comboBoxMethod.getSelectedItem().equals("QP scan")){
					manager.getParameters().setMethod("QP scan");
					currentAnalysisType = "puzzle";
					
				} else if(comboBoxMethod.getSelectedItem().equals("ML bootscan")){
					manager.getParameters().setMethod("ML bootscan");
					currentAnalysisType = "bs";
				}	
				updateReplicatesInputfield();
				updateStartButtonColor();
			}
		});
		
		panel.add(new JLabel("Evol. Model"));
		panel.add(comboBoxModels);
		panel.add(new JLabel("Char. Freq."));
		panel.add(comboBoxCharacters);
		panel.add(new JLabel("Method"));
		panel.add(comboBoxMethod);
		return panel;
	}
	
	/**
	 * The top-left corner is placed 400 pixels left of and 300 above the screen centre, which is
	 * half of the 800 by 600 preferred size; e.g. a 1920 by 1080 screen gives location (560, 240).
	 * HIDE_ON_CLOSE only hides the frame; in this class, the Exit item is what calls System.exit.
	 */
	private void setSizeAndLocation() {
		setTitle("TelnoLix v1.5");
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(screenSize.width / 2 - 400, screenSize.height / 2 - 300);
		Dimension d = new Dimension();
		d.height = 600;
		d.width = 800;
		setPreferredSize(d);
	}
	
	private void panelFormatting(JPanel panel, Color color, LayoutManager layout) {
		panel.setBackground(color);
		panel.setLayout(layout);
	}
	
	/**
	 * Registers the button's constraints with the layout; the caller must still add the button to
	 * the panel that uses this layout.
	 */
	private JButton setButtonLayout(String text, GridBagLayout gbl,
			GridBagConstraints gbc) {
		JButton button = new JButton(text);
		gbl.setConstraints(button, gbc);
		return button;
	}
	
	/**
	 * Mutates and returns the same object. Fields such as fill and insets keep whatever the caller
	 * set before.
	 */
	private GridBagConstraints setGridBagConstraints(GridBagConstraints gbc,
			int x, int y, int height) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridheight = height;
		return gbc;
	}
	
	/**
	 * Builds the File menu. Each chooser opens in the manager's current directory when one is set.
	 */
	private JMenu createMenuFile() {
		JMenu menuFile = new JMenu("File");
		
		JMenuItem itemLoadFile = new JMenuItem("Load Alignment File");
		itemLoadFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unlike the "..." button, this offers no project filter and always loads as an
				// alignment; observers are notified only on success.
				JFileChooser fileChooser = new JFileChooser();
				
				if(manager.getCurrentDirectory()!=null){
					fileChooser.setCurrentDirectory(manager.getCurrentDirectory());
				}
				// add file filter
				FileFilter phylipFilter = new MyFileFilter(null, new String[] { "phy" });
				fileChooser.addChoosableFileFilter(phylipFilter);
				FileFilter alnFilter = new MyFileFilter(null, new String[] { "aln" });
				fileChooser.addChoosableFileFilter(alnFilter);
				FileFilter fastaFilter = new MyFileFilter(null, new String[] { "fasta" });
				fileChooser.addChoosableFileFilter(fastaFilter);
				fileChooser.setFileFilter(phylipFilter);
				
				int returnValue = fileChooser.showOpenDialog(manager.getMainWindow());
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					File selectedFile = fileChooser.getSelectedFile();
					fieldFile.setText(selectedFile.getAbsolutePath());
					if (!manager.loadFile(selectedFile.getAbsoluteFile())){
						fieldFile.setText("");
					}
							
					else {
						manager.getData().getGroups().NotifyObservers("");
					}
				}
			}
		});
		
		JMenuItem itemCreateProject = new JMenuItem("Save Project As");
		itemCreateProject.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saving requires ML or QP results and a known input file. The two cases give
				// different warnings.
				if (manager.getSpecialCalculationsDone("bs") || manager.getSpecialCalculationsDone("puzzle")){
					if (manager.getParameters().getInputFile() != null){
					
						JFileChooser fileChooser = new JFileChooser();
						
						if(manager.getCurrentDirectory()!=null){
							fileChooser.setCurrentDirectory(manager.getCurrentDirectory());
						}
						// add file filter
						FileFilter telnoLixFilter = new MyFileFilter(null, new String[] { "telnolix" });
						fileChooser.addChoosableFileFilter(telnoLixFilter);
						fileChooser.setFileFilter(telnoLixFilter);
						// The suggested name is the result directory plus "result_" plus the input
						// name plus ".telnolix". For example, input "a.phy" gives
						// "result_a.phy.telnolix".
						fileChooser.setSelectedFile(new File(manager.getParameters().getResultFile()+File.separator+"result_"+manager.getParameters().getInputFile().getName()+".telnolix"));
						int returnValue = fileChooser.showSaveDialog(manager.getMainWindow());
						
						if(returnValue == JFileChooser.APPROVE_OPTION){
							File selectedFile = fileChooser.getSelectedFile();
							manager.writeProjectFile(selectedFile);
						}
					}
					else {
						new TelnoLixWarning(manager.getMainWindow(), "Please load alignment file.");
					}
				}
				else {
					new TelnoLixWarning(manager.getMainWindow(), "Please run reconstructions.");
				}
			}
		});
		
		JMenuItem itemOpenProject = new JMenuItem("Open Project");
		itemOpenProject.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fileChooser = new JFileChooser();
				
				if(manager.getCurrentDirectory()!=null){
					fileChooser.setCurrentDirectory(manager.getCurrentDirectory());
				}
				// add file filter
				FileFilter telnoLixFilter = new MyFileFilter(null, new String[] { "telnolix" });
				fileChooser.addChoosableFileFilter(telnoLixFilter);
				fileChooser.setFileFilter(telnoLixFilter);
				
				
				int returnValue = fileChooser.showOpenDialog(manager.getMainWindow());
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					File selectedFile = fileChooser.getSelectedFile();
					// The path is shown only when the project is read; observers are notified in
					// both cases.
					if (manager.readProjectFile(selectedFile)){
						fieldFile.setText(selectedFile.getAbsolutePath());
					} else {
						fieldFile.setText("");
					}
							
					manager.getData().getGroups().NotifyObservers("");
				}
			}
		});
		
		JMenuItem itemMergeProjectML = new JMenuItem("Merge Project File (ML)");
		itemMergeProjectML.addActionListener(new ActionListener() {	
			public void actionPerformed(ActionEvent e) {
				if (manager.getData().getSequences().getSequences().isEmpty()){
					new TelnoLixWarning(manager.getMainWindow(), "Please load an alignment file.");
				}
				else {
					JFileChooser fileChooser = new JFileChooser();
					if(manager.getCurrentDirectory()!=null){
						fileChooser.setCurrentDirectory(manager.getCurrentDirectory());
					}
					// add file filter
					FileFilter telnoLixFilter = new MyFileFilter(null, new String[] { "telnolix" });
					fileChooser.addChoosableFileFilter(telnoLixFilter);
					fileChooser.setFileFilter(telnoLixFilter);
					
					int returnValue = fileChooser.showOpenDialog(manager.getMainWindow());
					if (returnValue == JFileChooser.APPROVE_OPTION) {
						File selectedFile = fileChooser.getSelectedFile();
						// Merges the chosen project into the loaded data under the "bs" key. The
						// user sees success or failure, and the groups panel is refreshed either
						// way.
						DataMerger dataMerger = new DataMerger(manager, selectedFile, true);
						if (dataMerger.startMerge("bs")){
							JOptionPane.showMessageDialog(MainWindow.this, "Merging successful!", "Success", JOptionPane.INFORMATION_MESSAGE);
						} else {
							JOptionPane.showMessageDialog(MainWindow.this, "Merging not successful!", "Error", JOptionPane.ERROR_MESSAGE);
						}
						
						manager.getData().getGroups().NotifyObservers("");
					} 
				}
			}
		});
		
		JMenuItem itemMergeProjectQP = new JMenuItem("Merge Project File (QP)");
		itemMergeProjectQP.addActionListener(new ActionListener() {	
			public void actionPerformed(ActionEvent e) {
				if (manager.getData().getSequences().getSequences().isEmpty()){
					new TelnoLixWarning(manager.getMainWindow(), "Please load an alignment file.");
				}
				else {
					JFileChooser fileChooser = new JFileChooser();
					if(manager.getCurrentDirectory()!=null){
						fileChooser.setCurrentDirectory(manager.getCurrentDirectory());
					}
					// add file filter
					FileFilter telnoLixFilter = new MyFileFilter(null, new String[] { "telnolix" });
					fileChooser.addChoosableFileFilter(telnoLixFilter);
					fileChooser.setFileFilter(telnoLixFilter);
					
					int returnValue = fileChooser.showOpenDialog(manager.getMainWindow());
					if (returnValue == JFileChooser.APPROVE_OPTION) {
						File selectedFile = fileChooser.getSelectedFile();
						// Same as the ML merge, but under the "puzzle" key.
						DataMerger dataMerger = new DataMerger(manager, selectedFile, true);
						if (dataMerger.startMerge("puzzle")){
							JOptionPane.showMessageDialog(MainWindow.this, "Merging successful!", "Success", JOptionPane.INFORMATION_MESSAGE);
						} else {
							JOptionPane.showMessageDialog(MainWindow.this, "Merging not successful!", "Error", JOptionPane.ERROR_MESSAGE);
						}
						
						manager.getData().getGroups().NotifyObservers("");
					} 
				}
			}
		});
		
		JMenuItem itemExit = new JMenuItem("Exit");
		itemExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ends the whole JVM with status 0, unlike closing the window, which only hides
				// it.
				System.exit(0);
			}
		});
		menuFile.add(itemLoadFile);
		menuFile.add(itemCreateProject);
		menuFile.add(itemOpenProject);
		menuFile.add(itemMergeProjectML);
		menuFile.add(itemMergeProjectQP);
		menuFile.add(itemExit);
		return menuFile;
	}
	
	private JMenu createMenuHelp() {
		JMenu menuHelp = new JMenu("Help");
		JMenuItem itemAbout = new JMenuItem("About TelnoLix");
		JMenuItem itemHelp = new JMenuItem("Help");
		
		menuHelp.add(itemHelp);
		menuHelp.add(itemAbout);
		return menuHelp;
	}
	
	private JMenu createMenuGrouping() {
		// Both items require loaded sequences. Editing reuses SelectGroupDialog in "EditGroup"
		// mode with an empty scan name.
		JMenu menu = new JMenu("Grouping");
	
		JMenuItem itemNew = new JMenuItem("New Group");
		itemNew.addActionListener(new ActionListener() {	
			public void actionPerformed(ActionEvent e) {
				if (!manager.getData().getSequences().getSequences().isEmpty()){
					new NewGroupDialog(manager);
				}
				else {
					new TelnoLixWarning(manager.getMainWindow(), "Please load alignment file.");
				}
			}
		});

		
		JMenuItem itemEdit = new JMenuItem("Edit Group");
		itemEdit.addActionListener(new ActionListener() {	
			public void actionPerformed(ActionEvent e) {
				if (!manager.getData().getSequences().getSequences().isEmpty()){
					new SelectGroupDialog(manager, "EditGroup", "");
				}
				else {
					new TelnoLixWarning(manager.getMainWindow(), "Please load alignment file.");
				}
			}
		});
		
		menu.add(itemNew);
		menu.add(itemEdit);
		
		return menu;
	}
	
	//currently not used. can be activated in getMenuBarTelnoLix()
	private JMenu createMenuEdit(){
		JMenu menu = new JMenu("Edit");
		JMenuItem iRestoreParam = new JMenuItem("Restore parameters");
		iRestoreParam.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Restores only when idle (canceled flag true), when results are cached and when
				// last parameters exist. Otherwise the click does nothing.
				if (!manager.getReconstructionCanceled()){
					new TelnoLixWarning(manager.getMainWindow(), "Reconstructions are running. Please wait for them to finish.");
				} else {
					if(manager.resultsCached() && manager.getLastParameters()!= null){
						System.out.println("results cached, restoring...");
						manager.restoreResults();
					}
				}
			}
		});
		menu.add(iRestoreParam);
		
		return menu;
	}
	
	public void updateStartButtonColor(){
		// Light gray means the selected method's results exist and START would only warn; black
		// means a run is possible.
		if (manager.getSpecialCalculationsDone(currentAnalysisType)){
			bStart.setForeground(Color.LIGHT_GRAY);
		} else {
			bStart.setForeground(Color.BLACK);
		}
	}
	
	public void updateInfositesButtonColor(boolean gray_out){
		// "Infosites" results win: the button turns dark green whatever gray_out is. For example,
		// gray_out true with no results gives gray, and gray_out false with no results gives
		// black.
		if (manager.getSpecialCalculationsDone("Infosites")){
			bInformativeSites.setForeground(Color.GREEN.darker().darker());
		} else {
			if (gray_out){
				bInformativeSites.setForeground(Color.GRAY);
			} else {
				bInformativeSites.setForeground(Color.BLACK);
			}
			
		}
	}
	
	public void updateReplicatesInputfield(){
		// Defaults are written into the parameters, not just shown: 1000 replicates for QP scan
		// and 100 for ML bootscan. Any other method leaves the field unchanged. This method must
		// only run after getPanelGroupSettings has created the field.
		if (manager.getParameters().getMethod().equals("QP scan")){
			if (manager.getParameters().getNumberReplicatesPuzzle() == null){
				manager.getParameters().setNumberReplicatesPuzzle(1000);
			}
			fieldReplicates.setText(manager.getParameters().getNumberReplicatesPuzzle().toString());
		} else if (manager.getParameters().getMethod().equals("ML bootscan")){
			if (manager.getParameters().getNumberReplicatesBs() == null){
				manager.getParameters().setNumberReplicatesBs(100);
			}
			fieldReplicates.setText(manager.getParameters().getNumberReplicatesBs().toString());
		}
	}
	
	/**
	 * @return the fieldWindowSize
	 */
	public JTextField getJComboBoxWindowSize() {
		// Despite its name, this returns the window-size text field, the same object as
		// getFieldWindowSize.
		return fieldWindowSize;
	}

	/**
	 * @return the fieldStepSize
	 */
	public JTextField getJComboBoxStepSize() {
		// Despite its name, this returns the step-size text field, the same object as
		// getFieldStepSize.
		return fieldStepSize;
	}
	
	/**
	 * @return the comboBoxModels
	 */
	public JComboBox getJComboBoxModel() {
		return comboBoxModels;
	}
	
	/**
	 * @return the screenSize
	 */
	public Dimension getScreenSize() {
		return screenSize;
	}

	/**
	 * @return the manager
	 */
	public GUIManager getManager() {
		return manager;
	}

	/**
	 * @param manager
	 *            the manager to set
	 */
	public void setManager(GUIManager manager) {
		// Handlers read this field at each event, so they use the new manager. The groups panel
		// keeps the manager passed at construction and stays registered with the old groups.
		this.manager = manager;
	}

	/**
	 * @param screenSize
	 *            the screenSize to set
	 */
	public void setScreenSize(Dimension screenSize) {
		// Only changes what getScreenSize returns; the window position was already set in
		// setSizeAndLocation.
		this.screenSize = screenSize;
	}
	
	/**
	 * @return the fieldWindowSize
	 */
	public JTextField getFieldWindowSize() {
		return fieldWindowSize;
	}

	/**
	 * @return the fieldStepSize
	 */
	public JTextField getFieldStepSize() {
		return fieldStepSize;
	}

	/**
	 * @return the fieldReplicates
	 */
	public JTextField getFieldReplicates() {
		return fieldReplicates;
	}

	/**
	 * @return the fieldFile
	 */
	public JTextField getFieldFile() {
		return fieldFile;
	}

	/**
	 * @return the comboBoxMethod
	 */
	public JComboBox getComboBoxMethod() {
		return comboBoxMethod;
	}

	/**
	 * @return the comboBoxCharacters
	 */
	public JComboBox getComboBoxCharacters() {
		return comboBoxCharacters;	
	}

	/**
	 * @return the bVisualizeML
	 */
	public JButton getbVisualizeML() {
		return bVisualizeML;
	}

	/**
	 * @return the bVisualizeQP
	 */
	public JButton getbVisualizeQP() {
		return bVisualizeQP;
	}

	/**
	 * @return the bVisualizeMLgs
	 */
	public JButton getbVisualizeMLgs() {
		return bVisualizeMLgs;
	}

	/**
	 * @return the bVisualizeQPgs
	 */
	public JButton getbVisualizeQPgs() {
		return bVisualizeQPgs;
	}

	/**
	 * @return the bLikelihoodMapping
	 */
	public JButton getbLikelihoodMapping() {
		return bLikelihoodMapping;
	}

	/**
	 * @return the bInformativeSites
	 */
	public JButton getbInformativeSites() {
		return bInformativeSites;
	}

	/**
	 * @return the bStart
	 */
	public JButton getbStart() {
		return bStart;
	}

	/**
	 * @return the currentAnalysisType
	 */
	public String getCurrentAnalysisType() {
		// Returns "bs" or "puzzle", matching the method selected in the combo box.
		return currentAnalysisType;
	}

}
