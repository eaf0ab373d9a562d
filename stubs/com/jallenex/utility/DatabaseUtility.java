/*
 * Stand-in for the application server's data sources, which no registry serves: only the
 * member that ClsutlDAO calls. The JDBC URL, user and password of a data source come from
 * datasources.properties on the class path, under <applCode>.<dbID>.url, .user and .password.
 */
package com.jallenex.utility;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class DatabaseUtility {

	private static Properties dataSources = null;

	public static Connection getDSConnection(String pApplCode, String pDbID) throws Exception {
		if (dataSources == null) {
			Properties tmpProps = new Properties();
			InputStream in = DatabaseUtility.class.getResourceAsStream("/datasources.properties");
			if (in == null) {
				throw new Exception("datasources.properties is not on the class path");
			}
			tmpProps.load(in);
			in.close();
			dataSources = tmpProps;
		}
		String name = pApplCode + "." + pDbID;
		String url = dataSources.getProperty(name + ".url");
		if (url == null) {
			throw new Exception("Unknown data source: " + name);
		}
		return DriverManager.getConnection(url, dataSources.getProperty(name + ".user"),
				dataSources.getProperty(name + ".password"));
	}
}
