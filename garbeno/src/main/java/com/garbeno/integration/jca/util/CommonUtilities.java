/*
 * Static helpers for the adapter's connection request data and credentials. The getters and
 * setters cast a ConnectionRequestInfo to SiebelConnectionRequestInfo and turn any failure into a
 * plain Exception with a fixed message. The credential helpers build a PasswordCredential or
 * Subject from request data, pick one from a Subject, or check a user name against a credential.
 * No helper keeps any state between calls.
 */
package com.garbeno.integration.jca.util;

import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.integration.jca.spi.SiebelConnectionRequestInfo;
import com.garbeno.integration.util.SiebelTrace;

import java.util.HashSet;
import java.util.Iterator;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;

/**
 * Miscellaneous methods common to the transactional and non-transactional
 * implementations of Siebel's JCA adapter.
 */
public class CommonUtilities
{
	/**
	 * A null credential passes only when argUserName is also null; otherwise a SecurityException
	 * is thrown.
	 */
	public static  void   
	       checkCredential( PasswordCredential pc, String argUserName) throws javax.resource.spi.SecurityException
	{
		if (pc == null)
		{
			if (argUserName != null)
				throw new javax.resource.spi.SecurityException(CSSMsgMgr.get(  JCAConsts.IDS_JCA_INVALID_PRINCIPAL));
		}
		else if (!(pc.getUserName().equals( argUserName)))
		{
			SiebelTrace.getInstance().trace( null, 2,"CommonUtilities","Throwing SecurityException: "+ "Username different from that in PasswordCredential");

			throw new javax.resource.spi.SecurityException( CSSMsgMgr.get(  JCAConsts.IDS_JCA_INVALID_PRINCIPAL));
		}
	}

	public static String   
	       getConnectString( ConnectionRequestInfo cri)  throws Exception
	{
		String cs;
		
		try {
			// A request of another type or a null request is caught here, and the caught exception
			// is not chained to the new one.
			cs = ((SiebelConnectionRequestInfo) cri).getConnectString();
		}
		catch( Exception e)
		{
			throw new Exception("Could not extract connection string from ConnectionRequestInfo");
		}

		return cs;
	}

	public static String   
	       getLanguage( ConnectionRequestInfo cri)  throws Exception
	{
		String language;
		
		try {
			language = ((SiebelConnectionRequestInfo) cri).getLanguage();
		}
		catch( Exception e)
		{
			throw new Exception("Could not extract the language from ConnectionRequestInfo");
		}

		return language;
	}

	public static PasswordCredential   
	       getPasswordCredential( ManagedConnectionFactory   mcf,
								  Subject                    subject,
							      ConnectionRequestInfo      cri)  throws ResourceException
	{
		PasswordCredential pc = null;
		
		/*
		 * Both a Subject and ConnectionRequestInfo are allowed.
		 * If a Subject was given use that data. 
		 * If no Subject, get userName, password from cri if available
		 * else null.
		 */
		if (subject == null) {
			if (cri != null) {
				// Unlike the getters above, this cast is not caught, so a request of another type
				// raises ClassCastException to the caller.
				SiebelConnectionRequestInfo scri = (SiebelConnectionRequestInfo)cri;
				// If either the user name or the password is missing, pc stays null.
				if (scri.getUserName() != null && scri.getPassword() != null) {
					// Create a PasswordCredential object using the SiebelConnectionRequestInfo
					pc = new PasswordCredential( scri.getUserName(),
												 scri.getPassword().toCharArray());
					pc.setManagedConnectionFactory( mcf);
				}
			}
		} else {
			// Every PasswordCredential in the Subject is visited and the last one seen is
			// returned; its factory is not compared with mcf, and a Subject with no such
			// credential yields null.
			Iterator it = subject.getPrivateCredentials(PasswordCredential.class).iterator();
		
			while ( it.hasNext())
			{
				// Pick the credentials
				pc = (PasswordCredential) it.next();
			}
		}

		return pc;
	}

	public static String   
	       getSessionId( ConnectionRequestInfo cri)  throws Exception
	{
		String sid = null;
		
		try {
			 sid = ((SiebelConnectionRequestInfo) cri).getSessionId();
		}
		catch( Exception e)
		{
			throw new Exception("Could not extract the session id from ConnectionRequestInfo");
		}

		return sid;
	}

	public static Subject getSubject( SiebelConnectionRequestInfo scri) {
		// The Subject is built read-only, with empty principal and public credential sets and this
		// one private credential.
		PasswordCredential pc = new PasswordCredential( scri.getUserName(), scri.getPassword().toCharArray());
		HashSet privCred = new HashSet();
		privCred.add(pc);
		return new Subject(true, new HashSet(), new HashSet(), privCred);
	}

	public static void   
	       setConnectString( ConnectionRequestInfo cri, String cs )  throws Exception
	{
		// Failures are wrapped in the same way as the getters, and the original exception is
		// dropped.
		try {
			 ((SiebelConnectionRequestInfo) cri).setConnectString( cs);
		}
		catch( Exception e)
		{
			throw new Exception("Could not set the connect string in the ConnectionRequestInfo");
		}

		return;
	}

	public static void   
	       setSessionId( ConnectionRequestInfo cri, String sid )  throws Exception
	{
        try {
			 ((SiebelConnectionRequestInfo) cri).setSessionId( sid);
		}
		catch( Exception e)
		{
			throw new Exception("Could not set the session id in the ConnectionRequestInfo");
		}
		
		return;
	}
}
