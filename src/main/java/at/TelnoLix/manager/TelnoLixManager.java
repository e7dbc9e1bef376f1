package at.TelnoLix.manager;

import at.TelnoLix.data.ExternalProgramPath;
import at.TelnoLix.data.Parameters;
import at.TelnoLix.gui.TelnoLixError;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * The TelnoLixManager selects whether to run the CL (command line) version 
 * or the GUI (graphical user interface) version of TelnoLix.
 * It passes the parameters from the CL to the manager 
 * which will run an analysis of the data set.
 *
 */
public class TelnoLixManager {
	/*************** Fields **************/ 
	
	/**
	 * Parameters to run a computation.
	 */
	private Parameters parameters;
	
	/**
	 * The parameters AC, AG, AT, CG, CT, GT of the GTR model.
	 */
	private ArrayList<Double> gtrParam = new ArrayList<Double>();
	
	/**
	 * Path to the TELNOLIX_EXE_DIR.
	 */
	private String pathTelnoLix;
	
	/**
	 * Path to iqpnni executable. 
	 */
	private String pathIqpnni;
	
	/**
	 * Path to puzzle executable.
	 */
	private String pathPuzzle;
	
	/**
	 * Path to figTree executable.
	 */
	private String pathFigTree;
	
	/**
	 * The class in which the paths are stored.
	 */
	private ExternalProgramPath paths;
	
	/**
	 * Set when an error message was printed. 
	 */
	private Boolean error = false;
	
	private Properties props;
	
	/**
	 * The Options class that collects all the options available 
	 * for the command line.
	 */
	private Options options;	
	
	
	/**
	 * The HelpFormatter prints help for the command line.
	 */
	private HelpFormatter formatter;
	
	/**
	 * Standard input, read by one reader so that no answer is lost in another reader's buffer.
	 */
	private BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
	

