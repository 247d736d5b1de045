/*
 * Connects an applet to its page's JavaScript through JSObject calls and supplies shared behaviour
 * to subclasses. init reads applet parameters and picks one of two modes. High-interact mode
 * blocks until the page's application and appearance objects exist, then reads page objects
 * directly. Low-interact mode takes a session id from a cookie or the SID parameter and sends
 * service calls as HTTP requests through InvokeMethod_RPC. Style sheets are built by asking a
 * pooled appearance object for one class name at a time. Automation requests are decoded, then
 * validated, then dispatched to methods that subclasses override.
 */
package com.garbeno.common.shared;

import java.applet.Applet;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * Registers itself as its own key listener in init; only keyReleased does any work.
 */
public class CSSBaseJavaApplet extends Applet implements KeyListener
{
	protected final static boolean AUTOMATION_TESTING = true;
	/**
	 * Any automation result whose first character is this flag is an error;
	 * handleAutomationRequest tests only charAt(0), and automationError builds such strings.
	 */
	protected final static char AUTOMATION_ERROR_FLAG = '!';
	protected final static String AUTOMATION_SUCCESS = "success";
	
    /***
    * scriptable objects cache
    */
    private Vector appearanceObjects = new Vector();
    /**
     * Objects pushed while the pool already holds this many are dropped, so the pool never grows
     * beyond this count.
     */
    private static final int MAX_APPEARANCE_OBJECTS = 4;
    /**
     * Every composed style sheet starts from this class, and popAppearance uses it to test whether
     * a cached appearance object still answers GetClass.
     */
    private static final String clsRoot = "javaRoot";
	/**
	 * Chooses the mode: true makes getJSObject reach page objects; false makes init read the
	 * session from cookies and makes invokeMethod send requests over HTTP.
	 */
	public boolean m_bIsHighInteract = true;
	/***
	* URLBase
	*/
	public String m_strURLBase = new String();

	/***
	* Session name
	*/
	public String m_strSessionName = new String();
	
	/***
	* Session id
	*/
	public String m_strSessionId = new String();
	
	/***
	* Flag to check cookie use.
	*/
	public boolean m_bUseCookies = true;
	
	/**
	 * Set to true only after enableAutomation has finished without an exception; isRecording needs
	 * both this flag and the object below.
	 */
	public boolean m_bAutomationEnabled = false;
	
	public JSObject m_automationJSObj = null;

	/***
	 * Applet's init
	 */
	public void init()
	{
		super.init();
	
		// init background
		String strBg = getParameter("bgcolor");
		if (strBg != null) {
			setBackground(CSSUtilities.parseColor(strBg));
		}
		doPaintBackground();
		
		String strMode = getParameter("IsHighInteract");
		if (strMode != null) {
			// new Boolean(String) gives true only for "true" in any letter case, so any other
			// value selects low-interact mode.
			m_bIsHighInteract = new Boolean(strMode).booleanValue();
		}
		
		if (!m_bIsHighInteract) {
			m_strSessionName = getParameter("SNAME");
			if (m_strSessionName != null) {
				// getCookie returns its argument when the cookie is missing. A result equal to the
				// name therefore means there is no cookie: for name "S", a cookie "S=abc" gives
				// "abc" and cookies are used, while no cookie gives "S" and the id comes from SID.
				m_strSessionId = getCookie(m_strSessionName);
				if (m_strSessionName.compareTo(m_strSessionId) != 0) {
					m_bUseCookies = true;
				}
				else {
					m_bUseCookies = false;
					m_strSessionId = getParameter("SID");
					if (m_strSessionId == null)
						m_strSessionId = "";
				}
			}
			else {
				System.out.println("Warning: SNAME parameter is missing.");
			}
		}
		else {
			System.out.println("waitForAppObject in "+getClass());
			// Each wait polls every 100 ms with no time limit, and ends only when the object
			// appears or the thread is interrupted.
			waitForAppObject();
			System.out.println("waitForAppearanceObject in "+getClass());
			// The returned object is not kept, so the pool stays empty until the first
			// createStyleSheet pushes one back.
			waitForAppearanceObject(); // get S_Appearance so createStyleSheet can use it
			System.out.println("end waitForAppearanceObject in "+getClass());
		}

		// Read in both modes; InvokeMethod_RPC appends "start.swe" to it directly.
		m_strURLBase = getParameter("URLBase");
	
		addKeyListener(this);
		
	}

