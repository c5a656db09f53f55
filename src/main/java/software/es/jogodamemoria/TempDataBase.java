/*
 * Keeps the downloaded online leaderboards in an in-memory SQLite database, since the helper gets
 * no file name, with one table for the master pool and one for the arcade pool. RecordsActivity
 * clears and fills these tables as fetches complete and reads them back sorted through
 * getTmpPodium.
 */
package software.es.jogodamemoria;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class TempDataBase extends SQLiteOpenHelper {

    /**
     * Set only in onCreate, which runs on the first getWritableDatabase call; every other method
     * writes and reads through it.
     */
    SQLiteDatabase t_db;
    private  static final int MASTER = 0;
    private  static final int ARCADE = 1;


    private static final String tmpC_1 = "DATEANDTIME";
    private static final String tmpC_2 = "POINTS";
    private static final String tmpC_3 = "LEVEL";
    private static final String tmpC_4 = "NAME";
    private static final String tmpC_5 = "IAM";



    TempDataBase(Context context){

        // Calling getWritableDatabase here creates both tables and sets t_db before any insert or
        // query.
        super(context, null, null, 1);
        getWritableDatabase();
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        t_db = db;

        // POINTS has INTEGER affinity, so numeric text such as "120" is stored as a number and the
        // DESC sort puts 120 above 95 instead of comparing text.
        t_db.execSQL("CREATE TABLE " +   K.Strings.TMP_PODIUM[MASTER] + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " + tmpC_1 + " TEXT, " + tmpC_2 + " INTEGER," + tmpC_3 + " TEXT,"+ tmpC_4 + " TEXT, " + tmpC_5 + " TEXT)");
        t_db.execSQL("CREATE TABLE " +   K.Strings.TMP_PODIUM[ARCADE] + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " + tmpC_1 + " TEXT, " + tmpC_2 + " INTEGER," + tmpC_3 + " TEXT,"+ tmpC_4 + " TEXT, " + tmpC_5 + " TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {



    }

    void clearTempDatabase(){

        t_db.delete(K.Strings.TMP_PODIUM[MASTER], null, null);
        t_db.delete(K.Strings.TMP_PODIUM[ARCADE], null, null);
    }

    /**
     * Always writes to the arcade table, whatever pool the row came from.
     */
    void insertArcadeTempRecordData(String datetime, String points, String level, String name, String iam){

        getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(tmpC_1, datetime);
        cv.put(tmpC_2, points);

        cv.put(tmpC_3, level);
        cv.put(tmpC_4, name);
        cv.put(tmpC_5, iam);

        t_db.insert(K.Strings.TMP_PODIUM[ARCADE] , null, cv);


    }


    void insertTempRecordData(String datetime, String points, String level, String name, String iam, String poolName){
        ContentValues cv = new ContentValues();

        cv.put(tmpC_1, datetime);
        cv.put(tmpC_2, points);

        cv.put(tmpC_3, level);
        cv.put(tmpC_4, name);
        cv.put(tmpC_5, iam);

        // Rows from the first pool name go into the master table and every other pool goes into the
        // arcade table.
        if(poolName.equals(K.Strings.ONLINE_POOLNAME[MASTER]))           //Sort the data into the correct pool

            t_db.insert(K.Strings.TMP_PODIUM[MASTER] , null, cv);
        else
            t_db.insert(K.Strings.TMP_PODIUM[ARCADE], null, cv);
    }

    private Cursor getTmpPodiumData(int mode){
        String[] columns_tmpC = new String[]{tmpC_1, tmpC_2, tmpC_3, tmpC_4, tmpC_5};
        return t_db.query(K.Strings.TMP_PODIUM[mode], columns_tmpC, null, null, null, null, tmpC_2 + " DESC, " + tmpC_1 + " ASC"); //Sorted by points, then by date
    }


    /**
     * Each row becomes a String[5] in column order: date and time, points, level, name and the
     * own-entry marker. An empty table gives an empty list.
     */
    ArrayList getTmpPodium(int mode){
        ArrayList b = new ArrayList();
        Cursor temp = getTmpPodiumData(mode);
        while(temp.moveToNext()){
            b.add(new String[]{temp.getString(0), temp.getString(1),
                    temp.getString(2), temp.getString(3),
                    temp.getString(4)});
        }
        temp.close();
        return b;
    }
}
