package at.TelnoLix.files;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.manager.AbstractManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pal.alignment.Alignment;
import pal.alignment.AlignmentParseException;
import pal.alignment.AlignmentReaders;
import pal.datatype.DataType;
import pal.datatype.DataTypeTool;

/**
 * This class reads the input file. If the file is not a valid alignment file an
 * appropriate exception is thrown.
 */
public class InputFileReader {

  /**
   * Instance of Manager. Saves the sequences after the are read from the file.
   */
  private AbstractManager manager = null;

  /**
   * Contains the input file.
   */
  private File file = null;

  /**
   * Instantiates a new InputFileReader.
   * 
   * @param inputFile
   *          contains the input file
   * @param manager
   *          the instance of the Manager
   * @throws TelnoLixException
   *           Exception is thrown if reading the file fails or the file doesn't
   *           contain a valid alignment.
   */
  public InputFileReader(File inputFile, AbstractManager manager)
      throws TelnoLixException {
    this.manager = manager;
    this.file = inputFile;
    this.readFile();
  }

  /**
   * This method checks an identifier to see if it contains just an accession
   * number or also a short name. If it contains a short name it will be removed
   * the acc number will be returned.
   * 
   * @param name
   *          the name
   * @return the string
   */
  private String checkIdentifier(String name) {
    // The whole identifier must be one non-space token, one space, digits and " bp". For example,
    // "X12345 1500 bp" gives "X12345". Identifiers matching neither form are returned unchanged.
    Pattern pattern = Pattern.compile("([\\S]+) [0-9]+ bp");
    Matcher matcher = pattern.matcher(name);
    if (matcher.matches()) {
      name = matcher.group(1);
    } else {
      // see if it's an "old" identifier (eg.
      // "gi|805052|gb|L26482| Human f-actin mRNA, 3' end.")
	  Pattern p = Pattern
				.compile("gi\\|([^\\|]+)\\|[^\\|]+\\|[^\\|]+\\| ([^\\n]+)");
      Matcher m = p.matcher(name);
      if(m.matches()){
    	  // Only the first field after "gi|" is kept; the rest of the identifier is dropped.
    	  name = m.group(1);
      }
    }
    return name;
  }

  /**
   * This methods reads the file and writes the data with filename and sequences
   * into the manager.
   * 
   * @throws TelnoLixException
   *           Exception is thrown if reading the file fails or the file doesn't
   *           contain a valid alignment.
   */
  private void readFile() throws TelnoLixException {
    // The reader is opened before the extension check, so a missing file reports "Couldn't open
    // input file." whatever its extension.
    try (FileReader fileReader = new FileReader(this.file)) {
      // read from file
      Alignment alignment = null;

      String fileName = this.file.getName(); // check filename for ending
      // The extension check is case-sensitive, so ".PHY" or ".FASTA" ends in the invalid-data
      // branch. Names from .phy and .aln files are kept as read; only FASTA identifiers pass
      // through checkIdentifier.
      if (fileName.endsWith(".phy") || fileName.endsWith(".aln")) {
        DataType dataType = DataTypeTool.getNucleotides();
        alignment = AlignmentReaders.readPhylipClustalAlignment(fileReader,
            dataType);
        for (int i = 0; i < alignment.getSequenceCount(); i++) {
          Sequence seq = new Sequence(alignment.getIdentifier(i).toString(),
              alignment.getAlignedSequenceString(i));
          manager.getData().getSequences().addSequence(seq);
          manager.getData().getSeqWithoutGroup().add(seq);
          // Every sequence starts in its own one-member group named after it and is also listed as
          // ungrouped.
          Group g = new Group(seq.getName());
          g.addSequence(seq);
          manager.getData().getGroups().addGroup(g);
        }
      } else if (fileName.endsWith(".fasta")) {
        DataType dataType = DataTypeTool.getNucleotides();
        alignment = AlignmentReaders.readFastaSequences(fileReader, dataType);
        for (int i = 0; i < alignment.getSequenceCount(); i++) {
          String name = checkIdentifier(alignment.getIdentifier(i).toString()); // gets
                                                                                // acc
                                                                                // nu
                                                                                // and
                                                                                // checks
                                                                                // if
                                                                                // additional
                                                                                // name
          Sequence seq = new Sequence(name,
              alignment.getAlignedSequenceString(i));
          manager.getData().getSequences().addSequence(seq);
          manager.getData().getSeqWithoutGroup().add(seq);
          Group g = new Group(seq.getName());
          g.addSequence(seq);
          manager.getData().getGroups().addGroup(g);
        }
      } else {
        throw new TelnoLixException(
            "File contains invalid data! (Please use .fasta, .phy or .aln files!)");
      }
    } catch (FileNotFoundException e) {
      // FileNotFoundException must be caught before IOException, its superclass, or the code does
      // not compile.
      throw new TelnoLixException("Couldn't open input file.");
    } catch (AlignmentParseException e) {
      // The PAL message goes only to standard output; the thrown exception carries a fixed text
      // plus the cause.
      System.out.println("Error message from PAL: " + e.getMessage());
      throw new TelnoLixException("File contains invalid alignment.", e);
    } catch (IOException e) {
      throw new TelnoLixException("Couldn't open input file.");
    }

  }

}
