package app.image;

/** Loads the data of models of type T for the image loader. */
public interface ModelLoader<T> {
}
