/*
 * Keeps login accounts in a SQLite table through one shared database handle. Username, token and
 * uid are stored as DesCipher-encrypted text, and the two flags are stored as text. getInstance
 * must run first, because it opens the static database that every other method uses. Lookups by a
 * plain username encrypt it with the same key and compare the result with the stored text, which
 * needs the same input to always encrypt to the same text. findByUsername and deleteByUsername
 * take values already in stored form, while getAllAccounts and getDecryptedAccount decrypt fields
 * on the way out.
 */
package com.melsalia.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melsalia.model.AFAccountEntity;
import com.melsalia.mixsdk.utils.DesCipher;

import java.util.ArrayList;

public class AccountStore {
    /**
     * Each of the three encrypted columns has its own key constant, and a value must be decrypted
     * with the same constant that encrypted it, as the helpers and decrypt calls below pair them.
     */
    public static final String TOKEN_KEY = "af___pwd";
    public static final String USERNAME_KEY = "user__id";
    public static final String USER_ID_KEY = "username";
    /**
     * Column names here are used by every query, insert and update, so each must match a column of
     * TABLE_NAME.
     */
    public static String autoLoginColumn = "isAutoLogin";
    public static int databaseVersion = 4;
    public static AccountStore instance;
    /**
     * Sorts getAllAccounts results by timestamp, newest first.
     */
    public static String orderBy = "timestamp DESC";
    /**
     * Shared by every method and set only in getInstance, so it stays null until getInstance has
     * run once.
     */
    public static SQLiteDatabase database;
    public static String tokenColumn = "token";
    /**
     * Flag columns hold text, and a flag reads true only when its text equals this ignoring case;
     * any other stored text reads false.
     */
    public static String trueValue = "true";
    public static String userIdColumn = "uid";
    public static String usernameColumn = "username";
    public static String hideFloatColumn = "isHideFloat";
    public static String TABLE_NAME = "Account";
    public static String timestampColumn = "timestamp";

