/*
 * Defines pairs of in and out easing curves plus a speed factor, with one shared linear instance
 * and one shared accelerate-decelerate instance.
 */
package app.view.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class Easing {

	public abstract float interpolateIn(float input);
	public abstract float interpolateOut(float input);

	/**
	 * The base speed factor is a constant 1, so speed varies only in subclasses that override it.
	 */
	public float getSpeedFactor(float input) {
		return 1;
	} 

	public static class Linear extends Easing {
		@Override
		public float interpolateIn(float input) {
			return input;
		}
		@Override
		public float interpolateOut(float input) {
			return input;
		}
	}

	public static class AccelerateDecelerate extends Easing {
		
		public final Interpolator accelerate = new AccelerateInterpolator(3.f);
		public final Interpolator decelerate = new DecelerateInterpolator(3.f);

		@Override
		public float interpolateIn(float input) {
			return accelerate.getInterpolation(input);
		}

		@Override
		public float interpolateOut(float input) {
			return decelerate.getInterpolation(input);
		}

		@Override
		public float getSpeedFactor(float input) {
			// AccelerateInterpolator(3) gives x^6 and DecelerateInterpolator(3) gives 1-(1-x)^6,
			// so the factor is 1/(2-x^6-(1-x)^6): 1 at both ends and 1/1.96875, about 0.51, at
			// x=0.5.
			return 1.f / (1.f - accelerate.getInterpolation(input) + decelerate.getInterpolation(input));
		}

	}

	public static final Easing linear = new Linear();
	public static final Easing accelerateDecelerate = new AccelerateDecelerate();
}
