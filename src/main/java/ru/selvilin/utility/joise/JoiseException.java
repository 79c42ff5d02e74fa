/*
 * Unchecked exception for this package, built from a message, a cause, or both.
 */
package ru.selvilin.utility.joise;

public class JoiseException extends RuntimeException {
	public JoiseException(String msg) { super(msg); }
	public JoiseException(Exception e) { super(e); }
	public JoiseException(String msg, Exception e) { super(msg, e); }
}
