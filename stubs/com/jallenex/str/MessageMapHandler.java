/*
 * Stand-in for the framework's text cache, which no registry serves: only the members that
 * ContentBean calls. The texts of an application in a language are read, as UTF-8, from
 * <applCode>_<lang>.properties on the class path (TXT_ID=TXT_CONTENT a line), then kept
 * in the cache until they are removed.
 */
package com.jallenex.str;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

public class MessageMapHandler {

	private static MessageMapHandler instance = null;

	private Hashtable cache = new Hashtable();

	public static synchronized MessageMapHandler getInstance() {
		if (instance == null) {
			instance = new MessageMapHandler();
		}
		return instance;
	}

	public Map get(String pApplCode, String pLang) throws Exception {
		String name = pApplCode + "_" + pLang + ".properties";
		Map texts = (Map) cache.get(name);
		if (texts == null) {
			InputStream in = MessageMapHandler.class.getResourceAsStream("/" + name);
			if (in == null) {
				throw new Exception("No texts for " + pApplCode + " in " + pLang + ": " + name);
			}
			Properties props = new Properties();
			props.load(new InputStreamReader(in, "UTF-8"));
			in.close();
			texts = props;
			cache.put(name, texts);
		}
		return texts;
	}

	public void remove(String pApplCode, String pLang) {
		cache.remove(pApplCode + "_" + pLang + ".properties");
	}
}