    public JSObject getJSAppearanceObject()
    {
        return getJSObject("JSAppearanceObj", "_swe._sweapp.S_Appearance");
    }

    public JSObject getJSApplicationObject()
    {
        return getJSObject("JSApplicationObj", "_swe._sweapp.S_App");
    }

    /**
     * Pops from the end of the pool and discards any entry on which clsRoot is no longer defined.
     * A pooled null also fails isDefined and is discarded. The lock is released before the
     * JavaScript call. With an empty pool it falls back to waitForAppearanceObject, which blocks
     * in high-interact mode and returns null in low-interact mode.
     */
    private JSObject popAppearance()
    {
        do {
            JSObject appearance = null;
            int index;
            synchronized (appearanceObjects) {
                index = appearanceObjects.size() - 1;
                if (index < 0) break;
                appearance = (JSObject) appearanceObjects.elementAt(index);
                appearanceObjects.removeElementAt(index);
            }
            if (isDefined(appearance, clsRoot)) return appearance;
        } while (true);

        return waitForAppearanceObject();
    }

    private void pushAppearance(JSObject appearance)
    {
        synchronized (appearanceObjects) {
            if (appearanceObjects.size() < MAX_APPEARANCE_OBJECTS)
                appearanceObjects.addElement(appearance);
        }
    }

    /**
     * Changes and returns a when both are present, so the caller's parent sheet is extended in
     * place. It returns a new empty sheet only when both are null.
     */
    private static CSSStyleSheet mixin(CSSStyleSheet a, CSSStyleSheet b)
    {
        if (a == null && b == null) return new CSSStyleSheet();
        if (a == null) return b;
        if (b == null) return a;
        a.extend(b);

        return a;
    }

	/***
	* Browser override.
	*/
	public CSSStyleSheet composeStyleSheet(CSSStyleSheet parentStyle, String childStyle)
	{
		// The root sheet is merged first. Each comma-separated name is then concatenated onto all
		// earlier names, and the sheet for that combined name is merged in. For example, "Btn,
		// Big" merges javaRoot, then Btn, then BtnBig. Blank segments are skipped, so "A,,B" gives
		// A and AB.
		CSSStyleSheet sheet = mixin(parentStyle, createStyleSheet(clsRoot));

		if (childStyle != null) {
			// class names are appended to each other, one style sheet per step
			String temp_prefix = "", temp_postfix = "", temp_className = "", temp_fullName = "";
			// The update step trims what remains, so spaces after a comma never reach the next
			// segment.
			for (temp_postfix = childStyle; temp_postfix.length() > 0; temp_postfix = temp_postfix.trim()) {
				int commaPos = temp_postfix.indexOf(',');
				if (commaPos < 0) {
					temp_prefix = temp_postfix;
					temp_postfix = "";
				}
				else {
					temp_prefix = temp_postfix.substring(0, commaPos);
					temp_postfix = temp_postfix.substring(commaPos+1);
				}
				temp_className = temp_prefix.trim();
				if (temp_className.length() > 0) {
					temp_fullName = temp_fullName + temp_className;
					sheet = mixin(sheet, createStyleSheet(temp_fullName));
				}
			}
		}

		return sheet;
	}

