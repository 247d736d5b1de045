/*
 * Exposes the Siebel "EAI Siebel Adapter" business service as four typed calls: delete, query,
 * synchronize and upsert. Each call lets the base class load the service through lazyLoad, turns
 * its typed input into a property set, invokes the service method of the same name, and wraps the
 * filled output set in a typed result. The constructors differ only in how the base class gets its
 * connection. Every one of them sets the service name that the base class works with.
 */
package com.garbeno.eai.service.siebel_eai_adapter;

import com.garbeno.data.SiebelDataBean;
import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.eai.SiebelServiceAdapterBase;
import com.garbeno.service.jdb.eaisiebeladapter.QueryInput;
import com.garbeno.service.jdb.eaisiebeladapter.SynchronizeInput;
import com.garbeno.service.jdb.eaisiebeladapter.SynchronizeOutput;
import com.garbeno.service.jdb.eaisiebeladapter.UpsertInput;
import com.garbeno.service.jdb.eaisiebeladapter.UpsertOutput;

public class EAISiebelAdapterAdapter extends SiebelServiceAdapterBase {

	private static final String SIEBEL_SERVICE_NAME = "EAI Siebel Adapter";
	public static final String SIEBEL_REPOSITORY_ID = "21";
	public static final String USER_REPOSITORY_ID = "0";
	public static final String VERSION = "04/05/200 8:46:49 PM";

	/**
	 * Replaced with a fresh set at the start of every call, so after a call it holds only that
	 * call's output. One instance shares it across all four methods.
	 */
	protected SiebelPropertySet fPsOut; // holds the most recent output to a method

	public EAISiebelAdapterAdapter() {
		super();

		setSiebelServiceName(SIEBEL_SERVICE_NAME);
	}

	public EAISiebelAdapterAdapter(SiebelDataBean sdb) {
        super (sdb);

		setSiebelServiceName(SIEBEL_SERVICE_NAME);
	}

	public EAISiebelAdapterAdapter(String bootArgs) {
		super(bootArgs);

		setSiebelServiceName(SIEBEL_SERVICE_NAME);
		}

	/**
	 * The base constructor takes user, password and then connect string, so the arguments are
	 * passed in a different order from this signature.
	 */
	public EAISiebelAdapterAdapter(String aConnectString, String aUsr, String aPwd) {
		super (aUsr, aPwd, aConnectString);

		setSiebelServiceName(SIEBEL_SERVICE_NAME);
	}

	public DeleteOutput delete(com.garbeno.eai.service.siebel_eai_adapter.DeleteInput input)
		throws com.garbeno.data.SiebelException {
		lazyLoad();
		fPsOut = new SiebelPropertySet();

		try {
			fSiebelService.invokeMethod("Delete",
					input.toPropertySet(), fPsOut);
		} catch (SiebelException se) {
			// Any service failure surfaces as a new exception with a fixed message. The service's
			// own error text is kept only as its detail message.
			SiebelException dse = new SiebelException(268435458, 4,
					"Method invocation failed");
			dse.setDetailMessage(se.getErrorMessage());
			throw dse;
		}
		return new DeleteOutput(fPsOut);
	}

	public QueryOutput query(QueryInput input)
		throws com.garbeno.data.SiebelException {
		lazyLoad();
		fPsOut = new SiebelPropertySet();

		try {
		    fSiebelService.invokeMethod("Query",
					input.toPropertySet(), fPsOut);
		} catch (SiebelException se) {
			SiebelException dse = new SiebelException(268435458, 4,
											  		  "Method invocation failed");
			dse.setDetailMessage(se.getErrorMessage());
			throw dse;
		}
		return new QueryOutput(fPsOut);
	}

	public SynchronizeOutput synchronize(SynchronizeInput input)
		throws com.garbeno.data.SiebelException {
		lazyLoad();
		fPsOut = new SiebelPropertySet();

		try {
			fSiebelService.invokeMethod("Synchronize",
					input.toPropertySet(), fPsOut);
		} catch (SiebelException se) {
			SiebelException dse = new SiebelException(268435458, 4,
					"Method invocation failed");
			dse.setDetailMessage(se.getErrorMessage());
			throw dse;
		}
		return new SynchronizeOutput(fPsOut);
	}

	public UpsertOutput upsert(UpsertInput input)
		throws com.garbeno.data.SiebelException {
		lazyLoad();
		fPsOut = new SiebelPropertySet();

		try {
			fSiebelService.invokeMethod("Upsert",
					input.toPropertySet(), fPsOut);
		} catch (SiebelException se) {
			SiebelException dse = new SiebelException(268435458, 4,
					"Method invocation failed");
			dse.setDetailMessage(se.getErrorMessage());
			throw dse;
		}
		return new UpsertOutput(fPsOut);
	}

}
