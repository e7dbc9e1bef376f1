/*
 * Holds the run settings as one mutable object, read and written through plain getters and setters
 * with no checks. Every field starts as null except paths, which starts as an ExternalProgramPath
 * whose paths are all null, and debug, which starts as false. Numbers and flags use wrapper types,
 * so an unset value stays null instead of zero or false. Unboxing such a null into int or boolean
 * throws NullPointerException. Lists and Files are stored and returned by reference, so a caller
 * editing a returned list changes the stored settings.
 */
package at.TelnoLix.data;

import java.io.File;
import java.util.ArrayList;

	/**
	 * defines class for parameter. contains methods for get/set parameter values
	 * 
	 */
public class Parameters {

	private File inputFile							= null;
	private String method							= null;
	/**
	 * windowSize and stepSize stay null until set, so callers must set or check them before any
	 * arithmetic.
	 */
	private Integer windowSize						= null;
	private Integer stepSize						= null;
	private String model 								= null;
	private Integer numberReplicatesBs				= null;
	private Integer numberReplicatesPuzzle			= null;
	private ArrayList<Double> manualModel				= null;
	private String clusterPre					= null;
	private String clusterPost					= null;
	private File clusterFile						= null;
	/**
	 * cluster is null, not false, until it is set, so a test like if (getCluster()) throws while
	 * it is unset.
	 */
	private Boolean cluster							= null;
	/**
	 * windowStartPos, like the other lists here, is null until set rather than empty, so iterating
	 * over it first needs a null check.
	 */
	private ArrayList<Integer> windowStartPos			= null;
	private File resultFile							= null;
	private ArrayList<String> splitOrder			= null;
	private String characterFrequency				= null;
	private ArrayList<Double> characters				= null;
	/**
	 * paths is the only object created up front, so getPaths can be used before setPaths is ever
	 * called.
	 */
	private ExternalProgramPath paths 				= new ExternalProgramPath();
	/**
	 * debug defaults to false, so getDebug returns a non-null value unless setDebug(null) is
	 * called.
	 */
	private Boolean debug 							= false;
	private Integer maxWindow						= null;

	
	public Boolean getDebug() {
		return debug;
	}

	public void setDebug(Boolean debug) {
		this.debug = debug;
	}

	public ArrayList<String> getSplitOrder() {
		return splitOrder;
	}

	public void setSplitOrder(ArrayList<String> splitOrder) {
		this.splitOrder = splitOrder;
	}


	public ArrayList<Double> getCharacters() {
		return characters;
	}

	public void setCharacters(ArrayList<Double> characters) {
		this.characters = characters;
	}

	public ArrayList<Integer> getWindowStartPos() {
		return windowStartPos;
	}

	public void setWindowStartPos(ArrayList<Integer> windowStartPos) {
		this.windowStartPos = windowStartPos;
	}

	public File getResultFile() {
		return resultFile;
	}

	public void setResultFile(File resultFile) {
		this.resultFile = resultFile;
	}

	public File getClusterFile() {
		return clusterFile;
	}

	public void setClusterFile(File clusterFile) {
		this.clusterFile = clusterFile;
	}

	public File getInputFile() {
		return inputFile;
	}

	public void setInputFile(File inputFile) {
		this.inputFile = inputFile;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Integer getWindowSize() {
		return windowSize;
	}

	public void setWindowSize(Integer windowSize) {
		this.windowSize = windowSize;
	}

	public Integer getStepSize() {
		return stepSize;
	}

	public void setStepSize(Integer stepSize) {
		this.stepSize = stepSize;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public Integer getNumberReplicatesBs() {
		return numberReplicatesBs;
	}

	public void setNumberReplicatesBs(Integer numberReplicatesBs) {
		this.numberReplicatesBs = numberReplicatesBs;
	}

	public Integer getNumberReplicatesPuzzle() {
		return numberReplicatesPuzzle;
	}

	public void setNumberReplicatesPuzzle(Integer numberReplicatesPuzzle) {
		this.numberReplicatesPuzzle = numberReplicatesPuzzle;
	}

	public ArrayList<Double> getManualModel() {
		return manualModel;
	}

	public void setManualModel(ArrayList<Double> manualModel) {
		this.manualModel = manualModel;
	}

	public String getClusterPre() {
		return clusterPre;
	}

	public void setClusterPre(String clusterPre) {
		this.clusterPre = clusterPre;
	}

	public String getClusterPost() {
		return clusterPost;
	}

	public void setClusterPost(String clusterPost) {
		this.clusterPost = clusterPost;
	}

	public Boolean getCluster() {
		return cluster;
	}

	public void setCluster(Boolean cluster) {
		this.cluster = cluster;
	}

	public String getCharacterFrequency() {
		return characterFrequency;
	}

	public void setCharacterFrequency(String characterFrequency) {
		this.characterFrequency = characterFrequency;
	}

	/**
	 * Returns the stored ExternalProgramPath itself, so setting a path on it updates these
	 * settings directly.
	 */
	public ExternalProgramPath getPaths() {
		return paths;
	}

	public void setPaths(ExternalProgramPath paths) {
		this.paths = paths;
	}

	public Integer getMaxWindow() {
		return maxWindow;
	}

	public void setMaxWindow(Integer maxWindow) {
		this.maxWindow = maxWindow;
	}



}
