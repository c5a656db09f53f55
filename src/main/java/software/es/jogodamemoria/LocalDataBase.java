/*
 * Keeps the memory game's local data in one SQLite database: a single settings row, a user row
 * holding an online id and name, one high-score table per game mode, and two temporary podium
 * tables. The constructor opens the database at once, so onCreate seeds every default on first
 * use. Readers walk cursors by column position rather than by name, and many methods close the
 * shared connection when done; later calls reopen it through getWritableDatabase. When a score
 * table cannot be read, it is dropped and rebuilt with three default entries.
 * UpdateAppRecordsBackUp saves each mode's scores, rebuilds the tables through makeTableAgain, and
 * then writes the top three back.
 */
package software.es.jogodamemoria;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class LocalDataBase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "utilities.db";
    /**
     * Aliases of the Toast durations, compared against in toast.
     */
    private static final int SHORT = Toast.LENGTH_SHORT;
    private static final int LONG = Toast.LENGTH_LONG;
    /**
     * Names of the per-mode score tables, also indexed by mode number in getHDataDes,
     * insertNewRecordData and insertDefaultPoints; onCreate skips empty entries.
     */
    private static final String[] TODOS = K.Strings.TODOS;

    private static final String OLD_RECORDS = "history";
    private static final String CONFIG_TABLE = "config";
    private static final String USER_TABLE = "user";

    /**
     * Settings columns after ID. Cursor readers use positions, and ID sits at 0, so COL_n is read
     * at index n-1; for example COL_12 is read at index 11 in isExperimentalEnabled.
     */
    private static final String COL_2 = "BACK_THEME";
    private static final String COL_3 = "LYT_BACK";
    private static final String COL_4 = "SOUNDS";
    private static final String COL_5 = "MUSIC";
    private static final String COL_6 = "VERSION";
    private static final String COL_7 = "BGM_VOL_FLOAT";
    private static final String COL_8 = "BGM_VOL_INT";
    private static final String COL_9 = "EFX_VOL_FLOAT";
    private static final String COL_10 = "EFX_VOL_INT";
    private static final String COL_11 = "VIRTUAL_BACK_BUTTON";
    private static final String COL_12 = "EXPERIMENTAL_FUNCTIONS";

    /**
     * Columns shared by every score table, with POINTS stored as INTEGER so "POINTS DESC" orders
     * numerically.
     */
    private static final String HCOL_2 = "MES";
    private static final String HCOL_3 = "DIA";
    private static final String HCOL_4 = "POINTS";
    private static final String HCOL_5 = "LEVEL";
    private static final String HCOL_6 = "NAME";

    /**
     * Columns of the two temporary podium tables; this class only inserts into them and clears
     * them.
     */
    private static final String tmpC_1 = "DATEANDTIME";
    private static final String tmpC_2 = "POINTS";
    private static final String tmpC_3 = "LEVEL";
    private static final String tmpC_4 = "NAME";
    private static final String tmpC_5 = "IAM";


    LocalDataBase(Context context) {
        super(context, DATABASE_NAME, null, 1);
        // Opening the database here makes SQLiteOpenHelper run onCreate or onUpgrade right away,
        // instead of on the first read or write.
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + USER_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, ONLINE_ID TEXT, ONLINE_NAME TEXT)");
        // The settings table gets exactly one row, which has ID 1 because the table is new;
        // updateData and the loaders rely on that single row.
        db.execSQL("CREATE TABLE " + CONFIG_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," + COL_2 + " INTEGER," +
                COL_3 + " INTEGER," + COL_4 + " INTEGER, " + COL_5 + " INTEGER," + COL_6 + " INTEGER, " + COL_7 + " REAL, " + COL_8 + " INTEGER, " +
                COL_9 + " REAL, " + COL_10 + " INTEGER, " + COL_11 + " INTEGER," + COL_12 + " INTEGER)");
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, K.DefautConfigs.CONFIGS[0]);
        contentValues.put(COL_3, K.DefautConfigs.CONFIGS[1]);
        contentValues.put(COL_4, K.DefautConfigs.CONFIGS[2]);
        contentValues.put(COL_5, K.DefautConfigs.CONFIGS[3]);
        // VERSION comes from the build's version code instead of CONFIGS[4], so CONFIGS index 4 is
        // skipped here.
        contentValues.put(COL_6, getPackageVersion());
        contentValues.put(COL_7, K.DefautConfigs.CONFIGS[5]);
        contentValues.put(COL_8, K.DefautConfigs.CONFIGS[6]);
        contentValues.put(COL_9, K.DefautConfigs.CONFIGS[7]);
        contentValues.put(COL_10, K.DefautConfigs.CONFIGS[8]);
        contentValues.put(COL_11, K.DefautConfigs.CONFIGS[9]);
        contentValues.put(COL_12, K.DefautConfigs.CONFIGS[10]);
        db.insert(CONFIG_TABLE, null, contentValues);
        // Each mode table starts with three default entries, indices 0 to 2 of Players, so a
        // podium is full before any game is played.
        for(String modo: TODOS) {
            if(modo.equals("")) continue;
            db.execSQL("CREATE TABLE " + modo + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," + HCOL_2 + " TEXT," +
                    HCOL_3 + " TEXT, " + HCOL_4 + " INTEGER," + HCOL_5 + " TEXT," + HCOL_6 + " TEXT)");
            for(int i = 0; i < 3; i++) {
                ContentValues tempValues = new ContentValues();
                tempValues.put(HCOL_2, K.DefautPlayers.Players(i)[0]);
                tempValues.put(HCOL_3, K.DefautPlayers.Players(i)[1]);
                tempValues.put(HCOL_4, K.DefautPlayers.Players(i)[2]);
                tempValues.put(HCOL_5, K.DefautPlayers.Players(i)[3]);
                tempValues.put(HCOL_6, K.DefautPlayers.Players(i)[4]);
                db.insert(modo, null, tempValues);
            }
        }
        // Whatever rows these two tables received from the loop are removed here and replaced by
        // their own default sets, ArcadePlayers and MasterPlayers.
        db.delete("arcade_mode", null, null);
        db.delete("master_mode", null, null);
        for(int i = 0; i < 3; i++) {
            ContentValues tempValues = new ContentValues();
            tempValues.put(HCOL_2, K.DefautPlayers.ArcadePlayers(i)[0]);
            tempValues.put(HCOL_3, K.DefautPlayers.ArcadePlayers(i)[1]);
            tempValues.put(HCOL_4, K.DefautPlayers.ArcadePlayers(i)[2]);
            tempValues.put(HCOL_5, K.DefautPlayers.ArcadePlayers(i)[3]);
            tempValues.put(HCOL_6, K.DefautPlayers.ArcadePlayers(i)[4]);
            db.insert("arcade_mode", null, tempValues);
        }
        for(int i = 0; i < 3; i++) {
            ContentValues tempValues = new ContentValues();
            tempValues.put(HCOL_2, K.DefautPlayers.MasterPlayers(i)[0]);
            tempValues.put(HCOL_3, K.DefautPlayers.MasterPlayers(i)[1]);
            tempValues.put(HCOL_4, K.DefautPlayers.MasterPlayers(i)[2]);
            tempValues.put(HCOL_5, K.DefautPlayers.MasterPlayers(i)[3]);
            tempValues.put(HCOL_6, K.DefautPlayers.MasterPlayers(i)[4]);
            db.insert("master_mode", null, tempValues);
        }
    }

    /**
     * Rebuilds any missing tables with defaults. Each CREATE TABLE throws if the table already
     * exists; that exception is swallowed, so existing tables keep their data. The returned flag
     * is true only when the settings table had to be created, despite the local name.
     */
    private Boolean makeTableAgain() {
        SQLiteDatabase db = getWritableDatabase();
        boolean error = false;
        try {
            db.execSQL("CREATE TABLE " + CONFIG_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," + COL_2 + " INTEGER," +
                    COL_3 + " INTEGER," + COL_4 + " INTEGER, " + COL_5 + " INTEGER," + COL_6 + " INTEGER, " + COL_7 + " REAL, " + COL_8 + " INTEGER, " +
                    COL_9 + " REAL, " + COL_10 + " INTEGER, " + COL_11 + " INTEGER, " + COL_12 + " INTEGER)");
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_2, K.DefautConfigs.CONFIGS[0]);
            contentValues.put(COL_3, K.DefautConfigs.CONFIGS[1]);
            contentValues.put(COL_4, K.DefautConfigs.CONFIGS[2]);
            contentValues.put(COL_5, K.DefautConfigs.CONFIGS[3]);
            contentValues.put(COL_6, getPackageVersion());
            contentValues.put(COL_7, K.DefautConfigs.CONFIGS[5]);
            contentValues.put(COL_8, K.DefautConfigs.CONFIGS[6]);
            contentValues.put(COL_9, K.DefautConfigs.CONFIGS[7]);
            contentValues.put(COL_10, K.DefautConfigs.CONFIGS[8]);
            contentValues.put(COL_11, K.DefautConfigs.CONFIGS[9]);
            contentValues.put(COL_12, K.DefautConfigs.CONFIGS[10]);
            db.insert(CONFIG_TABLE, null, contentValues);
            // Reached only if CREATE and insert both succeeded, meaning the settings table was
            // absent and now holds fresh defaults.
            error = true;
        } catch (SQLiteException sqe) { }
        if(error) {
            // The arcade defaults are inserted even when this CREATE fails because arcade_mode
            // already exists, so an existing table gains three more default rows each time this
            // branch runs.
            try {
                db.execSQL("CREATE TABLE arcade_mode(ID INTEGER PRIMARY KEY AUTOINCREMENT," + HCOL_2 + " TEXT," +
                        HCOL_3 + " TEXT, " + HCOL_4 + " INTEGER," + HCOL_5 + " TEXT," + HCOL_6 + " TEXT)");
            } catch (SQLiteException sqe) { }
            for(int i = 0; i < 3; i++) {
                ContentValues tempValues = new ContentValues();
                tempValues.put(HCOL_2, K.DefautPlayers.ArcadePlayers(i)[0]);
                tempValues.put(HCOL_3, K.DefautPlayers.ArcadePlayers(i)[1]);
                tempValues.put(HCOL_4, K.DefautPlayers.ArcadePlayers(i)[2]);
                tempValues.put(HCOL_5, K.DefautPlayers.ArcadePlayers(i)[3]);
                tempValues.put(HCOL_6, K.DefautPlayers.ArcadePlayers(i)[4]);
                db.insert("arcade_mode", null, tempValues);
            }
        }
        // Unlike the arcade block, the inserts sit inside the same try as the CREATE, so a mode
        // table that already exists gets no extra rows.
        for(String modo: TODOS) {
            try{
                db.execSQL("CREATE TABLE " + modo + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," + HCOL_2 + " TEXT," +
                        HCOL_3 + " TEXT, " + HCOL_4 + " INTEGER," + HCOL_5 + " TEXT," + HCOL_6 + " TEXT)");
                for(int i = 0; i < 3; i++) {
                    ContentValues tempValues = new ContentValues();
                    tempValues.put(HCOL_2, K.DefautPlayers.Players(i)[0]);
                    tempValues.put(HCOL_3, K.DefautPlayers.Players(i)[1]);
                    // the first mode starts with 1 point instead of the default score
                    if(modo.equals(TODOS[0])) tempValues.put(HCOL_4, "1");
                    else tempValues.put(HCOL_4, K.DefautPlayers.Players(i)[2]);
                    tempValues.put(HCOL_5, K.DefautPlayers.Players(i)[3]);
                    tempValues.put(HCOL_6, K.DefautPlayers.Players(i)[4]);
                    db.insert(modo, null, tempValues);
                }
            } catch (SQLiteException sqe) { }
        }
        // Callers read true as "settings were recreated", for example resetToUpdateData, whose
        // result gates the record restore.
        return error;
    }
    /**
     * Drops and recreates the user table so it holds a single row. On the freshly created table
     * that row gets ID 1, which is the row updateName targets.
     */
    void idRecovery(String id, String login) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
        db.execSQL("CREATE TABLE " + USER_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, ONLINE_ID TEXT, ONLINE_NAME TEXT)");
        insertID(id);
        updateName(login);
    }
    void insertID(String id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ONLINE_ID", id);
        // Placeholder display name, replaced by updateName in idRecovery.
        contentValues.put("ONLINE_NAME", "Jogador");
        db.insert(USER_TABLE, null, contentValues);
    }
    void updateName(String login) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // ONLINE_ID is written back with the id that getIdName reads from the last row, so in
        // practice only ONLINE_NAME changes. If no row has ID 1, the update affects nothing.
        contentValues.put("ONLINE_ID", getIdName()[0]);
        contentValues.put("ONLINE_NAME", login);
        db.update(USER_TABLE, contentValues, "ID = ?", new String[] { "1" });
    }
    private Cursor getIdData() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select * from " + USER_TABLE;
        return db.rawQuery(query, null);
    }
    /**
     * Returns {ONLINE_ID, ONLINE_NAME} from the last row, since each iteration overwrites the
     * previous one. With an empty table both entries are null. Index 0 is the ID column, so 1 and
     * 2 are the two text columns.
     */
    String[] getIdName() {
        Cursor c = getIdData();
        String id = null,login = null;
        while(c.moveToNext()) {
            id = c.getString(1);
            login = c.getString(2);
        }
        c.close();
        return new String[] { id, login };
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the settings table is dropped here; the score, user and temporary tables keep their
        // rows across an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + CONFIG_TABLE);
        db.close();
    }
    @SuppressWarnings("unused")
    void OnlineTempTable(boolean online) {
        // Empties both temporary podium tables, index 0 and index 1 of TMP_PODIUM.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(K.Strings.TMP_PODIUM[0], null, null);
        db.delete(K.Strings.TMP_PODIUM[1], null, null);
    }
    void insertArcadeTempRecordData(String dateAndTime, String points, String level, String name, String iam) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tmpC_1, dateAndTime);
        values.put(tmpC_2, points);
        values.put(tmpC_3, level);
        values.put(tmpC_4, name);
        values.put(tmpC_5, iam);
        // Arcade temporary records always go to TMP_PODIUM[1].
        db.insert(K.Strings.TMP_PODIUM[1], null, values);
        db.close();
    }
    void insertTempRecordData(String dateAndTime, String points, String level, String name, String iam, String where) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tmpC_1, dateAndTime);
        values.put(tmpC_2, points);
        values.put(tmpC_3, level);
        values.put(tmpC_4, name);
        values.put(tmpC_5, iam);
        // A where equal to ONLINE_POOLNAME[0] selects TMP_PODIUM[0]; any other value selects
        // TMP_PODIUM[1]. A null where throws NullPointerException at this equals call.
        if(where.equals(K.Strings.ONLINE_POOLNAME[0]))
            db.insert(K.Strings.TMP_PODIUM[0], null, values);
        else db.insert(K.Strings.TMP_PODIUM[1], null, values);
        db.close();
    }
    /**
     * Returns every settings row with all columns in declaration order: ID at 0, then COL_2
     * through COL_12 at 1 through 11.
     */
    private Cursor getAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select * from " + CONFIG_TABLE;
        return db.rawQuery(query, null);
    }
    private Cursor getHDataDes(int i, boolean isArcade) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] dbColumns = { HCOL_4, HCOL_6 };
        if(isArcade) dbColumns = new String[] { HCOL_4, HCOL_6, HCOL_5 };
        Cursor c;
        try {
            if (i == K.Integers.ARCADE) c = db.query("arcade_mode", dbColumns, null, null, null, null, HCOL_4 + " DESC");
            else c = db.query(TODOS[i], dbColumns, null, null, null, null, HCOL_4 + " DESC");
        } catch (SQLiteException sqe) {
            if(i == K.Integers.ARCADE) {
                db.execSQL("DROP TABLE IF EXISTS arcade_mode");
                db.execSQL("CREATE TABLE arcade_mode(ID INTEGER PRIMARY KEY AUTOINCREMENT," + HCOL_2 + " TEXT,"
                        + HCOL_3 + " TEXT, " + HCOL_4 + " INTEGER," + HCOL_5 + " TEXT," + HCOL_6 + " TEXT)");
                for(int j = 0; j < 3; j++) {
                    ContentValues tempValues = new ContentValues();
                    tempValues.put(HCOL_2, K.DefautPlayers.ArcadePlayers(j)[0]);
                    tempValues.put(HCOL_3, K.DefautPlayers.ArcadePlayers(j)[1]);
                    tempValues.put(HCOL_4, K.DefautPlayers.ArcadePlayers(j)[2]);
                    tempValues.put(HCOL_5, K.DefautPlayers.ArcadePlayers(j)[3]);
                    tempValues.put(HCOL_6, K.DefautPlayers.ArcadePlayers(j)[4]);
                    db.insert("arcade_mode", null, tempValues);
                }
                c = db.query("arcade_mode", dbColumns, null, null, null, null, HCOL_4 + " DESC");
            } else {
                db.execSQL("DROP TABLE IF EXISTS " + TODOS[i]);
                db.execSQL("CREATE TABLE " + TODOS[i] + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," + HCOL_2 + " TEXT,"
                        + HCOL_3 + " TEXT, " + HCOL_4 + " INTEGER," + HCOL_5 + " TEXT," + HCOL_6 + " TEXT)");
                for(int j = 0; j < 3; j++) {
                    ContentValues tempValues = new ContentValues();
                    tempValues.put(HCOL_2, K.DefautPlayers.Players(j)[0]);
                    tempValues.put(HCOL_3, K.DefautPlayers.Players(j)[1]);
                    tempValues.put(HCOL_4, K.DefautPlayers.Players(j)[2]);
                    tempValues.put(HCOL_5, K.DefautPlayers.Players(j)[3]);
                    tempValues.put(HCOL_6, K.DefautPlayers.Players(j)[4]);
                    db.insert(TODOS[i], null, tempValues);
                }
                c = db.query(TODOS[i], dbColumns, null, null, null, null, HCOL_4 + " DESC");
            }
        }
        return c;
    }
    private Cursor getHDataDes(int i) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] dbColumns = { HCOL_4, HCOL_6 };
        Cursor c;
        try {
            c = db.query(TODOS[i], dbColumns, null, null, null, null, HCOL_4 + " DESC");
        } catch (SQLiteException sqe) {
            // Recovery matches the two-argument version: drop, recreate with the three defaults
            // for that kind of table, then query again.
            if(i == K.Integers.ARCADE) {
                db.execSQL("DROP TABLE IF EXISTS arcade_mode");
                db.execSQL("CREATE TABLE arcade_mode(ID INTEGER PRIMARY KEY AUTOINCREMENT," + HCOL_2 + " TEXT,"
                        + HCOL_3 + " TEXT, " + HCOL_4 + " INTEGER," + HCOL_5 + " TEXT," + HCOL_6 + " TEXT)");
                for(int j = 0; j < 3; j++) {
                    ContentValues tempValues = new ContentValues();
                    tempValues.put(HCOL_2, K.DefautPlayers.ArcadePlayers(j)[0]);
                    tempValues.put(HCOL_3, K.DefautPlayers.ArcadePlayers(j)[1]);
                    tempValues.put(HCOL_4, K.DefautPlayers.ArcadePlayers(j)[2]);
                    tempValues.put(HCOL_5, K.DefautPlayers.ArcadePlayers(j)[3]);
                    tempValues.put(HCOL_6, K.DefautPlayers.ArcadePlayers(j)[4]);
                    db.insert("arcade_mode", null, tempValues);
                }
                c = db.query("arcade_mode", dbColumns, null, null, null, null, HCOL_4 + " DESC");
            } else {
                db.execSQL("DROP TABLE IF EXISTS " + TODOS[i]);
                db.execSQL("CREATE TABLE " + TODOS[i] + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," + HCOL_2 + " TEXT,"
                        + HCOL_3 + " TEXT, " + HCOL_4 + " INTEGER," + HCOL_5 + " TEXT," + HCOL_6 + " TEXT)");
                for(int j = 0; j < 3; j++) {
                    ContentValues tempValues = new ContentValues();
                    tempValues.put(HCOL_2, K.DefautPlayers.Players(j)[0]);
                    tempValues.put(HCOL_3, K.DefautPlayers.Players(j)[1]);
                    tempValues.put(HCOL_4, K.DefautPlayers.Players(j)[2]);
                    tempValues.put(HCOL_5, K.DefautPlayers.Players(j)[3]);
                    tempValues.put(HCOL_6, K.DefautPlayers.Players(j)[4]);
                    db.insert(TODOS[i], null, tempValues);
                }
                c = db.query(TODOS[i], dbColumns, null, null, null, null, HCOL_4 + " DESC");
            }
        }
        return c;
    }
    /**
     * Rewrites every settings column of the row whose ID equals id, normally "1", the only row
     * onCreate inserts. Values arrive as strings, and SQLite converts them through the INTEGER and
     * REAL column affinities.
     */
    boolean updateData(String id, String back_theme, String lyt_back, String sounds, String music, String BGM_Volume_Float,
                       String BGM_Volume_Int, String EFX_Volume_Float, String EFX_Volume_Int, String virtualButton,
                       String efx) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, back_theme);
        contentValues.put(COL_3, lyt_back);
        contentValues.put(COL_4, sounds);
        contentValues.put(COL_5, music);
        // getAppVersion reads the stored VERSION before this update, so the column is written back
        // unchanged rather than set to the build's version code.
        contentValues.put(COL_6, Integer.toString(getAppVersion()));
        contentValues.put(COL_7, BGM_Volume_Float);
        contentValues.put(COL_8, BGM_Volume_Int);
        contentValues.put(COL_9, EFX_Volume_Float);
        contentValues.put(COL_10, EFX_Volume_Int);
        contentValues.put(COL_11, virtualButton);
        contentValues.put(COL_12, efx);
        // Returns true if at least one row matched; an unknown id leaves the table untouched and
        // returns false.
        int i =  db.update(CONFIG_TABLE, contentValues, "ID = ?", new String[] { id });
        db.close();
        return i > 0;
    }
    @SuppressWarnings("unused")
    void resetData() {
        SQLiteDatabase db = getWritableDatabase();
        // Drops every table except user and the temporary podiums, then rebuilds them. Because the
        // settings table is gone, makeTableAgain recreates it and reseeds arcade_mode as well.
        // getWritableDatabase inside makeTableAgain reopens the connection closed just above.
        db.execSQL("DROP TABLE IF EXISTS " + OLD_RECORDS);
        db.execSQL("DROP TABLE IF EXISTS " + CONFIG_TABLE);
        db.execSQL("DROP TABLE IF EXISTS arcade_mode");
        for(String modo: TODOS)  db.execSQL("DROP TABLE IF EXISTS " + modo);
        db.close();
        makeTableAgain();
    }
    void insertNewRecordData(String points, String name, int local) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March yields 2 and is stored as "3"; month and day go
        // into text columns.
        values.put(HCOL_2, Integer.toString(c.get(Calendar.MONTH) + 1));
        values.put(HCOL_3, Integer.toString(c.get(Calendar.DAY_OF_MONTH)));
        values.put(HCOL_4, points);
        // LEVEL is always "1".
        values.put(HCOL_5, "1");
        values.put(HCOL_6, name);
        try {
            if(local == K.Integers.ARCADE) db.insert("arcade_mode", null, values);
            else db.insert(TODOS[local], null, values);
        } catch (SQLiteException sqe) {
            db.execSQL("CREATE TABLE " + TODOS[local] + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," + HCOL_2 + " TEXT,"
                    + HCOL_3 + " TEXT, " + HCOL_4 + " INTEGER," + HCOL_5 + " TEXT," + HCOL_6 + " TEXT)");
            db.insert(TODOS[local], null, values);
        }
        db.close();
    }
    /**
     * Version code of the running build, stored as a string in the INTEGER column VERSION.
     */
    private String getPackageVersion() {
        return Integer.toString(BuildConfig.VERSION_CODE);
    }
    boolean insertDefaultPoints(int i, boolean isArcadeMode) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The same ContentValues is reused, and each put overwrites the previous player's values
        // before the next insert. The Players defaults are used for both targets, and the method
        // returns true whatever the inserts return.
        int[] players = { 0, 1, 2 };

        for (int player : players) {
            contentValues.put(HCOL_2, K.DefautPlayers.Players(player)[0]);
            contentValues.put(HCOL_3, K.DefautPlayers.Players(player)[1]);
            contentValues.put(HCOL_4, K.DefautPlayers.Players(player)[2]);
            contentValues.put(HCOL_5, K.DefautPlayers.Players(player)[3]);
            contentValues.put(HCOL_6, K.DefautPlayers.Players(player)[4]);
            if (isArcadeMode) db.insert("arcade_mode", null, contentValues);
            else db.insert(TODOS[i], null, contentValues);
        }
        db.close();
        return true;
    }
    /**
     * Precondition: the settings table holds at least one row. Otherwise the cursor stays after
     * the last row and getInt throws. Only a stored 1 counts as enabled.
     */
    boolean isExperimentalEnabled() {
        Cursor c = getAllData();
        c.moveToNext();
        int bool = c.getInt(11);
        c.close();
        return bool == 1;
    }
    /**
     * Returns VERSION, column 5, of the first settings row, under the same one-row precondition as
     * isExperimentalEnabled.
     */
    int getAppVersion() {
        Cursor c = getAllData();
        c.moveToNext();
        int value = c.getInt(5);
        c.close();
        return value;
    }

    /**
     * Packs the integer settings into eight slots: back theme, layout back, sounds, music, BGM
     * volume int, EFX volume int, virtual back button and experimental. The float volumes at 6 and
     * 8 are skipped, and an empty table yields all zeros.
     */
    int[] loadOptions() {
        Cursor c = getAllData();
        int[] retorno = { 0, 0, 0, 0, 0, 0, 0, 0 };
        while(c.moveToNext()) {
            retorno[0] = c.getInt(1);
            retorno[1] = c.getInt(2);
            retorno[2] = c.getInt(3);
            retorno[3] = c.getInt(4);
            retorno[4] = c.getInt(7);
            retorno[5] = c.getInt(9);
            retorno[6] = c.getInt(10);
            retorno[7] = c.getInt(11);
        }
        c.close();
        // Closes the helper's shared connection; the next getWritableDatabase call reopens it.
        close();
        return retorno;
    }
    /**
     * Returns {BGM_VOL_FLOAT, EFX_VOL_FLOAT} from the last settings row, or {0, 0} when there is
     * none.
     */
    float[] loadVolumes() {
        Cursor c = getAllData();
        float[] retorno = { 0, 0 };
        while(c.moveToNext()) {
            retorno[0] = c.getFloat(6);
            retorno[1] = c.getFloat(8);
        }
        c.close();
        close();
        return retorno;
    }
    /**
     * Up to three {points, name} pairs, highest points first; a table with two rows yields two
     * pairs. moveToNext runs before the count check, so the cursor moves one extra step after the
     * third pair, which does no harm.
     */
    ArrayList<String[]> Podium(int local) {
        ArrayList<String[]> highScores = new ArrayList<>();
        Cursor c = getHDataDes(local);
        int value = 3;
        while(c.moveToNext() && value > 0) {
            highScores.add(new String[] { c.getString(0), c.getString(1) });
            value--;
        }
        c.close();
        close();
        return highScores;
    }
    /**
     * Returns every row, not just the top three, as {points, name, level}; level is null unless
     * isArcade.
     */
    ArrayList<String[]> Podium(int local, boolean isArcade) {
        ArrayList<String[]> highScores = new ArrayList<>();
        Cursor c = getHDataDes(local, isArcade);
        while(c.moveToNext()) highScores.add(new String[] { c.getString(0), c.getString(1), isArcade ? c.getString(2) : null });
        c.close();
        close();
        return highScores;
    }

    /**
     * Saves scores before a rebuild. OldPodium reads every mode table, and only non-empty ones are
     * kept, with TableCouple holding the matching table names at the same positions.
     */
    void UpdateAppRecordsBackUp() {
        ArrayList<ArrayList<String[]>> AllModesPodium = new ArrayList<>();
        ArrayList<String> TableCouple = new ArrayList<>();
        for(String modo: TODOS) {
            ArrayList<String[]> currentModePodium = OldPodium(modo);
            if(currentModePodium.size() > 0) {
                AllModesPodium.add(currentModePodium);
                TableCouple.add(modo);
            }
        }
        // Scores are written back only when the rebuild reports a freshly created settings table.
        // Each saved podium must hold at least three rows, or get(1) or get(2) throws. The rebuilt
        // mode tables already carry three defaults, so the restored rows are added alongside them.
        if(resetToUpdateData())
            for(ArrayList<String[]> EachModePodium : AllModesPodium) {
                String CurrentTableName = TableCouple.get(AllModesPodium.indexOf(EachModePodium)).toString();
                // OldPodium sorts POINTS in descending order, so indices 0 to 2 are the three
                // highest scores of that mode.
                setBackUpRecordData(EachModePodium.get(0)[0], EachModePodium.get(0)[1], CurrentTableName);
                setBackUpRecordData(EachModePodium.get(1)[0], EachModePodium.get(1)[1], CurrentTableName);
                setBackUpRecordData(EachModePodium.get(2)[0], EachModePodium.get(2)[1], CurrentTableName);
            }
    }
    /**
     * Unlike resetData, this keeps arcade_mode, so arcade scores survive. makeTableAgain still
     * adds three arcade defaults to it, because its failed CREATE is caught and the inserts run
     * anyway.
     */
    private boolean resetToUpdateData() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + OLD_RECORDS);
        db.execSQL("DROP TABLE IF EXISTS " + CONFIG_TABLE);
        for(String modo : TODOS)  db.execSQL("DROP TABLE IF EXISTS " + modo);
        db.close();
        return makeTableAgain();
    }
    /**
     * Returns every row, not only three, as {points, name}, highest first.
     */
    private ArrayList<String[]> OldPodium(String modo) {
        ArrayList<String[]> oldPodioRecords = new ArrayList<>();
        Cursor c = getOldRecordsDataDes(modo);
        while(c.moveToNext()) oldPodioRecords.add(new String[] { c.getString(0), c.getString(1)});
        c.close();
        close();
        return oldPodioRecords;
    }
    private Cursor getOldRecordsDataDes(String modoName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] dbColumns = { HCOL_4, HCOL_6 };
        Cursor c;
        try { c = db.query(modoName, dbColumns, null, null, null, null, HCOL_4 + " DESC"); }
        catch (SQLiteException sqe) {
            db.execSQL("CREATE TABLE " + modoName + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," + HCOL_2 + " TEXT,"
                    + HCOL_3 + " TEXT, " + HCOL_4 + " INTEGER," + HCOL_5 + " TEXT," + HCOL_6 + " TEXT)");
            c = db.query(modoName, dbColumns, null, null, null, null, HCOL_4 + " DESC");
        }
        return c;
    }
    /**
     * Same record layout as insertNewRecordData: today's month and day, LEVEL "1", inserted into
     * the given table name.
     */
    private void setBackUpRecordData(String points, String name, String table) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        Calendar c = Calendar.getInstance();
        values.put(HCOL_2, Integer.toString(c.get(Calendar.MONTH) + 1));
        values.put(HCOL_3, Integer.toString(c.get(Calendar.DAY_OF_MONTH)));
        values.put(HCOL_4, points);
        values.put(HCOL_5, "1");
        values.put(HCOL_6, name);
        // If the insert throws, the table is created and the insert is tried once more.
        try { db.insert(table, null, values); }
        catch (SQLiteException sqe) {
            db.execSQL("CREATE TABLE " + table + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," + HCOL_2 + " TEXT,"
                    + HCOL_3 + " TEXT, " + HCOL_4 + " INTEGER," + HCOL_5 + " TEXT," + HCOL_6 + " TEXT)");
            db.insert(table, null, values);
        }
        db.close();
    }
    /**
     * Shows a Toast with the given text. SHORT and LONG map to the matching Toast lengths, and any
     * other value is passed to makeText unchanged.
     */
    void toast(Context appContext, String message, int time) {
        int length = time;
        if(time == LONG) length = Toast.LENGTH_LONG;
        else if(time == SHORT) length = Toast.LENGTH_SHORT;
        Toast.makeText(appContext, message, length).show();
    }
}
