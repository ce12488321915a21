package recovery;

/**
 * The statistics request of message recovery; its answer is a Result.
 */
public class StatisticsTask {

    public static class Result {
    }
}
