/*
 * Collects conditions for one host and turns them into SQL. The where method adds conditions and
 * checks the property-bound ones against the host's properties. The appendWhere method writes the
 * WHERE clause and refills values with the bound arguments in the same order. The build and list
 * methods use both steps, either to create a Query or to run the select and load the rows.
 */
package app.dao.query;

import android.database.Cursor;

import de.greenrobot.dao.DaoException;

import app.dialog15.DebugFlags;

import dao.ComponentHost;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class QueryBuilder<T>
{
  /**
   * Holds the bound arguments from the most recent appendWhere call, in placeholder order, and is
   * rebuilt on each call.
   */
  public final List<Object>            values;
  public final List<AppConfig>         conditions;
  public final ComponentHost<T, ?>     dao;

  public QueryBuilder(ComponentHost<T, ?> dao)
  {
    this.dao = dao;
    values = new ArrayList<>();
    conditions = new ArrayList<>();
  }

  public final void appendWhere(StringBuilder builder, String table)
  {
    // Clearing first keeps a repeated build from carrying over the arguments of an earlier call.
    // hasPrevious is false only before the first next(), so AND goes only between conditions: two
    // conditions give " WHERE c1 AND c2".
    values.clear();
    if (!conditions.isEmpty())
    {
      builder.append(" WHERE ");
      
      for (
          ListIterator<AppConfig> iter = conditions.listIterator();
          iter.hasNext();)
      {
        if (iter.hasPrevious())
        {
          builder.append(" AND ");
        }
        AppConfig cond = iter.next();
        cond.appendTo(builder, table);
        cond.appendValuesTo(values);
      }
    }
  }


  public Query<T> build(){
    String table = dao.getTablename();

    StringBuilder builder = new StringBuilder(DebugFlags.buildSelect(table, null));
    appendWhere(builder, "");
    String sql = builder.toString();
    sql = sql.replace("", table + ".'");
    return (Query<T>) new Query.Builder<>(dao, sql, AbstractQuery.toStringArray(values.toArray())).getForCurrentThread();
  }

  public List<T> list(){
    String sql = dao.getStatements().getSelectAll();
    StringBuilder builder = new StringBuilder(sql);
    appendWhere(builder, "");
    sql = builder.toString();
    AbstractQuery<T> query = PagedQuery.build(dao, sql, values.toArray(), -1, -1);
    // a query instance may only be used by the thread that created it
    if (Thread.currentThread() != query.ownerThread)
    {
      throw new DaoException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
    }
    // Runs the SQL with the string parameters bound in order, then hands the cursor to
    // loadAllAndCloseCursor on the holder's delegate, cast to ComponentHost.
    Cursor cursor = query.dao.getDatabase().rawQuery(query.query, query.parameters);
    return ((ComponentHost<T, ?>) query.holder.delegate).loadAllAndCloseCursor(cursor);
  }
  
  public QueryBuilder<T> where(AppConfig cond, AppConfig...l){
    conditions.add(cond);

    for(AppConfig condition : l){
      if (condition instanceof AppConfig.ClickCallback)
      {
        AppConfig.ClickCallback context = ((AppConfig.ClickCallback) condition);
        Property p = context.property;
        final ComponentHost check = this.dao;
        
        if (check != null){
          final Property[] properties = dao.getProperties();
          boolean contains = false;
          for(Property property : properties){
            // Properties are matched by reference, so an equal but distinct Property instance does
            // not count. A property absent from getProperties raises DaoException.
            if(p == property){
              contains = true;
              break;
            }
          }
          
          if(!contains)
            throw new DaoException("Property '" + p.name + "' is not part of " + dao);
        }
      }
      
      conditions.add(condition);
    }
    
    return this;
  }
}
