/*
 * Reuses one PreparedStatement variable for three statements on a single pooled connection,
 * closing each one before the next, and lets the finally block release whatever is still open.
 */
package com.tools;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 示例：初始化连接池，写入参数中的名字并读回
 * 
 * 用法：Example [配置目录，默认 conf] [名字 ...]
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String dir = args.length > 0 ? args[0] : "conf";
		DBUtil db = DBUtil.getInstance();
		db.init(dir);

		Connection conn = db.getConnection();
		// init only logs its problems, so a missing or wrong settings directory shows up here as a
		// null connection.
		if (conn == null) {
			System.out.println("No connection from pool oramail.");
			return;
		}
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			pStmt = conn.prepareStatement("CREATE TABLE IF NOT EXISTS names (name VARCHAR(100))");
			pStmt.execute();
			DBUtil.closePStmt(pStmt);

			pStmt = conn.prepareStatement("INSERT INTO names (name) VALUES (?)");
			// args[0] is the directory, so the names start at index 1.
			for (int i = 1; i < args.length; i++) {
				pStmt.setString(1, args[i]);
				pStmt.executeUpdate();
			}
			DBUtil.closePStmt(pStmt);

			pStmt = conn.prepareStatement("SELECT name FROM names");
			rs = pStmt.executeQuery();
			while (rs.next()) {
				System.out.println(rs.getString(1));
			}
		} finally {
			DBUtil.closeAllPStmt(conn, pStmt, rs);
		}
	}
}
