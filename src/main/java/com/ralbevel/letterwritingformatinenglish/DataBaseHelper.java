/*
 * Serves a prebuilt SQLite database of notes, multiple-choice questions, options, answers and
 * bookmarks through one shared helper. On first construction it checks whether the database file
 * can be opened at the app's database path, and if not it copies the file of the same name from
 * the app's assets. Each query method then opens the database, reads rows through a cursor into
 * small value objects, closes the cursor and the database, and returns the result. Read failures
 * are caught and printed, so callers get an empty list, an empty string or a default object
 * instead of an exception.
 */
package com.ralbevel.letterwritingformatinenglish;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens an existing database file rather than building a schema, so the table and column names
 * used below must match the asset file.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "All types letter writing format in english.db";
    private static final int DB_VERSION = 1;

    /**
     * The single shared helper, created lazily by getInstance.
     */
    private static DataBaseHelper instance;

    /**
     * Table names used to build the query strings; the row-level methods expect the columns named
     * in each query.
     */
    public static String TABLE_NOTES_MCQ = "notes_mcq";
    public static String TABLE_NOTES_DATA = "notes_data";
    public static String TABLE_QUESTIONS = "questions";
    public static String TABLE_OPTIONS = "options";
    public static String TABLE_MCQ_ANSWERS = "mcq_answers";
    public static String TABLE_BOOKMARKS = "bookmarks";

    private static String getDatabasePath(Context context, String dbName){
        return context.getDatabasePath(dbName).getPath();
    }

    /**
     * Runs the existence check before any database is opened, so the copy happens before the first
     * getReadableDatabase or getWritableDatabase call. A failed copy is only printed, and
     * construction still finishes.
     */
    private DataBaseHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
        Log.d("DataBaseHelper", "IS DB EXISTS? : " + isDataBaseExists(context));

        if (!isDataBaseExists(context)){
            try {
                copyDataBase(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the application context, so the shared helper does not keep a reference to the
     * caller's context.
     */
    public static DataBaseHelper getInstance(Context context){

        if (instance == null){
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates no tables; the tables read below come from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Copies the prebuilt database from assets into the app's databases folder
    private void copyDataBase(Context context) throws IOException {
        InputStream myInput = context.getAssets().open(DB_NAME);
        String outFileName = getDatabasePath(context, DB_NAME);

        // The databases folder may not exist on a fresh install, and FileOutputStream cannot
        // create missing parent folders.
        File databaseFolder = context.getDatabasePath(DB_NAME).getParentFile();
        if (!databaseFolder.exists())
            databaseFolder.mkdir();

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
        // just read, so a final partial buffer of, say, 300 bytes writes 300.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();

        System.out.println(DB_NAME + " copied");
    }

    /**
     * db stays null only when openDatabase throws, so a file that opens read-only counts as
     * present.
     */
    private boolean isDataBaseExists(Context context){
        SQLiteDatabase db = null;

        try {
            db = SQLiteDatabase.openDatabase(getDatabasePath(context, DB_NAME), null, SQLiteDatabase.OPEN_READONLY);
            db.close();
        } catch (SQLiteException e) {
            System.out.println(DB_NAME + " does not exists");
        }

        return db != null;
    }

    /**
     * Rows whose type column equals 1 become MCQ entries, and any other value becomes notes. With
     * no matching rows, moveToFirst returns false, the first getInt throws, the exception is
     * caught, and an empty list is returned.
     */
    public ArrayList<NotesMcq> getNotesMcqs(String parentId){

        ArrayList<NotesMcq> list = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_NOTES_MCQ + " where parent_id=?", new String[]{parentId});

        try {

            c.moveToFirst();
            do{
                boolean isMcq = c.getInt(c.getColumnIndex("type")) == 1;

                list.add(new NotesMcq((int)c.getLong(c.getColumnIndex("id")), c.getString(c.getColumnIndex("title")), isMcq));
            }while (c.moveToNext());
        }catch (Exception e){
            e.printStackTrace();
        }

        // The cursor is closed before the database it reads from.
        c.close();
        db.close();

        return list;
    }

    /**
     * Returns the data column of the first matching row, or "" when no row matches.
     */
    public String getNotesData(String parentId){

        String data = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select data from " + TABLE_NOTES_DATA + " where parent_id=?", new String[]{parentId});

        try {

            c.moveToFirst();
            data = c.getString(c.getColumnIndex("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        c.close();
        db.close();

        return data;
    }

    /**
     * random() ordering with limit 10 gives up to ten questions, in a different order and possibly
     * a different set on each call.
     */
    public ArrayList<IdValueData> getQuestions(String parentId){

        ArrayList<IdValueData> list = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_QUESTIONS + " where parent_id=? order by random() limit 10", new String[]{parentId});

        try {
            c.moveToFirst();
            do{
                list.add(new IdValueData((int)c.getLong(c.getColumnIndex("id")), c.getString(c.getColumnIndex("question"))));
            }while (c.moveToNext());
        }catch (Exception e){
            e.printStackTrace();
        }

        c.close();
        db.close();

        return list;
    }

    /**
     * Returns at most four options; the query has no order by, so SQLite decides which rows and in
     * what order.
     */
    public ArrayList<IdValueData> getOptions(String questionId){

        ArrayList<IdValueData> list = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_OPTIONS + " where question_id=? limit 4", new String[]{questionId});

        try {
            c.moveToFirst();
            do {
                list.add(new IdValueData((int)c.getLong(c.getColumnIndex("id")), c.getString(c.getColumnIndex("option"))));
            }while (c.moveToNext());
        }catch (Exception e){
            e.printStackTrace();
        }

        c.close();
        db.close();

        return list;
    }

    /**
     * Returns the correct option's id paired with its explanation. When no answer row exists, the
     * no-argument IdValueData created first is returned unchanged.
     */
    public IdValueData getAnswer(String questionId){

        IdValueData data = new IdValueData();

        SQLiteDatabase db = getReadableDatabase();
        Log.d("log", "QUESTION ID : " + questionId);
        Cursor c = db.rawQuery("select * from " + TABLE_MCQ_ANSWERS + " where question_id=?", new String[]{questionId});

        try {
            c.moveToFirst();

            String exp = c.getString(c.getColumnIndex("explanation"));
            // A null explanation is turned into "", so callers never see null text from a row that
            // was found.
            if (exp == null){
                exp = "";
            }
            data = new IdValueData((int)c.getLong(c.getColumnIndex("option_id")), exp);
        }catch (Exception e){
            e.printStackTrace();
        }

        c.close();
        db.close();

        return data;
    }

    /**
     * Each bookmark's parent_id is looked up as an id in notes_mcq to get its title and type. If
     * one lookup finds no row, the exception ends the loop, and only the entries collected before
     * it are returned.
     */
    public ArrayList<NotesMcq> getBookmarks(){

        ArrayList<NotesMcq> list = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_BOOKMARKS , null);

        try {

            c.moveToFirst();

            do {

                Cursor c1 = db.rawQuery("select * from " + TABLE_NOTES_MCQ + " where id=?", new String[]{c.getString(c.getColumnIndex("parent_id"))});
                c1.moveToFirst();

                boolean isMcq = c1.getInt(c1.getColumnIndex("type")) == 1;

                list.add(new NotesMcq((int) c1.getLong(c1.getColumnIndex("id")), c1.getString(c1.getColumnIndex("title")), isMcq));

                c1.close();

            }while (c.moveToNext());

        }catch (Exception e){
            e.printStackTrace();
        }

        c.close();
        db.close();

        return list;
    }

    /**
     * Inserts without checking for an existing row, so saving the same parentId twice stores two
     * bookmark rows.
     */
    public void saveBookmark(int parentId, int type){

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("parent_id", parentId);
        values.put("type", type);

        db.insert(TABLE_BOOKMARKS, null, values);
        db.close();
    }

    /**
     * Deletes every bookmark row with this parentId, including duplicates.
     */
    public void removeFromBookmark(int parentId){

        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_BOOKMARKS, "parent_id=?", new String[]{Integer.toString(parentId)});

        db.close();
    }

    /**
     * Returns true when at least one bookmark row has this parentId.
     */
    public Boolean checkInBookmarks(int parentId){

        Boolean found = false;

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_BOOKMARKS + " where parent_id=?", new String[]{Integer.toString(parentId)});

        if (c != null) {
            if (c.getCount() > 0) {
                found = true;
            }

            c.close();
        }

        db.close();

        return found;
    }
}
