/*
 * Keeps favorites and viewing history in a local SQLite file through DbOpenHelper. Each public
 * method opens the writable database, does its work and closes it again, so the operations share
 * only the database field. Reading favorites also writes them as JSON to a save file through
 * FileUtils, and adding one favorite rereads the table to refresh that file. The tables have no
 * keys or unique constraints; only addHistory checks for an existing row before it inserts.
 */
package com.solnetec.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.solnetec.keepmodel.Category;
import com.solnetec.model.HistoryEntry;
import com.solnetec.net.FileUtils;

import java.io.StringWriter;
import java.util.ArrayList;

public final class DatabaseManager {
	/**
	 * Set by openDatabase at the start of each operation and closed at its end, so it is not meant
	 * to be used between calls.
	 */
	private SQLiteDatabase database;
	private String tag = "MyDataBase";
	private final Context context;
	private DbOpenHelper helper;
	private static String favoriteQuery = "select * from favorite";
	/**
	 * Newest first; date_add is a text column holding millisecond timestamps, which sort correctly
	 * as text only while they all have the same number of digits.
	 */
	private static String historyQuery = "select * from history Order By date_add DESC";

	public DatabaseManager(Context context) {
		this.context = context;
		// DbOpenHelper creates or upgrades this file on the first open, not here in the
		// constructor.
		helper = new DbOpenHelper(this.context, "db_megaboxhd.db");
	}

	private void openDatabase() {
		database = helper.getWritableDatabase();
	}

	private void closeDatabase() {
		if (database != null)
			database.close();
	}

