/*
 * Writes an object with Java serialization and Base64-encodes the bytes on one line (NO_WRAP).
 * Reads such text back into an object. A null object becomes "", and "" or null reads back as
 * null, so the pair round-trips null.
 */
package com.pellabex.android.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.util.Base64;

/** Turns a Serializable object into a Base64 text (for TEXT columns) and back. */
public class ObjectSerializer {

	public static String serialize(Object obj) throws IOException {
		if (obj == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	public static Object deserialize(String str) throws IOException, ClassNotFoundException {
		if (str == null || str.length() == 0) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
		try {
			return in.readObject();
		} finally {
			// Closes the stream even when readObject throws.
			in.close();
		}
	}
}
