package com.jallenex.clsUtil;

import com.jallenex.encoding.Converter;
import com.jallenex.mail.Mail;
import com.jallenex.mail.MailEncodingConverterFactory;
import com.jallenex.mail.MailEnvelope;
import com.jallenex.mail.MailMessageBody;
import com.jallenex.mail.MailSendResult;
import com.jallenex.mail.PostOffice;

import java.util.Arrays;

import javax.mail.internet.AddressException;

/**
 * To send Email.
 * 
 */

public class MailSender {
 
  private static MailSender instance = null;

  /**
   * Lazily creates the shared instance on the first call and returns that same instance on every
   * later call.
   */
  public static MailSender getInstance() {
    if ( instance == null ) {
      instance = new MailSender();
    }

    return instance;
  }

  /**
   * This is static, so setAppl changes the application name passed to PostOffice for every
   * instance and every later send.
   */
  private static String thisAppl = "clsutl";

  public static void setAppl( String pAppl ) {
    thisAppl = pAppl;
  }

  /**
   * @param pSubject String email subject
   * @param pContents String email content
   * @param pSenderEmail String sender email
   * @param pRcpEmail String recipient email
   */
  public void sendMail( 
                        String pSubject 
                       ,String pContents 
                       ,String pSenderEmail 
                       ,String pRcpEmail ) {
    // Uses ISO-8859-1 as the target encoding when the caller gives none.
    sendMail( pSubject ,pContents ,pSenderEmail ,pRcpEmail 
              ,"ISO-8859-1" );
  }

  /**
   * @param pSubject String email subject
   * @param pContents String email content
   * @param pSenderEmail String sender email
   * @param pRcpEmail String recipient email
   * @param pNewEncoding String target encoding for conversion
   */
  public void sendMail( 
                        String pSubject 
                       ,String pContents 
                       ,String pSenderEmail
                       ,String pRcpEmail 
                       ,String pNewEncoding ) {
    // An empty CC string means no CC recipient is added.
    sendMail( pSubject ,pContents ,pSenderEmail ,pRcpEmail ,"" 
              ,pNewEncoding );
  }

  /**
   * @param pSubject String email subject
   * @param pContents String email content
   * @param pSenderEmail String sender email
   * @param pRcpEmail String recipient email
   * @param pRcpCCEmail String recipient email (CC)
   * @param pNewEncoding String target encoding for conversion
   */
  public void sendMail( 
                        String pSubject 
                       ,String pContents 
                       ,String pSenderEmail
                       ,String pRcpEmail 
                       ,String pRcpCCEmail 
                       ,String pNewEncoding ) {

    // An empty TO address sends nothing and logs nothing. A null pRcpEmail throws
    // NullPointerException here, outside the try, so it reaches the caller.
    if ( !pRcpEmail.equals( "" ) ) {
      try {
        // create envelope
        MailEnvelope envelope = new MailEnvelope( pSenderEmail ); 
        envelope.addRecipients( MailEnvelope.RecipientType.TO 
                               ,pRcpEmail );

        // A null CC string throws inside the try, so the error is only logged.
        if ( !pRcpCCEmail.equals( "" ) ) {
          envelope.addRecipients( MailEnvelope.RecipientType.CC 
                                 ,pRcpCCEmail );
        }

        // Subject and body are both converted from UTF8, and both are labelled with the
        // converter's encoding, so the declared charset matches the bytes.
        Converter converter = MailEncodingConverterFactory.getConverter( 
                               "UTF8" 
                              ,pNewEncoding );

        // create mail
        MailMessageBody message = MailMessageBody.createHtmlMessageBody( 
             converter.convert( pContents ) 
            ,converter.getNewEncoding() );

        Mail mail = Mail.createMail( envelope 
                                    ,message ); 
        mail.setMailSubject( 
             converter.convert( pSubject ) 
            ,converter.getNewEncoding() );
        
        // The mail server is read from the MAIL_SERVER property on every send, and a new
        // PostOffice is built each time.
        PostOffice po = new PostOffice( thisAppl ,PropertiesBean.getProperty( "MAIL_SERVER" ) );
        MailSendResult msr = po.deliverMail( mail );

        Log.writeInfoLog( "Result: " + msr.printResult() );

        // A delivery with no successful mail is turned into an exception so the generic handler
        // logs it with the recipient. Failures are never reported to the caller.
        if ( msr.getSuccessMailCount() == 0 ) {
          throw new Exception();
        }
      } 
      catch ( AddressException ae){
        // Address errors are logged without the recipient.
        Log.writeErrorLog( "AddressException: " + ae );
      }
      catch ( Exception e ) {
        Log.writeErrorLog( "Exception during send mail: " + e );
        Log.writeErrorLog( "Email: " + pRcpEmail );
      }
    }
  }

