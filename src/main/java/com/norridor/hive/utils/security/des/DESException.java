package com.norridor.hive.utils.security.des;

/**
 * Thrown when a text cannot be encrypted or decrypted.
 */
public class DESException extends Exception
{
	/**
	 * @param in_cause What failed
	 */
	public DESException(Throwable in_cause)
	{
		// Keeps the underlying failure as the cause, with its stack trace.
		super(in_cause);
	}
}
