/*
 * Keeps one process-wide SQLite connection to the course database and offers typed reads and
 * single-statement writes on two tables, one for courses and one for courseware. getInstance
 * builds the single instance under double-checked locking and then calls open(). open() creates
 * the nested SQLiteOpenHelper and its writable database, and the schema comes from that helper's
 * onCreate when the file is first created. Every query and update then goes through the static
 * sqliteDatabase field, so getInstance or open must run first. Reads map each row to a
 * CourseListItem, and writes log the failing statement and return false instead of throwing.
 */
package com.norvavel.pkgame.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvavel.pkgame.service.vo.CourseListItem;
import com.norvavel.pkgame.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {
	
	/**
	 * volatile so that a thread seeing a non-null instance outside the lock also sees the fully
	 * built object; together with the second null check inside the synchronized block, only one
	 * DBHelper is built and open() runs once through getInstance.
	 */
	private static volatile DBHelper instance = null;
	private static final String DB_NAME = "mobiledus.db";
    private static int DB_VERSION = 1;
    private static final String TAG = "DBHelper";
    
	/**
	 * Static and set only by the constructor; open() reads it, so the first getInstance must run
	 * before open() is used.
	 */
	private static Context context = null;
	/**
	 * Shared by every query and update method; it stays null until open() runs.
	 */
	private static SQLiteDatabase sqliteDatabase = null;
	private static DatabaseHelper databaseHelper = null;
	
	private DBHelper(Context context) {
		DBHelper.context = context;
    }
	
	/**
	 * Only the context from the first call is kept, and later calls ignore their argument.
	 * instance is assigned before open(), so if open() throws, later calls return that instance
	 * without retrying the open.
	 */
	public static DBHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DBHelper.class) {
				if (instance == null) {
					instance = new DBHelper(context);
					open();
				}				
			}
		}
		
		return instance;
	}
	
    /**
     * Each call builds a new helper and replaces both static fields. getWritableDatabase runs
     * onCreate when the database file is new, and onUpgrade when the stored version is below
     * DB_VERSION.
     */
    public static void open() throws SQLiteException {
        databaseHelper = new DatabaseHelper(context);
        sqliteDatabase = databaseHelper.getWritableDatabase();
        
    }

    /**
     * Closes the helper's database and drops any exception. instance and sqliteDatabase keep their
     * values, so reuse after close needs open() to be called again.
     */
    public void close() {
    	try {
    		databaseHelper.close();
    	} catch (Exception e) {
    		
    	}
    }
    
    /**
     * Returns the number of rows in the course table, or 0 when the query throws (for example when
     * open() never ran). The finally block closes the cursor whenever the query returned one.
     */
    public int queryDBRecord() {
		Cursor cursor = null;
		int result = 0;
		try {
			cursor = sqliteDatabase.query(DatabaseHelper.COURSE_TABLE,
                    new String[] {
                    	"id", "name", "lastreadtime","active"
                    }, null, null, null, null, null);
			LogUtil.Verbose(TAG, "queryAllCourse");
			result = cursor.getCount();
		} catch (Exception e) {
			LogUtil.Error(TAG, "queryAllCourse err: " + e.getMessage());
		} finally {
			if (null != cursor) cursor.close();
		}
		return result;
	}
    
    /**
     * Returns null when the query throws and an empty list when the table has no rows. The
     * getString/getLong/getInt indices 0 to 3 follow the column order of the projection, so
     * changing one means changing the other.
     */
    public List<CourseListItem> queryAllCourses() throws Exception {
    	Cursor cursor = null;
		try {
			cursor = sqliteDatabase.query(DatabaseHelper.COURSE_TABLE,
                    new String[] {
                    	"id", "name", "lastreadtime","active"
                    }, null, null, null, null, null);
			LogUtil.Verbose(TAG, "queryAllCourse");
		} catch (Exception e) {
			LogUtil.Error(TAG, "queryAllCourse err: " + e.getMessage());
			return null;
		}
        List<CourseListItem> coursesList = new ArrayList<CourseListItem>();
        if (null != cursor) {
        	while (cursor.moveToNext()) {
        		CourseListItem info = new CourseListItem();
        		info.setId(cursor.getString(0));
        		info.setName(cursor.getString(1));
        		info.setLastReadTime(cursor.getLong(2));
        		info.setActive(cursor.getInt(3));
        		coursesList.add(info);
        	}
        	cursor.close();
        }
        return coursesList;
	}
    
    /**
     * Uses the same mapping as queryAllCourses, but orders rows by lastreadtime descending and
     * caps them with a LIMIT string built from recentnum. With recentnum 3, it yields at most the
     * three most recently read courses, by the millisecond times that updateCourseReadTime writes.
     */
    public List<CourseListItem> queryRecentCourses(int recentnum) throws Exception {
    	Cursor cursor = null;
		try {
			cursor = sqliteDatabase.query(DatabaseHelper.COURSE_TABLE,
                    new String[] {
                    	"id", "name", "lastreadtime","active"
                    }, null, null, null, null, "lastreadtime desc", Integer.toString(recentnum));
			LogUtil.Verbose(TAG, "queryRecentCourseWares");
		} catch (Exception e) {
			LogUtil.Error(TAG, "queryRecentCourseWares err: " + e.getMessage());
			return null;
		}
        List<CourseListItem> coursesList = new ArrayList<CourseListItem>();
        if (null != cursor) {
        	while (cursor.moveToNext()) {
        		CourseListItem info = new CourseListItem();
        		info.setId(cursor.getString(0));
        		info.setName(cursor.getString(1));
        		info.setLastReadTime(cursor.getLong(2));
        		info.setActive(cursor.getInt(3));
        		coursesList.add(info);
        	}
        	cursor.close();
        }
        return coursesList;
	}
    
    /**
     * Binds the arguments in id, name, lastreadtime, active order. Because id is the primary key,
     * adding an id that already exists makes execSQL throw, and the method returns false.
     */
    public boolean addCourse(CourseListItem info) throws Exception {    	
		String sql = "";
		try {
			sql = "insert into t_courseinfo(id,name,lastreadtime,active) values(?,?,?,?)";
			sqliteDatabase.execSQL(sql, new Object[] {
					info.getId(), info.getName(), info.getLastReadTime(), info.getActive()
			});
			LogUtil.Verbose(TAG, "insert into t_courseinfo");
		} catch (Exception e) {
			LogUtil.Error(TAG, "add courseinfo err ,sql: " + sql);
			return false;
		}
		return true;
	}
    
    /**
     * Removes the course row first, then its courseware rows. deleteCourseWaresbyCourse catches
     * its own failures, so its result never changes what this method returns.
     */
    public boolean deleteCourse(String courseid) throws Exception {		
		String sql = "";
		try {
			sql = "delete from t_courseinfo where id = ?";
			sqliteDatabase.execSQL(sql, new Object[] { courseid });
			LogUtil.Verbose(TAG, "deleteCourseInfo success");
			deleteCourseWaresbyCourse(courseid);
		} catch (Exception e) {
			LogUtil.Error(TAG, "deleteCourseInfo err ,sql: " + sql);
			return false;
		}
		return true;
	}
    
    public boolean deleteCourseWaresbyCourse(String courseid) throws Exception {		
		String sql = "";
		try {
			sql = "delete from t_coursewareinfo where courseid = ?";
			sqliteDatabase.execSQL(sql, new Object[] { courseid });
			LogUtil.Verbose(TAG, "deleteCourseWarebyCourse success");
		} catch (Exception e) {
			LogUtil.Error(TAG, "deleteCourseWarebyCourse err ,sql: " + sql);
			return false;
		}
		return true;
	}
    
    public boolean deleteCourseWare(String coursewareid) throws Exception {		
		String sql = "";
		try {
			sql = "delete from t_coursewareinfo where id = ?";
			sqliteDatabase.execSQL(sql, new Object[] { coursewareid });
			LogUtil.Verbose(TAG, "deleteCourseWare success");
		} catch (Exception e) {
			LogUtil.Error(TAG, "deleteCourseWare err ,sql: " + sql);
			return false;
		}
		return true;
	}
    
    public boolean updateCourseReadTime(String courseid) throws Exception {		
		String sql = "";
		try {
			// The current time in milliseconds is written into the SQL text as a literal, while
			// the id is bound. An unknown id updates no row and still returns true.
			sql = "update t_courseinfo set lastreadtime = " + System.currentTimeMillis() + " where id = ?";
			sqliteDatabase.execSQL(sql, new Object[] { courseid });
			LogUtil.Verbose(TAG, "updateCourseRead");
		} catch (Exception e) {
			LogUtil.Error(TAG, "updateCourseRead err ,sql: " + sql);
			return false;
		}
		return true;
	}
    
    public boolean updateCourseWareReadTime(String coursewareid) throws Exception {		
		String sql = "";
		try {
			sql = "update t_coursewareinfo set lastreadtime = " + System.currentTimeMillis() + " where id = ?";
			sqliteDatabase.execSQL(sql, new Object[] { coursewareid });
			LogUtil.Verbose(TAG, "updateCourseWareReadTime");
		} catch (Exception e) {
			LogUtil.Error(TAG, "updateCourseWareReadTime err ,sql: " + sql);
			return false;
		}
		return true;
	}
    
    public boolean updateCourseActive(String courseid, int active) throws Exception {		
		String sql = "";
		try {
			// active is an int, so concatenating it adds only digits and possibly a minus sign to
			// the SQL.
			sql = "update t_courseinfo set active = " + active + " where id = ?";
			sqliteDatabase.execSQL(sql, new Object[] { courseid });
			LogUtil.Verbose(TAG, "updateCourseActive");
		} catch (Exception e) {
			LogUtil.Error(TAG, "updateCourseActive err ,sql: " + sql);
			return false;
		}
		return true;
	}
    
    public boolean updateCourseWareDRM(String coursewareid, int drmcheck) throws Exception {		
		String sql = "";
		try {
			sql = "update t_coursewareinfo set drmcheck = " + drmcheck + " where id = ?";
			sqliteDatabase.execSQL(sql, new Object[] { coursewareid });
			LogUtil.Verbose(TAG, "updateCourseWareReadTime");
		} catch (Exception e) {
			LogUtil.Error(TAG, "updateCourseWareReadTime err ,sql: " + sql);
			return false;
		}
		return true;
	}

    /**
     * Owns the schema. The query methods refer to COURSE_TABLE by this constant, while the write
     * methods spell the table names inside their SQL strings, so a rename must touch both.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
    	public static final String COURSE_TABLE = "t_courseinfo";
    	public static final String COURSEWARE_TABLE = "t_coursewareinfo";
    	
        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
			LogUtil.Verbose(TAG, "DatabaseHelper:onCreate");
			// Each CREATE runs in its own try block, so a failure on the course table does not
			// stop the courseware table. Errors are only logged at verbose level and are not
			// rethrown.
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + COURSE_TABLE + "(" + "id" + " TEXT PRIMARY KEY,"
	                    + "name" + " TEXT,"
	                    +"lastreadtime" + " INTEGER,"
	                    + "active" + " INTEGER" + ");");
			} catch (Exception e) {
				LogUtil.Verbose(TAG, e.toString());
			}
			
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + COURSEWARE_TABLE + "(" + "id" + " TEXT PRIMARY KEY,"
	                    + "name" + " TEXT,"
	                    +"courseid" + " TEXT,"
	                    +"coursename" + " TEXT,"
	                    +"filename" + " TEXT,"
	                    +"filepath" + " TEXT,"
	                    +"mediatype" + " INTEGER,"
	                    +"drmcheck" + " INTEGER,"
	                    + "lastreadtime" + " INTEGER" +");");
			} catch (Exception e) {
				LogUtil.Verbose(TAG, e.toString());
			}
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops a table named notes, then reruns onCreate. Both CREATE statements use IF NOT
            // EXISTS, so existing course and courseware tables keep their rows and columns.
            db.execSQL("DROP TABLE IF EXISTS notes");
            onCreate(db);
        }

  }
}
