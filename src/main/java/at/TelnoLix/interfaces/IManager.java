/*
 * Contract through which managers expose the alignment data, run parameters, temp folder, cancel
 * flag and progress counter, and report warnings and write project files; the three-argument
 * setCounter carries window and replicate numbers alongside the count.
 */
package at.TelnoLix.interfaces;

import at.TelnoLix.data.DataObject;
import at.TelnoLix.data.Parameters;
import at.TelnoLix.exception.TelnoLixException;

import java.io.File;

public interface IManager {
    public DataObject getData();
    public void createWarning(String message);
    public void startReconstructions() throws TelnoLixException;
    public Parameters getParameters();
    public void createTempFolder();
    public void setTempFolder(File tempFolder);
    public File getTempFolder();
    public String getSplitValue();
    public void writeProjectFile(File file);
        
    public Boolean getReconstructionCanceled();
    public void setReconstructionCanceled(Boolean reconstructionCanceled);

    public Integer getCounter();
    public void setCounter(Integer counter, Integer window, Integer bootscan);
}
