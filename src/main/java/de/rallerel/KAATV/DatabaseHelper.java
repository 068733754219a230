/*
 * Opens an SQLite database at schema version 2, named by the first entry of sqlStatements, and
 * runs stored statements to build it. All text here, including the log tag and message pieces,
 * comes from sqlStatements, which is filled once at class load by toChars then toString. onCreate
 * runs three statements in a fixed order. onUpgrade logs the old and new versions, runs three
 * other statements and then calls onCreate, so the creation statements run again after them.
 */
package de.rallerel.KAATV;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Indexes are fixed by use: 0 is the database name, 9, 8 and 10 run on create, 6, 1 and 7 run
     * on upgrade, and 5, 4, 2 and 3 form the log tag and message.
     */
    private static final String sqlStatements[] = {
        toString(toChars("")),
        toString(toChars("")),
        toString(toChars("")),
        toString(toChars("")),
        toString(toChars("")),
        toString(toChars("")),
        toString(toChars("")),
        toString(toChars("")),
        toString(toChars("")),
        toString(toChars("")),
        toString(toChars(""))
    };

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares this version 2 with the version stored in the database file to
        // decide whether onUpgrade runs.
        super(context, DatabaseHelper.sqlStatements[0], null, 2);
    }

    // XORs each char with a key that repeats every five positions
    private static String toString(char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[pos] = (char) (key ^ chars[pos]);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            // A one-char input is XORed with 0x7c, the key toString uses for position 4, before
            // toString XORs it again with 10.
            chars[0] ^= 0x7c;
        }
        return chars;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DatabaseHelper.sqlStatements[9]);
        db.execSQL(DatabaseHelper.sqlStatements[8]);
        db.execSQL(DatabaseHelper.sqlStatements[10]);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(DatabaseHelper.sqlStatements[5],
              new StringBuilder().append(DatabaseHelper.sqlStatements[4]).append(oldVersion).append(
                      DatabaseHelper.sqlStatements[2]).append(newVersion).append(
                      DatabaseHelper.sqlStatements[3]).toString());
        db.execSQL(DatabaseHelper.sqlStatements[6]);
        db.execSQL(DatabaseHelper.sqlStatements[1]);
        db.execSQL(DatabaseHelper.sqlStatements[7]);
        // Calling onCreate last means the upgrade statements have finished before the creation
        // statements run.
        onCreate(db);
    }
}
