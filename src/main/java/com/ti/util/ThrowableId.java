package com.ti.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Generates an identification code for a Throwable.
 */
public class ThrowableId {

	/**
	 * This is not final. Changing it alters the length of every id produced by getId.
	 */
	static int ID_LENGTH = 8;
	
	/**
	 * Returns a byte array that identifies a given Throwable.
	 *
	 * @param t the Throwable to generate the Id for.
	 * @return a byte array that identifies a given Throwable.
	 */
	public static byte[] getId(Throwable t) {
		
		byte[] code = new byte[ID_LENGTH];

		// Any failure, including an unavailable digest algorithm, is caught here, so callers
		// always receive a code.
		try {
			// Get a reference to the SHA digest.
			MessageDigest msgDigest = MessageDigest.getInstance("SHA");

			// Use a digestOutputStream to calculate the digest while
			// we are printing the stack trace.
			ByteArrayOutputStream devnull = new ByteArrayOutputStream(512);
			// The buffer only absorbs the written bytes. The digest is the only result kept.
			DigestOutputStream digOutStream = new DigestOutputStream(devnull, msgDigest);
			PrintWriter digOutWriter = new PrintWriter(digOutStream);

			// Send the stack trace to the digest.
			t.printStackTrace(digOutWriter);

			// Ensure all data is flushed before digest is retrieved.
			digOutWriter.flush();

			// Get the digest and save the first few bytes to serve as a reference code.
			byte[] hash = msgDigest.digest();
			// SHA-1 yields 20 bytes, so with ID_LENGTH 8 the first 8 hash bytes are copied. Zero
			// padding happens only if ID_LENGTH exceeds the hash length.
			for (int i=0; i<ID_LENGTH; i++) {
				if (i<hash.length) {
					code[i] = hash[i];
				} else {
					code[i] = 0;
				}
			}

		} catch (Throwable thrown) {
			// Print the stack trace and fall back to an all-zero code.
			thrown.printStackTrace();
			// Clears any bytes copied before the failure, so a partial hash is never returned.
			Arrays.fill(code, (byte) 0);
		}

		return code;

	}

	/**
	 * Returns the first 8 bytes of the code returned by getId()
	 * in the form of a long.
	 *
	 * @param t the Throwable to generate the Id for.
	 * @return the first 8 bytes of the code returned by getId()
	 * in the form of a long.
	 */
	public static long getIdLong(Throwable t) {

		return ByteArrays.toLong( getId(t) );

	}

	/**
	 * Returns a string that identifies a given Throwable.
	 *
	 * @param t the Throwable to generate the Id for.
	 * @return a String that identifies a given Throwable.
	 */
	public static String getIdString(Throwable t) {

		return ByteArrays.toHexString(getId(t), 4, '-');

	}

}
