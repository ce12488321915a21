package app.request;

/** The JSON body of a details report. */
public class DetailsBody {
}
