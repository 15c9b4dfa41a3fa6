// Stand-in for xUtils' (com.lidroid.xutils) WhereBuilder: one condition, its value a SQL parameter
// ("= null" reads as IS NULL, "!= null" as IS NOT NULL).
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	private final String clause;
	private final String[] args;

	private WhereBuilder(String clause, String[] args) {
		this.clause = clause;
		this.args = args;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		String column = "\"" + columnName + "\" ";
		if (value == null) {
			return new WhereBuilder(column + ("=".equals(op) ? "IS NULL" : "!=".equals(op) ? "IS NOT NULL" : op + " NULL"), new String[0]);
		}
		return new WhereBuilder(column + op + " ?", new String[]{String.valueOf(value)});
	}

	public String[] getArgs() {
		return args;
	}

	@Override
	public String toString() {
		return clause;
	}
}
