/*
 * Keeps orders in one SQLite table through an open helper that is built on first use and shared by
 * every method. insertData writes a whole row and replaces any row with the same order id, while
 * updateData rewrites only the four progress columns. All reads go through one query routine that
 * rebuilds CacheOrderInfo objects ordered by create time. createDb only opens the database so the
 * table exists before first use, and deleteThreeDayData removes rows by their creation time.
 */
package cn.evtelix.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The local order cache, one SQLite table.
 */
public class OrderDbUtils {
    private static final String TABLE = "cache_order";
    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    private static final long THREE_DAYS_MS = 3L * 24 * 60 * 60 * 1000;
    private static Helper helper;
    private static Context helperContext;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Version 1: onCreate runs only when the database file does not exist yet, so the
            // table is built once per file.
            super(context.getApplicationContext(), "evtelix_order.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // create_time is an INTEGER of epoch milliseconds, so the three-day cut and the
            // ordering compare numbers, not text.
            db.execSQL("CREATE TABLE " + TABLE + " (order_id TEXT PRIMARY KEY, price TEXT, create_time INTEGER,"
                    + " query_times INTEGER, status INTEGER, need_query INTEGER, start_date TEXT, reported INTEGER,"
                    + " notify_url TEXT, form_id TEXT, aid TEXT, user_id TEXT, product_name TEXT, amount INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so two threads cannot build two helpers. The helper is rebuilt when a different
     * application context comes in, and getWritableDatabase opens the database, creating it on
     * first use.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null || helperContext != context.getApplicationContext()) {
            helper = new Helper(context);
            helperContext = context.getApplicationContext();
        }
        return helper.getWritableDatabase();
    }

    public static void createDb(Context context) {
        db(context);
    }

    public static void insertData(Context context, CacheOrderInfo info) {
        ContentValues values = new ContentValues();
        values.put("order_id", info.getOrderId());
        values.put("price", info.getPrice());
        // create_time arrives as text and is parsed here. Text that is not a whole number throws
        // NumberFormatException, and nothing is inserted.
        values.put("create_time", Long.parseLong(info.getCreateTime()));
        values.put("start_date", info.getStartDate());
        values.put("notify_url", info.getNotifyUrl());
        values.put("form_id", info.getFormId());
        values.put("aid", info.getAid());
        values.put("user_id", info.getUserId());
        values.put("product_name", info.getProductName());
        values.put("amount", info.getAmount());
        // The four progress columns come from state, the same set that updateData writes, so
        // insert and update always agree on them.
        values.putAll(state(info));
        // With CONFLICT_REPLACE, inserting an order id that is already present deletes the old row
        // and writes this one.
        db(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores how far the order's query is. */
    public static void updateData(Context context, CacheOrderInfo info) {
        db(context).update(TABLE, state(info), "order_id = ?", new String[]{info.getOrderId()});
    }

    private static ContentValues state(CacheOrderInfo info) {
        ContentValues values = new ContentValues();
        values.put("query_times", info.getQueryTimes());
        values.put("status", info.getStatus());
        values.put("need_query", info.getNeedQuery());
        values.put("reported", info.getReported());
        return values;
    }

    public static CacheOrderInfo queryData(Context context, String orderId) {
        ArrayList<CacheOrderInfo> found = query(context, "order_id = ?", orderId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user's orders whose payment is still unknown. */
    public static ArrayList<CacheOrderInfo> queryAllData(Context context, String userId) {
        return query(context, "user_id = ? AND status = 0", userId);
    }

    public static void deleteThreeDayData(Context context) {
        // Example: at now = 1,000,000,000,000 ms the cut is 999,740,800,000, and every row created
        // before it is deleted whatever its status.
        db(context).delete(TABLE, "create_time < ?",
                new String[]{String.valueOf(System.currentTimeMillis() - THREE_DAYS_MS)});
    }

    private static ArrayList<CacheOrderInfo> query(Context context, String where, String arg) {
        ArrayList<CacheOrderInfo> orders = new ArrayList<>();
        // Rows come back oldest first by create_time. try-with-resources closes the cursor even if
        // a read throws.
        try (Cursor c = db(context).query(TABLE, null, where, new String[]{arg}, null, null, "create_time")) {
            while (c.moveToNext()) {
                CacheOrderInfo info = new CacheOrderInfo(text(c, "order_id"), text(c, "price"),
                        String.valueOf(c.getLong(c.getColumnIndexOrThrow("create_time"))), number(c, "query_times"),
                        number(c, "status"), number(c, "need_query"), text(c, "start_date"), number(c, "reported"),
                        text(c, "notify_url"), text(c, "form_id"), text(c, "aid"), text(c, "user_id"));
                info.setProductName(text(c, "product_name"));
                info.setAmount(number(c, "amount"));
                orders.add(info);
            }
        }
        return orders;
    }

    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int number(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }
}
