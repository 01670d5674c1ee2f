/*
 * Drives DBUtil through its init variants, pool exhaustion, alias lookup and close helpers, and
 * checks both what it returns and what it logs. Each test captures DBUtil's log4j output in
 * memory. After each test every Proxool pool is torn down, so the next init builds its pool again.
 */
package com.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.logicalcobwebs.proxool.ProxoolFacade;

/**
 * DBUtil on the default (Tomcat) branch, with the pool settings shipped in conf/.
 */
public class DBUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Collects everything DBUtil logs during one test, and the assertions search this text.
	 */
	private final StringWriter logged = new StringWriter();
	private final WriterAppender appender = new WriterAppender(new SimpleLayout(), logged);
	private final DBUtil db = DBUtil.getInstance();

	@Before
	public void captureLog() {
		Logger.getLogger(DBUtil.class).addAppender(appender);
	}

	@After
	public void removePools() {
		Logger.getLogger(DBUtil.class).removeAppender(appender);
		// Without this, pools registered by one test's init would survive into the next; the zero
		// delay removes them at once.
		ProxoolFacade.removeAllConnectionPools(0);
	}

	@Test
	public void initReadsTomcatSettingsFromDirectory() throws Exception {
		Files.copy(new File("conf/proxooltomcat.xml").toPath(), tmp.getRoot().toPath().resolve("proxooltomcat.xml"));
		db.init(tmp.getRoot().getPath());
		assertTrue(logged.toString().contains("CheckIsTomcat:true,Proxool.space configured."));
		Connection conn = db.getConnection();
		assertNotNull(conn);
		DBUtil.closeConn(conn);
	}

	@Test
	public void initWithoutSettingsIsLoggedAndBuildsNoPool() throws Exception {
		// The temporary directory is empty, so reading the settings fails. The exception is only
		// logged, no pool is configured and getConnection returns null.
		db.init(tmp.getRoot().getPath());
		assertTrue(logged.toString().contains("java.io.FileNotFoundException"));
		assertFalse(logged.toString().contains("configured"));
		assertNull(db.getConnection());
	}

	@Test
	public void initweblogicReadsTheFileNamed() {
		// initweblogic takes the path of the settings file itself, whereas init takes the
		// directory holding it.
		db.initweblogic(new File("conf/proxooltomcat.xml").getAbsolutePath());
		assertTrue(logged.toString().contains("Weblogic init:Proxool.space configured."));
		Connection conn = db.getConnection("oramail");
		assertNotNull(conn);
		DBUtil.closeConn(conn);
	}

	@Test
	public void getConnectionGivesNullWithPoolCountsWhenExhausted() throws Exception {
		db.init("conf");
		List<Connection> held = new ArrayList<Connection>();
		Connection conn;
		// Draws connections until the pool refuses one, and the cap of 100 ends the loop if the
		// pool never runs out.
		while ((conn = db.getConnection()) != null && held.size() < 100) {
			held.add(conn);
		}
		assertNull(conn);
		// The named pool is already drained too, so this call also returns null and logs.
		assertNull(db.getConnection("oramail"));
		Statement stmt = held.get(0).createStatement();
		ResultSet rs = stmt.executeQuery("SELECT 1");
		assertTrue(rs.next());
		// A null connection is passed so the held connection stays open for closing in the loop
		// below.
		DBUtil.closeAllStmt(null, stmt, rs);
		int max = held.size();
		String counts = "getDatabaseConnectionERROR,active:" + max + ",available:0,maxCount:" + max;
		// The counts message must appear exactly twice, once for the final loop call and once for
		// the alias call, so the split yields three pieces.
		assertEquals(3, logged.toString().split(counts).length);
		for (Connection c : held) {
			DBUtil.closeConn(c);
		}
	}

	@Test
	public void getConnectionByAlias() {
		db.init("conf");
		Connection conn = db.getConnection("oramail");
		assertNotNull(conn);
		DBUtil.closeConn(conn);
		// An unknown alias gives null and an error log line rather than an exception.
		assertNull(db.getConnection("nosuchpool"));
		assertTrue(logged.toString().contains("getDatabaseConnectionERROR"));
	}

	@Test
	public void closeAllHelpersCloseEverything() throws Exception {
		db.init("conf");
		Connection conn = db.getConnection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery("SELECT 1");
		DBUtil.closeAllStmt(conn, stmt, rs);
		assertTrue(rs.isClosed() && stmt.isClosed() && conn.isClosed());

		conn = db.getConnection();
		PreparedStatement pStmt = conn.prepareStatement("SELECT 1");
		rs = pStmt.executeQuery();
		DBUtil.closeAllPStmt(conn, pStmt, rs);
		assertTrue(rs.isClosed() && pStmt.isClosed() && conn.isClosed());

		conn = db.getConnection();
		CallableStatement cStmt = conn.prepareCall("CALL 1");
		DBUtil.closeAllCStmt(conn, cStmt);
		assertTrue(cStmt.isClosed() && conn.isClosed());
	}

	@Test
	public void closeHelpersTakeNullsAndNeverThrow() {
		DBUtil.closeAllStmt(null, null, null);
		DBUtil.closeAllPStmt(null, null, null);
		DBUtil.closeAllCStmt(null, null);
		DBUtil.closeis(null);

		// Each proxy throws from close, so these calls show that the helpers catch the failure and
		// log it instead of passing it on.
		DBUtil.closeConn(failing(Connection.class));
		DBUtil.closeStmt(failing(Statement.class));
		DBUtil.closePStmt(failing(PreparedStatement.class));
		DBUtil.closeCStmt(failing(CallableStatement.class));
		DBUtil.closeRst(failing(ResultSet.class));
		DBUtil.closeis(new InputStream() {
			public int read() {
				return -1;
			}

			public void close() throws IOException {
				throw new IOException("fails");
			}
		});
		String log = logged.toString();
		// Each helper logs its own label for the object type followed by the exception message,
		// for example 关闭Statement异常：fails.
		for (String type : new String[] { "数据库连接", "Statement", "PreparedStatement", "CallableStatement", "数据集" }) {
			assertTrue(type, log.contains("关闭" + type + "异常：fails"));
		}
	}

	/** A JDBC object whose every method, close included, throws. */
	private static <T> T failing(Class<T> type) {
		// The handler ignores which method was called, so any JDBC interface can be turned into an
		// object that fails on close.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					throw new SQLException("fails");
				}));
	}
}
