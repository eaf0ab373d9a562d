package com.jallenex.clsUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility Class.
 * 
 */

public class UtilBean {

  private static UtilBean instance = null;

  /**
   * Lazily creates the shared instance. All helpers are static and do not need it.
   */
  public static UtilBean getInstance() {
    if ( instance == null ) {
      instance = new UtilBean();
    }

    return instance;
  }

  public static final String LANG_CODE_EN = "EN" ;
  public static final String LANG_CODE_ZH = "ZH" ;
  public static final String LANG_CODE_SC = "SC" ;
  public static final String LANG_CODE_JA = "JA" ;
  public static final String LANG_CODE_KO = "KO" ;
  public static final String LANG_CODE_TH = "TH" ;
  public static final String LANG_CODE_VN = "VN" ;
  public static final String LANG_CODE_ID = "ID" ;
  public static final String LANG_CODE_MY = "MY" ;


  /**
   * Only the first value of each parameter is kept. Parameters whose first value is empty are left
   * out.
   */
  public static Hashtable getReqParam(HttpServletRequest pReq) {
    Hashtable temp = new Hashtable();
	  
    Enumeration paramNames = pReq.getParameterNames();
    String p;

    while ( paramNames.hasMoreElements() ) {
      p = (String) paramNames.nextElement();
      String values[] = pReq.getParameterValues(p);
      if ( values[0].length() != 0 ) {
        temp.put(p, values[0] );
      }
    }
 
  	return temp;
  } // end getReqParam()

