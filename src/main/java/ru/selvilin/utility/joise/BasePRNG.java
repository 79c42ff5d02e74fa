package ru.selvilin.utility.joise;

/**
 * Wrapper to an underlying PRNG.
 */
public abstract class BasePRNG {
	/**
	 * Get a pseudo-random number.  The numbers will be sufficiently random
	 * for most purposes, and yet will be reproducible.
	 * 
	 * @return large int value.
	 */
	abstract public int get();
	/**
	 * Seed the underlying generator.
	 */
	abstract public void setSeed(long seed);
	/**
	 * Seed based on the current system time.
	 */
	public void setSeedTime() {
		this.setSeed(System.currentTimeMillis());
	}
	/**
	 * Get a pseudo-random integer number between 0 (inclusive) and specified t (exclusive).
	 */
    public int getTarget(int t) {
        double v = get01();
        // The result is truncated toward zero, e.g. t = 10 and v = 0.73 give 7.
        return (int)(v * (double)t);
    }
    /**
     * Get a pseudo-random  decimal number between 0 and 1.
     */
    public double get01()  {
    	// This maps the signed int range onto roughly 0..1, e.g. get() = 0 gives 0.5.
    	return (double)get() / (double)0xFFFFFFFFL + 0.5;
    }
    /**
     * Get a pseudo-random integer within the inclusive range.
     */
    public int getRange(int low, int high) {
	    int temp;
	    // Reversed bounds are accepted and swapped.
	    if (high < low) {
	        temp = low;
	        low = high;
	        high = temp;
	    }
	    // The +1 makes high inclusive, e.g. low 2 and high 5 give range 4 and results 2..5.
	    double range = (double)high - (double)low + 1.0;
	    double val = low + get01() * range;
	    return (int)Math.floor(val);
    }
}
