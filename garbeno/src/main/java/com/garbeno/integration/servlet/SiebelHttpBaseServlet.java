package com.garbeno.integration.servlet;

import com.garbeno.integration.ProcessException;
import com.garbeno.integration.ProcessRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This is the HttpBaseServlet class.
 *
 */
public class SiebelHttpBaseServlet
  extends
    HttpServlet
   implements
     ProcessRequest
  {

  //-------------------------------------------------------------------------
  // CLASS VARIABLES
  //-------------------------------------------------------------------------

  /**
   * Defines a page scope attribute reference.
   */
  public static final int PAGE_SCOPE = 1;

  /**
   * Defines a request scope attribute reference.
   */
  public static final int REQUEST_SCOPE = 2;

  /**
   * Defines a session scope attribute reference.
   */
  public static final int SESSION_SCOPE = 3;

  /**
   * Defines an application scope attribute reference.
   */
  public static final int APPLICATION_SCOPE = 4;

  /**
   * Defines the parameter that stores the xml request string.
   */
  private static final String XML_DOCUMENT_PARAMETER = "servlet.base.xml.request";

  /**
   * Defines an invalid attribute name.
   */
  private static final String INVALID_NAME = "servlet.base.invalid.name";

  /**
   * Defines an invalid attribute value.
   */
  private static final String INVALID_VALUE = "servlet.base.invalid.value";

  /**
   * Defines an invalid cookie name.
   */
  private static final String INVALID_COOKIE = "servlet.base.invalid.cookie";

  /**
   * Defines an invalid attribute scope.
   */
  private static final String INVALID_SCOPE = "servlet.base.invalid.scope";

  /**
   * Defines an instance variable that stores the current resource bundle.
   */
  protected java.util.ResourceBundle  fieldResourceBundle = null;

  /**
   * Defines an instance variable that stores the name of the current
   * resource bundle name.
   */
  protected String                    fieldResourceBundleName = null;

  //-------------------------------------------------------------------------
  // CONSTRUCTORS
  //-------------------------------------------------------------------------
  /**
   * Default constructor for HttpBaseServlet. This loads the default
   * resource bundle called "BaseServlet".
   *
   */
  public SiebelHttpBaseServlet()
    {
    //
    // Load the default properties.
    //
    try
      {
      fieldResourceBundleName   = "BaseServlet";
      fieldResourceBundle       = ResourceBundle.getBundle( fieldResourceBundleName );
      }
    catch( MissingResourceException e )
      {
      System.out.println( "Could not find the resource bundle (BaseServlet)." );
      }
    // try
    }

  /**
   * Constructor to set up the fields.
   *
   * @param  resourceBundleName Name of the resource bundle used to initialize
   *                            the servlet.
   */
  public SiebelHttpBaseServlet( String resourceBundleName )
    {
    //
    // Load the given properties.
    //
    try
      {
      fieldResourceBundleName   = resourceBundleName;
      fieldResourceBundle       = ResourceBundle.getBundle( fieldResourceBundleName );
      }
    catch( MissingResourceException e )
      {
      System.out.println( "Could not find the resource bundle (" + resourceBundleName + ")." );
      }
    // try
    }

  //-------------------------------------------------------------------------
  // PUBLIC INSTANCE METHODS
  //-------------------------------------------------------------------------
  /**
   * Adds a cookie to the response using the provided Cookie name and value.
   *
   * @param response  The current HttpServletResponse.
   * @param cookieName The name of the Cookie to add.
   * @param cookieValue The value of the Cookie to add.
   */
  public void addCookie( HttpServletResponse  response
                       , String               cookieName
                       , String               cookieValue
                       )
    {
    //
    // Add the new Cookie to the HttpServletResponse.
    //
    response.addCookie( new Cookie( cookieName, cookieValue ) );
    }

  /**
   * Adds a cookie to the response using the provided Cookie name and value.
   *
   * @param response  The current HttpServletResponse.
   * @param cookieName The name of the Cookie to add.
   * @param cookieValue The value of the Cookie to add.
   * @param age The age of the Cookie in seconds that it should be available.
   */
  public void addCookie( HttpServletResponse response
                       , String              cookieName
                       , String              cookieValue
                       , int                 age
                       )
    {
    Cookie  cookie = null;

    //
    // Test the cookie name.
    //
    if( cookieName == null )
      throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_NAME ) );

    //
    // Test the cookie value.
    //
    if( cookieValue == null )
      throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_VALUE ) );

    //
    // Create the new Cookie.
    //
    cookie = new Cookie( cookieName, cookieValue );

    //
    // Set the maximum cookie age.
    //
    cookie.setMaxAge( age );

    //
    // Add the new Cookie to the HttpServletResponse.
    //
    response.addCookie( cookie );
    }

  /**
   * Adds a cookie to the response using a provided Cookie.
   *
   * @param response  The current HttpServletResponse.
   * @param cookie The cookie to add to the HttpServletResponse.
   */
  public void addCookie( HttpServletResponse response, Cookie cookie )
    {
    //
    // Test the incoming parameter.
    //
    if( cookie == null )
      throw new NullPointerException( fieldResourceBundle.getString( INVALID_COOKIE ) );

    //
    // Add the new Cookie to the HttpServletResponse.
    //
    response.addCookie( cookie );
    }

  /**
   * Util method to convert an array of objects into an enumeration list.
   *
   * @params array Objects to convert.
   *
   * @returns Elements of the array as an enumeration.
   */ 
  protected Enumeration arrayToEnum( Object array[] )
    {
    Vector  vector;

    if( array != null )
      {
      //
      // Allocate the required values for the Vector.
      //
      vector = new Vector( array.length );

      for( int i = 0; i < array.length; i++ )
        vector.addElement( array[ i ] );

      return vector.elements();
      }
    else
      return null;
    // if( array != null )
    }

  /**
   * Called by the server (via the <CODE>service</CODE> method) to
   * allow a servlet to handle a GET request.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param resp  an {@link HttpServletResponse} object that
   *              contains the response the servlet sends
   *              to the client
   *
   * @exception IOException   if an input or output error is
   *                          detected when the servlet handles
   *                          the GET request
   *
   * @exception ServletException  if the request for the GET
   *                              could not be handled
   */
  public void doGet( HttpServletRequest   req
                   , HttpServletResponse  resp
                   ) throws IOException, ServletException
    {
    doPost( req, resp );
    }

  /**
   * Called by the server (via the <CODE>service</CODE> method) to
   * allow a servlet to handle a POST request.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param resp  an {@link HttpServletResponse} object that
   *              contains the response the servlet sends
   *              to the client
   *
   * @exception IOException   if an input or output error is
   *                          detected when the servlet handles
   *                          the POST request
   *
   * @exception ServletException  if the request for the POST
   *                              could not be handled
   */
  public void doPost( HttpServletRequest  req
                    , HttpServletResponse resp
                    ) throws IOException, ServletException
    {
    String      buffer      = null;
    String      result      = null;

    try
      {
      //
      // Get the content type and the reader for the request body.
      //
      String              contentType = req.getContentType();
      BufferedReader      reader      = req.getReader();
      String              xmlDocument = new String();

      //
      // Retrieve the XML message stored in the content of the request.
      //
      while( ( buffer = reader.readLine() ) != null )
        xmlDocument += buffer;

      //
      // Process the request.
      //
      result = processRequest( req, xmlDocument );
      }
    catch( ProcessException e )
      {
      resp.setStatus( e.getStatus() );
      log( "Received an process exception : " + e.getMessage() );
      }
    // try

    //
    // Return the buffer result as a reply.
    //
    if( result != null && result.length() > 0 )
      resp.getWriter().println( result );
    }

  /**
   * Ends the current session by invalidating the session.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   */
  public void endSession( HttpServletRequest  req )
    {
    HttpSession session = req.getSession( false );

    //
    // Remove all attributes currently in the session.
    //
    if( session != null )
      session.invalidate();

    //
    // Start a new session.
    //
    session = req.getSession( true );
    }

  /**
   * Finds a attribute in the current request.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param name  the name of the attribute to find
   */
  public Object findAttribute( HttpServletRequest req, String name )
    {
    Object object = null;

    //
    // Test the incoming parameter.
    //
    if( name == null )
      throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_NAME ) );

    //
    // Find the object in the following order : Request, Session, Application
    //
    if( ( object = getAttribute( req, name, REQUEST_SCOPE ) ) == null )
      {
      if( ( object = getAttribute( req, name, SESSION_SCOPE ) ) == null )
        object = getAttribute( req, name, APPLICATION_SCOPE );
      }
    return object;
    }

  /**
   * Finds a parameter in the current request.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param name  the name of the parameter to find
   */
  public String findParameter( HttpServletRequest req, String name )
    {
    String  parameter = null;

    //
    // Test the incoming parameter.
    //
    if( name == null )
      throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_NAME ) );

    //
    // Find the parameter in the following order : Request, Application
    //
    if( ( parameter = getParameter( req, name, REQUEST_SCOPE ) ) == null )
      parameter = getParameter( req, name, APPLICATION_SCOPE );
    return parameter;
    }

  /**
   * Forwards the response to a new location.
   *
   * @param resp  an {@link HttpServletResponse} object that
   *              contains the response the servlet sends
   *              to the client
   *
   * @param location the location of where to send the response.
   *
   * @exception IOException   if an input or output error is
   *                          detected when the servlet handles
   *                          the forward request.
   *
   * @exception ServletException  if the request for the forward
   *                              could not be handled
   */
  public void forward( HttpServletResponse resp, String location )
    throws ServletException, IOException
    {
    resp.sendRedirect( location );
    }

  /**
   * Gets an attribute from the current request.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param name  the name of the attribute to retrieve
   */
  public Object getAttribute( HttpServletRequest req, String name )
    {
     return getAttribute( req, name, REQUEST_SCOPE );
    }

  /**
   * Gets an attribute from the current request.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param name  the name of the attribute to retrieve
   *
   * @param scope the scope of the attribute to retrieve
   */
  public Object getAttribute( HttpServletRequest req, String name, int scope )
    {
    Object  object = null;

    //
    // Test the incoming parameter.
    //
    if( name == null )
      throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_NAME ) );

    switch( scope )
      {
      case REQUEST_SCOPE :
        {
        object = req.getAttribute( name );
        break;
        }
      case SESSION_SCOPE :
        {
        HttpSession session = req.getSession( true );

        object = session.getValue( name );
        break;
        }
      case APPLICATION_SCOPE :
        {
        object = getServletContext().getAttribute( name );
        break;
        }
      default :
        {
        throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_SCOPE ) );
        }
      // switch( scope )
      }
    return object;
    }

  /**
   * Gets the attribute names in the given scope.
   *
   * @param scope the scope of the attribute names to retrieve
   */
  public Enumeration getAttributeNamesInScope( HttpServletRequest req, int scope )
    {
    Enumeration e = null;

    //
    // Test the incoming parameter.
    //
    switch( scope )
      {
      case REQUEST_SCOPE :
        {
        e = req.getAttributeNames();
        break;
        }
      case SESSION_SCOPE :
        {
        HttpSession session = req.getSession( false );

        if( session != null )
          e = arrayToEnum( session.getValueNames() );
        break;
        }
      case APPLICATION_SCOPE :
        {
        //
        // Application scope attribute names are not supported.
        //
        e = null;
        break;
        }
      default :
        {
        throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_SCOPE ) );
        }
      // switch( scope )
      }
    return e;
    }

  /**
   * Locates and retrieve a Cookie by name.
   *
   * @param request The current HttpServletRequest.
   * @param cookieName The name of the Cookie.
   */
  public Cookie getCookie( HttpServletRequest request, String cookieName )
    {
    Cookie[]  cookies = request.getCookies();
    Cookie    cookie  = null;

    //
    // Test the incoming parameter.
    //
    if( cookieName == null )
      throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_NAME ) );

    if( cookies != null )
      {
      //
      // Loop through the HttpServletRequest and locate the Cookie.
      //
      for( int i = 0; i < cookies.length; i++ )
        {
        //
        // Return the first Cookie with a matching name.
        //
        if( cookies[ i ].getName().equals( cookieName ) )
          {
          cookie = cookies[ i ];
          break;
          }
        // if( cookies[ i ].getName().equals( cookieName ) )
        }
      }
    return cookie;
    }

  /**
   * Locates and retrieve a Cookie by name and retrieve the value as a String.
   *
   * @param request The current HttpServletRequest.
   * @param cookieName The name of the Cookie.
   */
  public String getCookieValue( HttpServletRequest  request
                              , String              cookieName
                              )
    {
    Cookie  cookie  = getCookie( request, cookieName );

    return ( cookie != null )? cookie.getValue() : null;
    }

  /**
   * Gets the extra path information.
   *
   * @param req   HTTP request to retrieve extra path information.
   */
  public String getExtraPath( HttpServletRequest req )
    {
    return req.getPathInfo();
    }

  /**
   * Gets a request parameter.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param name  the name of the parameter to retrieve
   */
  public String getParameter( HttpServletRequest  req
                            , String              name
                            )
    {
    //
    // By default, 'getParameter( req, name )' will return parameters from
    // the request object.
    //
    return getParameter( req, name, REQUEST_SCOPE );
    }

  /**
   * Gets a request or initialization parameter.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param name  the name of the parameter to retrieve
   *
   * @param scope the scope of the parameter to retrieve
   */
  public String getParameter( HttpServletRequest  req
                            , String              name
                            , int                 scope
                            )
    {
    String parameter = null;

    //
    // Test the incoming parameter.
    //
    if( name == null )
      throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_NAME ) );

    //
    // Get either the request parameter or initialization parameter.
    //
    switch( scope )
      {
      case REQUEST_SCOPE :
        {
        parameter = req.getParameter( name );
        break;
        }
      case SESSION_SCOPE :
      case APPLICATION_SCOPE :
        {
        parameter = getServletConfig().getInitParameter( name );
        break;
        }
      default :
        {
        throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_SCOPE ) );
        }
      // switch( scope )
      }
    return parameter;
    }

  /**
   * Gets the parameter names in the given scope.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param scope the scope of the parameter names to retrieve
   */
  public Enumeration getParameterNamesInScope( HttpServletRequest req, int scope )
    {
    Enumeration e = null;

    //
    // Test the incoming parameter.
    //
    switch( scope )
      {
      case PAGE_SCOPE :
        {
        throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_SCOPE ) );
        }
      case REQUEST_SCOPE :
        {
        e = req.getParameterNames();
        break;
        }
      case SESSION_SCOPE :
      case APPLICATION_SCOPE :
        {
        e = getServletConfig().getInitParameterNames();
        break;
        }
      default :
        {
        throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_SCOPE ) );
        }
      // switch( scope )
      }
    return e;
    }

  /**
   * Gets the current HttpSession.
   *
   * @param           req   an {@link HttpServletRequest} object that
   *                  contains the request the client has made
   *                  of the servlet
   */
  public HttpSession getSession( HttpServletRequest req )
    throws ServletException, IOException
    {
    return req.getSession( true );
    }

  /**
   * Removes an object from the Servlet session context.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param name  the name of the attribute to remove
   */
  public void removeAttribute( HttpServletRequest req, String name )
    {
    removeAttribute( req, name, SESSION_SCOPE );
    }

  /**
   * Removes an object from the Servlet session context.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param name  the name of the attribute to remove
   *
   * @param scope the scope of the attribute; only the session scope is supported
   */
  public void removeAttribute( HttpServletRequest req
                             , String             name
                             , int                scope
                             )
    {
    //
    // Test the incoming parameter.
    //
    if( name == null )
      throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_NAME ) );

    switch( scope )
      {
      case SESSION_SCOPE :
        {
        HttpSession session = req.getSession( true );

        session.removeValue( name );
        break;
        }
      default :
        {
        throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_SCOPE ) );
        }
      }
    // switch( scope )
    }

  /**
   * Sets an attribute in the request scope.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param name  the name of the attribute to set
   */
  public void setAttribute( HttpServletRequest req
                          , String             name
                          , Object             value
                          )
    {
    setAttribute( req, name, value, REQUEST_SCOPE );
    }

  /**
   * Sets an attribute in the given scope. Only the session scope stores
   * the value; request and application scope are ignored.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @param name  the name of the attribute to set
   */
  public void setAttribute( HttpServletRequest req
                          , String             name
                          , Object             value
                          , int                scope
                          )
    {
    //
    // Test the incoming parameter.
    //
    if( name == null )
      throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_NAME ) );

    switch( scope )
      {
      case REQUEST_SCOPE :
      case APPLICATION_SCOPE :
        {
        break;
        }
      case SESSION_SCOPE :
        {
        HttpSession session = req.getSession( true );

        session.putValue( name, value );
        break;
        }
      default :
        {
        throw new IllegalArgumentException( fieldResourceBundle.getString( INVALID_SCOPE ) );
        }
      }
    // switch( scope )
    }

  /**
   * Sets a new resource bundle file to search for localized display items.
   *
   * @param name  name of the resource bundle file to load (without an
   *              extension).
   */
  public void setResourceBundle( String name )
    {
    fieldResourceBundleName   = name;
    fieldResourceBundle       = ResourceBundle.getBundle( fieldResourceBundleName );
    }

  /**
   * Invalidates the current session and starts a new session.
   *
   * @param req   an {@link HttpServletRequest} object that
   *              contains the request the client has made
   *              of the servlet
   *
   * @return session ID of the current Servlet session context.
   */
  public String startSession( HttpServletRequest req )
    {
    HttpSession session = req.getSession( false );

    //
    // Remove all attributes currently in the session.
    //
    if( session != null )
      session.invalidate();

    //
    // Start a new session.
    //
    session = req.getSession( true );

    return session.getId();
    }

  //-------------------------------------------------------------------------
  // PUBLIC INTERFACE IMPLEMENTATION
  //-------------------------------------------------------------------------
  public String processRequest( Object request, String inputData )
    throws ProcessException
    {
    return inputData;
    }

  }

// EOF