	public final void addFavorite(Category fav) {
		try {
			openDatabase();
			ContentValues values = new ContentValues();
			values.put("id", fav.getId());
			values.put("name", fav.getName());
			values.put("image", fav.getImage());
			// With no unique constraint on the table, adding the same id twice stores two rows.
			database.insert("favorite", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDatabase();
		// Reopens the database and rewrites the JSON save file with the full list, including the
		// entry just added.
		getFavorites();
	}

	public final void addFavorites(ArrayList<Category> lstFav) {
		try {
			openDatabase();
			// All rows share one open connection but no transaction, so an exception midway keeps
			// the rows already inserted; unlike addFavorite this does not refresh the save file.
			for (int i = 0; i < lstFav.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("id", lstFav.get(i).getId());
				values.put("name", lstFav.get(i).getName());
				values.put("image", lstFav.get(i).getImage());
				database.insert("favorite", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDatabase();
	}

	public final void clearFavorites() {
		openDatabase();
		// No try block here, so an exception propagates to the caller and skips closeDatabase.
		SQLiteStatement st = database.compileStatement("DELETE FROM favorite");
		st.execute();
		closeDatabase();
	}

	/**
	 * The argument is matched against the id column; n is the number of rows removed, or -1 if an
	 * exception came before delete returned.
	 */
	public final int removeFavorite(String name) {
		int n = -1;
		try {
			openDatabase();
			n = database.delete("favorite", "id = ?", new String[]{String.valueOf(name)});
			// With the last favorite gone, the save file goes too, so it is not restored at start.
			if (getFavorites() == null)
				FileUtils.deleteSaveFile();
		} catch (Exception e) {
			e.printStackTrace();
			// On success getFavorites has already closed the database on every path, so an
			// explicit close is needed only here.
			closeDatabase();
		}
		return n;
	}

	/**
	 * Returns null, not an empty list, when the table is empty or a query fails, so callers must
	 * check for null as removeFavorite does.
	 */
	public final ArrayList<Category> getFavorites() {
		ArrayList<Category> list = new ArrayList<Category>();
		try {
			openDatabase();
			Cursor cursor = database.rawQuery(favoriteQuery, null);
			if (cursor.moveToFirst()) {
				do {
					Category obj = new Category();
					obj.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
					obj.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					obj.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
					list.add(obj);
				} while (cursor.moveToNext());
				cursor.close();
				closeDatabase();
				/* Save data to file */
				Gson gson = new Gson();
				StringWriter writer = new StringWriter();
				// Serializes the whole list as JSON and hands it to FileUtils on every successful
				// read, keeping the save file in line with the table.
				gson.toJson(list, list.getClass(), writer);
				String data = writer.toString();
				FileUtils.writeSaveFile(data);
				return list;
			} else {
				cursor.close();
				closeDatabase();
				return null;
			}
		} catch (Exception e) {
			closeDatabase();
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Matches the id column like removeFavorite; the finally block closes the database even when
	 * the query throws.
	 */
	public final boolean isFavorite(String name) {
		int count = 0;
		try {
			openDatabase();
			Cursor cursor = database.query("favorite", null, "id = ?", new String[]{String.valueOf(name)}, null, null,
					null);
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return count > 0;
	}

	/**
	 * name becomes the history row's id; an existing row only gets date_add refreshed, so its
	 * category and episode keep their first values.
	 */
	public final void addHistory(Category category, String episode, String name) {
		// isInHistory opens and closes its own connection, so this branch must open the database
		// again.
		if (isInHistory(name)) {
			openDatabase();
			String dateAdd = System.currentTimeMillis() + "";
			// Unlike the insert branch, this has no try block, so an exception propagates and
			// skips closeDatabase.
			SQLiteStatement st = database.compileStatement("UPDATE history SET date_add=? WHERE id = ?");
			st.bindString(1, dateAdd);
			st.bindString(2, String.valueOf(name));
			st.execute();
			closeDatabase();
		} else {
			try {
				openDatabase();
				String dateAdd = System.currentTimeMillis() + "";
				ContentValues values = new ContentValues();
				values.put("id", name);
				values.put("id_cate", category.getId());
				values.put("name_cate", category.getName());
				values.put("cate_image", category.getImage());
				values.put("episode", episode);
				values.put("date_add", dateAdd);
				database.insert("history", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			closeDatabase();
		}
	}

	/**
	 * Only the category fields and episode are copied into each HistoryEntry; returns null when
	 * the table is empty or on failure.
	 */
	public final ArrayList<HistoryEntry> getHistory() {
		ArrayList<HistoryEntry> list = new ArrayList<HistoryEntry>();
		try {
			openDatabase();
			Cursor cursor = database.rawQuery(historyQuery, null);
			if (cursor.moveToFirst()) {
				do {
					HistoryEntry obj = new HistoryEntry();
					obj.categoryId = cursor.getString(cursor.getColumnIndexOrThrow("id_cate"));
					obj.categoryName = cursor.getString(cursor.getColumnIndexOrThrow("name_cate"));
					obj.categoryImage = cursor.getString(cursor.getColumnIndexOrThrow("cate_image"));
					obj.episode = cursor.getString(cursor.getColumnIndexOrThrow("episode"));
					list.add(obj);
				} while (cursor.moveToNext());
				cursor.close();
				closeDatabase();
				return list;
			} else {
				cursor.close();
				closeDatabase();
				return null;
			}
		} catch (Exception e) {
			closeDatabase();
			e.printStackTrace();
			return null;
		}
	}

	private boolean isInHistory(String name) {
		int count = 0;
		try {
			openDatabase();
			Cursor cursor = database.query("history", null, "id = ?", new String[]{String.valueOf(name)}, null, null,
					null);
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return count > 0;
	}

	public final void clearHistory() {
		openDatabase();
		// Like clearFavorites, no try block, so an error skips closeDatabase and reaches the
		// caller.
		SQLiteStatement st = database.compileStatement("DELETE FROM history");
		st.execute();
		closeDatabase();
	}

	/**
	 * Creates both tables the first time the file is opened; version 2 means a file stored at a
	 * lower version runs onUpgrade.
	 */
	final class DbOpenHelper extends SQLiteOpenHelper {
		public DbOpenHelper(Context context, String dbName) {
			super(context, dbName, null, 2);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			db.execSQL("create table favorite (id text, name text, image text);");

			db.execSQL("create table history (id text, id_cate text, name_cate text, cate_image text, episode text, date_add text);");
		}

		/**
		 * Any upgrade drops and recreates both tables, so stored favorites and history are lost
		 * rather than migrated.
		 */
		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS favorite");
			db.execSQL("DROP TABLE IF EXISTS history");
			onCreate(db);
		}
	}
}
