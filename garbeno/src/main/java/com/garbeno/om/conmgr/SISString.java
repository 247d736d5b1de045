package com.garbeno.om.conmgr;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.common.shared.CSSUtilities;

import java.util.StringTokenizer;

public class SISString {

	public static final String _SCHEMA_NAME_STR					= "siebel";
	public static final String _HTTP_STR						= "http";
	public static final String _TCPIP_STR						= "tcpip";
	public static final String _NONE_STR						= "none";
	public static final String _MSCRYPTO_STR					= "mscrypto";
	public static final String _MSCRYPTO40_STR					= "mscrypto40";
	public static final String _MSCRYPTO128_STR					= "mscrypto128";
	public static final String _RSABSAFE_STR					= "rsa";
	public static final String _RSABSAFE56_STR					= "rsa56";
	public static final String _RSABSAFE128_STR					= "rsa128";
	public static final String _ZLIB_STR						= "zlib";
	public static final String _PKWARE_STR						= "pkware";
	public static final String _ONE_STR						    = "1";
	public static final String _ZERO_STR						= "0";
	public static final String _SHANDLE_SLASH_STR				= "/";
	public static final String _SHANDLE_HP_STR					= ":";
	public static final String _SHANDLE_DELIM_STR				= "!";
	/**
	 * Separates both the scheme parts ("siebel.tcpip...") and the session handle parts
	 * ("sid.pid").
	 */
	public static final String _SH_TOKEN_DELIM_STR				= ".";
	public static final String _SIEBEL							= "siebel://";
	public static final String _HTTP							= "http://";

	/**
	 * getTransportInfo adds this as an extra path segment once setNewServer has run on a
	 * load-balanced spec.
	 */
	public static final String ROUNDROBIN_TAG 			  		= "rr";


	protected static final int _URL_SCHEME_TOKENS				= 5;
	protected static final int _URL_HOST_TOKENS					= 2;		// host name and portno
	protected static final int _URL_PATH_TOKENS					= 3;		// enterprise, component and server name.
	/**
	 * Ten slots in all: five scheme parts, then host and port, then enterprise, component and
	 * server, indexed 0 to 9 by the constants below.
	 */
	protected static final int _URL_TOTAL_TOKENS				= _URL_SCHEME_TOKENS + _URL_HOST_TOKENS + _URL_PATH_TOKENS;

	// URL scheme tokens (e.g. "siebel.tcpip.none.none://hostname:2321/enterprise/component").
	protected static final int _SCHEMA_NAME_TOKEN				= 0;
	protected static final int _SCHEMA_PROTO_TOKEN				= _SCHEMA_NAME_TOKEN + 1;
	protected static final int _SCHEMA_CRYPT_TOKEN				= _SCHEMA_PROTO_TOKEN + 1;
	protected static final int _SCHEMA_COMPRESS_TOKEN			= _SCHEMA_CRYPT_TOKEN + 1;
	protected static final int _SCHEMA_LB_TOKEN					= _SCHEMA_COMPRESS_TOKEN + 1;

	// host tokens
	protected static final int _HOST_ADDRESS_TOKEN				= _SCHEMA_LB_TOKEN + 1;
	protected static final int _HOST_PORT_TOKEN					= _HOST_ADDRESS_TOKEN + 1;

	// path tokens
	protected static final int _PATH_ENTERPRISE_TOKEN			= _HOST_PORT_TOKEN + 1;
	protected static final int _PATH_COMPONENT_TOKEN			= _PATH_ENTERPRISE_TOKEN + 1;
	protected static final int _PATH_SERVER_TOKEN				= _PATH_COMPONENT_TOKEN + 1;

