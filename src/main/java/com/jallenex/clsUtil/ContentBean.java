package com.jallenex.clsUtil;

import com.jallenex.str.MessageMapHandler;

import java.util.Map;

/**
 * ContentBean gets texts by applCode and language
 * through the MessageMapHandler.
 */

public class ContentBean {

	/**
	 * Get a list of texts using application code and language specified. 
	 * The language will be converted to standard locale in lowercase.
	 * 
	 * @param pLang
	 *            Language, usually ISO3 format like ENG/CHI
	 * @param pApplCode
	 *            Application Code, i.e. POPUP/MAINMENU/COMMAREA/ERROR
	 * @return map   HashMap: <TXT_ID> => (String) <TXT_CONTENT>
	 */
	public static Map getContent(String pLang, String pApplCode) {
		// Defaults pIsStdLocale to true.
		return getContent(pLang, pApplCode, true);
	}
	
	/**
	 * Get a list of texts using application code and language specified.
	 * By specifying pIsStdLocale tells this method to use the standard 
	 * locale or not. If it is standard locale, the language will be convert  
	 * to standard locale. The language is always used in lowercase.
	 * 
	 * @param pLang
	 *            Language, usually ISO3 format like ENG/CHI
	 * @param pApplCode
	 *            Application Code, i.e. POPUP/MAINMENU/COMMAREA/ERROR
	 * @param pIsStdLocale
	 *            Using the standard locale or not (Optional, default: true)
	 * @return map   HashMap: <TXT_ID> => (String) <TXT_CONTENT>
	 */
	public static Map getContent(String pLang, String pApplCode, boolean pIsStdLocale) {
		// Any exception is logged and null is returned, so callers must handle a null map.
		try {
			MessageMapHandler msgHandler = MessageMapHandler.getInstance();
			if (pIsStdLocale) {
				pLang = UtilBean.getStdLocale(pLang);
			}
			// Lower-casing after the conversion means "ENG" and "eng" look up the same entry.
			return msgHandler.get(pApplCode, pLang.toLowerCase());
		}
		catch (Exception e) {
			Log.writeErrorLog("Exception: "+ e);
		}
		return null;
	}

	/**
	 * Refresh a list of text using application code and language specified
	 * The language will NOT be converted to standard locale; it is used in lowercase.
	 * 
	 * @param pLang
	 *            Language, usually ISO3 format like ENG/CHI
	 * @param pApplCode
	 *            Application Code, i.e. POPUP/MAINMENU/COMMAREA/ERROR
	 */	
	
	public static void refresh(String pLang, String pApplCode) {
		Log.writeInfoLog("ContentBean>refresh(): " + pLang + " " + pApplCode);
		try {
			MessageMapHandler msgHandler = MessageMapHandler.getInstance();
			// No standard-locale conversion is done here. To remove the entry, pLang must already
			// be in the form getContent used to fetch it.
			msgHandler.remove(pApplCode,pLang.toLowerCase());
		}
		catch (Exception e) {
			Log.writeErrorLog("Exception: "+ e);
		}
	}	
}
