/* Stand-in for LitePal (not served): initialize(Context) opens the app's one SQLite database ("lorvaria.db" in the
 * context's database path) through android.database.sqlite; org.litepal.crud.DataSupport stores its rows there. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    /**
     * Fixed here, unlike LitePal, which takes the database name from the dbname entry of
     * assets/litepal.xml.
     */
    private static final String DATABASE_NAME = "lorvaria.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != sContext && sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
        sContext = app;
    }

    /** The database every DataSupport model lives in (used by org.litepal.crud; opened on first use). */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (sDatabase == null || !sDatabase.isOpen()) {
            sDatabase = sContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
