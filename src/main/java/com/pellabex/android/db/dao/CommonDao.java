package com.pellabex.android.db.dao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.pellabex.android.R;

/**
 * Base of the DAOs. The database is the file &lt;external storage&gt;/pellabex/pellabex.db; it is
 * opened on each call (callers of getDatabase close it) and, when its tables are missing, filled
 * with R.raw.schema and R.raw.line. Pojo properties map to columns of the same name.
 */
public class CommonDao {

	protected Context context;

	public CommonDao(Context context) {
		this.context = context;
	}

	/** Opens the database, creating and seeding it first if needed; null when it cannot be opened. */
	public SQLiteDatabase getDatabase() {
		synchronized (CommonDao.class) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory(), "pellabex");
				dir.mkdirs();
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "pellabex.db"), null);
				Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { "config" });
				boolean exists = c.moveToFirst();
				c.close();
				if (!exists) {
					runScript(db, readRaw(R.raw.schema));
					runScript(db, readRaw(R.raw.line));
				}
				return db;
			} catch (Exception e) {
				Log.e("Aifei", "open database", e);
				return null;
			}
		}
	}

	/** Runs a script of one or more statements separated by ';', all in one transaction. */
	public void execute(String sql) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return;
		}
		try {
			runScript(db, sql);
		} finally {
			db.close();
		}
	}

	/** Inserts the bean's properties as a row of table; an int id of 0 is left to the database. */
	public long insert(String table, Object pojo) {
		ContentValues values = toValues(pojo);
		if (values.containsKey("id") && values.getAsInteger("id").intValue() == 0) {
			values.remove("id");
		}
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return -1;
		}
		try {
			return db.insert(table, null, values);
		} finally {
			db.close();
		}
	}

	/** Updates the row with the bean's id, or its orderId when it has no id. */
	public int update(String table, Object pojo) {
		ContentValues values = toValues(pojo);
		String key = values.containsKey("id") ? "id" : "orderId";
		String[] args = new String[] { values.getAsString(key) };
		values.remove(key);
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return 0;
		}
		try {
			return db.update(table, values, key + "=?", args);
		} finally {
			db.close();
		}
	}

	/** Deletes the row with the given id. */
	public int delete(String table, int id) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return 0;
		}
		try {
			return db.delete(table, "id=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	/** Rows of table as beans of type cls; an empty list when nothing matches or on error. */
	protected List queryList(Class cls, String table, String where, String[] args, String orderBy, String limit) {
		List list = new ArrayList();
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return list;
		}
		try {
			Method[] methods = cls.getMethods();
			Cursor c = db.query(table, null, where == null || where.trim().length() == 0 ? null : where, args, null, null, orderBy, limit);
			while (c.moveToNext()) {
				Object pojo = cls.newInstance();
				for (int i = 0; i < c.getColumnCount(); i++) {
					String col = c.getColumnName(i);
					String name = "set" + Character.toUpperCase(col.charAt(0)) + col.substring(1);
					for (int j = 0; j < methods.length; j++) {
						Method m = methods[j];
						if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
							if (m.getParameterTypes()[0] == int.class) {
								m.invoke(pojo, new Object[] { Integer.valueOf(c.getInt(i)) });
							} else if (!c.isNull(i)) {
								m.invoke(pojo, new Object[] { c.getString(i) });
							}
						}
					}
				}
				list.add(pojo);
			}
			c.close();
		} catch (Exception e) {
			Log.e("Aifei", "query " + table, e);
		} finally {
			db.close();
		}
		return list;
	}

	private static ContentValues toValues(Object pojo) {
		ContentValues values = new ContentValues();
		Method[] methods = pojo.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			String name = m.getName();
			if (!name.startsWith("get") || name.equals("getClass") || m.getParameterTypes().length != 0) {
				continue;
			}
			String col = Character.toLowerCase(name.charAt(3)) + name.substring(4);
			try {
				Object v = m.invoke(pojo, new Object[0]);
				if (v instanceof Integer) {
					values.put(col, (Integer) v);
				} else if (v != null) {
					values.put(col, v.toString());
				}
			} catch (Exception e) {
				Log.e("Aifei", "read " + name, e);
			}
		}
		return values;
	}

	private String readRaw(int id) throws Exception {
		InputStream in = context.getResources().openRawResource(id);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** Splits on ';' outside quotes, skips "--" comment lines, and runs the statements in one transaction. */
	private static void runScript(SQLiteDatabase db, String script) {
		List statements = new ArrayList();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < script.length(); i++) {
			char ch = script.charAt(i);
			if (!quoted && ch == '-' && i + 1 < script.length() && script.charAt(i + 1) == '-') {
				while (i < script.length() && script.charAt(i) != '\n') {
					i++;
				}
				continue;
			}
			if (ch == '\'') {
				quoted = !quoted;
			}
			if (ch == ';' && !quoted) {
				statements.add(sb.toString());
				sb.setLength(0);
			} else {
				sb.append(ch);
			}
		}
		statements.add(sb.toString());
		db.beginTransaction();
		try {
			for (int i = 0; i < statements.size(); i++) {
				String s = ((String) statements.get(i)).trim();
				if (s.length() > 0) {
					db.execSQL(s);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
