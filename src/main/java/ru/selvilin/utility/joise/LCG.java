package ru.selvilin.utility.joise;

/**
 * Linear congruential generator.
 * <p>
 * This is not a strong random number generator.
 */
public class LCG extends BasePRNG {
	protected long state;
	/**
	 * Construct the default LCG generator.
	 */
	public LCG() {
		this.setSeed(0x00002710);
	}
	@Override
	public int get() {
		// These are the java.util.Random multiplier, increment and 2^48 modulus. The returned
		// value is the low 32 bits of the state.
		this.state = (long)(0x5DEECE66DL * this.state + 0xBL) % 0x1000000000000L;
		return (int)this.state;
	}
	@Override
	public void setSeed(long seed) {
		// Only the low 32 bits of the seed are kept, sign-extended.
		this.state = (int)seed;
	}
}
