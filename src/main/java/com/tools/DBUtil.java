/*
 * Configures Proxool connection pools from an XML file, hands out pooled JDBC connections by pool
 * alias, and closes JDBC resources without letting close errors escape. init or initweblogic must
 * run first: it loads the Proxool driver class and registers the pools, after which getConnection
 * resolves "proxool.<alias>" URLs through DriverManager. A failed connection is logged along with
 * a pool snapshot and returned to the caller as null, so every caller must check the result. The
 * static close helpers accept null and retry a failed close once.
 */
package com.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.logicalcobwebs.proxool.admin.SnapshotIF;
import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;
import org.xml.sax.InputSource;

/**
 *
 * 包含对数据库的一些常用操作，获得连接，关闭连接
 * (必须先调用init初始化方法，方可操作数据库)
 *
 */
public class DBUtil {

	/**
	 * Holds no state of its own; the pools live in Proxool, so any instance reaches the same
	 * pools.
	 */
	private static DBUtil instance;
	private static Logger log = Logger.getLogger(DBUtil.class);

	// 是否为tomcat服务(未设置jboss.server.name即视为tomcat)
	private static boolean istomcat = System
			.getProperty("jboss.server.name") == null;

	public DBUtil() {

	}

	/**
	 *
	 * 获取单例的DBUtil实例，如没有就初始化一个
	 *
	 * @return DBUtil单例
	 */
	public static DBUtil getInstance() {

		// The outer check avoids locking once the instance exists, and the inner check inside the
		// lock stops two threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (DBUtil.class) {
				if (instance == null) {
					instance = new DBUtil();
				}
			}
		}
		return instance;
	}

	/**
	 *
	 * DBUtil的初始化方法，按服务类型读取对应的proxool配置文件构造连接池
	 *
	 * @param cfgPath
	 */
	public void init(String cfgPath) {

		InputStream is = null;

		StringBuffer sbout = new StringBuffer();
		sbout.append("CheckIsTomcat:" + istomcat);

		// With cfgPath "/conf" and no jboss.server.name property the file read is
		// /conf/proxooltomcat.xml; otherwise it is /conf/proxooljboss.xml.
		if (istomcat) {
			try {
				// Loading the driver class lets DriverManager resolve the proxool.* URLs used by
				// getConnection.
				Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");

				File file = new File(cfgPath + "/proxooltomcat.xml");
				is = new FileInputStream(file);
				JAXPConfigurator.configure(new InputSource(is), false);
				sbout.append(",Proxool.space configured.");
			} catch (ClassNotFoundException e) {
				log.error("Exception1",e);
			} catch (Exception e) {
				// A missing or unreadable file is only logged, so the pools stay unconfigured and
				// getConnection cannot obtain a pooled connection.
				log.error("Exception2",e);
			} finally {
				closeis(is);
			}
		} else {
			try {
				Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
				
				File file = new File(cfgPath + "/proxooljboss.xml");
				is = new FileInputStream(file);
				JAXPConfigurator.configure(new InputSource(is), false);
				sbout.append(",Proxool.space configured.");
			} catch (ClassNotFoundException e) {
				log.error("Exception1",e);
			} catch (Exception e) {
				log.error("Exception2",e);
			} finally {
				closeis(is);
			}
		}

		// The summary always shows the container check; the configured suffix appears only when
		// parsing completed.
		log.info(sbout.toString());

	}

	/**
	 *
	 * DBUtil的初始化方法，用在weblogic的配置，cfgPath为proxool配置文件路径
	 *
	 * @param cfgPath
	 */
	public void initweblogic(String cfgPath) {

		InputStream is = null;

		StringBuffer sbout = new StringBuffer();
		sbout.append("Weblogic init:");

		try {
			Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");

			// Unlike init, cfgPath here is the full path of the configuration file, not its
			// directory.
			File file = new File(cfgPath);
			is = new FileInputStream(file);
			JAXPConfigurator.configure(new InputSource(is), false);
			sbout.append("Proxool.space configured.");
		} catch (ClassNotFoundException e) {
			log.error("Exception1",e);
		} catch (Exception e) {
			log.error("Exception2",e);
		} finally {
			closeis(is);
		}

		log.info(sbout.toString());
	}

	/*
	 * 从默认连接池获取连接，失败时记录连接池状态并返回 null
	 */
	public Connection getConnection() {
		try {

			// Returns on success, so the code below runs only when no connection could be
			// obtained.
			return DriverManager.getConnection("proxool.oramail");// 默认连接池别名由配置文件决定

		} catch (SQLException e) {
			StringBuffer sbout = new StringBuffer();
			sbout.append("==============getDatabaseConnection"+"ERROR,active:");
			try {
				// The snapshot takes the bare alias while the JDBC URL adds the proxool. prefix;
				// if this lookup throws, only its stack trace is printed and the counts are left
				// out.
				SnapshotIF snapshot = ProxoolFacade.getSnapshot(
						"oramail", true);
				int curActiveCount = snapshot.getActiveConnectionCount();
				int availableCount = snapshot.getAvailableConnectionCount();
				int maxCount = snapshot.getMaximumConnectionCount();
				sbout.append(curActiveCount).append(",available:");
				sbout.append(availableCount).append(",maxCount:");
				sbout.append(maxCount);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// When the snapshot failed, the logged message ends at "active:" with no counts.
			log.error(sbout.toString(), e);
			e.printStackTrace();
		}

		return null;
	}

	/*
	 *  从指定连接池获取连接 alias : 连接池别名，失败时返回 null
	 */
	public Connection getConnection(String alias) {
		try {
			// An alias of "oramail" builds the same URL as the no-argument overload.
			return DriverManager.getConnection("proxool." + alias);
		} catch (SQLException e) {
			StringBuffer sbout = new StringBuffer();
			sbout.append("==============getDatabaseConnection"+"ERROR,active:");
			try {
				SnapshotIF snapshot = ProxoolFacade.getSnapshot(alias,
						true);
				int curActiveCount = snapshot.getActiveConnectionCount();
				int availableCount = snapshot.getAvailableConnectionCount();
				int maxCount = snapshot.getMaximumConnectionCount();
				sbout.append(curActiveCount).append(",available:");
				sbout.append(availableCount).append(",maxCount:");
				sbout.append(maxCount);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			log.error(sbout.toString(), e);
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 关闭连接、statement、结果集
	 *
	 * @param conn
	 *            Connection
	 * @param stmt
	 *            Statement
	 * @param rs
	 *            ResultSet
	 */
	public static void closeAllStmt(Connection conn, Statement stmt,
			ResultSet rs) {
		// Closes in dependency order: result set, then statement, then connection; each helper
		// catches its own exceptions, so one failure does not stop the next close.
		try {
			closeRst(rs);
			closeStmt(stmt);
			closeConn(conn);
		} catch (Exception ex) {
		}
	}

	/**
	 * 关闭连接、CallableStatement
	 *
	 * @param conn
	 *            Connection
	 * @param cStmt
	 *            CallableStatement
	 */
	public static void closeAllCStmt(Connection conn, CallableStatement cStmt) {
		try {
			// Under JDBC rules, closing the statement also closes its current result set.
			closeCStmt(cStmt);
			closeConn(conn);
		} catch (Exception ex) {
		}
	}

	/**
	 * 关闭连接、PreparedStatement、结果集
	 *
	 * @param conn
	 *            Connection
	 * @param pStmt
	 *            PreparedStatement
	 * @param rs
	 *            ResultSet
	 */
	public static void closeAllPStmt(Connection conn, PreparedStatement pStmt,
			ResultSet rs) {
		try {
			closeRst(rs);
			closePStmt(pStmt);
			closeConn(conn);
		} catch (Exception ex) {
			// Unlike closeAllStmt, which ignores such exceptions, this overload logs the message.
			log.error(ex.getMessage());
		}
	}

	/**
	 *
	 * 关闭数据库连接
	 *
	 * @param conn
	 *            Connection
	 */
	public static void closeConn(Connection conn) {
		try {
			if (conn != null) {
				conn.close();
			}
			// Assigning null clears only this method's parameter; the caller's variable still
			// refers to the closed connection.
			conn = null;
		} catch (Exception e) {
			// The message is logged and close is tried once more; a second failure is dropped.
			log.error("关闭数据库连接异常：" + e.getMessage());
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e1) {
				// 再次关闭失败，忽略
			}
		}
	}

	/**
	 *
	 * 释放Statement
	 *
	 * @param stmt
	 *            Statement
	 */
	public static void closeStmt(Statement stmt) {
		try {
			if (stmt != null) {
				stmt.close();
			}
			stmt = null;
		} catch (Exception e) {
			log.error("关闭Statement异常：" + e.getMessage());
			try {
				if (stmt != null) {
					stmt.close();
				}
				stmt = null;
			} catch (Exception e1) {
				// 再次关闭失败，忽略
			}
		}
	}

	/**
	 *
	 * 释放PreparedStatement
	 *
	 * @param pStmt
	 *            PreparedStatement
	 */
	public static void closePStmt(PreparedStatement pStmt) {
		try {
			if (pStmt != null) {
				pStmt.close();
			}
			pStmt = null;
		} catch (Exception e) {
			log.error("关闭PreparedStatement异常：" + e.getMessage());
			try {
				if (pStmt != null) {
					pStmt.close();
				}
				pStmt = null;
			} catch (Exception e1) {
				// 再次关闭失败，忽略
			}
		}
	}

	/**
	 *
	 * 释放CallableStatement
	 *
	 * @param stmt
	 *            CallableStatement
	 */
	public static void closeCStmt(CallableStatement stmt) {
		try {
			if (stmt != null) {
				stmt.close();
			}
			stmt = null;
		} catch (Exception e) {
			log.error("关闭CallableStatement异常：" + e.getMessage());
			try {
				if (stmt != null) {
					stmt.close();
				}
				stmt = null;
			} catch (Exception e1) {
				// 再次关闭失败，忽略
			}
		}
	}

	/**
	 *
	 * 释放数据集
	 *
	 * @param rs
	 *            ResultSet
	 */
	public static void closeRst(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
			rs = null;
		} catch (Exception e) {
			log.error("关闭数据集异常：" + e.getMessage());
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e1) {
				// 再次关闭失败，忽略
			}
		}
	}

	/**
	 * Same close-and-retry pattern as the JDBC helpers, but nothing is logged on failure.
	 */
	public static void closeis(InputStream is) {

		try {
			if (is != null) {
				is.close();
			}
			is = null;

		} catch (Exception e) {

			try {
				if (is != null) {
					is.close();
				}
				is = null;
			} catch (Exception e1) {
				// 再次关闭失败，忽略
			}

		}
	}

}
