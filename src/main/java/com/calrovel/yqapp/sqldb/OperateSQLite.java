/*
 * Reads and writes four SQLite tables through SQLliteHelper: a login record table keyed by
 * username, and three id/name tables chosen by a type letter, "I", "C" or "A". Each method opens a
 * database from the helper, runs its queries and closes it before returning, so no connection is
 * held between calls. creSqlite and nowDb run the helper's create statements, which only add
 * missing tables. For any other type letter, insertData, selectData and deleteAllData write or
 * return nothing. selectAllNumData counts only "I" rows, into a running total kept in allnum.
 */
package com.calrovel.yqapp.sqldb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrovel.yqapp.bean.LocationCityBean;

import java.util.ArrayList;

public class OperateSQLite {
    private SQLliteHelper dbHelper;
    private Context context;
    /**
     * Each selectData call replaces this with a fresh list, so a list returned earlier is not
     * altered by a later call.
     */
    private ArrayList<LocationCityBean> mArrayList = null;
    /**
     * Set to 0 only in the constructor and added to by selectAllNumData, so two calls that each
     * match 3 rows return 3 and then 6.
     */
    private int allnum;

    /**
     * 操作SQLite，增删改查入口
     * @param context
     */
    public OperateSQLite(Context context){
        this.context = context;
        this.allnum = 0;
        dbHelper = new SQLliteHelper(context);
    }

    /**
     * 获取可读数据库
     */
    public void creSqlite(){
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // getReadableDatabase already runs onCreate when the file is first made; calling it again
        // here only adds tables missing from an existing file.
        dbHelper.onCreate(database);                //对表的所有操作通过dbHelper来进行
    }

    /**
     * 获取可读数据库并建表
     */
    public void nowDb(){
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        dbHelper.onCreate(database);
    }