    /**
     * Creates the single instance on the first call and opens the writable database with it; later
     * calls ignore the context and return the same instance.
     */
    public static AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore();
            database = new DatabaseHelper(context).getWritableDatabase();
        }
        return instance;
    }

    /**
     * Rewrites the entity's fields in place, so after this the caller's object holds stored text
     * rather than plain values. If a later field throws, the earlier fields stay encrypted and the
     * failure is rethrown, so saveAccount stores nothing.
     */
    public final void encryptEntity(AFAccountEntity entity) {
        try {
            entity.token = DesCipher.encrypt(entity.token, TOKEN_KEY);
            entity.userId = DesCipher.encrypt(entity.userId, USER_ID_KEY);
            entity.username = DesCipher.encrypt(entity.username, USERNAME_KEY);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts with TOKEN_KEY for storing or matching the token column; on failure it prints the
     * error and returns an empty string instead of throwing.
     */
    public final String encryptToken(String token) {
        try {
            return DesCipher.encrypt(token, TOKEN_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same pattern as encryptToken, using USER_ID_KEY for the uid column.
     */
    public final String encryptUserId(String uid) {
        try {
            return DesCipher.encrypt(uid, USER_ID_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same pattern as encryptToken, using USERNAME_KEY for the username column.
     */
    public final String encryptUsername(String username) {
        try {
            return DesCipher.encrypt(username, USERNAME_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Expects the username already in stored, encrypted form and returns the first match with
     * username, token and uid still encrypted. It returns null when nothing matches or reading
     * fails, for example when a flag column is null and equalsIgnoreCase throws before the entity
     * is assigned.
     */
    public final AFAccountEntity findByUsername(String username) {
        AFAccountEntity accountEntity = null;
        try (Cursor cursor = database.query(TABLE_NAME, null, usernameColumn + "=?", new String[]{username}, null, null, null)) {
            if (cursor.moveToNext()) {
                accountEntity = new AFAccountEntity().setUsername(cursor.getString(cursor.getColumnIndex(usernameColumn))).setToken(cursor.getString(cursor.getColumnIndex(tokenColumn))).setTimestamp(cursor.getLong(cursor.getColumnIndex(timestampColumn))).setAutoLogin(cursor.getString(cursor.getColumnIndex(autoLoginColumn)).equalsIgnoreCase(trueValue)).setHideFloat(cursor.getString(cursor.getColumnIndex(hideFloatColumn)).equalsIgnoreCase(trueValue)).setUserId(cursor.getString(cursor.getColumnIndex(userIdColumn)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountEntity;
    }

    /**
     * Returns every row, newest first, with the three text fields decrypted. If any row fails to
     * read or decrypt, the whole result is null rather than a partial list.
     */
    public ArrayList<AFAccountEntity> getAllAccounts() {
        database.beginTransaction();
        ArrayList<AFAccountEntity> AFAccountEntities = new ArrayList<>();
        try (Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, orderBy)) {
            database.setTransactionSuccessful();
            while (cursor.moveToNext()) {
                AFAccountEntity AFAccountEntity = new AFAccountEntity();
                AFAccountEntity.setUsername(DesCipher.decrypt(cursor.getString(cursor.getColumnIndex(usernameColumn)), USERNAME_KEY)).setToken(DesCipher.decrypt(cursor.getString(cursor.getColumnIndex(tokenColumn)), TOKEN_KEY)).setTimestamp(cursor.getLong(cursor.getColumnIndex(timestampColumn))).setAutoLogin(cursor.getString(cursor.getColumnIndex(autoLoginColumn)).equalsIgnoreCase(trueValue)).setHideFloat(cursor.getString(cursor.getColumnIndex(hideFloatColumn)).equalsIgnoreCase(trueValue)).setUserId(DesCipher.decrypt(cursor.getString(cursor.getColumnIndex(userIdColumn)), USER_ID_KEY));
                AFAccountEntities.add(AFAccountEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            database.endTransaction();
        }
        return AFAccountEntities;
    }

    /**
     * Encrypts the plain username to find the row and returns it decrypted, or null when no row
     * matches or any step throws.
     */
    public AFAccountEntity getDecryptedAccount(String username) {
        database.beginTransaction();
        AFAccountEntity AFAccountEntity = null;
        try (Cursor cursor = database.query(TABLE_NAME, null, usernameColumn + "=?", new String[]{encryptUsername(username)}, null, null, null)) {
            if (cursor.moveToNext()) {
                AFAccountEntity = new AFAccountEntity().setUsername(DesCipher.decrypt(cursor.getString(cursor.getColumnIndex(usernameColumn)), USERNAME_KEY)).setToken(DesCipher.decrypt(cursor.getString(cursor.getColumnIndex(tokenColumn)), TOKEN_KEY)).setTimestamp(cursor.getLong(cursor.getColumnIndex(timestampColumn))).setAutoLogin(cursor.getString(cursor.getColumnIndex(autoLoginColumn)).equalsIgnoreCase(trueValue)).setHideFloat(cursor.getString(cursor.getColumnIndex(hideFloatColumn)).equalsIgnoreCase(trueValue)).setUserId(DesCipher.decrypt(cursor.getString(cursor.getColumnIndex(userIdColumn)), USER_ID_KEY));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            database.endTransaction();
        }
        return AFAccountEntity;
    }

    /**
     * Takes a plain username and deletes the row whose stored username equals its encryption,
     * committing only if the delete does not throw.
     */
    public void deleteAccount(String username) {
        database.beginTransaction();
        try {
            database.delete(TABLE_NAME, usernameColumn + "=?", new String[]{encryptUsername(username)});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Unlike deleteAccount, this compares the argument directly with the stored column, so the
     * caller must pass the encrypted form. It opens no transaction of its own.
     */
    public final void deleteByUsername(String username) {
        try {
            database.delete(TABLE_NAME, usernameColumn + "=?", new String[]{username});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row with the given uid except the one whose username is exclude; both
     * arguments come in plain form and are encrypted before matching.
     */
    public void deleteByUserId(String userId, String exclude) {
        database.beginTransaction();
        String selection = userIdColumn + "=? AND " + usernameColumn + "<>?";
        try {
            database.delete(TABLE_NAME, selection, new String[]{encryptUserId(userId), encryptUsername(exclude)});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts a row with all fields and both flags when no row has this username's encrypted form.
     * Otherwise it updates only the token, timestamp and uid of the existing row and leaves its
     * stored flags as they were.
     */
    public void saveAccount(AFAccountEntity afAccountEntity) {
        database.beginTransaction();
        ContentValues values = new ContentValues();
        // Looked up before encryptEntity runs, because afterwards the entity's username is already
        // encrypted and would be encrypted twice here.
        AFAccountEntity oldAccountEntity = findByUsername(encryptUsername(afAccountEntity.username));
        try {
            if (oldAccountEntity == null) {
                encryptEntity(afAccountEntity);
                values.put(usernameColumn, afAccountEntity.username);
                values.put(tokenColumn, afAccountEntity.token);
                values.put(timestampColumn, afAccountEntity.timestamp);
                values.put(autoLoginColumn, afAccountEntity.getAutoLoginState());
                values.put(hideFloatColumn, afAccountEntity.getHideFloatState());
                values.put(userIdColumn, afAccountEntity.userId);
                database.insert(TABLE_NAME, "", values);
                database.setTransactionSuccessful();
            } else {
                // After this the entity's username is in stored form, which is why the update
                // below passes it directly as the match argument.
                encryptEntity(afAccountEntity);
                values.put(tokenColumn, afAccountEntity.token);
                values.put(timestampColumn, afAccountEntity.timestamp);
                values.put(userIdColumn, afAccountEntity.userId);
                database.update(TABLE_NAME, values, usernameColumn + "=?", new String[]{afAccountEntity.username});
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.endTransaction();
    }

    /**
     * Matches the row by encrypted uid rather than username and replaces only the token and
     * timestamp. The encrypted values go straight into ContentValues, so the entity itself is not
     * changed.
     */
    public void updateToken(AFAccountEntity AFAccountEntity) {
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(tokenColumn, encryptToken(AFAccountEntity.token));
            values.put(timestampColumn, AFAccountEntity.timestamp);
            database.update(TABLE_NAME, values, userIdColumn + "=?", new String[]{encryptUserId(AFAccountEntity.userId)});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Flips the stored hide-float flag for a plain username and returns the new value. When no row
     * exists, the null entity throws, the transaction ends uncommitted and false is returned.
     */
    public boolean toggleHideFloat(String username) {
        database.beginTransaction();
        boolean ret = false;
        try {
            AFAccountEntity entity = findByUsername(encryptUsername(username));
            ret = !entity.isHideFloat;
            ContentValues values = new ContentValues();
            // String.valueOf writes "true" or "false", which findByUsername later compares with
            // trueValue.
            values.put(hideFloatColumn, String.valueOf(!entity.isHideFloat));
            database.update(TABLE_NAME, values, usernameColumn + "=?", new String[]{encryptUsername(username)});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return ret;
    }

    /**
     * Works like toggleHideFloat but on the auto-login column, and it also returns false when the
     * username has no row.
     */
    public boolean toggleAutoLogin(String username) {
        database.beginTransaction();
        boolean ret = false;
        try {
            AFAccountEntity entity = findByUsername(encryptUsername(username));
            ret = !entity.isAutoLogin;
            ContentValues values = new ContentValues();
            values.put(autoLoginColumn, String.valueOf(!entity.isAutoLogin));
            database.update(TABLE_NAME, values, usernameColumn + "=?", new String[]{encryptUsername(username)});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return ret;
    }
}
