/*
 * Holds what one query needs to run: its host, SQL text, string parameters, a MultiTypeHolder
 * built from the host, and the thread that constructed it. Callers compare that thread against the
 * current one before running the query.
 */
package app.dao.query;

import app.widget.MultiTypeHolder;

import dao.ComponentHost;

public abstract class AbstractQuery<T>
{
  public final ComponentHost<T, ?> dao;
  public final String[]            parameters;
  public final String              query;
  public final Thread              ownerThread;

  public final MultiTypeHolder     holder;

  public AbstractQuery(
      ComponentHost<T, ?> dao,
      String sql,
      String[] initialValues)
  {
    this.dao = dao;
    this.holder = new MultiTypeHolder(dao);
    this.query = sql;
    this.parameters = initialValues;
    this.ownerThread = Thread.currentThread();
  }

  /**
   * Null entries stay null and every other entry becomes its toString(), so {5, null, "a"} gives
   * {"5", null, "a"}.
   */
  public static String[] toStringArray(Object[] values)
  {
    int length = values.length;
    String[] strings = new String[length];
    for (int i = 0; i < length; i++)
    {
      Object object = values[i];
      if (object != null)
      {
        strings[i] = object.toString();
      }
      else
      {
        strings[i] = null;
      }
    }
    return strings;
  }

};
