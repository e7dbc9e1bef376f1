package at.TelnoLix.visual;

import java.util.ArrayList;

/**
 * TelnoLix
 * 
 * PlotData, Containing a complete dataset, that is relevant for a plot.
 * 
 */
public class PlotData {
	
	/**
	 * All values are set only in a constructor; this class has no setters.
	 */
	private String title = null;
	private String model = null;
	private int windowsize = 0;
	private int stepsize = 0;
	private int seqLength = 0;
	private String queryGroupName = null;
	private String analysisType = null;
	private boolean bGroupSupport = false;
	private boolean bGroupSupportOfOneGroup = false;
	
	private ArrayList<String> excludedNames = null;
	
	private ArrayList<PlotDataset> datasets = null;
	
	/**
	 * Constructor for a TelnoLix plot, with the ability to define the analyisis type
	 * 
	 * @param title
	 * @param model
	 * @param windowsize
	 * @param stepsize
	 * @param seqLength
	 * @param queryGroupName
	 * @param analysisType
	 * @param bGroupSupport
	 * @param excludedNames
	 * @param datasets
	 */
	public PlotData(String title, String model, int windowsize, int stepsize, int seqLength,
					String queryGroupName, String analysisType, boolean bGroupSupport,
					ArrayList<String> excludedNames, ArrayList<PlotDataset> datasets) {
		// This constructor leaves bGroupSupportOfOneGroup false.
		this.title = title;
		this.model = model;
		this.windowsize = windowsize;
		this.stepsize = stepsize;
		this.seqLength = seqLength;
		this.queryGroupName = queryGroupName;
		this.analysisType = analysisType;
		this.bGroupSupport = bGroupSupport;
		
		// The lists are kept by reference, and the getters return those same lists.
		this.excludedNames = excludedNames;
		
		this.datasets = datasets;
	}
	
	/**
	 * Constructor for a TelnoLix plot, with the ability to define the analyisis type +
	 * additionally the analysis of a single group.
	 * 
	 * @param title
	 * @param model
	 * @param windowsize
	 * @param stepsize
	 * @param seqLength
	 * @param queryGroupName
	 * @param analysisType
	 * @param bGroupSupport
	 * @param bGroupSupportOfOneGroup
	 * @param excludedNames
	 * @param datasets	 */
	public PlotData(String title, String model, int windowsize, int stepsize, int seqLength,
					String queryGroupName, String analysisType, boolean bGroupSupport, boolean bGroupSupportOfOneGroup,
					ArrayList<String> excludedNames, ArrayList<PlotDataset> datasets) {
		this.title = title;
		this.model = model;
		this.windowsize = windowsize;
		this.stepsize = stepsize;
		this.seqLength = seqLength;
		this.queryGroupName = queryGroupName;
		this.analysisType = analysisType;
		this.bGroupSupport = bGroupSupport;
		this.bGroupSupportOfOneGroup = bGroupSupportOfOneGroup;
		
		this.excludedNames = excludedNames;
		
		this.datasets = datasets;
	}

	public String getTitle() {
		return title;
	}

	public String getModel() {
		return model;
	}

	public int getWindowsize() {
		return windowsize;
	}

	public int getStepsize() {
		return stepsize;
	}

	public int getSeqLength() {
		return seqLength;
	}

	public String getQueryGroupName() {
		return queryGroupName;
	}

	public String getAnalysisType() {
		return analysisType;
	}

	public boolean isbGroupSupport() {
		return bGroupSupport;
	}

	public boolean isbGroupSupportOfOneGroup() {
		return bGroupSupportOfOneGroup;
	}

	/**
	 * @return the excludedNames
	 */
	public ArrayList<String> getExcludedNames() {
		return excludedNames;
	}
	
	/**
	 * @return the datasets
	 */
	public ArrayList<PlotDataset> getDatasets() {
		return datasets;
	}
}
