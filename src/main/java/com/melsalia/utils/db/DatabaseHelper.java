package com.melsalia.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens the saved-accounts database for AccountStore. Table and column names and the version come
 * from AccountStore. username, token and uid hold DesCipher text; the two flags hold "true" or
 * "false", and timestamp the server's login time.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "af_account.db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, AccountStore.databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AccountStore.TABLE_NAME + " ("
                + AccountStore.usernameColumn + " TEXT, "
                + AccountStore.tokenColumn + " TEXT, "
                + AccountStore.userIdColumn + " TEXT, "
                + AccountStore.timestampColumn + " INTEGER, "
                + AccountStore.autoLoginColumn + " TEXT, "
                + AccountStore.hideFloatColumn + " TEXT)");
    }

    /**
     * Keeps the saved accounts: the table is created if it is missing, and any column an older
     * version lacked is added to it. Added flag columns start as "false", since AccountStore
     * cannot read a null flag.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
        Set<String> columns = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + AccountStore.TABLE_NAME + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        addColumnIfMissing(db, columns, AccountStore.usernameColumn, "TEXT");
        addColumnIfMissing(db, columns, AccountStore.tokenColumn, "TEXT");
        addColumnIfMissing(db, columns, AccountStore.userIdColumn, "TEXT");
        addColumnIfMissing(db, columns, AccountStore.timestampColumn, "INTEGER DEFAULT 0");
        addColumnIfMissing(db, columns, AccountStore.autoLoginColumn, "TEXT DEFAULT 'false'");
        addColumnIfMissing(db, columns, AccountStore.hideFloatColumn, "TEXT DEFAULT 'false'");
    }

    private void addColumnIfMissing(SQLiteDatabase db, Set<String> columns, String column, String type) {
        if (!columns.contains(column)) {
            db.execSQL("ALTER TABLE " + AccountStore.TABLE_NAME + " ADD COLUMN " + column + " " + type);
        }
    }
}