	/***
	* Get style sheet for class 
	*/
	public CSSStyleSheet createStyleSheet(String className)
	{
		// Returns null when no appearance object is available or the class is undefined. The
		// popped object goes back to the pool in every case, including null.
		CSSStyleSheet theSheet = null;
        JSObject appearance = popAppearance();

        if (null != appearance  &&  isDefined(appearance, className)) {
            // All six values, colours included, come from the GetFont call; a value that comes
            // back as "undefined" becomes null.
            String sFontFamilyList = getClassAttribute(appearance, className, "fontFamily");
            String sFontStyleList  = getClassAttribute(appearance, className, "fontStyle" );
            String sFontWeightList = getClassAttribute(appearance, className, "fontWeight");
            String sFontSizeList   = getClassAttribute(appearance, className, "fontSize"  );
            String sForeground     = getClassAttribute(appearance, className, "color"     );
            String sBackground     = getClassAttribute(appearance, className, "backgroundColor");

            theSheet = new CSSStyleSheet();
            theSheet.setForegroundColor(sForeground);
            theSheet.setBackgroundColor(sBackground);
            theSheet.setFontFamilyList(sFontFamilyList);
            theSheet.setFontStyle(sFontStyleList);
            theSheet.setFontWeight(sFontWeightList);
            theSheet.setFontSize(sFontSizeList);
        }
        pushAppearance(appearance);

        return theSheet;
	}

