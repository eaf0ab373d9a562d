package com.jallenex.clsUtil;

import com.ibm.jsse.IBMJSSEProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.Security;
import java.util.Enumeration;
import java.util.Properties;

/** 
 * this class build a URL connection and the function of this Bean is to send the URL
 *  and parse the contents
 */
public class URLinvokerBean implements Serializable 
{
  /**
   * initURL rebuilds this from urlAddr at the start of each request, so setUrlAddr takes effect on
   * the next call.
   */
  private URL aURL = null;

public URLinvokerBean(){}

/** 
 * @param	inURL the Application server's URL address
 */
public URLinvokerBean( String inURL )
{
    this.urlAddr = inURL;
}

/**
 * post parameter and can have many key-value pair,
 * @param	key key String
 * @param	value value String
 */
public void addPostParam(String key, String value){
 	// Properties is a Hashtable, so a null key or value throws NullPointerException.
 	postParam.put(key, value);
}

/**
 * Header parameter and can have many key-value pair,
 * @param	key key String
 * @param	value value String
 */
public void addHeaderParam(String key, String value){
 	headerParam.put(key, value);
}

/**
 * input a String - body of the http
 * @param	value value String
 */
public void addBodyParam(String value){
 	bodyInfo = value;
}


//String type for holding the response body
private String htmlContent = null ;

// getAccess method
public String getHtmlContent() 
{
    // Stays null until a request has completed and stored its response.
    return htmlContent ;
}

public String getUrlAddr() 
{
    return this.urlAddr ;
}

/**
 * Reads the response through URL.getContent. Lines keep their "\n" endings.
 */
public void httpGet() throws MalformedURLException, IOException
{
  try
  {
    initURL();
    parseHTMLdoc();

  } catch ( MalformedURLException me )
  {
    throw me;
  } catch ( IOException ie ) 
  {
    throw ie;
  } 
}

public void setUrlAddr( String inURL )
{
    this.urlAddr = inURL ;
}

public void httpPost() throws MalformedURLException, IOException, Exception
{
  initURL();

  BufferedReader in = null;
  PrintWriter out = null;

  try
  {
    HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
    conn.setDoOutput(true);

    out = new PrintWriter( conn.getOutputStream() );
    // Pairs are sent in Hashtable enumeration order, not in insertion order.
    Enumeration enumeration = postParam.keys();
    String name = null;
    String value = null;
	String sendMessage = "";
    
    while ( enumeration.hasMoreElements() ){
		name = (String)enumeration.nextElement();
		value = postParam.getProperty(name);
		// Every pair except the last is followed by '&'. For example, a=1 and b="x y" give
		// "a=1&b=x+y", with the order possibly reversed.
		if (enumeration.hasMoreElements() == true){
			sendMessage = sendMessage + name + "=" + URLEncoder.encode(value) + '&';
		}
		else{
			sendMessage = sendMessage + name + "=" + URLEncoder.encode(value);
	    }
    }
    
    if (sendMessage!="") 
    	out.print(sendMessage);
 
    // Closing the output stream finishes the request body before the response is read.
    out.close();
    
    in = new BufferedReader( new InputStreamReader( conn.getInputStream() ) );
    
    StringBuffer response = new StringBuffer(); 

    String msg = null;
    
    // Response lines are joined without line breaks, unlike in httpGet and httpsPost.
    while ((msg = in.readLine() ) != null){
		response.append( new String( msg.getBytes(), "UTF-8"));
    }
    in.close();

    htmlContent = response.toString();

  } catch ( MalformedURLException me )
  {
    throw me;
  } catch ( IOException ie )
  {
    throw ie ;
  } catch ( Exception ee )
  {
    System.out.println("ee: " + ee);
    throw ee;
  } finally
  {
    // closing the reader also releases the connection when reading fails
    if ( in != null ) in.close();
  }
}

/**
 * Failing to install the provider calls System.exit, which ends the whole JVM.
 */
public void httpsPost() throws MalformedURLException, IOException
{
    String sSOCKS_Host		= "";
    String sSOCKS_Port		= "1080";
//*******************************************************************
//      To install the SSL provider
//*******************************************************************	
	try
	{
		if (Security.getProvider("com.ibm.jsse.IBMJSSEProvider") == null )
			Security.addProvider(new IBMJSSEProvider());
	}
	catch (Exception e)
	{
		System.out.println("Cannot install provider: " + e.getMessage());
		System.exit(1);	
	}
//*******************************************************************
//  Tell the URLstreamHandlerFactory to add the package com.ibm.net.ssl.internal.www.protocol
//  to the search in order to find the s-http, https, ssl protocols
//                     and put it in the java.protocol.handler.pkgs property
//*******************************************************************
	Properties props = System.getProperties();
	// The handler package goes once in front of any existing entries, separated by '|'.
	String s = System.getProperty("java.protocol.handler.pkgs");
	if (s == null)
		props.put("java.protocol.handler.pkgs", "com.ibm.net.ssl.internal.www.protocol");
	else if (s.indexOf("com.ibm.net.ssl.internal.www.protocol") < 0)
		props.put("java.protocol.handler.pkgs", "com.ibm.net.ssl.internal.www.protocol|" + s);
	if (!sSOCKS_Host.equals(""))	{
		if (System.getProperty("socksProxyHost") == null)
			props.put("socksProxyHost", sSOCKS_Host);
	
		if (!sSOCKS_Port.equals("") && (System.getProperty("socksProxyPort") == null))
			props.put("socksProxyPort", sSOCKS_Port);
	}
	// System properties are JVM-wide and affect every URL connection in the process.
	System.setProperties(props);

  BufferedReader in = null;
  PrintWriter out = null;
  
  try
  {
    initURL();
    HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
    
    Enumeration headerNames = headerParam.keys();
    String headerName = null;
    String headerValue = null;
    
    //send header information
    while ( headerNames.hasMoreElements() ){
		headerName = (String)headerNames.nextElement();
		headerValue = headerParam.getProperty(headerName);
		conn.setRequestProperty(headerName, headerValue);
    }
    
    conn.setUseCaches(false);
    conn.setDoOutput(true);
    out = new PrintWriter( conn.getOutputStream() );
    Enumeration enumeration = postParam.keys();
    String name = null;
    String value = null;
    
	String sendMessage = "";
	// The raw body comes first, and the encoded post pairs are appended directly after it with no
	// separator.
	sendMessage = bodyInfo;
	
    while ( enumeration.hasMoreElements() ){
		name = (String)enumeration.nextElement();
		value = postParam.getProperty(name);
		if (enumeration.hasMoreElements() == true){
			sendMessage = sendMessage + name + "=" + URLEncoder.encode(value) + '&';
		}
		else{
			sendMessage = sendMessage + name + "=" + URLEncoder.encode(value);
	    }
    }
    
    
    if (sendMessage!="") out.print(sendMessage);
 
    out.close();

    in = new BufferedReader( new InputStreamReader( conn.getInputStream() ) );
	  
    StringBuffer response = new StringBuffer();
    
    String msg = "";
    
    while ((msg = in.readLine() ) != null)
    {  response.append( msg +"\n" );
    }
    in.close();
    htmlContent = response.toString();
   
  } catch ( MalformedURLException mue )
  {
    System.out.println( aURL + " is not a URL that can be resolved" );
    throw mue;
  } catch ( IOException ie )
  {
    ie.printStackTrace() ;
    throw ie;
  } catch(Exception e) {
  		System.out.println("URLinvokerBean httpsPost: Exception: " + e);
  		throw e;
  }
}  
private void initURL() throws MalformedURLException
{
  aURL = new URL( this.urlAddr );
}

private void parseHTMLdoc() throws IOException
{
    Object content = aURL.getContent();
        
    // For http and text the content is a plain InputStream of the response body.
    InputStream in = (InputStream) content ;
    BufferedReader br = new BufferedReader( new InputStreamReader( in ) );
    String aLine = null;        
    StringBuffer doc = new StringBuffer() ;

    for( aLine=br.readLine(); aLine != null; aLine=br.readLine() )
    {
        doc.append( aLine ) ;
        doc.append( "\n" ) ;
    }
    br.close();

    htmlContent = doc.toString() ;
}

// URL address
private String urlAddr = null ;	

private Properties postParam = new Properties();
private Properties headerParam = new Properties();

//the bodyInfo is the body of the HTTP
private String bodyInfo = "";

}