  /**
   * @param pSubject String email subject
   * @param pContents String email content
   * @param pSenderEmail String sender email
   * @param pRcpEmail String recipient email array
   * @param pNewEncoding String target encoding for conversion
   */
  public void sendMail( 
                        String pSubject 
                       ,String pContents 
                       ,String pSenderEmail
                       ,String[] pRcpEmail 
                       ,String pNewEncoding ) {
    sendMail( pSubject ,pContents ,pSenderEmail ,pRcpEmail ,"" 
              ,pNewEncoding );
  }

  /**
   * @param pSubject String email subject
   * @param pContents String email content
   * @param pSenderEmail String sender email
   * @param pRcpEmail String recipient email array
   * @param pRcpCCEmail String recipient email (CC)
   * @param pNewEncoding String target encoding for conversion
   */
  public void sendMail( 
                        String pSubject 
                       ,String pContents 
                       ,String pSenderEmail
                       ,String[] pRcpEmail 
                       ,String pRcpCCEmail 
                       ,String pNewEncoding ) {

    // An empty array sends nothing, like an empty TO address.
    if ( pRcpEmail.length != 0 ) {
      try {
        // create envelope
        MailEnvelope envelope = new MailEnvelope( pSenderEmail ); 
        // Each array element becomes a separate TO recipient.
        for ( int i=0; i < pRcpEmail.length; i++ ) {
          envelope.addRecipients( MailEnvelope.RecipientType.TO 
                                 ,pRcpEmail[i] );
        }

        if ( !pRcpCCEmail.equals( "" ) ) {
          envelope.addRecipients( MailEnvelope.RecipientType.CC 
                                 ,pRcpCCEmail );
        }

        Converter converter = MailEncodingConverterFactory.getConverter( 
                               "UTF8" 
                              ,pNewEncoding );

        // create mail
        MailMessageBody message = MailMessageBody.createHtmlMessageBody( 
             converter.convert( pContents ) 
            ,converter.getNewEncoding() );

        Mail mail = Mail.createMail( envelope 
                                    ,message ); 
        mail.setMailSubject( 
             converter.convert( pSubject ) 
            ,converter.getNewEncoding() );
        
        PostOffice po = new PostOffice( thisAppl ,PropertiesBean.getProperty( "MAIL_SERVER" ) );
        MailSendResult msr = po.deliverMail( mail );

        Log.writeInfoLog( "Result: " + msr.printResult() );
        if ( msr.getSuccessMailCount() == 0 ) {
          throw new Exception();
        }
      } 
      catch (AddressException ae){
        Log.writeErrorLog( "AddressException: " + ae );
      } 
      catch ( Exception e ) {
        Log.writeErrorLog( "Exception during send mail: " + e );
        // Lists every TO recipient in the log.
        Log.writeErrorLog( "Email: " + Arrays.toString( pRcpEmail ) );
      }
    }
  }

  /**
   * Matches the language code case-insensitively. Null or unknown codes fall back to ISO-8859-1.
   */
  public String getEncodingName( String pLang ) {
    if ( "tc".equalsIgnoreCase( pLang ) || "zh".equalsIgnoreCase( pLang ) ) {
      return "BIG5";
    } else if ( "sc".equalsIgnoreCase( pLang ) ) {
      return "GB2312";
    } else if ( "jp".equalsIgnoreCase( pLang ) || "ja".equalsIgnoreCase( pLang ) ) {
      return "Shift_JIS";
    } else if ( "kr".equalsIgnoreCase( pLang ) || "ko".equalsIgnoreCase( pLang ) ) {
      return "EUC-KR";
    } else {
      return "ISO-8859-1";
    }
  }
} // End of MailSender Class
