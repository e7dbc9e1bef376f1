package at.TelnoLix.methods;

import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.files.FileCreater;
import at.TelnoLix.manager.AbstractManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Imports the results of an ML bootscan run on a cluster (see manager.ClusterManager): the
 * replicate trees tree_<start+1>_<replicate>.iqpnni.treefile that cluster.sh left beside the
 * cluster info file. For every window they are collected into all_<start+1>.trees in the
 * manager's temp folder, summed up by the TREE-PUZZLE consensus and read into the manager's
 * data, just as MLBootscan does after its IQPNNI calls. All work happens in the constructor.
 */
public class MLBootscanClusterImport {
    private AbstractManager manager = null;

    /** Does the steps of MLBootscan after the IQPNNI calls, for MLBootscan's own code. */
    private MLBootscan bootscan = null;

    /** The folder holding the info file and the replicate trees. */
    private File clusterFolder = null;

    /**
     * Needs the alignment loaded, the windows made and the parameters (replicates, model) read
     * from the cluster info file.
     */
    public MLBootscanClusterImport(AbstractManager manager) throws TelnoLixException {
        this.manager = manager;
        this.bootscan = new MLBootscan(manager);
        this.clusterFolder = manager.getParameters().getClusterFile().getAbsoluteFile().getParentFile();
        run();
    }

    private void run() throws TelnoLixException {
        // newInputAlignment.phy, which the consensus step reads, and puzzle.param in the temp
        // folder, as MLBootscan makes them.
        new FileCreater(manager).updateInputAlignmentFile("Bootscan");
        bootscan.puzzleParam = MLBootscan.createPuzzleParamFile(manager);

        ArrayList<Integer> starts = manager.getParameters().getWindowStartPos();
        int replicates = manager.getParameters().getNumberReplicatesBs().intValue();
        for (int w = 0; w < starts.size(); w++) {
            int win = starts.get(w);
            // Files of a window are numbered with its start position plus one.
            int buffer = win + 1;
            bootscan.trees = new ArrayList<String>();
            for (int i = 0; i < replicates; i++) {
                bootscan.readTree(clusterFolder, buffer, i);
            }
            bootscan.generateTreeFile(buffer);
            bootscan.callPuzzle(win);
            new ResultReader(manager, win, bootscan.treeFile, "Bootscan");
            manager.setCounter((int) (100.0 * (w + 1) / starts.size()), w + 1, replicates);
        }
    }
}