  /**
   * Null or empty input returns false. Signs and decimal points fail, so "-5" and "1.0" are false.
   * Character.isDigit also accepts non-ASCII digits.
   */
  public static boolean isNumeric(String pStr) {
    if ( (pStr != null) && ( pStr.length() > 0 ) ) {
      for ( int i=0; i <= pStr.length()-1; i++ ) {
        if ( !Character.isDigit( pStr.charAt(i) ) ) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  /**
   * Accepts only a to z after lower-casing. Null returns false, but an empty string returns true.
   */
  public static boolean isAlphabet(String pStr) {
    if ( (pStr != null) ) {
      char tmpChar;
      for ( int i=0; i <= pStr.length()-1; i++ ) {
        tmpChar = pStr.toLowerCase().charAt(i);
        if ( ( tmpChar < 'a' ) || ( tmpChar > 'z' ) ) {
          return false;
        }
      }
      return true;
    }

    return false;
  }
  /**
   * Letters always pass. Any other character, lower-cased, must appear in pSymbolList as a
   * one-character String, not as a Character. An empty string returns true.
   */
  public static boolean isValidSymbol(String pStr, ArrayList pSymbolList) {
    if ( (pStr != null) ) {
      char tmpChar;
      for ( int i=0; i <= pStr.length()-1; i++ ) {
        tmpChar = pStr.toLowerCase().charAt(i);
        if ( ( tmpChar < 'a' ) || ( tmpChar > 'z' ) ) {
          if ( !pSymbolList.contains( String.valueOf( tmpChar ) ) ) {
            return false;
          }
        }
      }
      return true;
    }

    return false;
  }

  public static String getValueOfStr( Object pValue ) {
    return ( pValue != null ? pValue.toString().trim() : "" );
  }

  /**
   * Non-numeric input returns 0. A digit string that overflows int still throws
   * NumberFormatException, for example "3000000000".
   */
  public static int getValueOfInt( Object pValue ) {
    return ((pValue != null && isNumeric( pValue.toString() ))? 
      Integer.parseInt(pValue.toString()) : 0 );
  }

  public static long getValueOfLong( Object pValue ) {
    return ((pValue != null  && isNumeric( pValue.toString() ))? 
      Long.parseLong(pValue.toString()) : 0 );
  }

  /**
   * "12.5" gives 12.5. "1.2.3" and "-1.5" give 0. A lone "." becomes empty after dot removal, so
   * it gives 0.
   */
  public static double getValueOfDouble( Object pValue ) {
    boolean isValidDouble = false;

    if (pValue != null ) {	
      String tmpStr = pValue.toString();
      // at most one decimal point, the rest digits only
      if ( tmpStr.indexOf(".") == tmpStr.lastIndexOf(".") ) {
        tmpStr = tmpStr.replaceAll( "\\.", ""); 
        isValidDouble = isNumeric( tmpStr );
      }
    }
    return ((isValidDouble)? 
      Double.parseDouble(pValue.toString()) : 0 );
  }

  /**
   * Returns "" when the table is null or the key is absent. Hashtable.get throws
   * NullPointerException for a null key.
   */
  public static Object getValueFromHash( Hashtable pHash, String pKey ) {
    String hashValue = "";

    if ( pHash != null ) {
      Object value = pHash.get( pKey );
      return ( (value == null)? "" : value );
    }
    return hashValue;
  }

  public static String getValueFromMap( Map pMap, String pKey ) {
    String hashValue = "";

    if ( pMap != null ) {
      Object value = pMap.get( pKey );
      hashValue = ( (value == null)? "" : value.toString() );
    }
    return hashValue;
  }

  /**
  * To fill right side space if pLen larger than pStr length.
  * 
  * @param pStr String Input string
  * @param pLen int String size of output string after space filling
  * @return String Return output string after space filling
  */
  public static String spaceFiller(String pStr, int pLen) {
  	// Pads on the right up to pLen and never truncates. For example, "AB" with 5 gives "AB   ",
  	// and "ABCDEF" with 5 is unchanged.
  	return spaceFiller( pStr, pLen, false );
  }

  /**
  * To fill space if pLen larger than pStr length.
  * 
  * @param pStr String Input string
  * @param pLen int String size of output string after space filling
  * @param pIsPrefix boolean If true, the filler space is filled to the left of Input String
  * @return String Return output string after space filling
  */
  public static String spaceFiller(String pStr, int pLen, boolean pIsPrefix) {
    String del = " ";
    String filler = new String();

    for (int i=pStr.length(); i<pLen; i++) {
      filler = del + filler;
    } 

    if ( pIsPrefix ) {
      return filler + pStr;
    }
    return pStr + filler;
  }

  /**
  * To fill space with a specific delimeter if pLen larger than pStr length.
  * 
  * @param pStr String Input string
  * @param pDel String Delimeter applied for filling
  * @param pLen int String size of output string after space filling
  * @return String Return output string after space filling
  */
  public static String delimiterFiller(String pStr, String pDel, int pLen) {
    // The filler is appended on the right.
    return delimiterFiller( pStr, pDel, pLen, true );
  }

  /**
  * To fill space with a specific delimeter if pLen larger than pStr length.
  * 
  * @param pStr String Input string
  * @param pDel char Delimeter applied for filling
  * @param pLen int String size of output string after space filling
  * @param pAppend boolean If true, the filler is filled to the end of Input String
  * @return String Return output string after space filling
  */
  public static String delimiterFiller(String pStr, char pDel, int pLen, boolean pAppend) {
    String filler = new String();

    for (int i=pStr.length(); i<pLen; i++) {
      filler = pDel + filler;
    } 

    if ( pAppend ) {
      return pStr + filler;
    }
    return filler + pStr;
  }

  /**
  * To fill space with a specific delimeter if pLen larger than pStr length.
  * 
  * @param pStr String Input string
  * @param pDel String Delimeter applied for filling
  * @param pLen int String size of output string after space filling
  * @param pAppend boolean If true, the filler is filled to the end of Input String
  * @return String Return output string after space filling
  */
  public static String delimiterFiller(String pStr, String pDel, int pLen, boolean pAppend) {
    String filler = new String();

    // The delimiter is added once per missing character, whatever its length. For example, "AB",
    // "xy" and 4 give "ABxyxy", which is six characters long.
    for (int i=pStr.length(); i<pLen; i++) {
      filler = pDel + filler;
    } 

    if ( pAppend ) {
      return pStr + filler;
    }
    return filler + pStr;
  }

  /**
  * To return std locale.
  * 
  * @param pLang String lang selected in the session
  * @return String std locale string
  */
  public static String getStdLocale(String pLang) {
    // A null pLang throws NullPointerException. Matching is case-insensitive, and unknown codes
    // map to EN.
    pLang = pLang.toUpperCase();
    String lang = UtilBean.LANG_CODE_EN; // default
    if ("EN".equals(pLang)
      ||"ENG".equals(pLang)){
      lang = UtilBean.LANG_CODE_EN;
    } else if ( "ZH".equals(pLang) 
      || "TC".equals(pLang) 
      || "TCH".equals(pLang)) {
      lang = UtilBean.LANG_CODE_ZH;
    } else if ( "SC".equals(pLang)
      || "SCH".equals(pLang) ) {
      lang = UtilBean.LANG_CODE_SC;
    } else if ( "JA".equals(pLang) 
      || "JP".equals(pLang)
      || "JAP".equals(pLang) ) {
      lang = UtilBean.LANG_CODE_JA;
    } else if ( "KO".equals(pLang)
      || "KR".equals(pLang)
      || "KOR".equals(pLang) ) {
      lang = UtilBean.LANG_CODE_KO;
    } else if ( "TH".equals(pLang) ) {
      lang = UtilBean.LANG_CODE_TH;
    } else if ( "VN".equals(pLang) ) {
      lang = UtilBean.LANG_CODE_VN;
    } else if ( "ID".equals(pLang) ) {
      lang = UtilBean.LANG_CODE_ID;
    } else if ( "MY".equals(pLang) ) {
      lang = UtilBean.LANG_CODE_MY;
    } 
    return lang;
  }

  /**
  * To replace the first match of a pattern.
  * 
  * @param pSrc String source string that enable value replacement
  * @param pPattern String a particular pattern for replacement
  * @param pReplacement String a string to replace pattern
  * @return String string after replacement
  */
  public static String replace( String pSrc, String pPattern, String pReplacement ) {
    // pPattern is a regex and is compiled on every call. In pReplacement, '$' and '\' have special
    // meaning.
    Pattern p = Pattern.compile( pPattern );
    Matcher m = p.matcher( pSrc );
    return m.replaceFirst( pReplacement );
  }

  /**
  * To replace every match of a pattern.
  * 
  * @param pSrc String source string that enable value replacement
  * @param pPattern String a particular pattern for replacement
  * @param pReplacement String a string to replace pattern
  * @return String string after replacement
  */
  public static String replaceAll( String pSrc, String pPattern, String pReplacement ) {
    Pattern p = Pattern.compile( pPattern );
    Matcher m = p.matcher( pSrc );
    return m.replaceAll( pReplacement );
  }
} // end of UtilBean Class
