package at.TelnoLix.files;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for the file choosers: shows folders and the files with one of the given endings.
 */
public class MyFileFilter extends FileFilter {

	private String description;
	private String[] extensions;

	/**
	 * @param description : the text shown for the filter, or null for the list of endings
	 * @param extensions : the endings, without the dot
	 */
	public MyFileFilter(String description, String[] extensions) {
		this.extensions = extensions;
		if (description == null) {
			description = "";
			for (String extension : extensions) {
				description += (description.equals("") ? "" : ", ") + "*." + extension;
			}
		}
		this.description = description;
	}

	public MyFileFilter(String description, String extension) {
		this(description, new String[] { extension });
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		for (String extension : extensions) {
			if (name.endsWith("." + extension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
