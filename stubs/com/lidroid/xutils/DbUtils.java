// Stand-in for xUtils' (com.lidroid.xutils) DbUtils: a small ORM over android.database.sqlite.
// An entity's table comes from @Table, its columns from the fields marked @Id (primary key) and
// @Column; tables are created when first used; values always go as SQL parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase database;
	private final Set<String> createdTables = new HashSet<String>();
	private boolean allowTransaction;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * In this stub each call opens a new DbUtils, and a version change with no listener only
	 * records the new version. xUtils keeps one instance per database name, and with no upgrade
	 * listener it drops every table.
	 */
	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
		int oldVersion = db.database.getVersion();
		if (oldVersion != dbVersion) {
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, dbVersion);
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	public synchronized void save(Object entity) throws DbException {
		List<String> names = new ArrayList<String>();
		List<String> marks = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		try {
			for (Field f : columns(entity.getClass())) {
				names.add("\"" + columnName(f) + "\"");
				marks.add("?");
				args.add(f.get(entity));
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		exec(entity.getClass(), "INSERT INTO \"" + tableName(entity.getClass()) + "\" (" + TextUtils.join(", ", names)
				+ ") VALUES (" + TextUtils.join(", ", marks) + ")", args);
	}

	/** Writes every column of the row whose primary key is the entity's @Id value. */
	public synchronized void update(Object entity) throws DbException {
		List<String> sets = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		String where = null;
		Object id = null;
		try {
			for (Field f : columns(entity.getClass())) {
				if (f.isAnnotationPresent(Id.class)) {
					where = "\"" + columnName(f) + "\" = ?";
					id = f.get(entity);
				} else {
					sets.add("\"" + columnName(f) + "\" = ?");
					args.add(f.get(entity));
				}
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		if (id == null) {
			throw new DbException("the id of " + entity.getClass().getName() + " is null");
		}
		args.add(id);
		exec(entity.getClass(), "UPDATE \"" + tableName(entity.getClass()) + "\" SET " + TextUtils.join(", ", sets)
				+ " WHERE " + where, args);
	}

	/**
	 * If the entity's table does not exist yet, this stub creates it and returns an empty list.
	 * xUtils returns null from findAll, and so from findFirst, without creating the table.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> list = new ArrayList<T>();
		try {
			createTableIfNotExist(type);
			List<Field> fields = columns(type);
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Cursor c = database.rawQuery(selector.toString(), selector.getArgs());
			try {
				while (c.moveToNext()) {
					Object entity = constructor.newInstance();
					for (Field f : fields) {
						int i = c.getColumnIndex(columnName(f));
						if (i >= 0 && !c.isNull(i)) {
							f.set(entity, read(c, i, f.getType()));
						}
					}
					list.add((T) entity);
				}
			} finally {
				c.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector);
		return list.isEmpty() ? null : list.get(0);
	}

	private void exec(Class<?> type, String sql, List<Object> args) throws DbException {
		try {
			createTableIfNotExist(type);
			if (allowTransaction) {
				database.beginTransaction();
			}
			try {
				database.execSQL(sql, args.toArray());
				if (allowTransaction) {
					database.setTransactionSuccessful();
				}
			} finally {
				if (allowTransaction) {
					database.endTransaction();
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExist(Class<?> type) {
		String table = tableName(type);
		if (createdTables.contains(table)) {
			return;
		}
		List<String> defs = new ArrayList<String>();
		for (Field f : columns(type)) {
			defs.add("\"" + columnName(f) + "\" " + sqlType(f.getType()) + (f.isAnnotationPresent(Id.class) ? " PRIMARY KEY" : ""));
		}
		database.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (" + TextUtils.join(", ", defs) + ")");
		createdTables.add(table);
	}

	private static String tableName(Class<?> type) {
		return type.getAnnotation(Table.class).name();
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (f.isAnnotationPresent(Id.class) || f.isAnnotationPresent(Column.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static String columnName(Field f) {
		Id id = f.getAnnotation(Id.class);
		return id != null ? id.column() : f.getAnnotation(Column.class).column();
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		return t == float.class || t == Float.class ? "REAL" : "INTEGER";
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getString(i);
	}
}
