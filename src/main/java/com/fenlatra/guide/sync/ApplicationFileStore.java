package com.fenlatra.guide.sync;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and writes the app's cached content as files in internal storage. Names are used as
 * given; ApplicationManager adds the ".json" suffix where it reads.
 */
public class ApplicationFileStore {

	/**
	 * Returns the whole file as UTF-8 text, or "" when it is absent or unreadable, which the
	 * parsers then reject with a JSONException.
	 */
	public String readInternalFile(Context context, String fileName) {
		try {
			return readAll(context.openFileInput(fileName));
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			content.write(buffer, 0, read);
		}
		in.close();
		return content.toString("UTF-8");
	}

	/**
	 * Replaces the file's content. A failed write is printed, not thrown.
	 */
	public void writeToFile(String data, Context context, String fileName) {
		try {
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean checkDoesInternalFileExist(Context context, String fileName) {
		return context.getFileStreamPath(fileName).exists();
	}
}
