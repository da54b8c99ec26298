/*
 * Opens the app's SQLite file named by DBNAME at schema version 1. When the file is created, it
 * makes three tables of id, cID and cName, plus a login table of username, nickname and headurl.
 * onUpgrade is empty, so raising VERSION_NUM leaves the existing tables and data as they are.
 * isDbExist reports whether that file under the app's database path can be opened.
 */
package com.calrovel.yqapp.sqldb;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

public class SQLliteHelper extends SQLiteOpenHelper {

    private static final String TAG = "SQLliteHelper";
    /**
     * External storage directory; isDbExist checks the app's own database directory instead,
     * where SQLiteOpenHelper opens the file named DBNAME.
     */
    private static String DB_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" ;
    private static String DBNAME = "qiyiapp.db";
    private static int VERSION_NUM = 1;
    private Context mContext;

    /**
     * These constructors accept any name and version, but isDbExist still checks the file named
     * DBNAME.
     */
    public SQLliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    public SQLliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
        mContext = context;
    }

    public SQLliteHelper(Context context) {
        super(context, DBNAME, null, VERSION_NUM);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses if not exists, so onCreate can run again on an existing database
        // without error, as OperateSQLite does.
        String invoice_sql = "create table if not exists invoiceIDMsg("+
                "id integer primary key autoincrement,"+
                "cID varchar(20),"+
                "cName varchar(20))";
        String city_sql = "create table if not exists cityIDMsg("+
                "id integer primary key autoincrement,"+
                "cID varchar(20),"+
                "cName varchar(20))";
        String area_sql = "create table if not exists areaIDMsg("+
                "id integer primary key autoincrement,"+
                "cID varchar(20),"+
                "cName varchar(20))";
        String user_login_msg = "create table if not exists UserLoginRecord("+
                "id integer primary key autoincrement,"+
                "username varchar(10),"+
                "nickname varchar(10),"+
                "headurl varchar(30))";
        Log.i(TAG,"create Database------------->");
        db.execSQL(invoice_sql);
        db.execSQL(city_sql);
        db.execSQL(area_sql);
        db.execSQL(user_login_msg);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 判断数据库是否存在
     * @return false or true
     */
    public boolean isDbExist(){
        SQLiteDatabase checkDb=null;
        try{
            // Without OPEN_READONLY or CREATE_IF_NECESSARY, the file is opened read-write and is
            // never created. A missing file throws SQLiteException, which is logged here and
            // leaves checkDb null.
            checkDb=SQLiteDatabase.openDatabase(mContext.getDatabasePath(DBNAME).getPath(),null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }catch(SQLiteException e){
            Log.e(TAG, e.getMessage());
        }
        if(checkDb != null){
            // The handle is closed at once; only whether it opened is returned.
            checkDb.close();
        }
        return checkDb != null;
    }

}
