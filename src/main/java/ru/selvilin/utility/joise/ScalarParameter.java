package ru.selvilin.utility.joise;

import com.sudoplay.joise.module.Module;

/**
 * Manages a parameter value that is either a Scalar or a Module.
 *
 * There will be methods just like those you'll see on Module for getting a value.
 *
 * Setting the parameter will either remove the Module or the Scalar from providing the value.
 */
public class ScalarParameter {
	private Module module;
	private double value;
	
	public ScalarParameter(Module source) {
		this.set(source);
	}
	public ScalarParameter(double source) {
		this.set(source);
	}
	/**
	 * The scalar value is left untouched. Setting a null module therefore falls back to the last
	 * scalar.
	 */
	public void set(Module source) {
		this.module = source;
	}
	/**
	 * The module is cleared so the scalar takes effect.
	 */
	public void set(double source) {
		this.module = null;
		this.value = source;
	}
	public boolean isModule() {
		if (this.module != null) {
			return true; 
		}
		return false;
	}
	public Module getModule() {
		return this.module;
	}
	public double getValue() {
		return this.value;
	}
	/**
	 * A module, when present, takes precedence over the scalar in every get overload.
	 */
	public double get(double x, double y) {
		if (this.module != null) {
			return this.module.get(x, y);
		}
		return this.value;
	}
	public double get(double x, double y, double z) {
		if (this.module != null) {
			return this.module.get(x, y, z);
		}
		return this.value;
	}
	public double get(double x, double y, double z, double w) {
		if (this.module != null) {
			return this.module.get(x, y, z, w);
		}
		return this.value;
	}
	public double get(double x, double y, double z, double w, double u, double v) {
		if (this.module != null) {
			return this.module.get(x, y, z, w, u, v);
		}
		return this.value;
	}
	@Override
	public String toString() {
		if (this.module != null) {
			return this.module.getId();
		}
		return String.valueOf(this.value);
	}
}