	/**
	 * The evaluated script looks for the object under swetop in this window first, then under the
	 * opener's swetop, and finally under top. The result is left in the global s_Value and read
	 * back. Any exception yields null, which makes the wait loops keep polling.
	 */
	private JSObject getJSObject(String strParamName, String strDefaultPath)
	{
		if (!m_bIsHighInteract) {
			System.out.println("Warning: calling getJSObject() in LI mode");
			return null;
		}
		JSObject result = null;
		try
		{	
			JSObject win = JSObject.getWindow(this);
			String strJSObj = getParameter(strParamName);
			if (strJSObj == null)
				strJSObj = strDefaultPath;
			win.eval("var s_Value; if (typeof swetop != \"undefined\" && swetop != null){ s_Value = swetop." + strJSObj + ";} else if (top.opener && typeof top.opener.swetop != \"undefined\" && top.opener.swetop != null){ s_Value = top.opener.swetop." + strJSObj + ";} else {s_Value = top." + strJSObj + ";}");
			result = (JSObject)win.getMember("s_Value");
		}
		catch (JSException e)
		{
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * An interrupt ends the loop early without restoring the interrupt flag, so the object may
	 * still be missing when this returns.
	 */
	public void waitForAppObject()
	{
		if (!m_bIsHighInteract) {
			System.out.println("Warning: calling waitForAppObject() in LI mode");
			return;
		}
		while (getJSApplicationObject() == null)
		{
			try 
			{
				Thread.sleep(100); 
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
	}
	
	/**
	 * Unlike waitForAppObject, it returns the object it found, or null when interrupted or in
	 * low-interact mode.
	 */
	private JSObject waitForAppearanceObject()
	{
		if (!m_bIsHighInteract) {
			System.out.println("Warning: calling waitForAppearanceObject() in LI mode");
			return null;
		}
		JSObject appObj = null;
		while ((appObj = getJSAppearanceObject()) == null)
		{
			try 
			{
				Thread.sleep(100); 
			}
			catch (InterruptedException e)
			{
				return null;
			}
		}
		return appObj;
	}


	// Subclasses override this to handle automation requests.
	// Default return will be NOT_IMPLEMENTED
	protected String doAutomationRequest(JSObject  objAppObj, 
										 String strRequestName, 
										 CSSPropertySetEx requestSet)
	{
		// Default return will be NOT_IMPLEMENTED
		return automationError("Not implemented");
	}

	/**
	 * Prefixes the flag, so "Not implemented" becomes "!Not implemented".
	 */
	protected final String automationError(String message){
		return new String(
			new StringBuffer().append(AUTOMATION_ERROR_FLAG).append(message).toString());
	}
	// Validation method
	public String validateAutomationRequest(String strRequestName, 
											CSSPropertySetEx requestSet)
	{
		// Default return will be INVALID_REQUEST
		return automationError("Invalid automation request");
	}	

	/**
	 * The default validator always returns an error. doAutomationRequest is reached only when an
	 * override returns null or a string that does not start with the flag, and when the
	 * application object can be found.
	 */
	public String handleAutomationRequest(String strRequestName, 
										  String strRequestSet)
	{
		// Decode the request set from its string form
		CSSPropertySetEx requestSet = new CSSPropertySetEx();
		requestSet.decodeFromString(strRequestSet);
		String strResult = validateAutomationRequest(strRequestName, requestSet);
		if( strResult != null && strResult.charAt(0) == AUTOMATION_ERROR_FLAG)
			return strResult;

		JSObject appObj = getJSApplicationObject();
		if (appObj == null) {
			return automationError("Could not getJSApplicationObject()");
		}
		return doAutomationRequest(appObj, strRequestName, requestSet);
	}

	/**
	 * The ten strings go to the page function in a fixed order that mixes applet parameters with
	 * the two arguments. The function's return value is ignored, so the result is always an empty
	 * string.
	 */
	public String invokeMethod( String str1, String str2 )
	{
		String strResult = "";
		try {
			JSObject jso = JSObject.getWindow(this);
			
			String s_JSApplet = getParameter("JSAppletObj");
			String s_swevi = getParameter("SWEVI");
			String s_sweview = getParameter("SWEView");
			String s_sweapplet = getParameter("SWEApplet");
			String s_swefield = getParameter("SWEField");
			String s_swer = getParameter("SWER");
			String s_swerowids = getParameter("SWERowIds");
			String s_swereqrowid = getParameter("SWEReqRowId");
			
			jso.call("SWEJSSInvokeMethod_Temp",
					new String[] {s_JSApplet, str1, s_swevi, s_sweview, s_sweapplet, s_swefield, s_swer, s_swerowids, s_swereqrowid, str2});
		}
		catch ( JSException e )
		{
		}
		catch ( Exception e )
		{
		}
		return strResult;
	}
	
	/**
	 * target becomes the first argument, followed by args in order. Any failure, including a
	 * non-string result, gives an empty string.
	 */
	public String invokeMethod( String target, String[] args )
	{
		String strResult = "";
		try {
			JSObject jso = JSObject.getWindow(this);
			JSObject siebelObject = (JSObject)jso.getMember("siebelObject");
			String[] jsArgs = new String[args.length + 1];
			jsArgs[0] = target;
			for (int j=0; j<args.length; j++) {
				jsArgs[j+1] = args[j];
			}
			strResult = (String)siebelObject.call("InvokeMethod", jsArgs);
		}
		catch ( Exception e )
		{
		}
		return strResult;
	}	
	
	//for LI method invocation
	public String InvokeMethod(String url) {
		StringBuffer strBuffer = new StringBuffer();
		InputStream inS = null;
		try {
			URL methodUrl = new URL(url);
			inS = methodUrl.openStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(inS));
			String line;
			while ((line = in.readLine()) != null) {
				strBuffer.append(line);
			}
			in.close();
		}
		catch ( Exception e )
		{
		}
		finally
		{
			try { if (inS != null) inS.close(); } catch (Exception e) {}
		}
		return strBuffer.toString();
	}
	
	/**
	 * Whatever reply text is obtained is decoded into replySet, including the empty string left
	 * after a high-interact failure.
	 */
	public void invokeMethod( String strService,
							 String methodName, 
							 CSSPropertySetEx requestSet, 
							 CSSPropertySetEx replySet)
	{
		String strReplySet = "";
		if (m_bIsHighInteract) {
			try 
			{

				strReplySet = (String)JSObject.getWindow(this).call(
					"SWEJSSBusServiceInvokeMethod", new String[] {strService, methodName, requestSet.encodeAsString()});
			}
			catch ( Exception e )
			{
				System.out.println(e.toString());
			}
		}
		else{
			//for RPC
			requestSet.setProperty("SWERPC", "1");
			requestSet.setProperty("SWEC", "1");
			requestSet.setProperty("SWECmd", "InvokeMethod");
			requestSet.setProperty("SWEService", strService);
			requestSet.setProperty("SWEMethod", methodName);
			StringBuffer bufReq = new StringBuffer("");
			// Builds a form body in the order enumProperties yields the names, for example
			// "SWERPC=1&SWEC=1&...". The one-argument URLEncoder.encode uses the platform default
			// encoding.
			for (Enumeration enumReq = requestSet.enumProperties(); enumReq.hasMoreElements();) {
				String strPropName = (String)enumReq.nextElement();
				String strPropVal = requestSet.getProperty(strPropName);
				if (bufReq.length() != 0) bufReq.append("&");	
				bufReq.append(URLEncoder.encode(strPropName)).append("=").append(URLEncoder.encode(strPropVal));		
			}
			strReplySet = InvokeMethod_RPC(m_strURLBase, bufReq.toString(), "POST");
		}
		replySet.decodeFromString(strReplySet);
	}

	//recorder method
	public boolean fireSeblEvent( String eventName, String pmName,
								int dwFlags, int iMiscInfo,
								String strPMData, CSSPropertySetEx replySet )
	{
		boolean bResult = false; 
		
		try {
			JSObject jso = JSObject.getWindow(this);
			
			String strEval = "App().FireSeblEventFromJava(";
			strEval += "\"" + eventName + "\", ";
			strEval += "\"" + pmName + "\", ";
			strEval += "\"" + dwFlags + "\", ";
			strEval += "\"" + iMiscInfo + "\", ";
			strEval += "\"" + strPMData + "\", ";
			strEval += "\"" + replySet.encodeAsString() + "\");";
			jso.eval(strEval);
			bResult = true;
		}
		catch ( JSException e )
		{
		}
		catch ( Exception e )
		{
		}		
		
		return bResult;
	}
	
	/***
	* Check to see if a menu can be opened.
	*/
	public boolean canOpenMenu()
	{
		// This and the menu and accelerator methods below only log an error and return a fixed
		// value.
		System.err.println("Error: canOpenMenu is not supported in 7.7");
		return false;
	}


	/***
	* Mark browser busy or not.
	*/
	public void setBusy(boolean bVal)
	{
		// Waits for the application object, then takes its command manager through the
		// JSApplicationObj parameter. The default path here starts at top, unlike the paths in
		// getJSObject. SetBusy receives the string "true" or "false".
		try 
		{
			waitForAppObject();

			JSObject win = JSObject.getWindow(this);
			String strAppObjName = getParameter("JSApplicationObj");
			if (strAppObjName == null)
				strAppObjName = "top._swe._sweapp.S_App";
			win.eval("var s_Value = " + strAppObjName + ".GetCommandMgr ()");
			JSObject commandMgr = (JSObject)win.getMember("s_Value");
			String[] args = {(bVal ? "true" : "false")};
			commandMgr.call("SetBusy", args);
		}
		catch ( JSException e )
		{
		}
		catch ( Exception e )
		{
		}
	}


	/***
	* Get state of browser busy or not.
	*/
	public boolean getBusy()
	{
		// Calls the window's Top function, then GetBusy on the object it returns. A null result,
		// "0" or "0.0" counts as not busy, which covers a zero in integer or floating form. Any
		// exception also gives false.
		boolean ret = false;
		try {
			JSObject jso = JSObject.getWindow(this);
			jso = (JSObject)jso.call("Top", null);
			if (jso == null)
			{
				return false;
			}
			else 
			{
				Object busy = jso.call("GetBusy", null);
				if (busy == null || busy.toString().equals("0.0") || busy.toString().equals("0"))
				{
					return false;
				}
				else 
					return true;
			}
		}
		catch (Exception e )
		{
		}
		return ret;
	}


	/***
	* Get a cookie
	*/
	public String getCookie(String strCookieName)
	{
		// Compares the whole name before the first '=', so with "a=1; ab=2" the name "ab" gives
		// "2". A missing cookie, an empty cookie string or an error returns the name itself, which
		// init relies on.
		String strUnknown = new String(strCookieName);
		try
		{
			JSObject win = JSObject.getWindow(this);
			if (win != null)
			{
				win.eval("var s_Cookie = this.document.cookie");
				int pos = -1;
				String strCookies = (String)win.getMember("s_Cookie");
				if (strCookies == null || strCookies.length() == 0)
					return strUnknown;

				String strCookie = new String();
				int cookiePos;
				// Match the whole name before "=" so one cookie name that is a prefix of another is not mistaken for it.
				StringTokenizer st = new StringTokenizer(strCookies, ";");
				while(st.hasMoreTokens())
				{
					strCookie = st.nextToken().trim();
					cookiePos = strCookie.indexOf("=");
					if (cookiePos != -1) 
					{
						if (strCookie.substring(0, cookiePos).compareTo(strCookieName)==0)
							return strCookie.substring(cookiePos+1);
					}		
				}
			} 
		}
		catch (Exception e)
		{
		}
		return strUnknown;
	}


	/***
	* Get Java String from current locale based on reference name
	*/
	public String getLocalString(String strRefName)
	{
		// In low-interact mode getJSApplicationObject returns null and the call throws; in that
		// case, or on any other failure, the reference name itself is returned.
		try
		{
			JSObject win = JSObject.getWindow(this);
			
			JSObject appObj = getJSApplicationObject();

	    	String[] args = { strRefName };

			return (String)appObj.call("GetLocalString", args);
		}
		catch ( JSException e )
		{
		}
		catch ( Exception e )
		{
		}
		return strRefName;
	}


/***
*menus 
*/
	public String getMenus(String menuName)
	{
		String strResult = "";
		System.err.println("Error: getMenus is not supported in 7.7");
		return strResult;
	}


/***
* invoke a menu command.
*/
	public void invokeMenuCommand(String menuCommand)
	{
		System.err.println("Error: invokeMenuCommand is not supported in 7.7");
	}


/***
* See if a menu command can be invoked.
*/
	public boolean canInvokeMenuCommand(String menuCommand)
	{
		System.err.println("Error: canInvokeMenuCommand is not supported in 7.7");
		return false;	
	}


/***
* Batch check for can invoke menu.
*/
	public String canInvokeBatchMenuCommand(String batchMenuCommands)
	{
		String strResult = "";
		System.err.println("Error: canInvokeBatchMenuCommand is not supported in 7.7");
		return strResult;		
	}


/***
* Construct an accelerator table.
*/
	public void prepareAccelerators(String batchKeyPattern)
	{
		System.err.println("Error: prepareAccelerators is not supported in 7.7");
	}
	
	/***
	* Override to do paint background
	*/
	public void doPaintBackground()
	{
	}
	
	public boolean isRTL()
	{
		String strDir = getParameter("dir");
		if (strDir == null)
			return false;
		// Case-insensitive, so "RTL" also counts; a missing parameter means left-to-right.
		return strDir.equalsIgnoreCase("rtl");
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	//                                    Helper methods                                       //
	/////////////////////////////////////////////////////////////////////////////////////////////
	private static boolean isDefined(JSObject appearance, String className)
	{
		// A null appearance, a null GetClass result or a thrown JSException all lead to false.
		String[] classes = {
			className
		};
	  
		boolean bNotUndefined = false;
	  
		try // in order to suppress undefined property complaint
		{ 
			Object classObj = appearance.call("GetClass", classes);
			bNotUndefined = !classObj.toString().equalsIgnoreCase("undefined");
		}
		catch (Exception e) {}

		return bNotUndefined;
	}

	/**
	 * Exceptions from the call are not caught here, so they reach createStyleSheet's caller.
	 */
	private static String getClassAttribute(JSObject appearance, String className, String attrName)
	{
        String[] args = { className, attrName };

        Object attrValue = appearance.call("GetFont", args);
        String theValue = null;

        if (attrValue != null) {
            theValue = attrValue.toString();
            if (theValue.equals("undefined"))
                theValue = null;
        }
        
        return theValue;
	}

	// Show a modal dialog
	public void alert(String strMsg)
	{
		try
		{
			// Focus JavaFrame on modal dialog
			JSObject win = JSObject.getWindow (this);
			String[] args = { strMsg };
			// The top window is focused before the alert is raised.
			win.eval ("top.focus()");
			win.call ("alert", args);
		}
		catch (JSException e) {}
		catch (Exception e) {}
	}

	/**
	 * This and the next four methods do nothing in the base class; getValue returns an empty
	 * string.
	 */
	public void  notifyGeneric(String name2, String junk) {
	}

	public String getValue() {
		return "";
	}

	public void setValue(String value) {
	}

	public void processPushCommand(String junk){
	}

	public void initialize(){
	}

	public void populate(){
	}
	
	

	/**
	 * Forwards the key code and the Shift, Ctrl and Alt states to the command manager's
	 * ProcessAccelerator. It always uses the default application path, not the JSApplicationObj
	 * parameter.
	 */
	public void keyReleased( KeyEvent e ) {
		try {
			System.out.println("BASE_CLASS:" + e.paramString()); //for debug
			waitForAppObject();
			JSObject win = JSObject.getWindow(this);
			String strAppObjName = "top._swe._sweapp.S_App";
			getParameter("Applet");
			win.eval("var s_Value = " + strAppObjName + ".GetCommandMgr ()");
			Object[] args = {
				new Integer(e.getKeyCode()), 
				new Boolean(e.isShiftDown()), 
				new Boolean(e.isControlDown()), 
				new Boolean(e.isAltDown())
			};
			JSObject commandMgr = (JSObject)win.getMember("s_Value");
			commandMgr.call("ProcessAccelerator", args);
		}
		catch ( JSException jse )
		{
		}
		catch ( Exception ex )
		{
		}
	}

	public void keyPressed( KeyEvent e ) {
	}

	public void keyTyped( KeyEvent e ) {
	}

	public JSObject getJSRPCObject(){
		return getJSObject("JSRPCObj","_swe._sweapp.S_RPCAppletReady");
	}
	/**
	 * Polls in the same way as waitForAppObject.
	 */
	public void waitForRPCObject(){
		if (!m_bIsHighInteract) {
			System.out.println("Warning: calling waitForRPCObject() in LI mode");
			return;
		}
		while (getJSRPCObject() == null)
		{
			try 
			{
				Thread.sleep(100); 
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
	}
	//for RPC method 
	//1.Unlike POST, GET appends queryString to strURL as the query string.
	//2.strURL is the first part of the URL,
	//  not including the starter name and query string
	public String InvokeMethod_RPC(String strURL, String queryString, String httpMethod) {

		System.out.println("RPC - LI: In InvokeMethod_RPC");
		StringBuffer strBuffer = new StringBuffer();
		OutputStream os = null;
		InputStream inS = null;
		try {
			String httpCmd = httpMethod;
			strURL+="start.swe";
			if(httpCmd.equalsIgnoreCase("GET") && queryString.length()>0)
				strURL+="?"+queryString;
			URL url = new URL(strURL);
			URLConnection connection = url.openConnection();
			connection.setRequestProperty("accept-encoding", "gzip");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setAllowUserInteraction(true);
			
			if(!httpCmd.equalsIgnoreCase("GET") && queryString.length()>0)				
			{
				os = connection.getOutputStream();
				os.write(queryString.getBytes());
				// The body must be fully written and closed before getInputStream sends the
				// request and reads the reply.
				os.close();
			}
			
			inS = connection.getInputStream();
			String contentType = connection.getContentType();
			String contentEncoding = connection.getContentEncoding();
			InputStreamReader isr = null;

			InputStream baseStream;
			// gzip is requested above, but the stream is unwrapped only when Content-Encoding is
			// exactly "gzip".
			if (contentEncoding != null && contentEncoding.equals("gzip"))
			{
				baseStream = new GZIPInputStream(inS);
			}
			else
			{
				baseStream = inS;
			}

			if (contentType == null)
			{
				isr = new InputStreamReader(baseStream); // Use default locale
			}
			else
			{ // Decode the response in UTF8 for high-ASCII characters
				// The charset is chosen by a substring test on Content-Type. "UnicodeLittle" is
				// Java's name for UTF-16 little-endian with a byte order mark. Anything else uses
				// the platform default.
				if (contentType.indexOf("UTF-8") >= 0)
				{
					isr = new InputStreamReader(baseStream, "UTF8");
				}
				else if (contentType.indexOf("UTF-16") >= 0)
				{
					isr = new InputStreamReader(baseStream, "UnicodeLittle");
				}
				else
				{ // no charset in Content-type, default locale
					isr = new InputStreamReader(baseStream);
				}
			}
			BufferedReader in = new BufferedReader(isr);
			char cbuff[] = new char[2000];
			int bytesRead;
			while ((bytesRead = in.read(cbuff, 0, cbuff.length)) != -1)
			{
				strBuffer.append(cbuff, 0, bytesRead);
			}
			in.close();
		}			
		catch (Exception e) {
			System.out.println("RPC - LI Error: "+e.toString());
		}
		finally {
			try {
				if (os != null) os.close();
				if (inS != null) inS.close();
			}
			catch (Exception e) {}
		}

		String strResponse = strBuffer.toString();
		System.out.println(strResponse);
		CSSPropertySetEx resultOtherCmd = new CSSPropertySetEx();
		// The response is also read as a property set: AlertMsg opens an alert and URL sends the
		// top window to a URL resolved against the document base.
		resultOtherCmd.decodeFromString(strResponse);
		String strAlertText = resultOtherCmd.getProperty("AlertMsg"); //for Alert
		String strRedirectUrl = resultOtherCmd.getProperty("URL"); //for redirect
		
		System.out.println("alert"+strAlertText);
		System.out.println("redir"+strRedirectUrl);

		if (strAlertText != null)
			alert(strAlertText);

		if (strRedirectUrl != null)
		{
			try
			{
				JSObject win = JSObject.getWindow(this);
				
				URL redirectUrl = new URL(getDocumentBase(), strRedirectUrl);
				JSObject topWin = (JSObject)win.getMember("top");
				topWin.setMember("location", redirectUrl.toString());
			}
			catch ( JSException e )
			{
				System.out.println(e.toString());
			}
			catch ( Exception e )
			{
				System.out.println(e.toString());
			}	
		}

		return strBuffer.toString();
	}

	/**
	 * Replaces null with the error flag, so callers always get a string.
	 */
	public String handleAutoRequestByName(String name,String strRequestSet) {
		String strResult = handleAutomationRequest(name,strRequestSet);
		if (strResult==null) strResult="!";// never return null
		return strResult;
	}

	/**
	 * Creates a global JavaScript variable named JS_ plus the service name and initializes it with
	 * that name. It returns "OK", or "!" if any step threw, in which case m_bAutomationEnabled
	 * keeps its earlier value.
	 */
	public String enableAutomation(String strServiceName) {
		String strReturn = "OK";
		try {
			JSObject win = JSObject.getWindow(this);
			win.eval("var JS_"+strServiceName+" = new JSSJavaAutomation ();");
			m_automationJSObj = (JSObject)win.getMember("JS_"+strServiceName);
			m_automationJSObj.call("Initialize",new String[] {strServiceName});
			m_bAutomationEnabled = true;
		}
		catch (JSException jse){
			strReturn = "!";
		}
		catch (Exception e) {
			strReturn = "!";
			}
		 return strReturn;

	}
	/**
	 * Does nothing until enableAutomation has stored the object; exceptions from the call reach
	 * the caller.
	 */
	public void fireRecorderEvent(String bstrName, 
									  CSSPropertySetEx oPropertySet) {
		if( (m_automationJSObj != null) )
			m_automationJSObj.call("FireRecorderEvent",
				new String[]{bstrName,oPropertySet.encodeAsString()});
	}
	/**
	 * True only when the JavaScript IsRecording call returns text equal to "Y".
	 */
	public boolean isRecording() {
		String strRecording = "N";
		if ( (m_bAutomationEnabled==true) && (m_automationJSObj != null)  )
			strRecording = m_automationJSObj.call("IsRecording",null).toString();
		return strRecording.equals("Y");
	}
}