	protected String	m_host = null;
	protected String	m_urlPath = null;
	protected String	m_scbURL = null;
	/**
	 * 1 means tcpip and 3 means http; 0 means unset.
	 */
	protected int		m_type;
	protected int		m_nPort;
	/**
	 * Codes from getEncryptionType: 0 none, 2 rsa or rsa56, 4 rsa128 (1 and 3 only through the
	 * non-strict lookup or setEncryption).
	 */
	protected int		m_encryption;
	protected int		m_compression;
	protected String	m_enterprise;
	protected String	m_component;
	protected String	m_server;
	protected String	m_nameServer;
	protected String	m_sid;
	protected String	m_pid;
	/**
	 * Assigned only by the SessionHandle constructor, so getKey returns null for objects built
	 * from a plain URL.
	 */
	protected String	m_key;

	/**
	 * Set by decodeSiebelURL when a port is given and no server name is present, i.e. whenever the
	 * host is not a virtual server.
	 */
	protected boolean m_bLoadBalanced;
	protected boolean m_bVirtualServer;
	protected boolean m_bSet;
	protected boolean m_bRoundRobin = false;
	/**
	 * Host and port actually used; taken from the URL when a port is given, otherwise picked by
	 * VirtualServer.
	 */
	protected ConnectInfo m_connInfo = null;


