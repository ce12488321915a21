package sampling;

/**
 * Takes timing samples; each result it hands on is a {@link Sample}.
 */
public interface Sampler {

    /** One sampled result. */
    interface Sample {
    }
}
