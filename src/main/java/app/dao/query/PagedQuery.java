/*
 * Creates query objects through a nested builder that extends CachedRequest. The build method
 * converts the initial values to strings, constructs a PagedBuilder, and returns what its
 * getForCurrentThread gives, cast to PagedQuery.
 */
package app.dao.query;

import app.request.CachedRequest;

import dao.ComponentHost;

public class PagedQuery<T> extends AbstractQuery<T>
{
  public static final class PagedBuilder<T2> extends CachedRequest
  {
    public final int limitForQuery;
    public final int offsetForQuery;

    public PagedBuilder(ComponentHost<T2, ?> dao, String query, String[] initialValues, int limit, int offset)
    {
      super(dao, query, initialValues);
      limitForQuery = limit;
      offsetForQuery = offset;
    }

    @Override
    public AbstractQuery createInstance()
    {
      // The inherited config and headers are cast back to ComponentHost and String[], and each new
      // instance gets a clone of the headers array, so instances never share one array object.
      return new PagedQuery<>(this,
          (ComponentHost) config,
          url,
          ((String[]) headers).clone(),
          limitForQuery,
          offsetForQuery);
    }
  }

  private PagedQuery(PagedBuilder<T> pagedBuilder,
      ComponentHost<T, ?> dao,
      String query,
      String[] initialValues,
      int limit,
      int offset)
  {
    super(dao, query, initialValues);
  };

  public static <T2> PagedQuery<T2> build(ComponentHost<T2, ?> dao, String query, Object[] initialValues, int limit, int offset)
  {
    PagedQuery<T2> listCursor = (PagedQuery<T2>) new PagedBuilder<>(dao, query, AbstractQuery.toStringArray(initialValues), limit, offset)
        .getForCurrentThread();
    return listCursor;
  }

}
