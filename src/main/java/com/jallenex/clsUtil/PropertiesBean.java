package com.jallenex.clsUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * PropertiesBean gives the settings of clsutl.properties on the class path,
 * read once on the first call.
 */

public class PropertiesBean {

	private static Properties props = null;

	/**
	 * @param pKey
	 *            name of the setting
	 * @return the value, or null if the key is absent
	 */
	public static String getProperty(String pKey) {
		if (props == null) {
			Properties tmpProps = new Properties();
			// Log reads ENV through this class, so a failure here goes to the console only.
			try {
				InputStream in = PropertiesBean.class.getResourceAsStream("/clsutl.properties");
				tmpProps.load(in);
				in.close();
			} catch (Exception e) {
				System.out.println("PropertiesBean: cannot read clsutl.properties: " + e);
			}
			props = tmpProps;
		}
		return props.getProperty(pKey);
	}
}