    /**
     * 保存登录记录，已存在则更新头像
     * @param username
     * @param nickname
     * @param headurl
     */
    public void insertLoginRecord(String username, String nickname, String headurl){
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor=null;
        // A null username writes nothing, but the database is still closed below.
        if(username!=null){
            String sql = "username=?";
            cursor = database.query("UserLoginRecord",new String[]{"username","nickname","headurl"},sql,new String[]{username},null,null,null);
            // A new username gets a full row. An existing one has only headurl replaced, so the
            // stored nickname stays as first saved, and every row with that username is updated.
            if(cursor.getCount()==0){
                ContentValues cv = new ContentValues();
                cv.put("username",username);
                cv.put("nickname",nickname);
                cv.put("headurl",headurl);
                database.insert("UserLoginRecord",null,cv);
            }else{
                ContentValues values = new ContentValues();
                values.put("headurl",headurl);
                database.update("UserLoginRecord",values,"username = ?",new String[]{username});
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        database.close();
    }

    /**
     * 查询一个用户最后一次登陆的头像
     * @param username
     */
    public String  selectLoginRecord(String username){
        String headurl = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor=null;

        if(username!=null){
            String sql = "username=?";
            cursor = database.query("UserLoginRecord",new String[]{"username","nickname","headurl"},sql,new String[]{username},null,null,null);
            // The first matching row's headurl is returned; null comes back when username is null
            // or has no record.
            if(cursor.getCount()!=0){
                cursor.moveToFirst();
                headurl = cursor.getString(cursor.getColumnIndex("headurl"));
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        database.close();
        return headurl;
    }

    /**
     * 向表中插入IDname参数
     * @param cID
     * @param cName
     * @param msgtype
     */
    public void insertData(String cID,String cName,String msgtype){
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor;
        // msgtype must not be null. A row is added only when that exact cID and cName pair is
        // absent, so the same cID with a new cName adds a second row.
        if(msgtype.equals("I")){
            cursor = database.query("invoiceIDMsg",new String[]{"cID","cName"},"cID=? and cName=?",new String[]{cID,cName},null,null,null);
            if(cursor.getCount()==0){
                ContentValues cv = new ContentValues();
                cv.put("cID",cID);
                cv.put("cName",cName);
                database.insert("invoiceIDMsg",null,cv);
            }
            cursor.close();
        }else if(msgtype.equals("C")){
            cursor = database.query("cityIDMsg",new String[]{"cID","cName"},"cID=? and cName=?",new String[]{cID,cName},null,null,null);
            if(cursor.getCount()==0){
                ContentValues cv = new ContentValues();
                cv.put("cID",cID);
                cv.put("cName",cName);
                database.insert("cityIDMsg",null,cv);
            }
            cursor.close();
        }else if(msgtype.equals("A")){
            cursor = database.query("areaIDMsg",new String[]{"cID","cName"},"cID=? and cName=?",new String[]{cID,cName},null,null,null);
            if(cursor.getCount()==0){
                ContentValues cv = new ContentValues();
                cv.put("cID",cID);
                cv.put("cName",cName);
                database.insert("areaIDMsg",null,cv);
            }
            cursor.close();
        }
        database.close();
    }

    /**
     * 查询某一条数据
     * @param msgtype
     * @param cName
     */
    public String selectSingleData(String msgtype,String cName){
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor=null;
        String cID;
        if(msgtype.equals("I")){
            cursor =  database.query("invoiceIDMsg",new String[]{"cID","cName"},"cName=?",new String[]{cName},null,null,null);
        }else if(msgtype.equals("C")){
            cursor =  database.query("cityIDMsg",new String[]{"cID","cName"},"cName=?",new String[]{cName},null,null,null);
        }else if(msgtype.equals("A")){
            cursor = database.query("areaIDMsg",new String[]{"cID","cName"},"cName=?",new String[]{cName},null,null,null);
        }
        if(cursor.getCount()==0){
            // A name with no match yields an empty string, not null.
            cID = "";
        }else{
            cursor.moveToFirst();
            // There is no ORDER BY, so when several rows share cName, the cID returned is from
            // whichever row SQLite yields first.
            cID = cursor.getString(cursor.getColumnIndex("cID"));
        }
        cursor.close();
        database.close();
        return cID;
    }

    /**
     * 根据ID查询表中的记录个数，累加到allnum
     * @param cID
     * @param msgstyle
     */
    public int selectAllNumData(String cID,String msgstyle){
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Only "I" is counted; any other letter returns allnum unchanged.
        if(msgstyle.equals("I")){
            Cursor cursor = database.query("invoiceIDMsg",new String[]{"cID","cName"},"cID=?",new String[]{cID},null,null,null);
            // Rows are counted by stepping the cursor, one increment per matching row.
            while(cursor.moveToNext()){
                allnum++;
            }
            cursor.close();
        }
        database.close();
        return allnum;
    }

    /**
     * 查询表的所有信息
     */
    public ArrayList<LocationCityBean> selectData(String msgtype){
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        mArrayList = new ArrayList<LocationCityBean>();
        // An unknown letter returns the new empty list.
        if(msgtype.equals("I")){
            Cursor cursor = database.rawQuery("select * from invoiceIDMsg",null);
            while (cursor.moveToNext()){
                String cID = cursor.getString(cursor.getColumnIndex("cID"));
                String cName = cursor.getString(cursor.getColumnIndex("cName"));
                LocationCityBean cityBean = new LocationCityBean(cID,cName);
                mArrayList.add(cityBean);
            }
            cursor.close();
        }else if(msgtype.equals("C")){
            Cursor cursor = database.rawQuery("select * from cityIDMsg",null);
            while (cursor.moveToNext()){
                String cID = cursor.getString(cursor.getColumnIndex("cID"));
                String cName = cursor.getString(cursor.getColumnIndex("cName"));
                LocationCityBean cityBean = new LocationCityBean(cID,cName);
                mArrayList.add(cityBean);
            }
            cursor.close();
        }else if(msgtype.equals("A")){
            Cursor cursor = database.rawQuery("select * from areaIDMsg",null);
            while (cursor.moveToNext()){
                String cID = cursor.getString(cursor.getColumnIndex("cID"));
                String cName = cursor.getString(cursor.getColumnIndex("cName"));
                LocationCityBean cityBean = new LocationCityBean(cID,cName);
                mArrayList.add(cityBean);
            }
            cursor.close();
        }
        database.close();
        return mArrayList;
    }

    /**
     * 删除数据表中的所有表内容
     * @param msgstyle
     */
    public void deleteAllData(String msgstyle){
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if(msgstyle.equals("I")){
            // Rows are removed but the table stays; with AUTOINCREMENT the id counter is not
            // reset, so new rows continue after the highest id already used.
            database.execSQL("delete from invoiceIDMsg");
        }else if(msgstyle.equals("C")){
            database.execSQL("delete from cityIDMsg");
        }else if(msgstyle.equals("A")){
            database.execSQL("delete from areaIDMsg");
        }
        database.close();
    }
}
