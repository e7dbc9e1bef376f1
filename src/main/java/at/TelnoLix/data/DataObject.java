/*
 * Bundles the program's data containers into one object so they can be passed around together.
 * Most containers are created by field initializers and windows by the constructor, while
 * siteStats stays null until setSiteStats is called. Each getter hands out the live container, so
 * changes made through it are seen by every holder of this DataObject. A setter swaps in a new
 * container for later getter calls only; references already handed out keep the old one.
 */
package at.TelnoLix.data;

import java.util.ArrayList;

	/**
	 * defines class for data object
	 * 
	 */
public class DataObject {

		private SeqList sequences			= new SeqList();
		private GroupList groups 			= new GroupList();
		private SplitList splits_bs			= new SplitList();
		private SplitList splits_puzzle		= new SplitList();
		private Parameters parameters 		= new Parameters();
		private WindowSeqList windows;
		private Quartets quartets			= new Quartets();
		private ArrayList<Sequence> seqWithoutGroup = new ArrayList<Sequence>();
		private TreeList trees_bs			= new TreeList();
		private TreeList trees_puzzle		= new TreeList();
		
		/**
		 * Unlike the other fields this has no default, so getSiteStats returns null until a value
		 * is set.
		 */
		private SiteStats siteStats;

		/**
		 * @return the siteStats
		 */
		public SiteStats getSiteStats() {
			return siteStats;
		}

		/**
		 * @param siteStats the siteStats to set
		 */
		public void setSiteStats(SiteStats siteStats) {
			this.siteStats = siteStats;
		}

		public DataObject() {
			// windows is the only container built in the constructor; the others are built by
			// field initializers, which run before this body.
			this.windows = new WindowSeqList();		
		}

		public SeqList getSequences() {
			return sequences;
		}

		public void setSequences(SeqList sequences) {
			this.sequences = sequences;
		}

		public GroupList getGroups() {
			return groups;
		}

		public void setGroups(GroupList groups) {
			this.groups = groups;
		}

		public SplitList getSplitsBs() {
			return splits_bs;
		}

		public void setSplitsBs(SplitList splits_bs) {
			this.splits_bs = splits_bs;
		}

		public SplitList getSplitsPuzzle() {
			return splits_puzzle;
		}

		public void setSplitsPuzzle(SplitList splits_puzzle) {
			this.splits_puzzle = splits_puzzle;
		}

		public Parameters getParameters() {
			return parameters;
		}

		public void setParameters(Parameters parameters) {
			this.parameters = parameters;
		}

		public WindowSeqList getWindows() {
			return windows;
		}

		public void setWindows(WindowSeqList windows) {
			this.windows = windows;
		}

		public Quartets getQuartets() {
			return quartets;
		}

		public void setQuartets(Quartets quartets) {
			this.quartets = quartets;
		}

		public ArrayList<Sequence> getSeqWithoutGroup() {
			return seqWithoutGroup;
		}

		public void setSeqWithoutGroup(ArrayList<Sequence> seqWithoutGroup) {
			this.seqWithoutGroup = seqWithoutGroup;
		}

		public TreeList getTreesBs() {
			return trees_bs;
		}

		public void setTreesBs(TreeList trees_bs) {
			this.trees_bs = trees_bs;
		}

		public TreeList getTreesPuzzle() {
			return trees_puzzle;
		}

		public void setTreesPuzzle(TreeList trees_puzzle) {
			this.trees_puzzle = trees_puzzle;
		}
}
