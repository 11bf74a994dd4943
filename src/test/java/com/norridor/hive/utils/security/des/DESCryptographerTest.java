/*
 * Round-trips strings through DESCryptographer with DES keys made by the JDK, and checks that a
 * wrong key, cut or padded cipher text, or a key of another algorithm ends in DESException. The
 * same key and text always give the same output.
 */
package com.norridor.hive.utils.security.des;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import junit.framework.TestCase;

/**
 * Strings encrypted and decrypted back with a key the caller makes.
 */
public class DESCryptographerTest extends TestCase
{
	public void testRoundTrip() throws Exception
	{
		// DESKeySpec reads eight bytes, here the eight ASCII digits.
		DESCryptographer des = new DESCryptographer(key("01234567"));
		String secret = des.encrypt("Hive password 1!");
		assertTrue(secret.startsWith("0x"));
		assertFalse(secret.contains("Hive"));
		assertEquals("Hive password 1!", des.decrypt(secret));
		// A second instance with the same key gives identical text, so no random per-call value
		// goes into the output.
		assertEquals(secret, new DESCryptographer(key("01234567")).encrypt("Hive password 1!"));
		assertEquals("", des.decrypt(des.encrypt("")));

		DESCryptographer generated = new DESCryptographer(KeyGenerator.getInstance("DES").generateKey());
		assertEquals("x", generated.decrypt(generated.encrypt("x")));
	}

	public void testWrongKeyOrBrokenText() throws Exception
	{
		String secret = new DESCryptographer(key("01234567")).encrypt("Hive password 1!");
		// A different key must throw DESException rather than return wrong text.
		assertFails(new DESCryptographer(key("76543210")), secret);
		DESCryptographer des = new DESCryptographer(key("01234567"));
		// Cutting at the last 0x marker drops the trailing piece, and that must fail too.
		assertFails(des, secret.substring(0, secret.lastIndexOf("0x")));
		assertFails(des, secret + "zz");
		try
		{
			// The constructor refuses an AES key straight away, before any encryption.
			new DESCryptographer(KeyGenerator.getInstance("AES").generateKey());
			fail("an AES key was taken");
		}
		catch(DESException ex)
		{
		}
	}

	/**
	 * Passes only when decrypt throws DESException; any other exception fails the test.
	 */
	private static void assertFails(DESCryptographer in_des, String in_text)
	{
		try
		{
			in_des.decrypt(in_text);
			fail("decrypted " + in_text);
		}
		catch(DESException ex)
		{
		}
	}

	private static SecretKey key(String in_bytes) throws Exception
	{
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(in_bytes.getBytes("US-ASCII")));
	}
}
