package com.brivonex.mobile.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivonex.mobile.session.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Opens a SQLite database file, "data.db" unless another name is given, at schema version 1;
 * onUpgrade does nothing, so a version change alters no tables.
 */
public final class DataCacheHelper
  extends SQLiteOpenHelper
{
  private String databaseName;
  
  public DataCacheHelper()
  {
    this(AppConfig.getContext());
  }
  
  private DataCacheHelper(Context paramContext)
  {
    super(paramContext, "data.db", null, 1);
    this.databaseName = "data.db";
  }
  
  private DataCacheHelper(Context paramContext, String paramString)
  {
    super(paramContext, paramString, null, 1);
    this.databaseName = paramString;
  }
  
  public DataCacheHelper(String paramString)
  {
    this(AppConfig.getContext(), paramString);
  }
  
  public static void init() {}
  
  /**
   * Runs a raw query with bound arguments and returns the rows as a list; any exception is printed
   * and an empty list is returned.
   */
  public final List query(String paramString, String... paramVarArgs)
  {
    List localObject = new ArrayList();
    SQLiteDatabase localDatabase = null;
    try
    {
      localDatabase = getReadableDatabase();
      localObject = CollectionUtils.toList(localDatabase.rawQuery(paramString, paramVarArgs));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      // The database is closed after every call, whether the query succeeded or not.
      if (localDatabase != null) {
        localDatabase.close();
      }
    }
    return localObject;
  }
  
  @Override
  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    try
    {
      // Splits the script on ';' and executes each statement in order; a failing statement skips
      // the rest, and the exception is only printed.
      if (!CollectionUtils.isEmpty((Object) ""))
      {
        StringTokenizer localStringTokenizer1 = new StringTokenizer("", ";");
        int j = localStringTokenizer1.countTokens();
        int i = 0;
        while (i < j)
        {
          String str = localStringTokenizer1.nextToken();
          paramSQLiteDatabase.execSQL(str);
          i += 1;
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {}
}
