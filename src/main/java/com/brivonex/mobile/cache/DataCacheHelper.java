/*
 * Wraps an SQLite database file, named "data.db" unless another name is given, at schema version
 * 1; the public constructors take the Android context from AppConfig. Each query call opens a
 * readable database, turns the raw query result into a list and closes the database in a finally
 * block, so callers never receive an open handle. onCreate runs semicolon-separated statements
 * when the database is first created, and onUpgrade leaves the database unchanged.
 */
package com.brivonex.mobile.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivonex.mobile.session.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class DataCacheHelper
  extends SQLiteOpenHelper
{
  private String databaseName;
  
  public DataCacheHelper()
  {
    this(AppConfig.getContext());
  }
  
  private DataCacheHelper(Context context)
  {
    super(context, "data.db", null, 1);
    this.databaseName = "data.db";
  }
  
  private DataCacheHelper(Context context, String name)
  {
    super(context, name, null, 1);
    this.databaseName = name;
  }
  
  public DataCacheHelper(String name)
  {
    this(AppConfig.getContext(), name);
  }
  
  public static void init() {}
  
  public final List query(String sql, String... args)
  {
    List rows = new ArrayList();
    SQLiteDatabase db = null;
    try
    {
      db = getReadableDatabase();
      // If any step throws, the stack trace is printed and the empty list made at the start is
      // returned, so callers always get a non-null list.
      rows = CollectionUtils.toList(db.rawQuery(sql, args));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (db != null) {
        db.close();
      }
    }
    return rows;
  }
  
  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    try
    {
      if (!CollectionUtils.isEmpty(""))
      {
        // Statements run one by one in token order, and the first failing statement stops the
        // rest; the exception is only printed and does not leave onCreate.
        StringTokenizer statements = new StringTokenizer("", ";");
        int j = statements.countTokens();
        int i = 0;
        while (i < j)
        {
          String statement = statements.nextToken();
          db.execSQL(statement);
          i += 1;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
