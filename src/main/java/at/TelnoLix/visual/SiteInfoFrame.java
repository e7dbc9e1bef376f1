/*
 * Builds a resizable window around a SiteInfoGraphicPanel that plots site statistics. Its File
 * menu saves the plot as EPS, exports the statistics as CSV or closes the window, and its Options
 * menu holds two check boxes for legend and lines. The constructor places and sizes the frame and
 * installs the menu bar before it creates the panel, then packs and shows it. Each check box
 * change calls the panel's Update, and the getters expose both boxes so their state can be read.
 * Export paths come from a save dialog, and write failures become GUIManager warnings.
 */
package at.TelnoLix.visual;

import at.TelnoLix.data.SiteStats;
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
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.sourceforge.jlibeps.epsgraphics.EpsGraphics2D;

public class SiteInfoFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	
	private GUIManager manager = null;
	private SiteInfoFrame frame = null;
	private SiteInfoGraphicPanel siteInfoGraphicPanel = null;
	
	private JCheckBoxMenuItem itemLegend = null;
	private JCheckBoxMenuItem itemLines = null; 
			
	
	public SiteInfoFrame(GUIManager managerGUI){
		frame = this;
		frame.setResizable(true);
		manager = managerGUI;
		locate();
		// getMenu runs before the panel is built, so itemLegend and itemLines are already set when
		// the panel is handed this frame.
		setJMenuBar(getMenu());
		//add panel with actual content
		siteInfoGraphicPanel = new SiteInfoGraphicPanel(managerGUI, this);
		add(siteInfoGraphicPanel);
		// pack takes the 900 x 600 preferred size set in locate.
		pack();
		setVisible(true);
		setTitle("Informative sites");
	}
	
	
	
	private void addFileItems(JMenu menuFile){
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
	
	
	
	private void addOptionItems(JMenu menuOptions){
		itemLegend = new JCheckBoxMenuItem("Show Legend");
		itemLegend.setSelected(true);
		itemLegend.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The check box state flips before this listener runs, so the redraw already sees
				// the new value.
				siteInfoGraphicPanel.Update();
			}
		});
		
		itemLines = new JCheckBoxMenuItem ("Show Lines");
		itemLines.setSelected(true);
		itemLines.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				siteInfoGraphicPanel.Update();
			}
		});
		
		menuOptions.add(itemLegend);
		menuOptions.add(itemLines);
	}
	
	
	
	private JMenuBar getMenu(){
		JMenuBar menuBar = new JMenuBar();
		
		JMenu menuFile = new JMenu("File");
		addFileItems(menuFile);
		
		JMenu menuOptions = new JMenu("Options");
		addOptionItems(menuOptions);
		
		menuBar.add(menuFile);
		menuBar.add(menuOptions);
		
		return menuBar;
	}
	
	
	
	private void locate(){
		Dimension screenSize = manager.getMainWindow().getScreenSize();
		setPreferredSize(new Dimension(900, 600));
		// On a 1920 x 1080 screen, the top-left corner lands at (510, 290).
		setLocation(screenSize.width / 2 - 450, screenSize.height / 2 - 250);
		// Disposing releases only this window, not the application.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
	}
	
	
	
	/**
	 * With result directory /res, input file seq.fasta and filename infsites.csv, this gives
	 * /res/seq.fasta_infsites.csv.
	 */
	private File setProposal(String filename){
		//proposed file in the result directory, named after the input file
		return new File(manager.getParameters().getResultFile().getAbsolutePath() + File.separator + manager.getParameters().getInputFile().getName()+ "_" + filename);
	}
	
	
	
	private File useFileChooser(String filename){
		JFileChooser fileChooser = new JFileChooser();
		//set default name for file
		fileChooser.setSelectedFile(setProposal(filename));
		// Cancel or a dialog error yields null, and both export listeners then skip writing.
		int returnValue = fileChooser.showSaveDialog(frame);
		if (returnValue == JFileChooser.APPROVE_OPTION){
			return fileChooser.getSelectedFile();
		}
		else {
			return null;
		}
	}
	
	
	
	private void addCSVListener(JMenuItem item){
		item.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent event) {
				File file = useFileChooser("infsites.csv");
				if (file != null){
					try{
						FileWriter writer = new FileWriter(file);
						// One row per window, the site classes in percent as in the plot.
						writer.write("center\tstart\tend\tinformative\tpartly informative\tnon-informative\tcompletely constant\tconstant\n");
						SiteStats stats = manager.getData().getSiteStats();
						int windowsize = manager.getParameters().getWindowSize();
						// The row count follows the informative list, and window start positions
						// are read at the same index i.
						for (int i = 0; i < stats.getInformative().size(); i++){
							int start = manager.getParameters().getWindowStartPos().get(i);
							// With start 0 and window size 500, the row begins 250, 1, 500, so the
							// start column is shifted to be 1-based.
							writer.write((start + (windowsize + 1) / 2) + "\t" + (start + 1) + "\t" + (start + windowsize));
							for (ArrayList<Float> values : Arrays.asList(stats.getInformative(), stats.getPartly(), stats.getNon(), stats.getCompleteConstant(), stats.getConstant()))
								writer.write("\t" + Math.round(values.get(i) * 10000f) / 100d);
							writer.write("\n");
						}
						writer.close();
					}
					catch(IOException exe){
						manager.createWarning("Couldn't write CSV file.");
					}
				}
			}
			
		});
	}
	
	
	
	private void addEPSListener(JMenuItem item){
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				File file = useFileChooser("infsites.eps");
				if (file != null){
					// try-with-resources closes the stream after the EPS graphics is flushed and
					// closed.
					try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
						// getSize here belongs to the frame, so the bounding box spans the whole
						// window, including its menu bar.
						EpsGraphics2D g = new EpsGraphics2D("Sites Information", fileOutputStream, 0, 0, getSize().width, getSize().height);
						siteInfoGraphicPanel.paintEPS(g);
						g.flush();
						g.close();
					}
					catch(FileNotFoundException ex){
						manager.createWarning("Couldn't write EPS file.");
					}
					catch(IOException exe){
						manager.createWarning("Couldn't write EPS file.");
					}
				}
			}
		});
	}
	
	
	
	private void addExitListener(JMenuItem item){
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});
	}



	public JCheckBoxMenuItem getItemLegend() {
		return itemLegend;
	}



	public JCheckBoxMenuItem getItemLines() {
		return itemLines;
	}

	
}
