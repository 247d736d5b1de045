package com.garbeno.eai.service.demoscg;

import com.garbeno.data.SiebelDataBean;
import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.eai.SiebelServiceAdapterBase;

/**
 * Client adapter for the "Siebel Code Generator" business service; each m-method converts a bean
 * to a property set, invokes the method by name and parses the reply.
 */
public class SiebelCodeGeneratorBusServAdapter extends SiebelServiceAdapterBase
{
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String SIEBEL_VERSION = "";

	public static final String CLASS_PROPERTY = "Siebel Code Generator";

	public static final boolean USING_LIST = true;
	public static final boolean PS_TYPE_REQUIRED = false;

	/**
	 * Default constructor
	 */
	public SiebelCodeGeneratorBusServAdapter ()
	{
		// Every constructor binds the same service name, so the invocation methods always target
		// this one service.
		setSiebelServiceName( FSIEBEL_CODE_GENERATOR_PROPERTY );
	}

	/**
	 * Constructor for objects that will provide a URL and user information
	 * when connecting
	 */
	public SiebelCodeGeneratorBusServAdapter( String aURL, String aUserName, String aPassword )
	{
		super( aUserName, aPassword, aURL );
		setSiebelServiceName( FSIEBEL_CODE_GENERATOR_PROPERTY );
	}

	/**
	 * Constructor for objects that call a Business Service on an already open
	 * connection
	 */
	public SiebelCodeGeneratorBusServAdapter( SiebelDataBean aInDataBean )
	{
		super( aInDataBean );
		setSiebelServiceName( FSIEBEL_CODE_GENERATOR_PROPERTY );
	}

	// Accessor/Mutator Methods

	/**
	 * Gets the value of the "Siebel Code Generator" property
	 *
	 * @return The value of the property
	 */
	public String getfSiebel_Code_Generator()
	{
		return fSiebel_Code_Generator;
	}

	/**
	 * Gets the value of the "Supported Languages" property
	 *
	 * @return The value of the property
	 */
	public String getfSupported_Languages()
	{
		return fSupported_Languages;
	}

	// Service invocation methods

	/**
	 * Generates the code.
	 *
	 * @exception SiebelException thrown by the system if a problem occurrs
	 *     during the invocation
	 */
	public GenerateCodeOutput mGenerateCode( GenerateCodeInput aInBean ) throws SiebelException
	{
		// A null input bean throws NullPointerException before any service call is made.
		SiebelPropertySet inPS = aInBean.toPropertySet();
		SiebelPropertySet outPS = new SiebelPropertySet();

		try
		{
			// The method name must match the service method exactly; the service fills outPS in
			// place.
			fSiebelService.invokeMethod( "GenerateCode", inPS, outPS );
		}
		catch ( SiebelException e )
		{
			// The original exception is replaced, so its own codes are lost; only its message is
			// kept, as the detail message.
			SiebelException e1 = new SiebelException( 268435458, 4, "Method invocation failed" );
			e1.setDetailMessage( e.getErrorMessage() );
			throw e1;
		}

		return new GenerateCodeOutput( outPS );
	}

	/**
	 * Gets the list of business objects.
	 *
	 * @exception SiebelException thrown by the system if a problem occurrs
	 *     during the invocation
	 */
	public GetBusObjListOutput mGetBusObjList( GetBusObjListInput aInBean ) throws SiebelException
	{
		SiebelPropertySet inPS = aInBean.toPropertySet();
		SiebelPropertySet outPS = new SiebelPropertySet();

		try
		{
			// The method name must match the service method exactly; outPS is filled in place.
			fSiebelService.invokeMethod( "GetBusObjList", inPS, outPS );
		}
		catch ( SiebelException e )
		{
			SiebelException e1 = new SiebelException( 268435458, 4, "Method invocation failed" );
			e1.setDetailMessage( e.getErrorMessage() );
			throw e1;
		}

		return new GetBusObjListOutput( outPS );
	}

	// Private data
	protected static final String FSIEBEL_CODE_GENERATOR_PROPERTY = "Siebel Code Generator";
	protected static final String FSUPPORTED_LANGUAGES_PROPERTY = "Supported Languages";

	/**
	 * Fixed values with getters only; no code in this class changes them.
	 */
	protected String fSiebel_Code_Generator = "Y";
	protected String fSupported_Languages = "Java";
}