	public static int getCompressionType(String type)
	{
		if(CSSUtilities.compareNoCase(type, _ZLIB_STR) == 0)
			return 16;
		else if(CSSUtilities.compareNoCase(type, _PKWARE_STR) == 0)
		{
			return 7;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * With bStrict, only empty, "none" and the three rsa names pass; any other name, including the
	 * mscrypto ones, throws the unsupported-encryption error. Without bStrict, mscrypto names map
	 * to 1 or 3, and any unknown name throws.
	 */
	public static int getEncryptionType(String type, boolean bStrict) throws CSSException
	{
		if(CSSUtilities.isEmpty(type))
			return 0;
		else if(CSSUtilities.compareNoCase(type, _NONE_STR)==0)
			return 0;
		else if(CSSUtilities.compareNoCase(type, _RSABSAFE_STR)==0)
			return 2;
		else if(CSSUtilities.compareNoCase(type, _RSABSAFE56_STR)==0)
			return 2;
		else if(CSSUtilities.compareNoCase(type, _RSABSAFE128_STR)==0)
			return 4;
		else if(bStrict)
			throw new CSSException(JCAConsts.IDS_JDB_SIS_UNSUPPORTED_ENCR, type);
		else if(CSSUtilities.compareNoCase(type, _MSCRYPTO_STR)==0)
			return 1;
		else if(CSSUtilities.compareNoCase(type, _MSCRYPTO40_STR)==0)
			return 1;
		else if(CSSUtilities.compareNoCase(type, _MSCRYPTO128_STR)==0)
			return 3;
		else
			throw new CSSException(JCAConsts.IDS_JDB_SIS_UNKNOWN_SERVER_ENCR);
	}

	/**
	 * Any name other than tcpip or http yields 0.
	 */
	public static int getCommType(String type)
	{
		int retVal = 0;

		if(CSSUtilities.compareNoCase(type, _TCPIP_STR)==0)
			retVal = 1;
		else if(CSSUtilities.compareNoCase(type, _HTTP_STR)==0)
			retVal = 3;

		return retVal;
	}

	public SISString(String url) throws CSSException
	{
		decode(url);
	}

	public SISString(SessionHandle sessHandle) throws CSSException
	{
		this(sessHandle.toString());
		m_key = sessHandle.toPoolKey();
	}

	public String getKey() {
		return m_key;
	}

	public int	getCommType()
	{
		return(m_type);
	}
	public String getCommStr()
	{
		// Every code other than 3, including 0, reports tcpip.
		return (m_type == 3) ? _HTTP_STR : _TCPIP_STR;
	}

	public void setCommType(int type)
	{
		m_type = type;
	}

	public int	getPort()
	{
		return(m_nPort);
	}

	public void	setPort(int port)
	{
		m_nPort = port;
	}

	public int	getEncryption()
	{
		return(m_encryption);
	}
	public String getEncryptionStr()
	{
		String name;
		switch(m_encryption)
		{
			case 2:
				name = _RSABSAFE56_STR;
				break;
			case 4:
				name = _RSABSAFE128_STR;
				break;
			default:
				name = _NONE_STR;
				break;
		}
		return name;
	}

	public void	setEncryption(int encryption)
	{
		m_encryption = encryption;
	}

	public int	getCompression()
	{
		return(m_compression);
	}

	/**
	 * 16 reports as zlib, and 1, 2, 4 and 7 as pkware. Every other code reports "none".
	 */
	public String getCompressionStr()
	{
		String name;
		switch(m_compression)
		{
			case 16:
				name = _ZLIB_STR;
				break;
			case 1:
			case 2:
			case 4:
			case 7:
				name = _PKWARE_STR;
				break;
			default:
				name = _NONE_STR;
				break;
		}
		return name;
	}

	public void	setCompression(int compression)
	{
		m_compression = compression;
	}

	/**
	 * For a virtual-server spec the port was never set, so this gives "host:0".
	 */
	public String getGateway()
	{
		return m_host + ":" + m_nPort;
	}

	public String getHost()
	{
		return(m_host);
	}

	public void	setHost(String host)
	{
		m_host = host;
	}

	public String getURLPath()
	{
		return(m_urlPath);
	}

	public void	setURLPath(String path)
	{
		  m_urlPath = path;
	}
	
	public String	getEnterprise()
	{
		return(m_enterprise);
	}

	public void	setEnterprise(String enterprise)
	{
		m_enterprise = enterprise;
	}


	public String	getComponent()
	{
		return(m_component);
	}

	public void	setComponent(String component)
	{
		m_component = component;
	}

	public String getServer()
	{
		return(m_server);
	}

	public void	setServer(String server)
	{
		m_server = server;
	}

	public String getNameServer()
	{
		return m_nameServer;
	}

	public void	setNameServer(String nameServer)
	{
		m_nameServer = nameServer;
	}
	
	public void	setScbURL(String url)
	{
		m_scbURL = url;
	}

	public boolean	isLoadBalanced()
	{
		return(m_bLoadBalanced);
	}
	public void	setLoadBalanced(boolean loadBalanced)
	{
		m_bLoadBalanced = loadBalanced;
	}

	public boolean isTcpIp() { return(m_type == 1); }
	public boolean isHTTP() { return(m_type == 3); }

	public void setRoundRobin() { m_bRoundRobin = true; }

	 

	public ConnectInfo getConnectInfo() { return m_connInfo; }
	
	/**
	 * For a non-load-balanced spec, the URL is rebuilt on each call from m_connInfo, so it follows
	 * the server chosen by setNewServer; m_connInfo must not be null here. For a load-balanced
	 * spec, the URL built in decodeSiebelURL is returned unchanged.
	 */
	public String getScbURL() 
	{
		if (!m_bLoadBalanced)
		{
			m_scbURL = "http://" + m_connInfo.getHost() + ":" + m_connInfo.getPort() + "/" + m_urlPath;
			if (m_sid != null) 
			{
				m_scbURL += "/!";
				m_scbURL += m_sid + "." + m_pid;
			}
		}
		return m_scbURL;
	}


	/**
	 * A load-balanced spec keeps its URL and only switches on the round-robin tag. A virtual
	 * server asks VirtualServer for the server after the current one, or for a first server when
	 * none is held yet.
	 */
	public void setNewServer() throws ConMgrException 
	{
		if (m_bLoadBalanced) 
		{
			setRoundRobin();
		}							
		else if (m_connInfo != null) 
		{
			m_connInfo = VirtualServer.getVirtualServer(m_host).getNextServer(m_connInfo);
		}
		else
		{		
			m_connInfo = VirtualServer.getVirtualServer(m_host).getNextServer();
		}
	}


	/**
	 * A load-balanced spec needs a nonzero port and a URL; a virtual-server spec only needs its
	 * host to be known to VirtualServer.
	 */
	public boolean verifySpec()
	{

		if (getHost() == null)
		{
			return false;
		}

		if (isLoadBalanced())
		{
			if (getPort() == 0)
			{
				return false;
			}
			if (getScbURL() == null)
			{
				return false;
			}
		}
		else 
		{
			if (!VirtualServer.isValid(m_host)) 
			{
				return false;
			}
		}

		return true;
	}


	public byte[] getTransportInfo(int contentLength) 
	{
	    String scbURL = getScbURL();
	    if (m_bRoundRobin) 
	    {
	    	scbURL += "/";
			scbURL += SISString.ROUNDROBIN_TAG;
	    }
		String transportInfo = scbURL;

	    transportInfo += " HTTP/1.1" + "\r\n";
	    transportInfo += "Content-Type: application/octet-stream" + "\r\n";
	    transportInfo += "Content-Length: " + contentLength + "\r\n";
	    transportInfo += "\r\n";
	  
	    // If UTF-8 encoding throws, the trace is printed and this zero-filled array, sized to the
	    // string length, is returned instead.
	    byte[] transportInfoBytes = new byte[transportInfo.length()];
	    byte[] tempBytes = null; 
	    try {
	    	tempBytes = transportInfo.getBytes("UTF-8");
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }
		if (tempBytes != null)
		{
			transportInfoBytes = tempBytes;
		}
		return transportInfoBytes;
	}

	// Decodes the spec: an optional session handle part ("!sid.pid") is split off, then a
	// siebel URL is broken into tokens, checked for the correct format and sorted into internal variables.
	public void	decode(String strPtr) throws CSSException
	{
		strPtr = strPtr.trim();
		// The lowercase copy is searched and parsed, while the original text is kept for the error
		// message.
		String strPtrLower = strPtr.toLowerCase();
		
		int nShandle = strPtrLower.indexOf(SISString._SHANDLE_DELIM_STR);
		if (nShandle != -1)
		{
			// get session id and proc no
			StringTokenizer shToken = new StringTokenizer(strPtrLower.substring(nShandle+1) , SISString._SH_TOKEN_DELIM_STR);
			// Fewer than two dot-separated parts leaves m_sid and m_pid unchanged, but the suffix
			// is still cut off.
			if (shToken.countTokens() >= 2)
			{
				m_sid = shToken.nextToken();
				m_pid = shToken.nextToken();
			}
			// A slash before "!" is dropped as well, so ".../ent/comp/!1a.2b" becomes
			// ".../ent/comp" with sid "1a" and pid "2b".
			if (strPtrLower.charAt(nShandle-1) == SISString._SHANDLE_SLASH_STR.charAt(0))
			{
				nShandle--; // remove 1 more char
			}
			strPtrLower = strPtrLower.substring(0, nShandle);
			strPtr = strPtr.substring(0, nShandle);

		}

		// A string not starting with "siebel" or lacking "://" is not parsed at all; only the
		// emptiness check below runs.
		if (strPtrLower.startsWith(SISString._SCHEMA_NAME_STR) && strPtrLower.indexOf("://") != -1)
		{
			if (!decodeSiebelURL(strPtrLower))
				throw new CSSException(JCAConsts.InvalidConnectStr, strPtr);

			if (isLoadBalanced()) 
			{
				m_bSet = true;
				return;
			}
		}
		{
			// Also reached for a successful virtual-server parse, whose required fields are
			// already non-empty, so m_bSet stays true.
			if (CSSUtilities.isEmpty(m_host) || CSSUtilities.isEmpty(m_enterprise) || CSSUtilities.isEmpty(m_component))
			{
				m_bSet = false;
			}

		}
	}

	public boolean decodeSiebelURL(String strPtr) throws CSSException
	{
		String[] sTokens = new String[_URL_TOTAL_TOKENS];
		int i;
		String sScheme,sHost,sPath;

		if (CSSUtilities.isEmpty(strPtr))
		{
			m_bSet = false;
			return (m_bSet);
		}

		// reset leaves m_sid, m_pid, m_nameServer, m_connInfo and m_bVirtualServer as they are.
		if (m_bSet)
		{
			reset();
		}

		// split "scheme://host:port/path"
		if ((i = strPtr.indexOf("://")) == -1)
		{
			m_bSet = false;
			return(m_bSet);
		}

		sScheme = strPtr.substring(0, i);
		i += 3; //advance past ://

		i = strPtr.indexOf('/', i);
		if (i == -1)
		{
			m_bSet = false;
			return(m_bSet);
		}

		sHost = strPtr.substring(strPtr.indexOf("://") + 3, i);
		// Keeps the raw "host:port" text before it is split.
		m_nameServer = new String(sHost);
		i++; //advance past /
		// now point to ent/comp/server or ent/comp
		sPath = strPtr.substring(i);

		for(i=0; i<_URL_TOTAL_TOKENS; i++)
			sTokens[i] = null;

	    StringTokenizer st = new StringTokenizer(sScheme, _SH_TOKEN_DELIM_STR);
		// Extra scheme parts beyond five are ignored, and missing ones stay null.
		for (i=0; i<_URL_SCHEME_TOKENS && st.hasMoreTokens(); i++)
			sTokens[i] = st.nextToken();

		// now host name and portno
		st = new StringTokenizer(sHost, _SHANDLE_HP_STR);
		int j;
		// A host without ":" leaves the port slot null, which later marks a virtual server.
		for (j=_HOST_ADDRESS_TOKEN, i=0; i<_URL_HOST_TOKENS && st.hasMoreTokens(); i++)
			sTokens[i+j] = st.nextToken();

		// now point to ent/comp/server or ent/comp
		m_urlPath = sPath;
		if (CSSUtilities.isEmpty(m_urlPath))
		{
			m_bSet = false;
			return(m_bSet);
		}

		st = new StringTokenizer(sPath, _SHANDLE_SLASH_STR);
		// Only the first three path segments are read; a third one is rejected below as a server
		// name.
		for (j = _PATH_ENTERPRISE_TOKEN, i = 0; i < _URL_PATH_TOKENS && st.hasMoreTokens(); i++)
			sTokens[i+j] = st.nextToken();

		// now we have all the tokens but some might be null, lets look a little deeper
		//
		// first to the scheme tokens

		if(CSSUtilities.compareNoCase(sTokens[_SCHEMA_NAME_TOKEN], _SCHEMA_NAME_STR) != 0)
		{
			m_bSet = false;
			return(m_bSet);
		}
		else if(CSSUtilities.isEmpty(sTokens[_SCHEMA_PROTO_TOKEN]) ||
			(CSSUtilities.compareNoCase(sTokens[_SCHEMA_PROTO_TOKEN], _TCPIP_STR) == 0))
		{
			m_type = 1;
		}
		else if(CSSUtilities.compareNoCase(sTokens[_SCHEMA_PROTO_TOKEN], _HTTP_STR) == 0)
		{
			m_type = 3;
		}
		else
		{
			m_bSet = false;
			return(m_bSet);
		}

		// Unlike the other checks, a bad encryption name throws instead of returning false.
		m_encryption = getEncryptionType(sTokens[_SCHEMA_CRYPT_TOKEN], true);

		// An empty part or "none" gives 0; zlib gives 16, pkware gives 7, and anything else fails
		// the parse.
		if(!CSSUtilities.isEmpty(sTokens[_SCHEMA_COMPRESS_TOKEN]) &&
			(CSSUtilities.compareNoCase(sTokens[_SCHEMA_COMPRESS_TOKEN], _NONE_STR) != 0) )
		{
			if(CSSUtilities.compareNoCase(sTokens[_SCHEMA_COMPRESS_TOKEN], _ZLIB_STR) == 0)
			{
				m_compression = 16;
			}

			else if(CSSUtilities.compareNoCase(sTokens[_SCHEMA_COMPRESS_TOKEN], _PKWARE_STR) == 0)
			{
				m_compression = 7;
			}
			else
			{
				m_bSet = false;
				return(m_bSet);
			}
		}
		else
		{
			m_compression = 0;
		}

		// now host tokens
		if (!CSSUtilities.isEmpty(sTokens[_HOST_ADDRESS_TOKEN]))
		{
			m_host = sTokens[_HOST_ADDRESS_TOKEN];
		}
		else
		{
			m_bSet = false;
			return(m_bSet);
		}

		

		if(!CSSUtilities.isEmpty(sTokens[_HOST_PORT_TOKEN]))
		{
			// A non-numeric port makes Integer.parseInt throw NumberFormatException.
			m_nPort = Integer.parseInt(sTokens[_HOST_PORT_TOKEN]);
			m_connInfo = new ConnectInfo(m_host, m_nPort);
		}
		else
		{
			// no port given: the host names a virtual server
			m_bVirtualServer = true;

			// A session handle ties the request to the server that owns that session, rather than
			// the next one in rotation.
			if (m_sid != null && !m_sid.equals("")) 
			{   
				// the session id is specified in the URL, so use its server
				m_connInfo = VirtualServer.getVirtualServer(m_host).getConnectInfo(m_sid);
			}
			else
			{
				setNewServer(); // will set m_connInfo
			}
		}

		if (!CSSUtilities.isEmpty(sTokens[_PATH_ENTERPRISE_TOKEN]))
			m_enterprise = sTokens[_PATH_ENTERPRISE_TOKEN];
		else
		{
			m_bSet = false;
			return(m_bSet);
		}

		if (!CSSUtilities.isEmpty(sTokens[_PATH_COMPONENT_TOKEN]))
			m_component = sTokens[_PATH_COMPONENT_TOKEN];
		else
		{
			m_bSet = false;
			return(m_bSet);
		}

		if (!CSSUtilities.isEmpty(sTokens[_PATH_SERVER_TOKEN]))
			m_server = sTokens[_PATH_SERVER_TOKEN];

		// a server name is not allowed in the URL
		if (m_server == null)
		{
			// With an explicit port this marks the spec load balanced, so getScbURL keeps the URL
			// built below.
			if (!m_bVirtualServer)
				m_bLoadBalanced = true;
		}
		else
		{
			System.out.println("Server Name should not be specified");
			m_bSet = false;
			return false;
		}

		m_urlPath = m_urlPath.toLowerCase();
		m_scbURL = _HTTP_STR;
		m_scbURL += "://";
		m_scbURL += m_host;
		// A virtual server has port 0 here, so no ":port" is added.
		if (m_nPort != 0) 
		{
			m_scbURL += ":";
			m_scbURL += m_nPort;
		}
		m_scbURL += SISString._SHANDLE_SLASH_STR;
		m_scbURL += m_urlPath;
		if (m_sid != null)
		{
			m_scbURL += SISString._SHANDLE_SLASH_STR;
			m_scbURL += SISString._SHANDLE_DELIM_STR;
			m_scbURL += m_sid;
			m_scbURL += SISString._SH_TOKEN_DELIM_STR;
			m_scbURL += m_pid;
		}

		m_bSet = true;

		return(true);
	}

	public void	reset()
	{
		m_host = null;
		m_scbURL = null;
		m_urlPath = null;
		m_type = 0;
		m_nPort = 0;
		m_encryption = 0;
		m_compression = 0;
		m_enterprise = null;
		m_component = null;
		m_server = null;
		m_bLoadBalanced = false;
		m_bSet = false;
		m_bRoundRobin = false;
	}
}
