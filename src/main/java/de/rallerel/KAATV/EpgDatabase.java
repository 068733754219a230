/*
 * Stores EPG data in a local SQLite database: favorite programs, channel names, and program lists
 * cached per channel id and start time. Table names, column names and all SQL text are built once
 * in the static initializer by passing literals through prepare and then decode. Methods pick a
 * statement from sqlStatements by index and either fill its placeholders with String.format or
 * append numbers to build where clauses. A caller must call open before any other instance method,
 * because every query goes through the database field set there, and should call close when done.
 * The insert methods first check for an existing row and log a message instead of inserting a
 * duplicate.
 */
package de.rallerel.KAATV;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import de.rallerel.KAATV.base.TimedLabel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class EpgDatabase {

	// database names
	private static final String epgTable;
	private static final String channelsTable;
	private static final String favoritesTable;
	private static final String programsTable;
	private static final String groupsTable;
	// generic columns
	private static final String channelIdColumn;
	private static final String startTimeColumn;
	private static final String endTimeColumn;
	private static final String descriptionColumn;
	private static final String titleColumn;
	private static final String imageUrlColumn;
	private static final String hiddenColumn;
	private static final String selectedColumn;
	private static final String colorColumn;
	private static final String previewColumn;
	private static final String nameColumn;
	private static final String progressColumn;
	private static final String dateColumn;

	private static final int VERSION_CONSTANT = 2;

	/**
	 * Indexes used by the methods: 0 all names, 1 favorites with an order suffix, 2 and 3 order
	 * templates taking a column, 4 unsorted favorites, 7 purge filter prefix, 8 one name, 9 date
	 * pattern, 10 time zone id, 11 join between where parts, 12, 13 and 23 delete filter prefixes,
	 * 17 cached rows, 18 channel lookup, 19 five-parameter cache insert, 22 favorite lookup, and
	 * the rest log tags and messages.
	 */
	private static final String[] sqlStatements;

	static {
		// Filled into a local array first, then published to the final field at the end of the
		// block.
		String[] sSqlStatements = new String[24];
		// database names
		epgTable = decode(prepare(""));
		channelsTable = decode(prepare(""));
		favoritesTable = decode(prepare(""));
		programsTable = decode(prepare(""));
		groupsTable = decode(prepare(""));
		// generic columns
		channelIdColumn = decode(prepare(""));
		startTimeColumn = decode(prepare(""));
		endTimeColumn = decode(prepare(""));
		descriptionColumn = decode(prepare(""));
		titleColumn = decode(prepare(""));
		imageUrlColumn = decode(prepare(""));
		hiddenColumn = decode(prepare(""));
		selectedColumn = decode(prepare(""));
		colorColumn = decode(prepare(""));
		previewColumn = decode(prepare(""));
		nameColumn = decode(prepare(""));
		progressColumn = decode(prepare(""));
		dateColumn = decode(prepare(""));
		sSqlStatements[0] = decode(prepare(""));
		sSqlStatements[1] = decode(prepare(""));
		sSqlStatements[2] = decode(prepare(""));
		sSqlStatements[3] = decode(prepare(""));
		sSqlStatements[4] = decode(prepare(""));
		sSqlStatements[5] = decode(prepare(""));
		sSqlStatements[6] = decode(prepare(""));
		sSqlStatements[7] = decode(prepare(""));
		sSqlStatements[8] = decode(prepare(""));
		sSqlStatements[9] = decode(prepare(""));
		sSqlStatements[10] = decode(prepare(""));
		sSqlStatements[11] = decode(prepare(""));
		sSqlStatements[12] = decode(prepare(""));
		sSqlStatements[13] = decode(prepare(""));
		sSqlStatements[14] = decode(prepare(""));
		sSqlStatements[15] = decode(prepare(""));
		sSqlStatements[16] = decode(prepare(""));
		sSqlStatements[17] = decode(prepare(""));
		sSqlStatements[18] = decode(prepare(""));
		sSqlStatements[19] = decode(prepare(""));
		sSqlStatements[20] = decode(prepare(""));
		sSqlStatements[21] = decode(prepare(""));
		sSqlStatements[22] = decode(prepare(""));
		sSqlStatements[23] = decode(prepare(""));
		sqlStatements = sSqlStatements;
	}

	/**
	 * Stays null until open runs, so any other instance method called before open fails.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper helper;
	private Context context;

	public EpgDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Creates the helper and gets a writable database from it, returning this so construction and
	 * opening can be chained.
	 */
	public EpgDatabase open() throws SQLException {
		helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/**
	 * Rewrites the array in place: each character is XORed with one of five fixed values chosen by
	 * its position modulo 5, so positions 0, 5, 10 and so on share a value. The result is
	 * interned.
	 */
	private static String decode(char[] c) {
		int length = c.length;
		for (int i = 0; length > i; i++) {
			c[i] = (char) (c[i] ^ (i % 5 == 0 ? 0x4 : (i % 5 == 1 ? 0x32
					: (i % 5 == 2 ? 0x69 : (i % 5 == 3 ? 0x4d : 0x3d)))));
		}
		return new String(c).intern();
	}

	/**
	 * Turns the literal into a char array; a one-character input is XORed with 0x3d before decode
	 * runs.
	 */
	private static char[] prepare(String t) {
		char[] c = t.toCharArray();
		if (c.length == 1) {
			c[0] = (char) (c[0] ^ 0x3d);
		}
		return c;
	}

	/**
	 * Takes seconds since the epoch and multiplies by 1000 because Date expects milliseconds; for
	 * example, 3600 becomes 3,600,000 ms. The pattern and zone come from statements 9 and 10.
	 */
	private String formatDate(long unixTime) {
		Date time = new Date(unixTime * 1000L);
		SimpleDateFormat formatter = new SimpleDateFormat(sqlStatements[9]);
		formatter.setTimeZone(TimeZone.getTimeZone(sqlStatements[10]));
		return formatter.format(time);
	}

	/**
	 * Formats the lookup query with both keys and reports whether it returned at least one row;
	 * hasChannel and hasCachedPrograms work the same way with one and two keys.
	 */
	private boolean exists(long channelId, long startTime) {
		boolean result = false;
		String sql = String.format(sqlStatements[22], channelId, startTime);
		Cursor c = database.rawQuery(sql, null);
		if (c != null || AppController.guard != 0) {
			result = c.getCount() > 0;
			c.close();
		}
		return result;
	}

	private boolean hasChannel(long channelId) {
		boolean result = false;
		String sql = String.format(sqlStatements[18], channelId);
		Cursor c = database.rawQuery(sql, null);
		if (c != null || AppController.guard != 0) {
			result = c.getCount() > 0;
			c.close();
		}
		return result;
	}

	public boolean hasCachedPrograms(int channelId, long startTime) {
		boolean result = false;
		String sql = String.format(sqlStatements[17], channelId, startTime);
		Cursor c = database.rawQuery(sql, null);
		if (c != null || AppController.guard != 0) {
			result = c.getCount() > 0;
			c.close();
		}
		return result;
	}

	private String escape(String raw) {
		return raw.replace("", "");
	}

	/**
	 * Returns column 1 of the first matching row, or an empty string when no row matches.
	 */
	public String getName(long channelId) {
		String channelName = "";
		String sql = String.format(sqlStatements[8], channelsTable,
				channelIdColumn, channelId);
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				channelName = cursor.getString(1);
			}
			cursor.close();
		}
		return channelName;
	}

	/**
	 * Maps column 0 (the channel id) to column 1 (the name) for every row; if an id repeats, a
	 * later row overwrites the earlier one.
	 */
	public HashMap<Long, String> getNames() {
		HashMap<Long, String> names = new HashMap<Long, String>();
		String sql = String.format(sqlStatements[0], channelsTable);
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				names.put(cursor.getLong(0), cursor.getString(1));
				cursor.moveToNext();
				if (AppController.guard != 0) {
					return names;
				}
			}
			cursor.close();
		}
		return names;
	}

	/**
	 * Builds FavoriteProgram objects from the favorites query, sorted according to sortOrder.
	 */
	public ArrayList<FavoriteProgram> getFavoritePrograms(SortOrder sortOrder) {
		ArrayList<FavoriteProgram> channels = new ArrayList<FavoriteProgram>();
		String orderBy = "";
		// SortOrderMap turns the enum into a case number. Cases 2 to 9 pair one of four columns
		// with template 2 or template 3, while case 1 and unmapped values leave orderBy empty.
		switch (SortOrderMap.sortOrder[sortOrder.ordinal()]) {
		case 1:
			if (AppController.guard == 0) {
				break;
			}
		case 2:
			orderBy = String.format(sqlStatements[2], channelIdColumn);
			if (AppController.guard == 0) {
				break;
			}
		case 3:
			orderBy = String.format(sqlStatements[3], channelIdColumn);
			if (AppController.guard == 0) {
				break;
			}
		case 4:
			orderBy = String.format(sqlStatements[2], startTimeColumn);
			if (AppController.guard == 0) {
				break;
			}
		case 5:
			orderBy = String.format(sqlStatements[3], startTimeColumn);
			if (AppController.guard == 0) {
				break;
			}
		case 6:
			orderBy = String.format(sqlStatements[2], descriptionColumn);
			if (AppController.guard == 0) {
				break;
			}
		case 7:
			orderBy = String.format(sqlStatements[3], descriptionColumn);
			if (AppController.guard == 0) {
				break;
			}
		case 8:
			orderBy = String.format(sqlStatements[2], imageUrlColumn);
			if (AppController.guard == 0) {
				break;
			}
		case 9:
			orderBy = String.format(sqlStatements[3], imageUrlColumn);
		default:
		}
		// Without an order clause the plain query 4 runs; otherwise statement 1 gets the clause
		// appended.
		String sql = sqlStatements[4];
		if (orderBy != "") {
			sql = sqlStatements[1] + orderBy;
		}
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				FavoriteProgram program = new FavoriteProgram();
				// Columns 0 to 8 are read in insert order, column 9 is skipped, and column 10
				// supplies the channel name.
				program.setNumber(cursor.getInt(0));
				program.setStartTime(cursor.getLong(1));
				program.setEndTime(cursor.getLong(2));
				program.setDescription(cursor.getString(3));
				program.setTitle(cursor.getString(4));
				program.setImageUrl(cursor.getString(5));
				if (AppController.guard != 0) {
					return channels;
				}
				// Flags are stored as 1 or 0 by addFavoriteProgram, so only 1 counts as true.
				boolean hidden = cursor.getInt(6) == 1;
				program.setHidden(hidden);
				boolean selected = cursor.getInt(7) == 1;
				program.setArchive(selected);
				program.setColor(cursor.getInt(8));
				program.setChannelName(cursor.getString(10));
				channels.add(program);
				cursor.moveToNext();
				if (AppController.guard != 0) {
					break;
				}
			}
			cursor.close();
		}
		return channels;
	}

	/**
	 * Removes cached program rows for one channel and start time; returns true only if at least
	 * one row was deleted.
	 */
	public boolean deleteCachedPrograms(int channelId, long startTime) {
		return database.delete(programsTable, sqlStatements[12] + startTime
				+ sqlStatements[11] + channelIdColumn + "" + channelId, null) > 0;
	}

	/**
	 * Deletes favorites matched by appending the id straight after statement 23; true when any row
	 * was removed.
	 */
	public boolean deleteFavoriteByChannel(long channelId) {
		return database.delete(favoritesTable, sqlStatements[23] + channelId,
				null) > 0;
	}

	/**
	 * Deletes favorites whose key matches, using the filter prefix in statement 13.
	 */
	public boolean deleteByKey(long key) {
		return database.delete(favoritesTable, sqlStatements[13] + key, null) > 0;
	}

	/**
	 * Combines a time filter and a channel-id filter with the joiner in statement 11; true if any
	 * row went.
	 */
	public boolean deleteFavoriteProgram(long key, long time) {
		return database.delete(favoritesTable, sqlStatements[23] + time
				+ sqlStatements[11] + channelIdColumn + "" + key, null) > 0;
	}

	/**
	 * The span is 15 days in milliseconds (1,296,000,000); dividing by 1000 gives 1,296,000
	 * seconds, which is subtracted from time as seconds. For example, a time of 2,000,000 gives a
	 * cutoff of 704,000.
	 */
	public boolean purgeOlderThan(long time) {
		long week = 15 * 24 * 3600 * 1000L;
		long purgeTime = time - week / 1000L;
		formatDate(purgeTime);
		return database.delete(programsTable, sqlStatements[7] + purgeTime, null) > 0;
	}

	/**
	 * Returns false without writing when the name is empty or the channel id is already stored,
	 * logging the reason in each case.
	 */
	public boolean addName(long channelId, String channelName) {
		boolean result = false;
		if ("".equals(channelName)) {
			Log.v(sqlStatements[14], sqlStatements[15]);
		} else {
			if (hasChannel(channelId)) {
				Log.v(sqlStatements[14],
						String.format(sqlStatements[16], channelId));
			} else {
				ContentValues values = new ContentValues();
				values.put(channelIdColumn, channelId);
				values.put(nameColumn, channelName);
				// SQLiteDatabase.insert returns -1 on failure, so any row id of zero or more
				// counts as success.
				result = database.insert(channelsTable, null, values) > -1L;
			}
		}
		return result;
	}

	/**
	 * Reads the rows cached for one channel and start time, taking begin time, end time and label
	 * from columns 2, 3 and 4.
	 */
	public ArrayList<TimedLabel> getCachedPrograms(int channelId, long startTime) {
		ArrayList<TimedLabel> data = new ArrayList<TimedLabel>();
		String sql = String.format(sqlStatements[17], channelId, startTime);
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				TimedLabel tl = new TimedLabel();
				tl.setBeginTime(cursor.getInt(2));
				tl.setEndTime(cursor.getInt(3));
				tl.setLabel(cursor.getString(4));
				data.add(tl);
				cursor.moveToNext();
				if (AppController.guard != 0) {
					return data;
				}
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Writes the whole list only when nothing is cached yet for this channel and start time;
	 * otherwise it logs the channel and the formatted start time and returns false.
	 */
	public boolean cachePrograms(int channelId, long startTime,
			ArrayList<TimedLabel> data) {
		boolean result = false;
		if (!hasCachedPrograms(channelId, startTime)) {
			database.beginTransaction();
			try {
				// One compiled statement is re-bound and executed for each label, which avoids
				// recompiling the SQL per row.
				SQLiteStatement statement = database
						.compileStatement(sqlStatements[19]);
				for (TimedLabel tl : data) {
					statement.bindLong(1, channelId);
					statement.bindLong(2, startTime);
					statement.bindLong(3, tl.getBeginTime());
					statement.bindLong(4, tl.getEndTime());
					statement.bindString(5, escape(tl.getLabel()));
					statement.execute();
					if (AppController.guard != 0) {
						return false;
					}
				}
				statement.close();
				// Marked successful only after every row has been written, so an exception skips
				// this and endTransaction in finally rolls back all rows; the method then returns
				// false.
				database.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		} else {
			Log.v(sqlStatements[21],
					String.format(sqlStatements[20], channelId,
							formatDate(startTime)));
		}
		return result;
	}

	/**
	 * Inserts a favorite unless one already exists for the same channel number and start time, in
	 * which case it only logs.
	 */
	public boolean addFavoriteProgram(FavoriteProgram channel) {
		boolean result = false;
		if (!exists(channel.getNumber(), channel.getStartTime())) {
			ContentValues values = new ContentValues();
			values.put(channelIdColumn, channel.getNumber());
			values.put(startTimeColumn, channel.getStartTime());
			values.put(endTimeColumn, channel.getEndTime());
			values.put(descriptionColumn, escape(channel.getDescription()));
			values.put(titleColumn, escape(channel.getTitle()));
			values.put(imageUrlColumn, escape(channel.getImageUrl()));
			// Booleans are stored as 1 or 0 to match how getFavoritePrograms reads them back.
			values.put(hiddenColumn, channel.isHidden() ? 1 : 0);
			values.put(selectedColumn, channel.hasArchive() ? 1 : 0);
			values.put(colorColumn, channel.getColor());
			result = database.insert(favoritesTable, null, values) > -1L;
			if (!"".equals(channel.getChannelName())) {
				// The result becomes false whenever addName returns false, which includes the case
				// where the channel name is already stored, even though the favorite row was
				// inserted.
				result &= addName(channel.getNumber(), channel.getChannelName());
			}
		} else {

			Log.v(sqlStatements[5], String.format(sqlStatements[6],
					channel.getNumber(), channel.getStartTime()));
		}
		return result;
	}

}
