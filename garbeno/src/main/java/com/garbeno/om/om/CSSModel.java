package com.garbeno.om.om;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSHashtable;
import com.garbeno.common.common.CSSPropertySet;
import com.garbeno.common.shared.CSSUtilities;
import com.garbeno.common.common.objdef.CSSBitmapCategoryDef;
import com.garbeno.common.common.objdef.CSSBitmapDef;
import com.garbeno.common.common.objdef.CSSClassDef;
import com.garbeno.common.common.objdef.CSSCommandDef;
import com.garbeno.common.common.objdef.CSSFindDef;
import com.garbeno.common.common.objdef.CSSMenuDef;
import com.garbeno.common.common.objdef.CSSPageTabDef;
import com.garbeno.common.common.objdef.CSSScreenMenuDef;
import com.garbeno.common.common.objdef.CSSServiceDef;
import com.garbeno.common.common.objdef.CSSToolbarDef;
import com.garbeno.common.common.objdef.CSSUdfFrame;
import com.garbeno.common.common.objdef.CSSUdfScreen;
import com.garbeno.common.common.objdef.CSSUdfView;
import com.garbeno.common.common.objdef.CSSViewMenuDef;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.debug.SiebelDebug;
import com.garbeno.om.conmgr.ConMgrException;
import com.garbeno.om.conmgr.ConnectionManager;
import com.garbeno.om.conmgr.SessionHandle;
import com.garbeno.om.conmgr.Transaction;
import com.garbeno.om.sisnapi.ArgList;
import com.garbeno.om.sisnapi.ArgSpec;
import com.garbeno.om.sisnapi.FieldSpec;
import com.garbeno.om.sisnapi.LogoffRequest;
import com.garbeno.om.sisnapi.LogonACK;
import com.garbeno.om.sisnapi.LogonRequest;
import com.garbeno.om.sisnapi.OMRPCACK;
import com.garbeno.om.sisnapi.OMRPCRequest;
import com.garbeno.om.sisnapi.ObjectDef;
import com.garbeno.om.sisnapi.ObjectSpec;
import com.garbeno.om.sisnapi.SessCloseReq;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class is the client side of one server session. It logs on and off, caches object
 * definitions, find definitions, LOVs and preferences, and sends every server request through
 * sendReceive, which requires a logged-in session.
 */
