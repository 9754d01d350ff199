package com.calberen.foreflight.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectUtils {

	/**
	 * Copies an object and everything it refers to by serializing it, so the copy shares nothing
	 * with the original.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T deepCopy(T object) throws IOException, ClassNotFoundException {
		// Everything reachable from the object must be Serializable, or writeObject throws an
		// IOException.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The cast is unchecked; the copy has the same runtime class as the argument.
		return (T) in.readObject();
	}
}
