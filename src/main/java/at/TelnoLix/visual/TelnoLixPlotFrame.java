package at.TelnoLix.visual;

import at.TelnoLix.manager.GUIManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Frame for a TelnoLix plot. Its check boxes are exposed through getters so the panel can read
 * them while painting.
 */
public class TelnoLixPlotFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	private GUIManager manager = null;
	private TelnoLixPlotPanel plotPanel = null;

	private JCheckBoxMenuItem itemSettings = null, itemLegend = null, itemLines = null, itemExcluded = null;

	public TelnoLixPlotFrame(GUIManager managerGUI, PlotData plotData) {
		super();
		setResizable(true);
		manager = managerGUI;
		locate();
		// The menu is built before the panel is created, so the check boxes exist when the panel
		// first reads them.
		setJMenuBar(getMenu());
		plotPanel = new TelnoLixPlotPanel(managerGUI, plotData, this);
		add(plotPanel);
		pack();
		setVisible(true);
		setTitle(plotData.getTitle());
	}

	/**
	 * Creates a selected check box that redraws the plot when toggled.
	 */
	private JCheckBoxMenuItem createOptionItem(String text, JMenu menuOptions) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(text);
		item.setSelected(true);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				plotPanel.Update();
			}
		});
		menuOptions.add(item);
		return item;
	}

	private JMenuBar getMenu() {
		JMenuBar menuBar = new JMenuBar();

		JMenu menuFile = new JMenu("File");
		JMenuItem itemExit = new JMenuItem("Close");
		itemExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		menuFile.add(itemExit);

		JMenu menuOptions = new JMenu("Options");
		itemSettings = createOptionItem("Show Settings", menuOptions);
		itemLegend = createOptionItem("Show Legend", menuOptions);
		itemLines = createOptionItem("Show Lines", menuOptions);
		itemExcluded = createOptionItem("Show Excluded", menuOptions);

		menuBar.add(menuFile);
		menuBar.add(menuOptions);
		return menuBar;
	}

	private void locate() {
		Dimension screenSize = manager.getMainWindow().getScreenSize();
		setPreferredSize(new Dimension(900, 500));
		// Centers the 900x500 frame on the screen.
		setLocation(screenSize.width / 2 - 450, screenSize.height / 2 - 250);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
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

	public JCheckBoxMenuItem getItemExcluded() {
		return itemExcluded;
	}
}
