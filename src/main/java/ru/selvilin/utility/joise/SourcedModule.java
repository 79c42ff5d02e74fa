package ru.selvilin.utility.joise;

import com.sudoplay.joise.ModuleInstanceMap;
import com.sudoplay.joise.ModuleMap;
import com.sudoplay.joise.ModulePropertyMap;
import com.sudoplay.joise.module.Module;
import com.sudoplay.joise.module.ScalarParameter;

/**
 * Base for modules that take a single "source" parameter.
 *
 * The "source" scalar parameter accepts scalar values or a Module.
 */
public abstract class SourcedModule extends Module {
	
	protected ScalarParameter source;
	
	public SourcedModule() {
		// Defaults to scalar 0, so get works before setSource is called.
		this.source = new ScalarParameter(0);
	}
	/**
	 * Sets the source of the scalar to use during operations.
	 * 
	 * Instead of using a scalar value, you may also provide another Module which
	 * will be used in the calculations.  That module will be evaluated for each request
	 * before performing the operation.
	 */
	public void setSource(double source) {
		this.source.set(source);
	}
	public void setSource(Module source) {
		this.source.set(source);
	}
	/**
	 * Return the current Scalar definition.  In most cases, this will be set with a scalar
	 * value, but it can also be used to access the Module in use.
	 */
	public ScalarParameter getSource() {
		// This returns the live parameter, not a copy. Changing it changes this module.
		return this.source;
	}
	protected void writeSource(ModulePropertyMap props, ModuleMap map) {
		this.writeScalar("source", this.source, props, map);
	}
	protected void readSource(ModulePropertyMap props, ModuleInstanceMap map) {
		// The setter is named as a string, so renaming setSource needs a matching change here.
		this.readScalar("source", "setSource", props, map);
	}
}
