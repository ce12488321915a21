/*
 * Works like PagedQuery but without limit or offset. When createInstance runs, Builder, a
 * CachedRequest, turns its inherited config, url and headers back into a ComponentHost, an SQL
 * string and a cloned parameter array, and the private constructor passes them on to
 * AbstractQuery.
 */
package app.dao.query;

import app.request.CachedRequest;

import dao.ComponentHost;

public class Query<T> extends AbstractQuery<T>
{
  public static final class Builder<T2> extends CachedRequest
  {
    public Builder(ComponentHost<T2, ?> dao, String query, String[] initialValues)
    {
      super(dao, query, initialValues);
    }

    @Override
    public AbstractQuery createInstance()
    {
      return new Query<>(this,
          (ComponentHost) config,
          url,
          ((String[]) headers).clone());
    }

  };

  private Query(Builder<T> queryBuilder,
      ComponentHost<T, ?> dao,
      String sql,
      String[] initialValues)
  {
    super(dao, sql, initialValues);
  }

}