public final class CSSModel
    implements CSSIModel
{
    public static final String file_id = "/v65/src/com/garbeno/om/om/CSSModel.java";



    public CSSModel()
    {
        SiebelDebug.printEntry(file_id, "CSSModel()");
        nullifyMem();
        initMem();
        SiebelDebug.printExit(file_id, "CSSModel()");
    }


    /**
     * Clears every flag and cache, so the next call reinitializes from the server. The session
     * handle and transaction are left alone. Collections are nulled here, so initMem must run
     * before they are used again.
     */
    private void nullifyMem()
    {
        m_bInited=false;
        m_bSetup=false;
        m_bFindDefsRetrieved=false;
        m_bLoggedIn=false;
        m_bPrefsDirty=false;
        m_bPrefsUserDirty=false;
        m_bAttach=false;
        m_appMenuDef=null;
        m_currencyCode=null;
        m_language=null;
        m_objectDefs=null;
        m_prefs=null;
        m_productConfig=null;
        m_schemaVersion=null;
        m_serverVersion=null;
        m_loginId=null;
        m_locale = null;
        m_loginName=null;
        m_serviceArray=null;
        m_viewAccessMap=null;
        m_busObjArray = null;
        m_fieldArray=null;
        m_findDefArray = null;
        m_lovTypeNameMap=null;
        m_licensedModuleMap = null;
        m_positionId=null;
        m_positionName=null;
    }


    /**
     * Creates only the collections that are missing, so calling it on a live model keeps what is
     * already cached.
     */
    private void initMem()
    {
        if(m_serviceArray==null)
            this.m_serviceArray = new Vector();

        if(this.m_viewAccessMap==null)
            m_viewAccessMap = new Properties();

        if(m_busObjArray==null)
            m_busObjArray = new Vector();

        if(m_fieldArray==null)
            m_fieldArray = new Vector();

        if(m_findDefArray==null)
            m_findDefArray = new Vector();

        if(m_lovTypeNameMap==null)
            m_lovTypeNameMap = new Hashtable();
    }


    public void addField(FieldSpec field)
    {
        m_fieldArray.addElement(field);
    }


    /**
     * This rebuilds a property set from the form written by propertySetToArgList. "type" becomes
     * the set type. Each "propArray" entry becomes a property. Each "subsetArray" entry becomes a
     * subset named by its key and decoded recursively. Other arguments are ignored, and the two
     * container names are matched case-insensitively.
     */
    protected static CSSPropertySet argListToPropertySet(String name,
                                                         ArgList propSetAL)
        throws CSSException
    {
        CSSPropertySet set = new CSSPropertySet(name);
        ArgSpec arg;
        String value;

        // check for Type
        if((arg = propSetAL.getArg("type"))!=null && (value = arg.getString()) != null)
            set.setType(value);

        // process propArray
        for(Enumeration e = propSetAL.enumArgNames();
            e.hasMoreElements();)
        {
            // The name parameter is reused as a loop variable. The set's own name was already
            // fixed above.
            name = (String)e.nextElement();
            arg = propSetAL.getArg(name);

            if(name.equalsIgnoreCase("propArray"))
            {
                ArgList propAL = arg.getArgList();

                for(Enumeration ePropNames=propAL.enumArgNames();
                    ePropNames.hasMoreElements();)
                {
                    name = (String)ePropNames.nextElement();
                    set.addProperty(name, propAL.getArg(name).getString());
                }
            }
            else if(name.equalsIgnoreCase("subsetArray"))
            {
                ArgList subsetAL = arg.getArgList();

                for(Enumeration eSubsetNames = subsetAL.enumArgNames();
                    eSubsetNames.hasMoreElements();)
                {
                    name = (String)eSubsetNames.nextElement();
                    set.addSubset(argListToPropertySet(name,
                                                        subsetAL.getArg(name).getArgList()));
                }
            }
        }
        return set;
    }


    /**
     * return the business object
     */
    public CSSIBusObj beginSetupView(String viewName,
                                     CSSIBusObj boIn,
                                     boolean bNewBusObj,
                                     boolean bAdmin)
        throws CSSException
    {
        ArgList reqArgs = new ArgList();
        CSSBusObj sisBusObj = null;
        int busId = 0;
        Object nilObj = null;
        CSSIBusObj boOut = boIn;

        reqArgs.addArg("viewName", new ArgSpec(viewName));
        reqArgs.addArg("bGetNewBusObj", new ArgSpec(bNewBusObj));
        reqArgs.addArg("bAdmin", new ArgSpec(bAdmin));

        if(!bNewBusObj)
        {
            sisBusObj = (CSSBusObj)boIn;
            busId = sisBusObj.m_sisBusObjId;
        }

        ArgList outputAL = sendReceive(3, reqArgs,
                                       5, busId, null);

        // checks
        // for new Business Object
        if(bNewBusObj)
        {
            int boId = outputAL.getArg("busObjId").getInt();
            String boName = outputAL.getArg("busObjName").getString();

            sisBusObj = new CSSBusObj(this, boName, boId);
            boOut = sisBusObj;
        }

        // add the bus comp to the Business Object
        ObjectSpec[] busComps = outputAL.getArg("busCompList").getObjectList();
        ArgList fieldIndexAL = outputAL.getArg("fieldIndexList").getArgList();
        ArgList busCompFldsAL = outputAL.getArg("newFieldList").getArgList();
        ArgList userPropNamesAL = outputAL.getArg("userPropNameList").getArgList();
        ArgList userPropValuesAL = outputAL.getArg("userPropValueList").getArgList();

        for(int i = 0; i < busComps.length; i++)
        {
            String bcName = busComps[i].getName();
            int sisBCId = busComps[i].getId();
            CSSBusComp bc = (CSSBusComp)boOut.isBusCompLoaded(bcName);

            if(bc!= null)
            {
                // check BusComp
                if(bc.m_sisBusCompId != sisBCId)
                {
                    throw new CSSException(65535);
                }
            }
            else
            {
                // create BusComp
                String[] fieldIndexes = fieldIndexAL.getArg(bcName).getValues();
                ArgSpec busCompFldsArg = busCompFldsAL.getArg(bcName);
                FieldSpec[] busCompFlds = (busCompFldsArg != null)?
                    busCompFldsArg.getFieldList(): null;
                ArgSpec userPropNames = userPropNamesAL.getArg2(bcName);
                String[] userPropNameArray = (userPropNames != null)?
                    userPropNames.getValues(): null;
                // User property values are looked up only when names exist for this bus comp. They
                // pair with the names by index, so both lists must have the same length.
                String[] userPropValueArray = (userPropNameArray != null)?
                    userPropValuesAL.getArg(bcName).getValues():
                                             null;
                bc = new CSSBusComp(bcName, 0, this,
                                    (CSSBusObj)boOut, sisBCId,
                                    fieldIndexes, busCompFlds);

                ((CSSBusObj)boOut).addBusComp(bc);

                if(userPropNameArray != null)
                {
                    for(int j = 0; j < userPropNameArray.length; j++)
                    {
                        bc.m_userPropMap.put(userPropNameArray[j],
                                             userPropValueArray[j]);
                    }
                }
            }
        }

        ArgSpec notifyList = outputAL.getArg2("notifyList");
        if(notifyList != null)
        {
            // sisBusObj is the business object being set up here, whether it was passed in or just
            // created.
            sisBusObj.processNotifyList(notifyList.getNotifyList());
        }
        return boOut;
    }


    private CSSPropertySet createLocaleProfile()
    {
        return CSSLocale.createLocaleProfile();
    }


    private void deleteObject()
    {
        m_objectDefs=null;
        m_fieldArray = null;
        m_findDefArray = null;
        m_lovTypeNameMap=null;
        // empty() uses the business object and service lists, which this method leaves in place.
        empty();
    }


   /**
    * Remove the Business Object Array list and service array list
    *
    */
    protected void empty()
    {
        // After logoff or detach, nullifyMem has cleared both lists and nothing is held.
        if (m_busObjArray == null || m_serviceArray == null)
            return;

        // Element 0 is removed on each pass, so the loop shrinks the list even if deleteObject
        // changes it. Null entries are removed without a call.
        while (!m_busObjArray.isEmpty())
        {
            CSSBusObj busObj = (CSSBusObj)m_busObjArray.elementAt(0);

            if (busObj!=null)
            {
                busObj.deleteObject();
            }
            m_busObjArray.removeElement(busObj);
        }
        m_busObjArray.removeAllElements();

        while (!m_serviceArray.isEmpty())
        {
            CSSIService svc = (CSSIService)m_serviceArray.elementAt(0);

            if (svc!=null)
            {
                svc.deleteObject();
            }
            m_serviceArray.removeElement(svc);
        }
        m_serviceArray.removeAllElements();

        // Remove the property data that was cached
        m_productConfig = null;
        // Cached product config and preferences are dropped along with the objects. They are not
        // fetched again until initStartupState runs with m_bInited cleared.
        m_prefs = null;
    }


    /**
     * emptyLOVCache -- Empties the LOV cache.
     */
    public void emptyLOVCache()
    {
        if(m_lovTypeNameMap!=null)
        {
            m_lovTypeNameMap.clear();
        }
    }


    public void emptyCurrencyCache()
    {
        if(m_locale != null)
            m_locale.reset();
    }

    public void endSetupView(CSSIBusObj boIn,
                             String viewName,
                             CSSPropertySet boBkmrkPS,
                             CSSPropertySet bcBkmrkPS,
                             String bcName,
                             String ddField,
                             String ddValue,
                             int ddViewModal,
                             boolean bSetQuery,
                             String defaultQueryName,
                             Vector queryListOut,
                             String[] selectedQueryOut,
                             boolean[] bHasQueryListOut)
        throws CSSException
    {

        ArgList reqArgs = new ArgList();
        ArgList boBookmarkAL = null;
        ArgList bcBookmarkAL = null;
        int ii;

        // The output vector is cleared first, so it holds only this call's query names.
        queryListOut.removeAllElements();
        CSSBusObj boOut = (CSSBusObj)boIn;

        if(boBkmrkPS != null)
            boBookmarkAL = CSSModel.propertySetToArgList(boBkmrkPS);

        if(bcBkmrkPS != null)
            bcBookmarkAL = CSSModel.propertySetToArgList(bcBkmrkPS);

        reqArgs.addArg("viewName", new ArgSpec(viewName));
        reqArgs.addArg("boBookmarkPropSet", new ArgSpec(boBookmarkAL));
        reqArgs.addArg("bcBookmarkPropSet", new ArgSpec(bcBookmarkAL));
        reqArgs.addArg("busCompName", new ArgSpec(bcName));
        reqArgs.addArg("drillDownField", new ArgSpec(ddField));
        reqArgs.addArg("drillDownValue", new ArgSpec(ddValue));
        reqArgs.addArg("drillDownViewMode", new ArgSpec(ddViewModal));
        reqArgs.addArg("bSetQuery", new ArgSpec(bSetQuery));
        reqArgs.addArg("defaultQuery", new ArgSpec(defaultQueryName));

        ArgList outputAL = sendReceive(4, reqArgs,
                                       5, boOut.m_sisBusObjId,
                                       null);

        String[] qryNames = outputAL.getArg("queryList").getValues();
        for(ii = 0; ii < qryNames.length; ii++)
        {
            queryListOut.addElement(qryNames[ii]);
        }

        // Results come back through one-element arrays. Both arrays must have length of at least
        // 1.
        selectedQueryOut[0] = outputAL.getArg("selectedQuery").getString();
        bHasQueryListOut[0] = outputAL.getArg("bHasQueryList").getBool();

        ArgSpec notifyList = outputAL.getArg2("notifyList");

        if(notifyList != null)
            boOut.processNotifyList(notifyList.getNotifyList());
    }


    /**
     * Enumerates the current cached list of find definitions. If they are not
     * already in the cashe, the list is retrieved.
     *
     * @see com.garbeno.common.common.objdef.CSSFindDef
     *
     * @return  Enumeration
     */
    public Enumeration enumFindDefs()
    {
        try
        {
            loadFindDefs();
        }
        catch(CSSException ex)
        {
            // A failed load is reported as null, not as an empty enumeration.
            return null;
        }
        return m_findDefArray.elements();
    }


    /**
     * Enumerate Screen Menu Definition
     *
     * @exception com.garbeno.common.common.CSSException Thrown if a communications (SISN) error occurs
     *
     * @return Enumeration the list of screen menu names
      */
    public Enumeration enumMenuScreens() throws CSSException
    {
        Enumeration menuNameEnum;

        initStartupState();

        Vector menuNames = (Vector) m_objectDefs.get("ScreenMenuName");
        menuNameEnum = menuNames.elements();

        return menuNameEnum;
    }

    /**
     * Enumerate Page Tab Def
     *
     * @exception com.garbeno.common.common.CSSException Thrown if a communications (SISN) error occurs
     *
     * @return Enumeration the list of page tab definitions
     */
    public Enumeration enumPageTabDefs() throws CSSException
    {
        initStartupState();

        Vector pageTabDefArray = (Vector) m_objectDefs.get("PageTab");

        return pageTabDefArray.elements();
    }

    /**
     * Enumerate the Toolbar definition
     *
     * @exception com.garbeno.common.common.CSSException Thrown if a communications (SISN) error occurs
     *
     * @return Enumeration the list of toolbar definitions
     */
    public Enumeration enumToolbarDefs() throws CSSException
    {
        initStartupState();

        Hashtable defHashtable = (Hashtable) m_objectDefs.get("Toolbar"); // Get toolbar hashtable
        return defHashtable.elements(); // Return toolbar def hashtable
    }


    /**
     * Find the service
     *
     * @param serviceName name of the service
     *
     * @return CSSIService
     */
    public CSSIService findService(String serviceName)
    {
        for (int i = 0; i < m_serviceArray.size(); i++)
        {
            CSSIService svc = (CSSIService)m_serviceArray.elementAt(i);

            if (svc.getName().equalsIgnoreCase(serviceName))
            {
                return svc;
            }
        }
        return null;
    }


    /**
     * Get the accessible views for the specified screen menu name.  Returns
     * null if screen menu name is unknown.
     *
     * @param screenMenuName String wanted screen menu name
     *
     * @return String[] names of the accessible views
     *
     * @exception CSSException in case of encountering an error
     */
    public String[] getAccessibleViews(String screenMenuName) throws CSSException
    {
        CSSScreenMenuDef sMenuDef = getScreenMenuDef(screenMenuName);

        // An unknown screen menu gives null. A known menu with no accessible views gives an empty
        // array, in menu order.
        if (sMenuDef == null)
        {
            return null;
        }
        else
        {
            Vector boxArray = new Vector();
            String[] returnArray;

            // Navigate through view menu definitions, adding each accessible
            // view name to the return array
            for (int i = 0; i < sMenuDef.m_viewMenuDefArray.size(); i++)
            {
                CSSViewMenuDef vMenuDef = (CSSViewMenuDef)sMenuDef.m_viewMenuDefArray.elementAt(i);

                if (isViewAccessible(vMenuDef.m_name))
                {
                    boxArray.addElement(vMenuDef.m_name);
                }
            }
            // Copy returnArray elements into return array and return it
            returnArray = new String[boxArray.size()];
            boxArray.copyInto(returnArray);
            return returnArray;
        }
    }


    /**
     * Return the Applet Definition for the given applet name
     *
     * @param appletName names of the applet
     *
     * @return CSSUdfFrame contains the applet definition
     *
     * @exception CSSException in case of encountering an error
     */
    public CSSUdfFrame getAppletDef(String appletName) throws CSSException
    {
        initStartupState();

        Hashtable appletHashtable = (Hashtable) m_objectDefs.get("Applet");

        // Lock the applet table so the cache check and the server fetch happen as one step for
        // concurrent callers. The result is still null if the server returns no applet of that
        // name.
        synchronized(appletHashtable)
        {
            if (appletHashtable.containsKey(appletName))
            {
                return (CSSUdfFrame) appletHashtable.get(appletName);
            }
            else
            {
                getObjectDef("Applet", appletName);
                return (CSSUdfFrame) appletHashtable.get(appletName);
            }
        }
    }


    /**
     * Returns the application menu definition
     *
     * @exception CSSException in case of encountering an error
     *
     * @return CSSMenuDef contains the menu definiton
     */
    public CSSMenuDef getAppMenuDef() throws CSSException
    {
        initStartupState();
        return m_appMenuDef;
    }


    /**
     * Return the bitmap category definition for the given category name
     *
     * @param bitmapCategoryName String name of the bitmapcategory
     *
     * @return CSSBitmapCategoryDef wanted bitmap category definition
     *
     * @exception CSSException in case an error was encountered
     */
    public CSSBitmapCategoryDef getBitmapCategoryDef(String bitmapCategoryName) throws CSSException
    {
        initStartupState();

        Hashtable bitmapCategoryHashtable = (Hashtable) m_objectDefs.get("BitmapCategory");

        synchronized(bitmapCategoryHashtable)
        {
            if (bitmapCategoryHashtable.containsKey(bitmapCategoryName))
            {
                return (CSSBitmapCategoryDef) bitmapCategoryHashtable.get(bitmapCategoryName);
            }
            else
            {
                getObjectDef("BitmapCategory", bitmapCategoryName);
                return (CSSBitmapCategoryDef) bitmapCategoryHashtable.get(bitmapCategoryName);
            }
        }
    }


    /**
     * Return the image data of the given bitmap definition.
     *
     * @param bitmapDef definition of the bitmap
     * @param len length of the bitmap data
     *
     * @returns byte[] wanted image data
     */
    public byte[] getBitmapData(CSSBitmapDef bitmapDef, int[] len)
    {
        // Returns the length through len[0], so len must have length of at least 1.
        len[0] = bitmapDef.m_len;
        return bitmapDef.m_data;
    }

    /**
     * This function returns the cached bitmap definition for the given bitmap name,
     * retrieving it from the server if it is not cached yet.
     *
     * @param bitmapName the name of the bitmap to be returned
     *
     * @exception CSSException
     *
     * @return CSSBitmapDef the bitmap definition for the wanted bitmap
     */
    public CSSBitmapDef getBitmapDef(String bitmapName) throws CSSException
    {
        initStartupState();

        CSSHashtable bitmapHashtable = (CSSHashtable) m_objectDefs.get("Bitmap");

        synchronized(bitmapHashtable)
        {
            // Bitmaps are keyed "category.name", matching the keys built in getObjectDef and
            // loadUIDefs.
            if (bitmapHashtable.containsKey(bitmapName))
            {
                return (CSSBitmapDef) bitmapHashtable.get(bitmapName);
            }
            else
            {
                try
                {
                    getObjectDef("Bitmap", bitmapName);
                }
                catch(CSSException ex)
                {
                    // A server error is reported as a null result, not as an exception.
                    return null;
                }
                if(bitmapHashtable.containsKey(bitmapName))
                    return (CSSBitmapDef) bitmapHashtable.get(bitmapName);
            }
        }
        return null;
    }


    /**
     * Get an interface to the named business object
     *
     * @param busObjName business object name
     *
     * @return CSSIBusObj business object interface
     *
     * @exception CSSException if an error occured
     */
    public CSSIBusObj getBusObj(String busObjName)
        throws CSSException
    {
        ArgList reqArgs = new ArgList();
        int busId;

        reqArgs.addArg("busObjName", new ArgSpec(busObjName));
        busId = sendReceive(1, reqArgs, 5, 0, null).getArg("busObjId").getInt();

        CSSBusObj bo = new CSSBusObj(this, busObjName, busId);
        m_busObjArray.addElement(bo);

        return bo;
    }


    /**
     * Return the command definition for the given command name
     *
     * @returns CSSCommandDef interface to a command definition
     *
     * @param commandName String the name of the command
     *
     */
    public CSSCommandDef getCommandDef(String commandName) throws CSSException
    {
        initStartupState();
        Hashtable commandHashTable = (Hashtable)m_objectDefs.get("Command");

        // Commands are only looked up in the preloaded cache; a miss throws and is never fetched
        // from the server.
        CSSCommandDef cmdDef = (CSSCommandDef)commandHashTable.get(commandName);

        if(cmdDef == null)
        {
            throw new CSSException(65535);
        }
        else
        {
            return cmdDef;
        }
    }


    /**
     * Get the configuration property that corresponds to the given name.
     *
     * @param name name of the specific configuration property
     *
     * @return String returns the configuration value
     */
    public String getConfigProp(String name)
        throws CSSException
    {
        initStartupState();
        return m_productConfig.getProperty(name);
    }


    /**
     * Get the configured locale's currency code.
     */
    public String getCurrencyCode() throws CSSException
    {
        if(m_currencyCode == null)
            initStartupState();

        return m_currencyCode;
    }


    /**
     * Get the default find name
     *
     * @return String the Name of the default find defintion
     * @see com.garbeno.common.common.objdef.CSSFindDef
     */
    public String getDefaultFindName()
    {
        String defaultFind = null;
        String firstFind = new String("");

        try
        {
            loadFindDefs();
        }
        catch(CSSException ex)
        {
            // Returns "" if loading fails or there are no find definitions. Otherwise it returns
            // the first one flagged as default, or the first in the list.
            return firstFind;
        }

        for(int i = 0; i < m_findDefArray.size(); i++)
        {
            CSSFindDef fd = (CSSFindDef)m_findDefArray.elementAt(i);

            if(i == 0)
            {
                firstFind = fd.m_name;
            }

            if(fd.m_bDefaultFind)
            {
                defaultFind = fd.m_name;
                break;
            }
        }

        if(defaultFind == null)
        {
            defaultFind = firstFind;
        }

        return defaultFind;
    }

    /**
     * Get field at specified position
     *
     * @param position position of field
     *
     * @return returns the fields at the specific position
     */
    public FieldSpec getField(int position)
    {
        // The position must be within the fields added so far. Vector.elementAt throws for
        // anything else.
        return(FieldSpec)m_fieldArray.elementAt(position);
    }

    /**
     * Retreives file from server and writes to local file, deletes file on server when finished
     *
     * @param sourcePath the path to the server file
     * @param localPath local path to write to
     *
     * @exception CSSException the server exception
     * @exception IOException the local exception
     *
     * @return none - file is saved to local path
     */

    public void getFile(String sourcePath, String localPath)
        throws CSSException,
               IOException
    {
        getFile(sourcePath, localPath, true);
    }


   /**
     * Retrieves file from server and writes to local file and deletes file on server when finished.
     * Allows user to set optional whether to delete file after retrieval or not.
     *
     * @param sourcePath the path to the server file
     * @param localPath local path to write to
     * @param bDeleteSource defines whether to delete file after retrieval.  True will delete file.
     *
     * @exception CSSException the server exception
     * @exception IOException the local exception
     *
     * @return none - file is saved to local path
     */

    public void getFile(String sourcePath, String localPath, boolean bDeleteSource)
        throws CSSException,
               IOException
    {
        FileOutputStream fos;
        boolean bMoreData;

        try
        {
            fos = new FileOutputStream(localPath);
        }
        catch(IOException e)
        {
            throw e;
        }

        try
        {
            bMoreData = true;

            // The server returns the file in pieces. Requests repeat, with the same path and
            // delete flag, until a reply has "more" false.
            while(bMoreData)
            {
                ArgList reqAL;
                ArgList replyAL;
                ArgSpec argSpec;

                // Create request and set arguments
                reqAL = new ArgList();
                reqAL.addArg("sourcePath", new ArgSpec(sourcePath));
                reqAL.addArg("bDeleteSource", new ArgSpec(bDeleteSource));
                replyAL = sendReceive(11, reqAL);
                argSpec = replyAL.getArg2("more");

                if(argSpec == null)
                {
                    // A reply without "more" gives no way to know whether data remains, so the
                    // transfer stops with an error.
                    throw new CSSException(65535);
                }

                bMoreData = argSpec.getBool();
                argSpec = replyAL.getArg("data");


                byte[] fileBytes = argSpec.getBytes();

                try
                {
                    fos.write(fileBytes);
                }
                catch(IOException e)
                {
                    throw e;
                }
            }

            try
            {
                fos.flush();
            }
            catch(IOException e)
            {
                throw e;
            }
        }
        finally
        {
            // The local file is closed on every path. After a failure, the bytes written so far
            // remain in localPath.
            fos.close();
        }
    }


    /**
     * Returns the find definition for the given name. Returns null if
     * the object cannot be located in the cache.
     *
     * @param name name of the find definition
     *
     * @return CSSFindDef the find definition for the wanted name
     */
    public CSSFindDef getFindDef(String name)
    {
        try
        {
            loadFindDefs();
        }
        catch(CSSException ex)
        {
            return null;
        }

        for(int i = 0; i < m_findDefArray.size(); i++)
        {
            CSSFindDef fd = (CSSFindDef)m_findDefArray.elementAt(i);
            // The identity check lets a null name match a definition whose name is null.
            if(fd.m_name == name || (fd.m_name != null && fd.m_name.equals(name)))
            {
                return fd;
            }
        }
        return null;
    }

    /**
     * Returns the configured language code, eg "enu"
     */
    public String getLanguage() throws CSSException
    {
        if(m_language == null)
            initStartupState();

        return m_language;
    }


    /**
     * Get the login ID of the logged in user
     *
     * @return String the login ID
     *
     * @exception CSSException if the user is not logged in
     */
    public String getLoginId()
        throws CSSException
    {
        if(m_loginId == null)
            initStartupState();

        return m_loginId;
    }


    /**
     * Get the login name of the logged in user
     *
     * @return String the login name
     *
     * @exception CSSException if the user is not logged in
     */
    public String getLoginName()
        throws CSSException
    {
        if(m_loginName == null)
            initStartupState();

        return m_loginName;
    }

    public String getLovLanguage()
    {
        return m_lovLanguage;
    }


    /**
     * Get the LOV's value of a Name string and a Type
     * @param name LOV Name
     * @param type LOV Type
     * @exception com.garbeno.common.common.CSSException Thrown if a communications (SISN) error occurs
     * @return String the LOV value
     */
    public String getLovNameVal(String name, String type)
        throws CSSException
    {
        CSSHashtable lovNameValHashtable;

        // LOV values are cached per type, then per name. m_lovTypeNameMap is a Hashtable, so type
        // must not be null.
        lovNameValHashtable = (CSSHashtable) m_lovTypeNameMap.get(type);

        if(lovNameValHashtable != null)
        {
            if(lovNameValHashtable.containsKey(name))
            {
                return (String) lovNameValHashtable.get(name);
            }
        }
        else
        {
            // The type table is created before the request is sent, so a failed request leaves an
            // empty table and the next call asks the server again.
            lovNameValHashtable = new CSSHashtable();
            m_lovTypeNameMap.put(type, lovNameValHashtable);
        }

        ArgList reqAL = new ArgList();
        ArgList replyAL;
        String value;

        reqAL.addArg("name", new ArgSpec(name));
        reqAL.addArg("type", new ArgSpec(type));
        replyAL = sendReceive(503, reqAL);
        value = replyAL.getArg("value").getString();
        // Only values that were fetched are cached. emptyLOVCache clears them all.
        lovNameValHashtable.put(name, value);
        return value;
    }


    /**
     * Get Object Definition to specified type and name and set it into
     * the hashtable
     *
     * @param objType String Object Type
     * @param objName String object Name
     * @exception com.garbeno.common.common.CSSException Thrown if a communications (SISN) error occurs
     */
    private void getObjectDef(String objType, String objName)
        throws CSSException
    {
        ArgList reqAL = new ArgList();

        initStartupState();

        reqAL.addArg("Type", new ArgSpec(objType));
        reqAL.addArg("Name", new ArgSpec(objName));

        ArgList replyAL = sendReceive(2, reqAL);

        // The value and name enumerations are walked in step, so the i-th value is taken to belong
        // to the i-th name. One reply may carry several definitions of different types, and all of
        // them are cached. Types not listed below are ignored.
        for(Enumeration e = replyAL.enumArgVals(),
            eName = replyAL.enumArgNames();
            e.hasMoreElements();
           )
        {
            ArgSpec argObj = (ArgSpec) e.nextElement();
            String objDefType = (String) eName.nextElement();

            ObjectDef o = new ObjectDef(argObj.getArgList());

            if (objDefType.equals("Applet"))
            {
                CSSUdfFrame udfFrame = new CSSUdfFrame(o);
                Hashtable frameHashtable = (Hashtable) m_objectDefs.get("Applet");

                // Locking the per-type table is reentrant here, because the getXxxDef callers
                // already hold the same lock while they call this method.
                synchronized(frameHashtable)
                {
                    frameHashtable.put(udfFrame.m_name, udfFrame);
                }
            }
            else if (objDefType.equals("Bitmap"))
            {
                // Get category name
                String bitmapName = o.name();
                // The bitmap name must contain a '.'. If it does not, indexOf returns -1 and
                // substring throws. For example, "Cat.Save" is cached under "Cat." plus the
                // definition's own m_name, which is the key form getBitmapDef looks up.
                String categoryName = bitmapName.substring(0, bitmapName.indexOf('.'));
                CSSBitmapDef bitmapDef = new CSSBitmapDef(o);
                Hashtable bitmapHashtable = (Hashtable) m_objectDefs.get("Bitmap");

                synchronized(bitmapHashtable)
                {
                    bitmapHashtable.put(categoryName + "." + bitmapDef.m_name, bitmapDef);
                }
            }
            else if (objDefType.equals("BitmapCategory"))
            {
                CSSBitmapCategoryDef bitmapCategoryDef = new CSSBitmapCategoryDef(o);
                Hashtable categoryHashtable = (Hashtable) m_objectDefs.get("BitmapCategory");

                synchronized(categoryHashtable)
                {
                    categoryHashtable.put(bitmapCategoryDef.m_name, bitmapCategoryDef);
                }
            }
            else if (objDefType.equals("Class"))
            {
                CSSClassDef classDef = new CSSClassDef(o);
                Hashtable classHashtable = (Hashtable) m_objectDefs.get("Class");

                synchronized(classHashtable)
                {
                    classHashtable.put(classDef.m_className, classDef);
                }
            }
            else if (objDefType.equals("Screen"))
            {
                CSSUdfScreen udfScreen = new CSSUdfScreen(o);
                Hashtable screenHashtable = (Hashtable) m_objectDefs.get("Screen");

                synchronized(screenHashtable)
                {
                    screenHashtable.put(udfScreen.m_name, udfScreen);
                }
            }
            else if (objDefType.equals("View"))
            {
                CSSUdfView udfView = new CSSUdfView(o);
                Hashtable viewHashtable = (Hashtable) m_objectDefs.get("View");

                synchronized(viewHashtable)
                {
                    viewHashtable.put(udfView.m_name, udfView);
                }
            }
            else if (objDefType.equals("Service"))
            {
                CSSServiceDef serviceDef = new CSSServiceDef(o);
                Hashtable serviceHashtable = (Hashtable) m_objectDefs.get("Service");

                synchronized(serviceHashtable)
                {
                    serviceHashtable.put(serviceDef.m_name, serviceDef);
                }
            }
        }
    }


    /**
     * Get the pageTab definition for the specific pageTab Caption that has
     * been provided
     *
     * @param pageTabCaption the caption of the page tab
     *
     * @return CSSPageTabDef definition of the wanted page tab
     */
    public CSSPageTabDef getPageTabDef(String pageTabCaption) throws CSSException
    {
        initStartupState();

        Vector pageTabDefArray = (Vector) m_objectDefs.get("PageTab");
        int PageTabCount = pageTabDefArray.size();

        for (int i = 0; i < PageTabCount; i++)
        {
            CSSPageTabDef pageTabDef = (CSSPageTabDef) pageTabDefArray.elementAt(i);

            if (pageTabDef.m_caption.equals(pageTabCaption))
            {
                return pageTabDef;
            }
        }
        return null;
    }


    /**
     * Get the current position's ID
     *
     * @exception CSSException if the user is not logged in
     *
     * @return String the position's ID
     */
    public String getPositionId()
        throws CSSException
    {
        if(m_positionId == null)
            initStartupState();

        return m_positionId;
    }


    /**
     * Get the current position's name
     *
     * @exception CSSException if the user is not logged in
     *
     * @return String the position's name
     */
    public String getPositionName()
        throws CSSException
    {
        if(m_positionName == null)
            initStartupState();

        return m_positionName;
    }


    /**
     * Get the preference that corresponds given name.
     *
     * @param subsetName name of the subset
     * @param prefName  name of the specifc preferences
     *
     * @return String Preference value
     *
     * @exception CSSException if the user is not logged in
     */
    public String getPreference(String subsetName, String prefName)
        throws CSSException
    {
        initStartupState();
        return m_prefs.getSubProperty(subsetName, prefName);
    }


    /**
     * Return the preference subset for the given subset name.
     * If given subset name is null or empty, return root.
     *
     * @param subsetName String Name of the subset
     * @returns the CSSPropertySet for the subset
     *
     * @exception CSSException in case of an error
     */
    public CSSPropertySet getPrefSubset(String subsetName)
        throws CSSException
    {
        initStartupState();

        // A null or empty subset name returns the root preference set itself.
        if(subsetName == null || subsetName.equals(""))
            return m_prefs;

        return m_prefs.getSubset(subsetName);
    }


    /**
     * Get the screen definition for the provided screen name. Returns null
     * if the object cannot be located in the cache
     *
     * @param screenName String screen name
     *
     * @return CSSUdfScreen wanted screen definition
     */
    public CSSUdfScreen getScreenDef(String screenName) throws CSSException
    {
        Hashtable screenHashTable = (Hashtable)m_objectDefs.get("Screen");

        initStartupState();

        // The miss path fills this same table through getObjectDef, so the lookup after the fetch
        // finds the new entry.
        synchronized (screenHashTable)
        {
            if (screenHashTable.containsKey(screenName))
            {
                return (CSSUdfScreen) screenHashTable.get(screenName);
            }
            else
            {
                // Not in hashtable so get object from server
                getObjectDef("Screen", screenName);
                return (CSSUdfScreen) screenHashTable.get(screenName);
            }
        }
    }


    /**
     * Get the screen menu definition for the provided screen menu name
     *
     * @param menuName name of the screen menu definiition
     *
     * @return CSSScreenMenuDef wanted screen menu definiition
     */
    public CSSScreenMenuDef getScreenMenuDef(String menuName) throws CSSException
    {
        initStartupState();

        Hashtable screenMenuHashtable = (Hashtable)m_objectDefs.get("ScreenMenu");
        // A miss gives null, with no server fetch.
        CSSScreenMenuDef screenMenuDef = (CSSScreenMenuDef)  screenMenuHashtable.get(menuName);

        // Did we find it?
        if (screenMenuDef != null)     // Did we find it?
        {
            return screenMenuDef;      // Yes: return it
        }
        else
        {
            return null;          // No: return null
        }
    }


    /**
     * Get an interface to the named service
     *
     * @returns ServiceId
     * @param serviceName String service name
     * @exception CSSException if an error occured.
     */
    public CSSIService getService(String serviceName)
        throws CSSException
    {
        int serviceId;

        // Look for an existing service object
        CSSIService svc = findService(serviceName);
        if (svc != null)
            return svc;

        // Get a new service object
        ArgList reqAL = new ArgList();

        reqAL.addArg("serviceName", new ArgSpec(serviceName));
        reqAL.addArg("bRequestedByEL", new ArgSpec(false));

        serviceId = sendReceive(5, reqAL).getArg("serviceId").getInt();

        return new CSSService(serviceName, this, serviceId);
    }


    /**
     * Retrieves session property set from server.  Typically EAI session/input/output property sets.
     *
     * @param none
     *
     * @return CSSPropertySet session property set retrieved from server
     */
    public CSSPropertySet getSession()
        throws CSSException
    {
        return CSSModel.argListToPropertySet("session",
                                             sendReceive(13, null).getArg("session").getArgList());
    }


    /**
     * Get the toolbarDef definition of the provided toolbar
     * @param toolbarName String name of the toolbar
     * @exception CSSException in case of an error
     *
     * @return CSSToolbarDef the wanted toolbar definition
     */
    public CSSToolbarDef getToolbarDef(String toolbarName) throws CSSException
    {
        initStartupState();

        Hashtable defHashtable = (Hashtable)m_objectDefs.get("Toolbar"); // Get Toolbar Def hashtable
        // Toolbars, like commands, come only from the preloaded cache and are not fetched on
        // demand.
        CSSToolbarDef toolbarDef = (CSSToolbarDef) defHashtable.get(toolbarName); // Get requested def

        // Did we find it?
        if (toolbarDef != null)
        {
            return toolbarDef;
        }
        else
        {
            throw new CSSException(65535);
        }
    }


    /**
     * Get viewDef definition for wanted viewDef
     *
     * @param viewName name of the viewDef
     *
     * @return CSSUdfView the view definition
     */
    public CSSUdfView getViewDef(String viewName) throws CSSException
    {
        initStartupState();

        Hashtable viewHashtable = (Hashtable) m_objectDefs.get("View");

        synchronized(viewHashtable)
        {
            if (viewHashtable.containsKey(viewName))
            {
                return (CSSUdfView) viewHashtable.get(viewName);
            }
            else
            {
                // If the server reply has no view of this name, null is returned.
                getObjectDef("View", viewName);
                return (CSSUdfView) viewHashtable.get(viewName);
            }
        }
    }



    /**
     * Get model version
     *
     * @exception CSSException in case of failure
     *
     * @return String model version
     */
    public String initSchemaVersion()
        throws CSSException
    {
        // The schema version is fetched once and then served from the field until nullifyMem
        // clears it.
        if(m_schemaVersion != null)
            return m_schemaVersion;

        m_schemaVersion = sendReceive(502, null).getArg("schemaVersion").getString();
        return m_schemaVersion;
    }

    /**
     * initialize startup state
     *
     * @exception com.garbeno.common.common.CSSException Thrown if a communications (SISN) error occurs
     */
    protected void initStartupState()
        throws CSSException
    {
        ArgList reqAL = null;

        // This runs at most once per session, because m_bInited is reset only by nullifyMem. A
        // getter that calls it again after the flag is set still sees null if the server never
        // sent that key.
        if (!m_bInited)
        {
            // setup() must run first. It creates m_objectDefs and its per-type tables, and
            // everything below synchronizes on or writes into them.
            setup();
            reqAL = new ArgList();

            reqAL.addArg("SISNSIOMVersion", new ArgSpec(m_SISNSIOMVersion));
            reqAL.addArg("localeProfile", new ArgSpec(propertySetToArgList(createLocaleProfile())));

            // The def-related keys (currency code, language, licensed modules, product config) are
            // read only while "defInitDone" in the shared definition table is still "false". They
            // are stored in that table so a later setup() can restore them without reading them
            // again. The per-user keys (login, position, preferences, view access) are read on
            // every pass.
            synchronized(m_objectDefs) // Synchronize on master hash table
            {
                boolean defInitDone = ((String) m_objectDefs.get("defInitDone")).equals("true");
                reqAL.addArg("bJavaClient", new ArgSpec(true));
                reqAL.addArg("bReturnCommonDefs", new ArgSpec(!defInitDone));
                reqAL.addArg("bReturnProductConfig", new ArgSpec(!defInitDone));
                reqAL.addArg("bReturnPreferences", new ArgSpec(true));
                reqAL.addArg("bReturnViewAccessMap", new ArgSpec(true));

                if (m_bAttach)
                    reqAL.addArg("bAttach", new ArgSpec(true));

                ArgList replyAL = sendReceive(501, reqAL);

                ArgSpec argSpec = replyAL.getArg2("startupState");
                if (argSpec != null)
                {
                    replyAL = argSpec.getArgList();
                    String key;
                    Enumeration e;

                    for(e = replyAL.enumArgNames();
                        e.hasMoreElements();
                       )
                    {
                        key = (String) e.nextElement();
                        argSpec = (ArgSpec) replyAL.getArg(key);
                        if(!defInitDone && key.equals("currencyCode"))
                        {
                            m_currencyCode = argSpec.getString();
                            if(m_currencyCode != null)
                            {
                                m_objectDefs.put("CurrencyCode", m_currencyCode);
                            }
                        }
                        else if(!defInitDone && key.equals("language"))
                        {
                            m_language = argSpec.getString();
                            m_objectDefs.put("Language", m_language);
                        }
                        else if(!defInitDone && key.equals("licensedModuleArray"))
                        {
                            String[] licensedModuleNames = argSpec.getValues();

                            for(int i = 0; i < licensedModuleNames.length; i++)
                            {
                                // Only the keys matter here. The empty-string values let
                                // isModuleLicensed test membership with containsKey.
                                m_licensedModuleMap.put(licensedModuleNames[i], "");
                            }
                            m_objectDefs.put("LicensedModules", m_licensedModuleMap);
                        }
                        else if(key.equals("loginId"))
                        {
                            m_loginId = argSpec.getString();
                        }
                        else if(key.equals("loginName"))
                        {
                            m_loginName = argSpec.getString();
                        }
                        else if(key.equals("positionId"))
                        {
                            m_positionId = argSpec.getString();
                        }
                        else if(key.equals("positionName"))
                        {
                            m_positionName = argSpec.getString();
                        }
                        else if(key.equals("preferences"))
                        {
                            m_prefs = CSSModel.argListToPropertySet("", argSpec.getArgList());
                        }
                        else if(!defInitDone && key.equals("productConfig"))
                        {
                            m_productConfig = CSSModel.argListToPropertySet("", argSpec.getArgList());
                            m_objectDefs.put("ProductConfig", m_productConfig);
                        }
                        else if(key.equals("viewAccessMap"))
                        {
                            String[] viewNames = argSpec.getValues();

                            for(int i = 0; i < viewNames.length; i++)
                            {
                                // Like the module map, only the keys matter; isViewAccessible
                                // tests this set with containsKey.
                                m_viewAccessMap.put(viewNames[i], "");
                            }
                        }
                        else
                        {
                            // UI definitions are loaded only while defInitDone is false.
                            loadUIDefs(key, argSpec, defInitDone);
                        }
                    }

                    // The flag is set only when the reply carried a startupState list. Without
                    // one, the next initialization asks for the shared values again.
                    if(!defInitDone)
                        m_objectDefs.put("defInitDone", "true");
                }
            }

            // Recreate an existing locale now that the startup state is known
            if (m_locale != null)
                m_locale = new CSSLocale(this);

            m_bInited = true;
        }
    }

    /**
     * Loading the UI definitions (menus, bitmaps, commands, page tabs,
     * screen menus and toolbars) from the given argument
     */
    private boolean loadUIDefs(String objName, ArgSpec argSpec, boolean memOnly)
    {
        ObjectDef objDef = null;

        // With memOnly true nothing is loaded. The method returns true in every case.
        if (!memOnly && objName.equals("AppMenu"))
        {
            ArgSpec argRes;

            for(Enumeration e2=argSpec.getArgList().enumArgVals();
                e2.hasMoreElements();
                )
            {
                argRes = (ArgSpec) e2.nextElement();
                // Each entry replaces the previous menu, so only the last application menu in the
                // list is kept.
                m_appMenuDef = new CSSMenuDef(new ObjectDef(argRes.getArgList()));
                m_objectDefs.put("AppMenu", m_appMenuDef);
            }
        }
        else if (!memOnly && objName.equals("bitmapDefArray"))
        {
            ArgSpec argRes;
            Hashtable bitmapHashtable = (Hashtable) m_objectDefs.get("Bitmap");

            for(Enumeration e2=argSpec.getArgList().enumArgVals();
                e2.hasMoreElements();
                )
            {
                argRes = (ArgSpec) e2.nextElement();
                CSSBitmapDef bitmapDef = new CSSBitmapDef(new ObjectDef(argRes.getArgList()));
                // These bitmaps are keyed under the "Command Icons" category, so getBitmapDef
                // finds them as "Command Icons.<name>".
                bitmapHashtable.put("Command Icons." + bitmapDef.m_name, bitmapDef);
            }
        }
        else if (!memOnly && objName.equals("commandDefArray"))
        {
            ArgSpec argRes;
            Hashtable defHashtable = (Hashtable) m_objectDefs.get("Command");

            for(Enumeration e2=argSpec.getArgList().enumArgVals();
                e2.hasMoreElements();
                )
            {
                argRes = (ArgSpec) e2.nextElement();
                objDef = new ObjectDef(argRes.getArgList());
                CSSCommandDef commandDef = new CSSCommandDef(objDef);
                defHashtable.put(commandDef.m_name, commandDef);
            }
        }
        else if (!memOnly && objName.equals("pageTabDefArray"))
        {
            Vector pageTabDefArray = (Vector) m_objectDefs.get("PageTab");
            ArgSpec argRes;

            for(Enumeration e2=argSpec.getArgList().enumArgVals();
                e2.hasMoreElements();
                )
            {
                argRes = (ArgSpec) e2.nextElement();
                objDef = new ObjectDef(argRes.getArgList());
                pageTabDefArray.addElement(new CSSPageTabDef(objDef));
            }
        }
        else if (!memOnly && objName.equals("screenMenuDefArray"))
        {
            ArgSpec argRes;
            Hashtable defHashtable = (Hashtable) m_objectDefs.get("ScreenMenu");
            Vector screenMenuNameVector = (Vector)m_objectDefs.get("ScreenMenuName");

            for(Enumeration e2=argSpec.getArgList().enumArgVals();
                e2.hasMoreElements();
                )
            {
                argRes = (ArgSpec) e2.nextElement();
                objDef = new ObjectDef(argRes.getArgList());
                CSSScreenMenuDef screenMenuDef = new CSSScreenMenuDef(objDef);
                defHashtable.put(screenMenuDef.m_name, screenMenuDef);
                // The name vector keeps server order for enumMenuScreens, while the table serves
                // lookup by name.
                screenMenuNameVector.addElement(screenMenuDef.m_name);
            }
        }
        else if (!memOnly && objName.equals("toolbarDefArray"))
        {
            Hashtable defHashtable = (Hashtable) m_objectDefs.get("Toolbar");
            ArgSpec argRes;

            for(Enumeration e2=argSpec.getArgList().enumArgVals();
                e2.hasMoreElements();
                )
            {
                argRes = (ArgSpec) e2.nextElement();
                objDef = new ObjectDef(argRes.getArgList());
                CSSToolbarDef toolbarDef = new CSSToolbarDef(objDef);
                defHashtable.put(toolbarDef.m_name, toolbarDef);
            }
        }
        return true;
    }


    /**
     * Invoke a method on the server
     *
     * @param methodName the method name
     * @param parameterArray array of it parameters in string format
     *
     * @return String the return value in string
     */
    public String invokeMethod(String methodName, String[] parameterArray)
        throws CSSException
    {
        ArgList reqAL = new ArgList();
        String returnVal = null;

        reqAL.addArg("methodName", new ArgSpec(methodName));
        if(parameterArray != null)
            reqAL.addArg("parameterArray", new ArgSpec(parameterArray));

        ArgSpec argRes = sendReceive(506, reqAL).getArg2("returnVal");

        if(argRes != null)
            returnVal = argRes.getString();

        return returnVal;
    }

    /**
     * Determine whether given module is licensed.
     *
     * @param moduleName name of the module
     *
     * @return boolean true if the module is licensed
     */
    public boolean isModuleLicensed(String moduleName)
    {
        // Reads the map filled by initStartupState without calling it.
        return m_licensedModuleMap.containsKey(moduleName);
    }


    /**
     * Get preferences dirty indicator
     *
     * @return boolean the dirty flag of the preference
     */
    public boolean isPrefsDirty()
    {
        return m_bPrefsDirty;
    }

    public boolean isPrefsUserDirty()
    {
        return m_bPrefsUserDirty;
    }


    /**
     * Verify if a specified view is accessible to the current user
     *
     * @param viewName name of a view
     *
     * @return boolean returns true if view is accessibility
     */
    public boolean isViewAccessible(String viewName)
        throws CSSException
    {
        initStartupState();
        // Calls initStartupState first, so the view access set is loaded before it is checked.
        return m_viewAccessMap.containsKey(viewName);
    }


    /**
     * Loads the find definitions from the server into the cache,
     * once per session.
     */
    private void loadFindDefs() throws CSSException
    {
        if(m_bFindDefsRetrieved)
            return;

        // Find definitions are fetched once per session. The flag is set only after a successful
        // load, so a failed load is retried on the next call.
        ArgList replyAL = sendReceive(500,
                              null);

        replyAL = replyAL.getArg2("findDefArray").getArgList();

        if(replyAL != null)
        {
            ArgList findDefAL;
            ArgSpec argList;


            for (Enumeration e=replyAL.enumArgNames();
                 e.hasMoreElements();
                 )
            {
                argList = (ArgSpec) replyAL.getArg((String) e.nextElement());
                findDefAL = argList.getArgList();

                ObjectDef od = new ObjectDef(findDefAL);
                CSSFindDef fd = new CSSFindDef(od);

                m_findDefArray.addElement(fd);
            }
        }
        m_bFindDefsRetrieved = true;
    }


    /**
     * release the model object
     */
    public void release()
    {
        // Log out if necessary
        if(m_bLoggedIn)
        {
            try
            {
                // Logoff errors are swallowed so that deleteObject below always runs.
                logoff();
            }
            catch (CSSException ce) {}
        }

        // After this the field, find-definition and LOV caches are null. Calls that use them need
        // login or attach first, because those run initMem.
        deleteObject();
    }


    /**
     * Log out. Removes all objects from memory
     *
     * @exception com.garbeno.common.common.CSSException Thrown if a communications (SISN) error occurs
     */
    public void logoff()
        throws CSSException
    {
        Exception cex = null;

        if(!m_bLoggedIn)
            throw new CSSException(JCAConsts.NotLoggedIn);

        // Cached business objects and services are torn down, and the login flag cleared, before
        // anything is sent. The model is logged out locally even if both requests below fail.
        empty();
        m_bLoggedIn = false;

        try
        {
            // Send the logoff request
            LogoffRequest logoffReq = new LogoffRequest(true);
            m_tx.reset();
            m_tx.setRequest(logoffReq);
            ConnectionManager.send(m_sHandle, m_tx);
        }
        // Catch any problems with the logoff request
        catch(Exception ce)
        {
            cex = ce;
        }

        // The session close is attempted even when the logoff request failed.
        try
        {
            // Send the session close request
            SessCloseReq sessionCloseReq = new SessCloseReq();
            m_tx.reset();
            m_tx.setRequest(sessionCloseReq);
            ConnectionManager.send(m_sHandle, m_tx);
        }
        // Catch any ConMgr exceptions from the session close
        catch(Exception ce)
        {
            // If both requests fail, this later exception replaces the one from the logoff
            // request.
            cex = ce;
        }

        // Rethrow any logoff/session closing exception
        if (cex != null)
        {
            if (cex instanceof CSSException)
                throw (CSSException) cex;

            // Any failure that is not a CSSException is wrapped in one, keeping its message.
            throw new CSSException(65535, cex.getMessage(), false);
        }

        // Clean up memory
        nullifyMem();

    }


    private boolean setup()
    {
        // Runs once. m_bSetup is cleared only by nullifyMem.
        if(m_bSetup)
            return true;

        // A fresh definition table is built when there is no session handle or no table yet.
        // Otherwise the values cached in the existing table are restored instead of being fetched
        // again. After logoff or detach, nullifyMem clears m_objectDefs, so the next setup always
        // rebuilds.
        if(m_sHandle == null || m_objectDefs == null)
        {
            m_licensedModuleMap = new Hashtable();
            m_objectDefs = new Hashtable();

            m_objectDefs.put("Applet",        new Hashtable());
            m_objectDefs.put("Class",         new Hashtable());
            m_objectDefs.put("Screen",       new Hashtable());
            m_objectDefs.put("ScreenMenuName",        new Vector());
            m_objectDefs.put("ScreenMenu",        new Hashtable());
            m_objectDefs.put("View",          new Hashtable());
            m_objectDefs.put("Toolbar",       new Hashtable());
            m_objectDefs.put("BitmapCategory",new Hashtable());
            m_objectDefs.put("Bitmap",        new CSSHashtable());
            m_objectDefs.put("Command",       new Hashtable());
            m_objectDefs.put("PageTab",       new Vector());
            m_objectDefs.put("Service",       new Hashtable());
            // This is stored as a String and compared with equals("true") in initStartupState, so
            // it must stay a String.
            m_objectDefs.put("defInitDone",   "false");
        }
        else
        {
            m_productConfig = (CSSPropertySet) m_objectDefs.get("ProductConfig");
            m_licensedModuleMap = (Hashtable)  m_objectDefs.get("LicensedModules");
            m_language = (String)              m_objectDefs.get("Language");
            m_currencyCode = (String)          m_objectDefs.get("CurrencyCode");
            m_appMenuDef = (CSSMenuDef)        m_objectDefs.get("AppMenu");
        }

        m_bSetup = true;
        return m_bSetup;
    }


    /**
     * Attempt to log into the server with a generic userid and password
     *
     * @exception com.garbeno.common.common.CSSException Thrown if a communications (SISN) error occurs
     * @exception java.io.IOException any connection socket problem
     */
    public void login(String connectString, String userId, String password)
        throws CSSException,
               IOException
    {
        // This is the default language code used when the caller gives none.
        final String null_lang        = "enu";


        login(connectString, userId, password, null_lang);
    }


    /**
     * Attempt to log into the server with the userid and password
     *
     * @param connectString Connecte String for the server
     * @param userId        User name
     * @param password      User password
     * @param language      Language
     *
     * @exception com.garbeno.common.common.CSSException Thrown if a communications (SISN) error occurs
     */
    public void login(String connectString, String userId, String password, String language)
        throws CSSException
    {
        int versionNum = 0;
        int capabilities = 0;
        int requestFlags = 0;

        SiebelDebug.printEntry(file_id, "login()");

        // Refuse if already logged in
        if (m_bLoggedIn)
            throw new CSSException(JCAConsts.AlreadyLoggedIn, m_loginName);

        // Recreates collections nulled by a previous logoff or release. initMem keeps collections
        // that already exist.
        initMem();

        m_sHandle = ConnectionManager.open(connectString);

        SiebelDebug.printTrace(file_id, "login()", "SessionMgr/Session successfully opened session "
                               + m_sHandle.toString());

        // Use anonymous credentials if no user id or password has been specified
        boolean anonymousLogin = ((userId == null)||(password == null));
        SiebelDebug.printTrace(file_id, "login()", "logon with User:"
                               + userId);

        LogonRequest logonReq = new LogonRequest(null,
                                                 userId,
                                                 password,
                                                 4,
                                                 anonymousLogin,
                                                 1,
                                                 requestFlags);
        m_tx.reset();
        m_tx.setRequest(logonReq);

        try
        {
            LogonACK ack = (LogonACK) ConnectionManager.send(m_sHandle, m_tx);
        }
        catch(CSSException ex)
        {
            // If logon fails, the opened session is closed on a best-effort basis. Errors from the
            // close are ignored so the original logon error is the one rethrown.
            try
            {
                // Dump the session since we couldn't log on
                SessCloseReq sessionCloseReq = new SessCloseReq();
                m_tx.reset();
                m_tx.setRequest(sessionCloseReq);
                ConnectionManager.send(m_sHandle, m_tx);
            }
            catch (Exception e)
            {
            }
            throw ex;
        }

        // setup() runs before the locale is built. m_bLoggedIn is set last, so sendReceive rejects
        // calls until logon has fully succeeded.
        setup();
        m_locale = new CSSLocale(this);

        m_bLoggedIn=true;
        SiebelDebug.printTrace(file_id, "login()", "Logon successful");
    }


    /**
     * Transform a CSSPropertySet into an ArgList for sending with sisnapi
     *
     * @param propSet the property set
     *
     * @return ArgList list of the properties and sub set information
     *
     * @exception CSSException
     */
    protected static ArgList propertySetToArgList(CSSPropertySet propSet)
        throws CSSException
    {
        // Encodes a set as {type, propArray, subsetArray}, recursing into subsets. Each subset is
        // keyed by its type, so argListToPropertySet decodes it as a subset whose name is that
        // type.
        ArgList propSetArgList = new ArgList();
        ArgList propArgList = new ArgList();
        ArgList subsetArgList = new ArgList();

        // Turn set into NVPs
        propSetArgList.addArg("type", new ArgSpec(propSet.getType()));

        for(Enumeration e = propSet.enumPropertyKeys();
            e.hasMoreElements();)
        {
            String key = (String)e.nextElement();
            propArgList.addArg(key, new ArgSpec(propSet.getProperty(key)));
        }
        propSetArgList.addArg("propArray", new ArgSpec(propArgList));

        for(Enumeration e = propSet.enumSubsets();
            e.hasMoreElements();)
        {
            CSSPropertySet subset = (CSSPropertySet)e.nextElement();
            // Subsets are keyed by type, so two subsets with the same type land on the same key.
            subsetArgList.addArg(subset.getType(), new ArgSpec(propertySetToArgList(subset)));
        }
        propSetArgList.addArg("subsetArray", new ArgSpec(subsetArgList));
        return propSetArgList;
    }


    /**
     * Uploads local file to server.
     *
     * @param localPath path of local file to put
     * @param destPath path of server to save file to
     *
     * @exception CSSException the server exception
     * @exception IOException the local exception
     *
     * @return none - file is saved to server
     */
    public void putFile(String localPath, String destPath)
        throws CSSException,
               IOException
    {
        boolean bMoreData = false;
        FileInputStream fis;
        ArgList reqAL;
        File file = new File(localPath);

        try
        {
            fis = new FileInputStream(file);
        }
        catch(IOException e)
        {
            throw e;
        }

        int fileSize = (int)file.length();
        int arraySize;

        // The upload buffer is capped at MAX_ARRAY_SIZE bytes. For example, a 2,500,000-byte file
        // gets a 1,000,000-byte buffer, and a 300-byte file gets a 300-byte buffer.
        arraySize = fileSize > CSSModel.MAX_ARRAY_SIZE? CSSModel.MAX_ARRAY_SIZE: fileSize;

        try
        {
            byte[] fileBytes = new byte[arraySize];

            bMoreData = true;

            while(bMoreData)
            {
                int ii = 0;

                if(fileSize != 0)
                {
                    // Read into the buffer until the end of the file is reached
                    while(ii < fileBytes.length)
                    {
                        int n = fis.read(fileBytes, ii, fileBytes.length - ii);
                        if(n == -1)
                        {
                            bMoreData = false;
                            break;
                        }
                        ii += n;
                    }
                }
                else
                {
                    // An empty file still sends one request, with a zero-length buffer and
                    // more=false.
                    bMoreData = false;
                }

                // Create request and set arguments
                reqAL = new ArgList();
                reqAL.addArg("destPath", new ArgSpec(destPath));
                reqAL.addArg("more",     new ArgSpec(bMoreData));
                byte[] chunk = fileBytes;
                if(ii < fileBytes.length)
                {
                    // Only the bytes read by this pass are sent.
                    chunk = new byte[ii];
                    System.arraycopy(fileBytes, 0, chunk, 0, ii);
                }
                reqAL.addArg("data",     new ArgSpec(chunk));
                sendReceive(12, reqAL);
            }
        }
        finally
        {
            fis.close();
        }
    }


    /**
     * Sends session property set to server
     * Typically contains EAI session/input/output property sets
     *
     * @param sessionPS CSSPropertySet session to send to server
     *
     * @return none - propertyset is sent to server
     *
     * @exception CSSException
     */
    public void putSession(CSSPropertySet sessionPS)
        throws CSSException
    {
        ArgList reqAL = new ArgList();
        ArgList sessionAL = CSSModel.propertySetToArgList(sessionPS);

        reqAL.addArg("session", new ArgSpec(sessionAL));
        sendReceive(14, reqAL);
    }


    /**
     * Register a service within the object model
     *
     * @param service SISOMService to be registered
     */
    public void registerService(CSSIService service)
    {
        m_serviceArray.addElement(service);
    }


    /**
     * Removes a business object from the object model cache.
     */
    protected void removeBusObj(CSSBusObj bo)
    {
        // Matches by identity, not by equals, and removes only the first match.
        for(int i = 0; i < m_busObjArray.size(); i++)
        {
            CSSBusObj cb = (CSSBusObj)m_busObjArray.elementAt(i);
            if (cb == bo)
            {
                m_busObjArray.removeElementAt(i);
                break;
            }
        }
    }


    /**
     * Sends preference property set to remote server to save
     * if the preferences are dirty.
     *
     * @return boolean indicating success/failure (false)
     *
     * @exception CSSException
     */
    public boolean savePreferences()
        throws CSSException
    {
        initStartupState();
        boolean bSuccess = true;

        // Nothing is sent unless the system-dirty flag is set. A server error gives false instead
        // of an exception. The dirty flags are not changed either way.
        if(m_bPrefsDirty)
        {
            try
            {
                ArgList reqAL = new ArgList();
                reqAL.addArg("prefs", new ArgSpec(propertySetToArgList(m_prefs)));
                sendReceive(508, reqAL);
            }
            catch(CSSException ex)
            {
                bSuccess = false;
            }
        }
        return bSuccess;
    }


    /**
     * This function will actually manage all of the connectionManager work
     * to send a request and receive a response.
     *
     * @param request - CSS protocol request
     * @param reqAL - request arguments
     * @return replyAL the reply arguments
     */

    private ArgList sendReceive(int request, ArgList reqAL)
        throws CSSException
    {
        return sendReceive(request, reqAL, 0, 0, null);
    }

    /**
     * Send the request and return the reply arguments.
     */
    protected ArgList sendReceive(int request,
                                  ArgList reqAL,
                                  int requestFlags,
                                  int busObjId,
                                  CSSBusObj bo)
        throws CSSException
    {
        SiebelDebug.printEntry(file_id, "sendReceive()");

        // Every server call is refused until login or attach has set m_bLoggedIn. This is why both
        // methods set the flag before any request is sent.
        if(!m_bLoggedIn)
            throw new CSSException(JCAConsts.NotLoggedIn);

        try
        {
            SiebelDebug.printTrace(file_id, "sendReceive()", "Sending OMRPC Request");
            OMRPCRequest omrpcReq = new OMRPCRequest(request, requestFlags,
                                                     busObjId, reqAL);

            // The single Transaction m_tx is reset and reused for every request, so two requests
            // on one model must not overlap.
            m_tx.reset();
            m_tx.setRequest(omrpcReq);

            Object result = null;

            OMRPCACK omrpcAck = (OMRPCACK)ConnectionManager.send(m_sHandle, m_tx );
            SiebelDebug.printDebug(file_id, "sendReceive()",
                                   "Tx with sequence " + m_tx.getSequence() +
                                   " completed in " + m_tx.getDuration() + "ms" +
                                   " on connection " + m_tx.getConnectionId());

            int numErrors = omrpcAck.getErrorCount();

            if(numErrors > 0)
            {
                SiebelDebug.printDebug(file_id, "sendReceive()",
                                       "Received errors for OMRPC requests");
                ArgSpec notifyList;

                notifyList = omrpcAck.getArgList().getArg2("notifyList");

                // Notifications that came with a failed reply still reach the business object
                // before the error is thrown.
                if(bo != null && notifyList != null)
                    bo.processNotifyList(notifyList.getNotifyList());

                // All server errors are folded into the first one, so the caller gets a single
                // exception. For example, three errors give error 0 with the messages of errors 1
                // and 2 appended.
                CSSException cex = omrpcAck.getError(0);

                for(int i = 1; i < numErrors; i++)
                {
                    cex.addErrorMsg(omrpcAck.getError(i));
                }
                throw cex;
            }

            return omrpcAck.getArgList();
        }
        catch (ConMgrException ce)
        {
            SiebelDebug.printException(file_id, "sendReceive()", ce);
            throw ce;
        }
    }


    /**
     * Set the preference for the given name.
     *
     * @param subsetName name of the subset
     * @param prefName name of the preference
     * @param prefValue name of the value
     *
     * @exception CSSException
     */
    public void setPreference(String subsetName, String prefName, String prefValue)
        throws CSSException
    {
        initStartupState();
        CSSPropertySet subset = m_prefs.getSubset(subsetName);

        if(subset == null)
        {
            // subset doesn't exist so add a new subset
            subset = new CSSPropertySet(subsetName);
            m_prefs.addSubset(subset);
        }

        String oldValue = subset.getProperty(prefName);

        // Only a changed value marks the preferences dirty; setting the same value again does not.
        if(oldValue == null || !oldValue.equals(prefValue))
        {
            subset.addProperty(prefName, prefValue);
            setPrefsDirty(true);
        }
    }


    /**
     * set preferences dirty indicator
     *
     * @return previous state of dirty preference
     */
    public boolean setPrefsDirty()
    {
        return setPrefsDirty(true);
    }


    /**
     * set preferences dirty indicator, both system and user
     * @param dirty boolean flag
     *
     * @return previous state of dirty preference
     */
    public boolean setPrefsDirty(boolean dirty)
    {
        // Sets both the system and the user flag. setPrefsUserDirty changes only the user flag.
        boolean bOldState = m_bPrefsDirty;

        m_bPrefsDirty = dirty;
        m_bPrefsUserDirty = dirty;
        return bOldState;
    }

    public void setPrefsUserDirty(boolean dirty)
    {
        m_bPrefsUserDirty = dirty;
    }

    /**
     * Unregister a service within the object model
     *
     * @param service SISOMService to be unregistered
     */
    public void unRegisterService(CSSIService service)
    {
        for (int i = 0; i < m_serviceArray.size(); i++)
        {
            CSSIService svc = (CSSIService)m_serviceArray.elementAt(i);

            // Matches by identity, and removes only the first match.
            if (svc == service)
            {
                m_serviceArray.removeElementAt(i);
                break;
            }
        }
    }


    public CSSClassDef getClassDef(String className) throws CSSException
    {
        // An empty or null name gives null without a server call.
        if(CSSUtilities.isEmpty(className))
            return null;

        initStartupState();
        Hashtable classHashTable = (Hashtable)m_objectDefs.get("Class");
        CSSClassDef classDef = (CSSClassDef)classHashTable.get(className);

        // Did we find it?
        if (classDef==null) // Did we find it?
        {
            try
            {
                getObjectDef("Class", className);
            }
            catch(CSSException ex)
            {
                // A server error while fetching is reported as null, not thrown.
                return null;
            }
        }

        return (CSSClassDef)classHashTable.get(className); // Return requested def
    }


    public CSSServiceDef getServiceDef(String serviceName) throws CSSException
    {
        if(CSSUtilities.isEmpty(serviceName))
            return null;

        initStartupState();
        Hashtable serviceHashTable = (Hashtable)m_objectDefs.get("Service");
        CSSServiceDef serviceDef = (CSSServiceDef)serviceHashTable.get(serviceName);

        // Did we find it?
        if (serviceDef==null) // Did we find it?
        {
            try
            {
                getObjectDef("Service", serviceName);
            }
            catch(CSSException ex)
            {
                // A server error while fetching is reported as null, not thrown.
                return null;
            }
        }

        return (CSSServiceDef)serviceHashTable.get(serviceName); // Return requested def
    }


    /**
    * Get the server version
    *
    * @exception com.garbeno.common.common.CSSException Thrown if a communications (SISN) error occurs
    * @return String server version
    */
    public String getServerVersion() throws CSSException
    {
        String serverVersion;
        if(m_serverVersion != null)
            return m_serverVersion;

        try
        {
            // Any failure is cached as "", so the version is never asked for again in this
            // session.
            serverVersion  = sendReceive(505, null).getArg("strVersion").getString();
        }
        catch(Exception e)
        {
            serverVersion  = "";
        }
        m_serverVersion = serverVersion;
        return m_serverVersion;
    }


    /**
     * Set the current position Id
     *
     * @param positionId Position ID
     * @return none
     *
     * @exception CSSException
     */
    public void setPositionId(String positionId)
        throws CSSException
    {
        ArgList reqAL = new ArgList();
        reqAL.addArg("Value", new ArgSpec(positionId));
        ArgList replyAL = sendReceive(511, reqAL);
        // The server reply sets both the position name and the id, whichever one was given.
        m_positionName = replyAL.getArg("positionName").getString();
        m_positionId = replyAL.getArg("positionId").getString();
    }


    /**
     * Set the current position name
     *
     * @param positionName Position name
     *
     * @return none
     *
     * @exception CSSException
     */
    public void setPositionName(String positionName)
        throws CSSException
    {
        ArgList reqAL = new ArgList();
        reqAL.addArg("Value", new ArgSpec(positionName));
        // Same as setPositionId: both fields are taken from the reply.
        ArgList replyAL = sendReceive(512, reqAL);
        m_positionName = replyAL.getArg("positionName").getString();
        m_positionId = replyAL.getArg("positionId").getString();
    }


    /**
     * Modify a field in profile for the current user
     *
     * @return none
     *
     * @exception CSSException in case of failure
     */
    public void setProfileAttr(String attrName, String attrValue)
        throws CSSException
    {
        ArgList reqAL = new ArgList();
        ArgList replyAL;

        reqAL.addArg("Name", new ArgSpec(attrName));
        reqAL.addArg("Value", new ArgSpec(attrValue));
        replyAL = sendReceive(703, reqAL);
        return;
    }


    /**
     * Get profile field for the current user
     *
     * @return String field value
     *
     * @exception CSSException in case of failure
     */
    public String getProfileAttr(String fieldName)
        throws CSSException
    {
        String fieldValue;
        ArgList reqAL = new ArgList();

        reqAL.addArg("Name", new ArgSpec(fieldName));
        ArgList replyAL = sendReceive(702, reqAL);
        fieldValue = replyAL.getArg("Value").getString();

        return fieldValue;
    }


    public String detach()
        throws CSSException
    {
        // The server is told first. The handle string is taken before nullifyMem clears the login
        // state. The handle itself is not cleared, and the returned string is what attach()
        // expects.
        sendReceive(18, new ArgList());
        String handleStr = m_sHandle.toString();

        // Clean up memory
        nullifyMem();
        return handleStr;
    }


    public boolean attach(String handleStr)
        throws CSSException
    {
        if(m_bLoggedIn)
            throw new CSSException(JCAConsts.AlreadyLoggedIn, m_loginName);

        // Attaching reuses a session handle string produced by detach().
        initMem();
        m_bAttach = true;
        // The flag must be set before initStartupState, because its request goes through
        // sendReceive, which refuses calls while logged out. m_bAttach makes that request carry
        // "bAttach".
        m_bLoggedIn = true;
        m_sHandle = new SessionHandle(handleStr);
        m_locale = new CSSLocale(this);
        initStartupState();
        return true;
    }


    public void trace(String msg)
        throws CSSException
    {
        ArgList reqAL = new ArgList();
        reqAL.addArg("Msg", new ArgSpec(msg));
        sendReceive(15, reqAL);
    }


    public void traceOn(String fileName, String category, String errorFlags)
        throws CSSException
    {
        ArgList reqAL = new ArgList();

        reqAL.addArg("FileName", new ArgSpec(fileName));
        reqAL.addArg("Category", new ArgSpec(category));
        reqAL.addArg("Src", new ArgSpec(errorFlags));
        sendReceive(17, reqAL);
    }


    public void traceOff()
        throws CSSException
    {
        sendReceive(16, new ArgList());
    }

    public CSSLocale getLocale()
    {
        return m_locale;
    }

    /**
     * OM Protocol number
     */
    private static final int m_SISNSIOMVersion = 203;

    /**
     * Boolean to determine if the model has been initialized, ie product config has been recieved.
     */
    private boolean m_bInited;

    /**
     * boolean determing if model has been setup.
     */
    private boolean  m_bSetup;

    /**
     * boolean indicating whether find definitions have been successfully retrieved from the server.
     */
    private boolean m_bFindDefsRetrieved;

    /**
     * Boolean to determine if the user is logged into the session.
     */
    private boolean m_bLoggedIn;

    /**
     * Boolean to determine if the user preferences,
     * either system or user, are dirty (need to be saved)
     */
    private boolean m_bPrefsDirty;
    /**
     * Set together with m_bPrefsDirty by setPrefsDirty, or on its own by setPrefsUserDirty.
     */
    private boolean m_bPrefsUserDirty;

    /**
     * locale, connection and session state
     */
    private CSSLocale                 m_locale;
    private ConnectionManager         s_cm;
    /**
     * Shared by every request on this model; each send resets it first.
     */
    private Transaction               m_tx = new Transaction();
    private SessionHandle             m_sHandle;
    private boolean                   m_bAttach;



    /**
     * stores the language string from ArgList eg "enu"
     */
    private String m_language;


    /**
     * Cached Application Menu Definition.
     */
    private CSSMenuDef  m_appMenuDef;

    /** master storage for business objects. */
    private Vector           m_busObjArray;

    /** Currency Code **/
    private String m_currencyCode;

    /** Field array */
    private Vector           m_fieldArray;


    /** findDef array */
    private Vector           m_findDefArray;


    /**
     * The language string for the LOV.
     */
    private String           m_lovLanguage;


    /**
     * Hashtable name value pair hashtable of LOVs
     */
    private Hashtable        m_lovTypeNameMap;


    /**
     * Product configuration properties.
     */
    private CSSPropertySet m_productConfig;

    /**
     * User Preferences
     */
    private CSSPropertySet m_prefs;

    // Cached constants from InitStartup
    /** Cached Login Name for performance. */
    private String m_loginName;

    /** Cached Login ID for performance. */
    private String    m_loginId;

    /** Cached Position Name for performance. */
    private String    m_positionName;

    /** Cached Position ID for performance. */
    private String    m_positionId;

    /** Cached object definitions. */
    private Hashtable m_objectDefs;

    /** repository version */
    private String    m_schemaVersion;

    /** Cached Server Version */
    private String    m_serverVersion;

    /** services array */
    private Vector           m_serviceArray;

    /** local copy of application view access hash table */
    private Properties m_viewAccessMap;

    /** names of the licensed modules */
    private Hashtable  m_licensedModuleMap;

    /**
     * The largest number of bytes putFile sends in one request.
     */
    private static final int    MAX_ARRAY_SIZE     = 1000000;
}
