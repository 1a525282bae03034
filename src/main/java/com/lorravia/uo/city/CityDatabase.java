/*
 * Copies a SQLite database bundled as a raw resource into the app's data directory the first time
 * it is opened, then opens that file. Call open before using the database and close to release it;
 * both work on the single database field.
 */
package com.lorravia.uo.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorravia.uo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 加载地址数据
 */
public class CityDatabase {

	/**
	 * Size in bytes of each chunk read from the raw resource and written to the file during the
	 * first-time copy.
	 */
	private final int BUFFER_SIZE = 400000;
	public static final String DB_FILE_NAME = "china_city.db";

	/** The app's own data directory, which always exists; a fixed "/data/data/<package>" holds only for a device's first user. */
	public static String dbDir(Context context) {
		return context.getApplicationInfo().dataDir;
	}

	private SQLiteDatabase database;
	private Context context;

	public CityDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Copies only when no file exists at dbfile, so an existing copy is opened as it is and never
	 * overwritten. If the copy throws, the trace is printed and the current database field is
	 * returned instead.
	 */
	private SQLiteDatabase openOrCopyDatabase(String dbfile) {
		if (!(new File(dbfile).exists())) {
			InputStream is = context.getResources().openRawResource(R.raw.china_city);
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		}
		return database;
	}

	public void close() {
		// The null and isOpen checks let close run before open, or after an earlier close, with no
		// effect.
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	public void open() {
		// The path is the data directory joined with DB_FILE_NAME.
		database = openOrCopyDatabase(dbDir(context) + "/" + DB_FILE_NAME);
	}	
}
