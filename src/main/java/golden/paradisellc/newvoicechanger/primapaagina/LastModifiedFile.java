package golden.paradisellc.newvoicechanger.primapaagina;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the newest files of a folder. Subfolders are not files here.
 */
public class LastModifiedFile {

	/**
	 * The file in dir modified last, or null when dir holds no file.
	 */
	public static File lastFileModified(String dir) {
		File last = null;
		for (File file : new File(dir).listFiles()) {
			if (file.isFile() && (last == null || file.lastModified() > last.lastModified())) {
				last = file;
			}
		}
		return last;
	}

	/**
	 * The files of dir, newest first. Throws when dir can't be listed.
	 */
	public List<File> arraySortedOfFiles(String dir) {
		List<File> files = new ArrayList<File>(Arrays.asList(new File(dir).listFiles()));
		Collections.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		return files;
	}
}
