package golden.paradisellc.newvoicechanger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copy and move helpers that report failure as false instead of throwing.
 */
public class FileTools {
	public static boolean copyFile(File src, File dst) {
		boolean returnValue = false;

		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(src);
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(dst);
				// 1024 * 512 = 524288 bytes per read; only len bytes are written, since the last
				// read is usually short.
				byte[] buff = new byte[1024 * 512];
				int len;

				while ((len = inStream.read(buff)) != -1) {
					outStream.write(buff, 0, len);
				}
			} finally {
				if (outStream != null) {
					outStream.close();
				}
			}

			returnValue = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					returnValue = false;
				}
			}
		}
		return returnValue;
	}

	public static boolean moveFile(File src, File dst) {
		boolean result = false;
		// An existing destination is never overwritten; false is returned and neither file is
		// touched.
		if (!dst.exists()) {
			// first try to just "rename" the file ...
			result = src.renameTo(dst);
			// didn't work? ok we'll use a copy-delete aproach ...
			if (!result) {
				// copy the file ...
				result = copyFile(src, dst);
				if (result) {
					// if copy was ok we delete the original ...
					result = result && src.delete();
				}
			}
		}
		return result;

	}
}