	/**
	 * Constructor for TelnoLixManager.
	 * Checks what version of java is running. 
	 * If java version 1.6 or higher, is not running, an error is thrown.
	 * 
	 * @param args : command line arguments
	 */
	public TelnoLixManager(String[] args) {
		String version = System.getProperty("java.version");
		String sub = version.substring(0, Math.min(3, version.length()));
		if (sub.equals("1.1") || sub.equals("1.2") || sub.equals("1.3")
				|| sub.equals("1.4") || sub.equals("1.5")) {
			new TelnoLixError("Please install Java version 1.6 or later!");
			System.exit(1);
		}
		// Paths are resolved before options are parsed, because initProgramOptions hands the
		// finished ExternalProgramPath to Parameters.
		getPaths();
		initProgramOptions(args);
	}
	
	
	/**
	 * Gets all paths to necessary files and programs for TelnoLix.
	 */
	private void getPaths() {
		// This must run first: the default executable paths built below are appended to
		// pathTelnoLix.
		setDefaultPath();		
		File folder = new File(".");
		paths = new ExternalProgramPath();
		try {
			folder.getCanonicalPath();
			String OS = System.getProperty("os.name");
			setIqpnniPath(OS);
			setPuzzlePath(OS);
			setFigTreePath(OS);
			paths.setFigtreePath(pathFigTree);
			paths.setIqpnniPath(pathIqpnni);
			paths.setPuzzlePath(pathPuzzle);
			paths.setTelnoLixPath(pathTelnoLix);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sets the path of the TELNOLIX_EXE_DIR to a String.
	 */
	private void setDefaultPath() {
		// try, to get the TELNOLIX_EXE_DIR with System.getProperty(TELNOLIX_EXE_DIR)
		pathTelnoLix = System.getProperty("TELNOLIX_EXE_DIR");
		
		// try, to get the TELNOLIX_EXE_DIR with System.getenv(TELNOLIX_EXE_DIR)
		if (pathTelnoLix == null || pathTelnoLix.equals("")) {
			pathTelnoLix = System.getenv("TELNOLIX_EXE_DIR");
			
			// finally, if this was not successful, ask for the path
			if (pathTelnoLix == null || pathTelnoLix.equals("")) {
				// Only reached when both the property and the environment variable are null or
				// empty. A null or empty answer from the prompt ends the program.
				pathTelnoLix = showPathDialog();
				if (pathTelnoLix == null || pathTelnoLix.equals("")) {
					new TelnoLixError("TELNOLIX_EXE_DIR was not set!");
					System.exit(1);
				}
			}
		}
		// Whichever source supplied the folder, it must exist.
		if (!new File(pathTelnoLix).exists()) {
			new TelnoLixError("Folder " + pathTelnoLix + " does not exist!");
			System.exit(1);
		}
	}
	
	
	
	/**
	 * Computes the path to the iqpnni executable.
	 * 
	 * @param OS : operating system
	 */
	private void setIqpnniPath(String OS) {
		// try, to get the TELNOLIX_IQPNNI_BIN with System.getProperty(TELNOLIX_IQPNNI_BIN)
		String path = System.getProperty("TELNOLIX_IQPNNI_BIN"); 
		// Lookup order is a system property, then the environment variable, then the platform
		// default under TELNOLIX_EXE_DIR. An empty string counts as unset.
		if (path == null || path.equals("")) {
			// try, to get the TELNOLIX_IQPNNI_BIN with System.getenv(TELNOLIX_IQPNNI_BIN)
			path = System.getenv("TELNOLIX_IQPNNI_BIN");
			 if (path== null || path.equals("")) {
			// use the default path, to iqpnni
			 	if (OS.equals("Linux")) {pathIqpnni = pathTelnoLix + "/linux/iqpnni";}
			 	if (OS.startsWith("Windows")) {pathIqpnni = pathTelnoLix + "\\windows\\iqpnni.exe";}
			 	if (OS.equals("Mac OS X")) {pathIqpnni = pathTelnoLix + "/macosx/iqpnni";}
			 }
			 else {
				 // An explicitly given path must exist, or the program exits.
				 if (new File(path).exists()) {
					pathIqpnni = path;
				}
				else {
					new TelnoLixError("Cannot find " +path+ "!");
					System.exit(1);
				}
			}
		}
		else {
			if (new File(path).exists()) {
				pathIqpnni = path;
			}
			else {
				new TelnoLixError("Cannot find " +path+ "!");
				System.exit(1);
			}
		}
	}
	
	
	/**
	 * Computes the path to the puzzle executable.
	 * 
	 * @param OS : operating system
	 */
	private void setPuzzlePath(String OS) {
		// try, to get the TELNOLIX_PUZZLE_BIN with System.getProperty(TELNOLIX_PUZZLE_BIN)
		String path = System.getProperty("TELNOLIX_PUZZLE_BIN"); 
		// Same lookup order and rules as for iqpnni: property, environment, then platform default.
		if (path == null || path.equals("")) {
			// try, to get the TELNOLIX_PUZZLE_BIN with System.getenv(TELNOLIX_PUZZLE_BIN)
		    path = System.getenv("TELNOLIX_PUZZLE_BIN");
	
		    if (path == null || path.equals("")) {
		    	// use the default path, to puzzle
		    	if (OS.equals("Linux")) {pathPuzzle = pathTelnoLix + "/linux/puzzle";}
		    	if (OS.startsWith("Windows")) {pathPuzzle = pathTelnoLix + "\\windows\\puzzle.exe";}
		    	if (OS.equals("Mac OS X")) {pathPuzzle = pathTelnoLix + "/macosx/puzzle";}
		    }
		    else {
		    	if (new File(path).exists()) {
			    	pathPuzzle = path;
			    	}
		    	else {
		    		new TelnoLixError("Cannot find " +path+ "!");
					System.exit(1);
		    	}
		    }
		}
		else {
			if (new File(path).exists()) {
				pathPuzzle = path;
			}
			else {
				new TelnoLixError("Cannot find " +path+ "!");
				System.exit(1);
			}
		}
	}
	
	
	/**
	 * Computes the path to the figtree executable.
	 * 
	 * @param OS : operating system
	 */
	private void setFigTreePath(String OS) {
		// try, to get the TELNOLIX_FIGTREE_BIN with System.getProperty(TELNOLIX_FIGTREE_BIN)
		String path = System.getProperty("TELNOLIX_FIGTREE_BIN"); 
		// Same lookup order and rules as for iqpnni: property, environment, then platform default.
		if (path == null || path.equals("")) {
		// try, to get the TELNOLIX_FIGTREE_BIN with System.getenv(TELNOLIX_FIGTREE_BIN)
		    path = System.getenv("TELNOLIX_FIGTREE_BIN");
	
		    if (path == null || path.equals("")) {
		    	// use the default path, to figtree
		    	if (OS.equals("Linux")) {pathFigTree = pathTelnoLix + "/linux/figtree";}
		    	if (OS.startsWith("Windows")) {pathFigTree = pathTelnoLix + "\\windows\\figtree.exe";}
		    	if (OS.equals("Mac OS X")) {pathFigTree = pathTelnoLix + "/macosx/figtree";}
		    }
		    else {
		    	if (new File(path).exists()) {
		    		pathFigTree = path;
		    	}
		    	else {
		    		new TelnoLixError("Cannot find " +path+ "!");
					System.exit(1);
		    	}
		    }
		}
		else {
			if (new File(path).exists()) {
				pathFigTree = path;
			}
			else {
				new TelnoLixError("Cannot find " +path+ "!");
				System.exit(1);
			}
		}
	}
	
	
	/**
	 * Selects whether to start the GUI or the CL.
	 * Also, sets parameters like model, method, window size and step size for computation. 
	 * If, some of these parameters are missing, default values are set.
	 * 
	 * @param args : command line arguments
	 */
	@SuppressWarnings({ "deprecation"})
	private void initProgramOptions(String[] args) {
		parameters = new Parameters();
		// The list fields start out empty, not null, before any manager uses them.
		parameters.setSplitOrder(new ArrayList<String>());
		parameters.setWindowStartPos(new ArrayList<Integer>());
		parameters.setCharacters(new ArrayList<>());
		parameters.setPaths(paths);
		setDefault();
	    
		/* No command line arguments => program run in GUI mode */
		if (args.length == 0) {
			new GUIManager(parameters); 
		}
		else {
			/*************** command line options ****************/
			Option gui = new Option("gui", "run the program in graphical mode");
			Option cluster = new Option("cluster", "create files to run on a cluster");
			Option h = new Option("h", "print this message");
			Option v = new Option("v", "verbose/debug mode (keep temporary files, print cmdlines). \nTo use with GUI add -gui.");
			@SuppressWarnings({ "static-access"})
			Option method = OptionBuilder.hasArgs(1).withArgName("mlbs|qps")
			.withDescription("scanning method to use (mlbs = maximum likelihood bootscan, qps = quartet puzzle scan), default is mlbs").create("method");
			@SuppressWarnings({ "static-access" })
			Option winsize = OptionBuilder.hasArgs(1).withArgName("500").withDescription("size of sliding windows, default is 500").create("winsize");
			@SuppressWarnings({ "static-access" })
			Option stepsize = OptionBuilder.hasArgs(1).withArgName("25").withDescription("step size, default is 25").create("stepsize");
			@SuppressWarnings({ "static-access" })
			Option model = OptionBuilder.hasArgs(1).withArgName("HKY|TN|GTR").withDescription("evolutionary model to use, default is HKY").create("model");
			@SuppressWarnings({ "static-access" })
			Option replicates = OptionBuilder.hasArgs(1).withArgName("100").withDescription("no. of bootstrap replicates/puzzle steps, default is 100").create("replicates");
			@SuppressWarnings({ "static-access" })
			Option cluster_import = OptionBuilder.hasArgs(1).withArgName("ClusterInfoFile").withDescription("Import cluster results using a cluster info file").create("cluster_import");

			
			options = new Options();
			options.addOption(gui);
			options.addOption(h);
			options.addOption(cluster);
			options.addOption(v);
			options.addOption(method);
			options.addOption(winsize);
			options.addOption(stepsize);
			options.addOption(model);
			options.addOption(replicates);
			options.addOption(cluster_import);

			CommandLineParser parser = new GnuParser();
			try {
			    // parse the command line arguments
				CommandLine line = parser.parse( options, args );
				// The formatter and options are only ready from here on, and error() prints help
				// through both. Any error() call must therefore come after this line.
				formatter = new HelpFormatter();

				/* -h => help */
				if (line.hasOption('h')) {
					formatter.printHelp( "telnolix [options] [inputFile]", options);
					System.exit(0);
				}

				/* -cluster_import ClusterInfoFileName => import cluster results */
				if (line.hasOption("cluster_import")) {
					String currentFile = line.getOptionValue("cluster_import");
					if (new File(currentFile).exists()) {
						// setDefault is run again before the cluster manager starts.
						setDefault();
						parameters.setClusterFile(new File(currentFile));
						new CLClusterManager(parameters); 
					}
					else {
						error("Unkown cluster file ... ");
					}
				}
				else {
					/* -method mlbs|qps */
					if (line.hasOption("method")) {
						checkMethod(line.getOptionValue("method"));				
					}
					
					/* -winsize pos_integer */
					if (line.hasOption("winsize")) {
						if (!checkWin(line.getOptionValue("winsize"))) {
							error("Invalid window size !");
						}				
					}				
					
					/* -stepsize pos_integer */
					if (line.hasOption("stepsize")) {
						if (!checkStep(line.getOptionValue("stepsize"))) {
							error("Invalid step size !");
						}				
					}
					
					/* -model manual|HKY|TN|GTR */
					if (line.hasOption("model")) {
						if (checkModel(line.getOptionValue("model")) == 0) {
							error("Invalid GTR parameters !");
						}
					}

					/* -replicates pos_integer */
					if (line.hasOption("replicates")) {
						// The method option must be checked before this one, because the count is
						// stored for whichever method is current: -replicates goes to the puzzle
						// count only if -method qps came first, and otherwise to the bootstrap
						// count.
						checkReplicates(line.getOptionValue("replicates"));				
					}	
					
					/* set the debug mode */
					if (line.hasOption("v")) {
						parameters.setDebug(true);
					}			
					
					
					// Fills in defaults for any option not given, after the user values have been
					// applied.
					setDefault();
					String[] r = line.getArgs();
					// Only the first non-option argument is used as the alignment file; any
					// further ones are ignored.
					if (r.length != 0) {
						checkFile(r[0]);
					}
					
					System.out.println("Telnolix started with the following options:");
					System.out.println("Alignment File : " + parameters.getInputFile());
					System.out.println("Windows Size : " + parameters.getWindowSize());
					System.out.println("Step Size : " + parameters.getStepSize());
					System.out.println("Model : " + parameters.getModel());
					System.out.println("Replicates (MLBSCAN) : " + parameters.getNumberReplicatesBs());
					System.out.println("Replicates (QPSCAN) : " + parameters.getNumberReplicatesPuzzle());
					System.out.println("Method : " + parameters.getMethod() + "\n");
					
					
					/* gui chosen or cl ? */
					if (line.hasOption("gui")) {
						new GUIManager(parameters); 
					}
					else { /* no -gui => run in a cl mode */				
						// An alignment file is required only in command line mode. With -gui it
						// may be chosen later.
						if (parameters.getInputFile() == null) {
							error("Alignment file is missing !");
						}
						
						/* -cluster => create files to run on a cluster */					
						if (line.hasOption("cluster")) {
							parameters.setCluster(true);
							new ClusterManager(parameters);
						}
						else {
							/* no -cluster => run in command line mode */
							new CLManager(parameters);
						}
					}
				}
			}
			catch( ParseException exp ) {
				// A parse failure is only reported; no manager is started and the constructor
				// returns normally.
				System.err.println( "Parsing failed.  Reason: " + exp.getMessage() );
		    }
		}
	}
	
	
	/**
	 * Creates an error message which is printed out on error stream.
	 * 
	 * @param msg : error message
	 */
	private void error(String msg) {
			System.err.println("\n\n----------------------------------------------------");
			System.err.println("\n\n" + msg + "\n\n");
			System.err.println("----------------------------------------------------\n\n");
			error = true;
			formatter.printHelp("telnolix [options] [inputFile]", options);
			
		// Every error ends the program here with exit status 0, so callers of error() never
		// resume.
		System.exit(0);	
	}
	
	
	/**
	 * Checks whether a file exists or not.
	 * @param filename : the name of the input file
	 * 
	 * @return true, if the file exists or 
	 * false, if the file does not exist.
	 */
	private boolean checkFile(String filename) {
		// Names that start neither with "./" nor "/" and are not absolute (such as "C:\\data.fas")
		// are made relative to the working directory, e.g. "data.fas" becomes "./data.fas".
		if ( ! filename.startsWith("./") 
				&& ! filename.startsWith("/") && ! new File(filename).isAbsolute()) 
		{
			filename = "./" + filename;
		}
		
		File file = new File(filename);
		if ( file.exists() ) {
			parameters.setInputFile(file);
			return true;
		}
		else {
			error("Can't find input file");
			formatter.printHelp("telnolix [options] [inputFile]", options);
			return false;
		}
	}
	
	
	/**
	 * @brief Checks the phylogenetic method chosen by user.
	 * 
	 * @param method : the method given on the command line (mlbs or qps)
	 * 
	 * @return 1, if successful, 
	 * else return 0.
	 */
	private int checkMethod(String method) {
		// Case-insensitive, so "QPS" and "Mlbs" are accepted as well.
		if ( method.toLowerCase().equals("qps") ) {
			parameters.setMethod("QP scan");
			return 1;
		}
		if ( method.toLowerCase().equals("mlbs") ) {
			parameters.setMethod("ML bootscan");
			return 1;
		}
		else {
			error("Unknown Method");
			formatter.printHelp("telnolix [options] [inputFile]", options);
			return 0;
		}
	}
	
	
	/**
	 * @brief Checks the evolutionary model chosen by user. 
	 * If the manual mode was selected, a user should enter the AC, AG, AT, CG, CT, GT parameters of the GTR model.
	 * If some of these parameters is not there, an error is thrown.
	 * 
	 * @param model : the model given on the command line
	 * 
	 * @return 1, if successful, 
	 * else return 0.
	 */
	private int checkModel(String model) {
		// Model names must match exactly, including case. Method names, by contrast, are compared
		// in lower case.
		if (model.equals("GTR") || model.equals("HKY") || model.equals("TN") || model.equals("manual")) {
			
			parameters.setModel(model);
			
			// "manual" asks for the six GTR parameters on standard input before they are stored.
			if (parameters.getModel().equals("manual")) {
				boolean check = paramInput();
				if (check == false) {
					return 0;
				}
				parameters.setManualModel(gtrParam);
			}			
		}
		else {
			error("Unknown Model");
			return 0;
		}
		return 1;
	}		
	
	
	/**
	 * @param replicates : number of replicates of the analysis
	 * 
	 * @return 1, if successful, 
	 * else return 0.
	 */
	private int checkReplicates(String replicates) {
		try {
			int rep = Integer.parseInt(replicates);
			
			// Zero is accepted here, unlike window and step size, which must be positive. A
			// negative or non-numeric value is dropped without a message and the default stays in
			// place.
			if (rep < 0) {
				return 0;
			}
			else {
				if (parameters.getMethod().equals("ML bootscan"))
					parameters.setNumberReplicatesBs(Integer.parseInt(replicates));
				else if (parameters.getMethod().equals("QP scan"))
					parameters.setNumberReplicatesPuzzle(Integer.parseInt(replicates));
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return 1;
	}
	
	
	/**
	 * @param step : step size of analysis
	 * 
	 * @return true, if successful,
	 * else return false.
	 */
	private boolean checkStep(String step) {
		try {
			int ss = Integer.parseInt(step);
			if (ss <= 0) {
				return false;
			}
			else {
				parameters.setStepSize(ss);	
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * @param win : the size of sliding windows
	 * 
	 * @return true, if successful,
	 * else return false.
	 */
	private boolean checkWin(String win) {
		try {
			int ws = Integer.parseInt(win);
			if (ws <= 0) {
				return false;
			}
			else {
				parameters.setWindowSize(ws);	
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}	
	
	
	/**
	 * Reads the AC, AG, AT, CG, CT and GT parameters from the user.
	 * 
	 * @return true, if successful,
	 * else return false.
	 */
	private boolean fillParams() {
		// The && chain prompts in the fixed order AC, AG, AT, CG, CT, GT and stops at the first
		// failure. Values are appended to gtrParam in that order.
		if (getParameter("AC") && getParameter("AG") && getParameter("AT") && getParameter("CG") && getParameter("CT") && getParameter("GT")) {
			System.out.println("\n\n");
			return true;
		}
		else {
			return false;
		}
	}
	
	
	/**
	 * Get the AC, AG, AT, CG, CT or GT parameters from user.
	 *  
	 * @param para : the name of the parameter, e.g. AC
	 * 
	 * @return true, if successful,
	 * else return false.
	 */
	private boolean getParameter(String para) {
		System.out.print(para+"\n");
	    String line = null;
	    try {           
		    if ((line = stdin.readLine()) != null) {
		    	Double zahl = Double.parseDouble(line);
		    	gtrParam.add(zahl);
		    }
		    else {
		    	// input ended before this parameter
		    	return false;
		    }
	    }
	    catch(NumberFormatException e) {
	    	System.out.println("\n\nInvalid input.\n\n");
	    	return false; 
	    }
	    catch (IOException ioe) {
	    	return false;
	    }
	    return true;
	}
	
	
	/**
	 * Asks a user, if he wants to set AC, AG, AT, CG, CT and GT parameters of the GTR model himself.
	 * 
	 * @return true, if successful,
	 * else return false.
	 */
	private boolean paramInput() {
	    System.out.print("\n\nDo you want to specify the free parameters of the GTR model? (Y|N) \t");
	    String line = null;
	    try {           
	    	// Only an exact "Y" or "N" ends the loop; case matters. Other lines are read again
	    	// without a new prompt, and end of input returns false.
	    	while ((line = stdin.readLine()) != null) {
	    		if (line.equals("Y")) {
	    			if(fillParams()) {
	    				return true;
	    			}
	    			else {
	    				return false;
	    			}
	    		}
	    		else if (line.equals("N")) {
	    			System.out.println("NO");
	    			return true;
	    		} 
	    	}
	    } catch (IOException ioe) {
	    	return false;
	    }
	    return false;
	}
	
	
	/**
	 * Set default values for TelnoLix
	 */
	private void setDefault() {
		if (parameters.getModel() == null) {
			parameters.setModel("HKY");
		}
		
		if (parameters.getMethod() == null) {
			parameters.setMethod("ML bootscan");
		}
		
		if (parameters.getNumberReplicatesBs() == null) {
			parameters.setNumberReplicatesBs(100);
		}
		
		if (parameters.getNumberReplicatesPuzzle() == null) {
			parameters.setNumberReplicatesPuzzle(1000);
		}
		
		if (parameters.getWindowSize() == null) {
			parameters.setWindowSize(500);
		}
		
		if (parameters.getStepSize() == null) {
			parameters.setStepSize(25);
		}
		
		if (parameters.getCluster() == null) {
			parameters.setCluster(false);
		}	
		
		// Unlike the other defaults, the character frequency is overwritten with "Empirical" on
		// every call.
		parameters.setCharacterFrequency("Empirical");
		
		parameters.setManualModel(gtrParam);
	}
	
	
	/**
	 * Welcomes a user with version and other details.
	 */
	private void welcome() {
		System.out.println("\n\n");
		System.out.println("             Welcome TelnoLix v1.0\n");
		System.out.println("----------------------------------------------------");		
	}
	
	
	/**
	 * If the TELNOLIX_EXE_DIR is not set, asks the user for the path,
	 * on the console when headless, otherwise with a dialog.
	 */
	private String showPathDialog() {
		String path = "";
		if( GraphicsEnvironment.isHeadless() ) {
		    System.out.println("TELNOLIX_EXE_DIR was not set. Please specify the path: ");
		    try {
		         // readLine returns null at end of input, which the caller also treats as unset.
		         path = stdin.readLine();
		    }
		    catch (IOException e) {
		         e.printStackTrace();
		         new TelnoLixError("Incorrect path!");
		         System.exit(1);
		    }
		} else {
		    Object[] options = { "SPECIFY PATH", "CANCEL" };
	      	int i = JOptionPane.showOptionDialog(null, "TELNOLIX_EXE_DIR was not set. Please specify the path.", "Warning",
	    		JOptionPane.DEFAULT_OPTION,
	    		JOptionPane.WARNING_MESSAGE,
	    		null, options, options[0]);
		    		    
		    // 1 is the CANCEL button and -1 means the dialog was closed. Both end the program.
		    if (i == 1 || i == -1) {
		    	System.exit(1);
		    }
		    JFileChooser fc = new JFileChooser();
		    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    fc.showOpenDialog(new JFrame());
		    // If the chooser is cancelled, path stays "", and the caller treats that as unset.
		    if (fc.getSelectedFile() != null) {
		    	path = fc.getSelectedFile().getAbsolutePath();
		    }
		}
		return path;
	}
}
