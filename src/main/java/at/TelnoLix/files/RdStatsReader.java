/*
 * Reads a statistics text file once, in the constructor, and pulls six site counts out of it into
 * int fields that the getters then expose. Each line is tried against six whole-line regular
 * expressions, and a match stores its captured number and bumps a counter. Reading stops at end of
 * file or after six matches. A count whose line never matches stays 0.
 */
package at.TelnoLix.files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RdStatsReader {

 private File file_rdstats;
 private int infoSites;
 private int partlyInfoSite;
 private int nonInfoSites;
 private int completeConstantSites;
 private int constantSites;
 private int sites;

 public File getFile_rdstats() {
  return file_rdstats;
 }

 public void setFile_rdstats(File file_rdstats) {
  this.file_rdstats = file_rdstats;
 }

 public int getInfoSites() {
  return infoSites;
 }

 public void setInfoSites(int infoSites) {
  this.infoSites = infoSites;
 }

 public int getPartlyInfoSite() {
  return partlyInfoSite;
 }

 public void setPartlyInfoSite(int partlyInfoSite) {
  this.partlyInfoSite = partlyInfoSite;
 }

 public int getNonInfoSites() {
  return nonInfoSites;
 }

 public void setNonInfoSites(int nonInfoSites) {
  this.nonInfoSites = nonInfoSites;
 }

 public int getCompleteConstantSites() {
  return completeConstantSites;
 }

 public void setCompleteConstantSites(int completeConstantSites) {
  this.completeConstantSites = completeConstantSites;
 }

 public int getConstantSites() {
  return constantSites;
 }

 public void setConstantSites(int constantSites) {
  this.constantSites = constantSites;
 }

 public int getSites() {
  return sites;
 }

 public void setSites(int sites) {
  this.sites = sites;
 }

 public RdStatsReader(File file_rdstats) throws IOException{

  this.file_rdstats = file_rdstats;

  // Counts matched lines, not distinct fields. A repeated line overwrites its field and still
  // counts, so the loop can stop before all six values are set.
  int cnt = 0;

  try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file_rdstats))) {
   String line;

   while(((line = bufferedReader.readLine()) != null) && cnt != 6){

    // matches() must cover the whole line. Spacing around "ALI" and the colon is free. For
    // example, "  ALI sites: 1200" sets sites to 1200.
    Pattern pa = Pattern.compile("[\\s]*ALI[\\s]*sites[\\s]*:[\\s]*([0-9]+)[\\s]*");
    Matcher ma = pa.matcher(line);
    if(ma.matches()){
     // The digits-only group parses cleanly, but a count above Integer.MAX_VALUE makes parseInt
     // throw NumberFormatException out of the constructor.
     this.setSites(Integer.parseInt(ma.group(1)));
     cnt++;
     continue;
    }

    // This line must end with a percentage, as in "ALI informative sites: 300 (25.0%)", which
    // stores 300. Without "(…%)" the line is skipped.
    pa = Pattern.compile("[\\s]*ALI[\\s]*informative sites[\\s]*:[\\s]*([0-9]+)[\\s]*\\([0-9.]+\\%\\)");
    ma = pa.matcher(line);
    if(ma.matches()){
     this.setInfoSites(Integer.parseInt(ma.group(1)));
     cnt++;
     continue;
    }

    // Because the whole line must match, "partly informative" lines never satisfy the earlier
    // informative pattern, so the order of the checks does not matter.
    pa = Pattern.compile("[\\s]*ALI[\\s]*partly informative sites[\\s]*:[\\s]*([0-9]+)[\\s]*\\([0-9.]+\\%\\)");
    ma = pa.matcher(line);
    if(ma.matches()){
     this.setPartlyInfoSite(Integer.parseInt(ma.group(1)));
     cnt++;
     continue;
    }

    pa = Pattern.compile("[\\s]*ALI[\\s]*non-informative sites[\\s]*:[\\s]*([0-9]+)[\\s]*\\([0-9.]+\\%\\)");
    ma = pa.matcher(line);
    if(ma.matches()){
     this.setNonInfoSites(Integer.parseInt(ma.group(1)));
     cnt++;
     continue;
    }

    pa = Pattern.compile("[\\s]*ALI[\\s]*completely constant sites[\\s]*:[\\s]*([0-9]+)[\\s]*\\([0-9.]+\\%\\)");
    ma = pa.matcher(line);
    if(ma.matches()){
     this.setCompleteConstantSites(Integer.parseInt(ma.group(1)));
     cnt++;
     continue;
    }

    // The literal "(plus gaps/wildcards)" keeps this line apart from "completely constant sites".
    pa = Pattern.compile("[\\s]*ALI[\\s]*constant sites \\(plus gaps/wildcards\\)[\\s]*:[\\s]*([0-9]+)[\\s]*\\([0-9.]+\\%\\)");
    ma = pa.matcher(line);
    if(ma.matches()){
     this.setConstantSites(Integer.parseInt(ma.group(1)));
     cnt++;
     continue;
    }

   }
  }
 }

}
