package paging;

// Takes the items that a DataLoader loads; the page loader that implements it delivers them
public interface ResultCallback<T> {
}
