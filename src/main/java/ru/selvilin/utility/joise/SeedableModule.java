/*
 * Gives a module a numeric seed, defaulting to 10000, and an optional seed name, with helpers that
 * save and restore both through a property map.
 */
package ru.selvilin.utility.joise;

import com.sudoplay.joise.ModulePropertyMap;
import com.sudoplay.joise.module.Module;

public abstract class SeedableModule extends Module {
	protected long seed;
	protected String seedName;
	
	public SeedableModule() {
		this.seed = 10000;
	}
	public void setSeed(long v) {
		this.seed = v;
	}
	public long getSeed() {
		return this.seed;
	}
	public void setSeedName(String v) {
		this.seedName = v;
	}
	public String getSeedName() {
		return this.seedName;
	}
	public boolean hasSeedName() {
		if (this.seedName != null) {
			return true;
		}
		return false;
	}
	/**
	 * A missing seedName leaves the current name unchanged, while the seed is always read.
	 */
	protected void readSeed(ModulePropertyMap props) {
		String sn = (String)props.get("seedName");
		if (sn != null) {
			this.seedName = sn;
		}
		this.setSeed(props.getAsLong("seed"));
	}
	/**
	 * The name is written only when it is set, so readSeed can tell whether one exists.
	 */
	protected void writeSeed(ModulePropertyMap props) {
		if (this.seedName != null) {
			props.put("seedName", this.seedName);
		}
		props.put("seed", this.seed);
	}
}
