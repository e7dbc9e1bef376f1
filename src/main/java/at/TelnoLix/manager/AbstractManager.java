/*
 * Shared state and temp-folder handling for the managers: subclasses fill parameters and data and
 * hand themselves to workers, which read them back through the getters. The temp folder is made on
 * demand and placed beside the input file unless another path was set. Creating it also points the
 * result location at its parent directory.
 */
package at.TelnoLix.manager;

import at.TelnoLix.data.DataObject;
import at.TelnoLix.data.Parameters;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.main.Utils;

import java.io.File;

public abstract class AbstractManager {
    protected File tempFolder;
    protected Parameters parameters = null;
    protected DataObject data = null;

    /**
     * Starts true, so a run counts as canceled until a subclass clears the flag once its checks
     * have passed.
     */
    protected Boolean reconstructionCanceled = true;
    protected Integer counter = 0;
    
    /**********************************************/
    /******************** TEMP ********************/
    /**********************************************/
    
    public abstract void createWarning(String message);
    public abstract void startReconstructions() throws TelnoLixException;
    public abstract void writeProjectFile(File file);

    
    public void createTempFolder(String directory, String identifier) {
        // A folder given earlier through setTempFolder keeps its path; only a missing one gets a
        // new dated name.
        if(tempFolder == null) {
            // For example, directory "/data" and identifier "tmp" give /data/telnolix_tmp_<current
            // date>/.
            String buffer = directory + File.separator + "telnolix_" + identifier + "_" + Utils.getCurrentDate() + File.separator;
            this.tempFolder = new File(buffer);
        }

        // The directory is made only when absent; parameters must already be set, since the debug
        // check and the result location below both use it.
        boolean exists = this.tempFolder.exists();
        if (!exists) {
            this.tempFolder.mkdirs();
            if(parameters.getDebug()) System.out.println("Main temporary folder for TelnoLix was created : " + this.tempFolder.getAbsolutePath());
        }
        parameters.setResultFile(this.tempFolder.getParentFile());
    }
    
    public void createTempFolderInInputFileDirectory(String identifier) {
        String dir_temp_folder = parameters.getInputFile().getParentFile().getAbsolutePath();
        createTempFolder(dir_temp_folder, identifier);
    }
  
    public File getTempFolder() {
        // Also covers a folder deleted from disk: the same path is recreated. With no folder yet,
        // one named telnolix_tmp_<date> is made beside the input file, which must have a parent
        // directory.
        if (this.tempFolder == null || !this.tempFolder.exists()) {
            createTempFolderInInputFileDirectory("tmp");
        }
        return this.tempFolder;
    }

    public void setTempFolder(File tempFolder) {
        this.tempFolder = tempFolder;
    }
    
    /**********************************************/
    /******************** GETTER ********************/
    /**********************************************/
  
    public DataObject getData() {	
        return this.data;
    }

    public Parameters getParameters() {
        return parameters;
    }
    
    public Boolean getReconstructionCanceled() {
        return this.reconstructionCanceled;
    }

    public  void setReconstructionCanceled(Boolean reconstructionCanceled) {
        this.reconstructionCanceled = reconstructionCanceled;
    }
    
    public Integer getCounter() {
        return this.counter;
    }
    
    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    /**
     * this method is overwritten by the class CLManager: we want to print the status in that class
     */
    public void setCounter(Integer counter, Integer window, Integer bootscan) {
        this.counter = counter;
    }
  


}
