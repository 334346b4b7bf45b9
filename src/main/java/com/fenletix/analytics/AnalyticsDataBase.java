/*
 * Queues analytics events in one SQLite table so they can be stored, read back in batches and
 * removed. One lazily created instance is shared. Every table method takes the same static lock,
 * opens the database, does its work and, except getAllCount, closes it again. Rows hold event
 * text, a session id, a start time and a core type; reads return at most 50 rows, and a batch can
 * be removed by its session id. Changing the schema version drops the table with all queued rows.
 */
package com.fenletix.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenletix.analytics.model.AnalyticsDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * analytics data base 创建表 读取表 插入表数据 删除表已读数据
 * sql语句
 */
public class AnalyticsDataBase extends SQLiteOpenHelper {
    private static final String DATA_BASE_NAME = "top_analytics";
    private static final String EVENT_TABLE    = "top_table";
    /**
     * Raising this version number makes existing installs run onUpgrade, which discards every
     * stored row.
     */
    private static int VERSION = 1023;

    /**
     * The array order matches the cursor indexes 0 to 4 used in select, and the column names for
     * insert and the WHERE clauses come from here. onCreate spells the schema out separately, so
     * the two must be kept in step.
     */
    private static final String[][] COLUMNS = new String[][]{
            {"_id", "INTEGER PRIMARY KEY autoincrement"},
            {"event", "TEXT NOT NULL"},
            {"session_id", "TEXT NOT NULL"},
            {"start_time", "LONG"},
            {"core_type", "TEXT NOT NULL"}
    };

    /**
     * volatile makes double-checked locking publish a fully built instance to other threads. Only
     * the Context from the first call is kept; later arguments are ignored.
     */
    private static volatile AnalyticsDataBase uniqueInstance = null;
    /**
     * A lock apart from the class monitor used by getInstance; it serializes every read, write and
     * count on this instance.
     */
    private static final Object      lock           = new Object();
    private Context mContext;
    public static AnalyticsDataBase getInstance(Context context)
    {
        if (uniqueInstance == null)
        {
            synchronized (AnalyticsDataBase.class)
            {
                if (uniqueInstance == null)
                {
                    uniqueInstance = new AnalyticsDataBase(context);
                }
            }
        }
        return uniqueInstance;
    }

    private AnalyticsDataBase(Context context)
    {
        super(context,DATA_BASE_NAME, null, VERSION);
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CREATE TABLE IF NOT EXISTS makes a repeat call harmless; the column text must stay
        // identical to COLUMNS.
        final String createTableSql = String.format(
                "CREATE TABLE IF NOT EXISTS %s (%s)", EVENT_TABLE,
                "_id INTEGER PRIMARY KEY autoincrement,"
                        + "event TEXT NOT NULL,session_id TEXT NOT NULL,start_time LONG,core_type TEXT NOT NULL");
        db.execSQL(createTableSql);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade migrates no data: it drops the table and onCreate rebuilds it empty.
        final String dropTableSql = String.format("DROP TABLE IF EXISTS %s",
                EVENT_TABLE);
        db.execSQL(dropTableSql);
        onCreate(db);
    }

    /**
     * Exceptions from closing are printed and swallowed, so close never throws to its caller.
     */
    public synchronized void close(){
        try {
            super.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new row id, or -1 if any exception is thrown. The transaction commits only
     * because setTransactionSuccessful runs before the return, and the finally block ends the
     * transaction and closes the database on both paths.
     */
    public long insert(AnalyticsDBModel model){
        ContentValues values = new ContentValues();
        values.put(COLUMNS[1][0], model.event);
        values.put(COLUMNS[2][0], model.sessionId);
        values.put(COLUMNS[3][0], model.startTime);
        values.put(COLUMNS[4][0], model.coreType);
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                db.beginTransaction();
                // SQLiteDatabase.insert itself returns -1 when the row cannot be inserted, so -1
                // can come from here as well as from the catch path.
                long row = db.insert(EVENT_TABLE, null, values);
                db.setTransactionSuccessful();
                return row;
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (db != null) {
                        db.endTransaction();
                        // The database is closed after each write, so the next call reopens it
                        // through getWritableDatabase.
                        db.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return -1;
        }
    }

    /**
     * Returns up to 50 rows of any core type, or an empty list if the query fails. No ORDER BY is
     * given, so the rows come back in whatever order SQLite yields.
     */
    public List<AnalyticsDBModel> select() {
        synchronized (lock) {
            final SQLiteDatabase db = getReadableDatabase();
            List<AnalyticsDBModel> arrayList = new ArrayList<>();
            Cursor cursor = null;
            try {
                final String querySql = String.format("SELECT * FROM %s LIMIT 50", EVENT_TABLE);
                cursor = db.rawQuery(querySql, null);

                while (cursor.moveToNext()) {
                    AnalyticsDBModel model = new AnalyticsDBModel();
                    // Indexes 1 to 4 skip _id at index 0 and follow the table's column order,
                    // because SELECT * returns columns in schema order.
                    model.event = cursor.getString(1);
                    model.sessionId = cursor.getString(2);
                    model.startTime = cursor.getLong(3);
                    model.coreType = cursor.getString(4);
                    arrayList.add(model);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return arrayList;
        }
    }

    /**
     * The same read as select, limited to rows whose core_type equals the argument. String.valueOf
     * turns a null argument into the text "null", which then matches only rows whose type is
     * literally that string.
     */
    public List<AnalyticsDBModel> selectWithCoreType(String coreType) {
        synchronized (lock) {
            final SQLiteDatabase db = getReadableDatabase();
            List<AnalyticsDBModel> arrayList = new ArrayList<>();
            Cursor cursor = null;
            try {
                final String querySql = String.format("SELECT * FROM %s WHERE %s = ? LIMIT 50",
                        EVENT_TABLE,
                        COLUMNS[4][0]
                );
                cursor = db.rawQuery(querySql, new String[]{String.valueOf(coreType)});
                while (cursor.moveToNext()) {
                    AnalyticsDBModel model = new AnalyticsDBModel();
                    model.event = cursor.getString(1);
                    model.sessionId = cursor.getString(2);
                    model.startTime = cursor.getLong(3);
                    model.coreType = cursor.getString(4);
                    arrayList.add(model);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return arrayList;
        }
    }

    /**
     * Removes every row sharing the session id in one transaction. A null id becomes "null"
     * through String.valueOf, as in selectWithCoreType.
     */
    public void delete(String sessionId){
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                final String deleteSql = String.format("DELETE FROM %s WHERE %s = ?",
                        EVENT_TABLE,
                        COLUMNS[2][0]
                );
                db = getWritableDatabase();
                db.beginTransaction();
                db.execSQL(deleteSql, new Object[]{String.valueOf(sessionId)});
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }


    /**
     * Returns the total row count, or -1 if the query throws. The database opened here is not
     * closed; only the cursor is released.
     */
    public int getAllCount(){
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = null;
            int num = -1;
            try {
                final String countSql = String.format("SELECT COUNT(*) FROM %s",
                        EVENT_TABLE
                );
                cursor = db.rawQuery(countSql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    num = cursor.getInt(0);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return num;
        }
    }
}
