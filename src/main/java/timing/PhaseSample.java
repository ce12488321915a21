/*
 * Holds one sample for Sampler: its elapsed seconds, its limit in seconds and a validity flag.
 */
package timing;

import sampling.Sampler;

/**
 * 耗时统计取样结果
 */
public class PhaseSample implements Sampler.Sample {
    public double elapsedSeconds;
    public double limitSeconds;
    public boolean valid;

}
