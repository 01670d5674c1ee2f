/*
 * Gets a pooled connection from DBUtil after init reads the JBoss pool settings copied into a
 * temporary directory.
 */
package com.tools;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DBUtil on the JBoss branch: runs in its own JVM, with jboss.server.name set before DBUtil loads.
 */
public class DBUtilJbossTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void onJboss() {
		System.setProperty("jboss.server.name", "default");
	}

	@Test
	public void initReadsJbossSettingsFromDirectory() throws Exception {
		// init is handed only the directory, so the settings file must sit inside it under this
		// exact name.
		Files.copy(new File("conf/proxooljboss.xml").toPath(), tmp.getRoot().toPath().resolve("proxooljboss.xml"));
		DBUtil db = DBUtil.getInstance();
		db.init(tmp.getRoot().getPath());
		Connection conn = db.getConnection();
		assertNotNull(conn);
		// The connection is handed back through the helper rather than closed directly.
		DBUtil.closeConn(conn);
	}
}
