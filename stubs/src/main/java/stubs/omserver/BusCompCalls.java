// Stand-in for the remote object-manager server: business objects and business components
// (object types 5 and 6) over the in-memory records: field lists in the client's per-session
// field numbering, queries with search and sort specs, navigation, new/set/write/undo/delete,
// each answered with the notifications the client keeps its row cache and flags from.
package stubs.omserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

class BusCompCalls
{
    static class BusObj
    {
        final String m_name;
        final List<Integer> m_busCompIds = new ArrayList<>();

        BusObj(String name)
        {
            m_name = name;
        }
    }

    static class BusComp
    {
        int m_id;
        Data.BusComp m_def;
        BusObj m_busObj;
        final LinkedHashSet<String> m_active = new LinkedHashSet<>();
        final Map<String, String> m_fieldSpecs = new LinkedHashMap<>();
        String m_searchSpec = "";
        String m_sortSpec = "";
        List<Map<String, String>> m_rows = new ArrayList<>();
        int m_cur = -1;
        Map<String, String> m_pending;      // edited copy of the current row, or null
        Map<String, String> m_newRec;       // the new record not yet written, or null
        int m_viewMode = 3;
    }

    private final Data m_data;

    BusCompCalls(Data data)
    {
        m_data = data;
    }

    Args busObjCall(Session s, int rpc, int objId, Args in) throws RpcError
    {
        if (rpc == 1 && objId == 0)
        {
            String name = m_data.busObjName(in.str("busObjName"));
            if (name == null)
                throw new RpcError(RpcError.FAILED, "Business object '" + in.str("busObjName") + "' does not exist.");
            return new Args().put("busObjId", s.register(new BusObj(name)));
        }
        BusObj bo = s.object(objId, BusObj.class, "business object");
        switch (rpc)
        {
            case 1:
                return getBusComp(s, bo, in.str("busCompName"));
            case 403:
                for (Integer id : bo.m_busCompIds)
                    s.m_objects.remove(id);
                s.m_objects.remove(Integer.valueOf(objId));
                return new Args();
            default:
                throw new RpcError(RpcError.UNKNOWN_RPC, "OMRPC code " + rpc + " is not served for a business object.");
        }
    }

    private Args getBusComp(Session s, BusObj bo, String name) throws RpcError
    {
        Data.BusComp def = null;
        for (String bcName : m_data.m_busObjs.get(bo.m_name))
            if (bcName.equalsIgnoreCase(name))
                def = m_data.busComp(bcName);
        if (def == null)
            throw new RpcError(RpcError.FAILED, "Business component '" + name + "' is not part of " + bo.m_name + ".");
        BusComp bc = new BusComp();
        bc.m_def = def;
        bc.m_busObj = bo;
        bc.m_id = s.register(bc);
        bo.m_busCompIds.add(Integer.valueOf(bc.m_id));
        List<String> indexes = new ArrayList<>();
        List<Field> newFields = new ArrayList<>();
        for (Field f : def.m_fields)
        {
            String key = def.m_name + "." + f.m_name;
            Integer idx = s.m_fieldIndex.get(key);
            if (idx == null)
            {
                idx = Integer.valueOf(s.m_fields.size());
                s.m_fields.add(f);
                s.m_fieldIndex.put(key, idx);
                newFields.add(f);
            }
            indexes.add((f.m_bReadOnly ? "r" : "") + idx);
        }
        List<Notify> nl = new ArrayList<>();
        for (String flag : new String[] { "bCanQuery", "bCanInsert", "bCanUpdate", "bCanDelete", "bCanInsertDynamic", "bCanUpdateDynamic" })
            nl.add(prop(bc, flag, 1));
        nl.add(prop(bc, "viewMode", bc.m_viewMode));
        return new Args().put("busCompId", bc.m_id).put("busCompName", def.m_name)
            .put("fieldIndexList", indexes.toArray(new String[0]))
            .put("newFieldList", Args.FIELDS, newFields.toArray())
            .put("notifyList", Args.NOTIFYS, nl.toArray());
    }

    Args busCompCall(Session s, int rpc, int objId, Args in) throws RpcError
    {
        BusComp bc = s.object(objId, BusComp.class, "business component");
        synchronized (m_data)
        {
            return call(s, bc, rpc, in);
        }
    }

    private Args call(Session s, BusComp bc, int rpc, Args in) throws RpcError
    {
        List<Notify> nl = new ArrayList<>();
        Args reply = new Args();
        switch (rpc)
        {
            case 300:
                if (in.bool("bDeactivateFields"))
                    bc.m_active.clear();
                bc.m_active.add(field(bc, in.str("fieldName")).m_name);
                break;
            case 351:
                if (in.bool("bDeactivateFields"))
                    bc.m_active.clear();
                for (String name : PropSet.decode(in.str("inputArgs")).m_props.keySet())
                    bc.m_active.add(field(bc, name).m_name);
                break;
            case 311:
                return reply.put("fieldNameList", activeFields(bc).toArray(new String[0]));
            case 316:
                return reply.put("numActiveFields", activeFields(bc).size());
            case 303:
                bc.m_fieldSpecs.clear();
                bc.m_searchSpec = "";
                return reply.put("fieldNameList", new String[0]).put("valueList", new String[0]);
            case 342:
            {
                String spec = in.str("searchSpec") == null ? "" : in.str("searchSpec");
                if (in.str("fieldName") != null)
                {
                    Field f = field(bc, in.str("fieldName"));
                    if (spec.isEmpty())
                        bc.m_fieldSpecs.remove(f.m_name);
                    else
                    {
                        Specs.parse(bc.m_def, Specs.forField(f.m_name, spec));
                        bc.m_fieldSpecs.put(f.m_name, spec);
                    }
                    reply.put("searchSpec", spec);
                }
                else
                {
                    Specs.parse(bc.m_def, spec);
                    bc.m_searchSpec = spec;
                }
                break;
            }
            case 343:
                Specs.sorter(bc.m_def, in.str("sortSpec"));
                bc.m_sortSpec = in.str("sortSpec") == null ? "" : in.str("sortSpec");
                break;
            case 318:
                if (in.str("fieldName") != null)
                {
                    String spec = bc.m_fieldSpecs.get(field(bc, in.str("fieldName")).m_name);
                    return reply.put("searchSpec", spec == null ? "" : spec);
                }
                return reply.put("searchSpec", searchExpression(bc));
            case 319:
                return reply.put("sortSpec", bc.m_sortSpec);
            case 344:
                bc.m_viewMode = in.num("viewMode", bc.m_viewMode);
                nl.add(prop(bc, "viewMode", bc.m_viewMode));
                break;
            case 201:
                execute(s, bc, nl);
                break;
            case 202:
            case 203:
            case 204:
            case 205:
                move(bc, rpc, nl);
                break;
            case 212:
            {
                write(bc, nl);
                int i = indexOf(bc.m_rows, in.str("idValue"));
                if (i < 0)
                    throw new RpcError(RpcError.FAILED, "No record with Id " + in.str("idValue") + " in the query result.");
                bc.m_cur = i;
                rowNotifies(bc, nl);
                break;
            }
            case 209:
                setValue(bc, in.strings("fieldNameList")[0], in.strings("valueList")[0], nl);
                break;
            case 354:
                setValue(bc, in.str("fieldName"), in.str("fieldValue"), nl);
                break;
            case 353:
                for (Map.Entry<String, String> e : PropSet.decode(in.str("inputArgs")).m_props.entrySet())
                    setValue(bc, e.getKey(), e.getValue(), nl);
                break;
            case 312:
                return reply.put("fieldData", value(bc, field(bc, in.str("fieldName")).m_name));
            case 352:
            {
                PropSet out = new PropSet("");
                for (String name : PropSet.decode(in.str("inputArgs")).m_props.keySet())
                    out.set(name, value(bc, field(bc, name).m_name));
                return reply.put("outputArgs", out.encode());
            }
            case 206:
                newRecord(bc, in.bool("bInsertBefore"), nl);
                break;
            case 210:
                write(bc, nl);
                rowNotifies(bc, nl);
                break;
            case 348:
                undo(bc, nl);
                break;
            case 207:
                delete(bc, nl);
                break;
            case 350:
                return reply.put("warningMsg", (String) null);
            case 331:
                // a window on the work set, which holds the current row only, as row 0
                nl.add(new Notify(7, bc.m_id, bc.m_cur >= 0 ? 0 : -1));
                break;
            case 305:
                return reply.put("bRetStat", bc.m_cur >= 0 && in.num("activeRow", -1) == 0);
            case 1:
                if ("parent".equals(in.str("mode")))
                    return reply.put("bHasParent", false);
                throw new RpcError(RpcError.FAILED, "Field '" + in.str("fieldName") + "' of " + bc.m_def.m_name + " has no " + in.str("mode") + " business component.");
            case 324:
                throw new RpcError(RpcError.FAILED, "Method '" + in.str("methodName") + "' is not supported by " + bc.m_def.m_name + ".");
            default:
                throw new RpcError(RpcError.UNKNOWN_RPC, "OMRPC code " + rpc + " is not served for a business component.");
        }
        if (!nl.isEmpty())
            reply.put("notifyList", Args.NOTIFYS, nl.toArray());
        return reply;
    }

    private void execute(Session s, BusComp bc, List<Notify> nl) throws RpcError
    {
        List<Specs.Term> terms = Specs.parse(bc.m_def, bc.m_searchSpec);
        for (Map.Entry<String, String> e : bc.m_fieldSpecs.entrySet())
            terms.addAll(Specs.parse(bc.m_def, Specs.forField(e.getKey(), e.getValue())));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> rec : bc.m_def.m_records)
            if (Specs.matches(terms, rec))
                rows.add(rec);
        rows.sort(Specs.sorter(bc.m_def, bc.m_sortSpec));
        bc.m_rows = rows;
        bc.m_cur = rows.isEmpty() ? -1 : 0;
        bc.m_pending = null;
        bc.m_newRec = null;
        // the active-field list holds the session-wide field numbers
        List<String> entries = new ArrayList<>();
        for (String name : activeFields(bc))
        {
            Field f = bc.m_def.field(name);
            entries.add((f.m_bReadOnly ? "r" : "") + s.m_fieldIndex.get(bc.m_def.m_name + "." + f.m_name));
        }
        Notify active = new Notify(Notify.ACTIVE_FIELDS, bc.m_id, bc.m_cur >= 0 ? 0 : -1);
        active.m_values = entries.toArray(new String[0]);
        nl.add(active);
        rowNotifies(bc, nl);
        nl.add(prop(bc, "bExecuted", 1));
        nl.add(prop(bc, "bNumRowsKnown", 1));
    }

    private void move(BusComp bc, int rpc, List<Notify> nl) throws RpcError
    {
        write(bc, nl);
        int n = bc.m_rows.size();
        switch (rpc)
        {
            case 202:
                bc.m_cur = n > 0 ? 0 : -1;
                break;
            case 203:
                bc.m_cur = n - 1;
                break;
            case 204:
                bc.m_cur = bc.m_cur >= 0 && bc.m_cur + 1 < n ? bc.m_cur + 1 : -1;
                break;
            default:
                bc.m_cur = bc.m_cur > 0 ? bc.m_cur - 1 : -1;
        }
        rowNotifies(bc, nl);
    }

    private void setValue(BusComp bc, String name, String value, List<Notify> nl) throws RpcError
    {
        if (bc.m_cur < 0)
            throw new RpcError(RpcError.FAILED, "There is no current record in " + bc.m_def.m_name + ".");
        Field f = field(bc, name);
        if (f.m_bReadOnly)
            throw new RpcError(RpcError.FAILED, "Field " + f.m_name + " is read-only.");
        Specs.check(f, value);
        if (bc.m_pending == null)
            bc.m_pending = new LinkedHashMap<>(bc.m_rows.get(bc.m_cur));
        bc.m_pending.put(f.m_name, value == null ? "" : value);
        Notify n = new Notify(Notify.FIELD_VALUE, bc.m_id, 0);
        n.m_fieldName = f.m_name;
        n.m_values = new String[] { value == null ? "" : value };
        nl.add(n);
        nl.add(prop(bc, "bCommitPending", 1));
    }

    private void newRecord(BusComp bc, boolean before, List<Notify> nl) throws RpcError
    {
        write(bc, nl);
        Map<String, String> rec = new LinkedHashMap<>();
        for (Field f : bc.m_def.m_fields)
            rec.put(f.m_name, "");
        rec.put("Id", m_data.newId());
        int at = bc.m_cur < 0 ? (before ? 0 : bc.m_rows.size()) : (before ? bc.m_cur : bc.m_cur + 1);
        bc.m_rows.add(at, rec);
        bc.m_cur = at;
        bc.m_newRec = rec;
        bc.m_pending = new LinkedHashMap<>(rec);
        rowNotifies(bc, nl);
        nl.add(prop(bc, "bNewRecPending", 1));
        nl.add(prop(bc, "bCommitPending", 1));
    }

    /** Commits the pending edit (or new record) of the current row to the store. */
    private void write(BusComp bc, List<Notify> nl)
    {
        if (bc.m_pending == null)
            return;
        Map<String, String> rec = bc.m_rows.get(bc.m_cur);
        rec.putAll(bc.m_pending);
        if (bc.m_newRec != null)
            bc.m_def.m_records.add(rec);
        bc.m_pending = null;
        bc.m_newRec = null;
        nl.add(prop(bc, "bCommitPending", 0));
        nl.add(prop(bc, "bNewRecPending", 0));
    }

    private void undo(BusComp bc, List<Notify> nl)
    {
        if (bc.m_newRec != null)
        {
            bc.m_rows.remove(bc.m_cur);
            bc.m_cur = Math.min(bc.m_cur, bc.m_rows.size() - 1);
        }
        bc.m_pending = null;
        bc.m_newRec = null;
        rowNotifies(bc, nl);
        nl.add(prop(bc, "bCommitPending", 0));
        nl.add(prop(bc, "bNewRecPending", 0));
    }

    private void delete(BusComp bc, List<Notify> nl) throws RpcError
    {
        if (bc.m_cur < 0)
            throw new RpcError(RpcError.FAILED, "There is no current record in " + bc.m_def.m_name + " to delete.");
        Map<String, String> rec = bc.m_rows.remove(bc.m_cur);
        if (bc.m_newRec == null)
            bc.m_def.m_records.remove(rec);
        bc.m_pending = null;
        bc.m_newRec = null;
        bc.m_cur = Math.min(bc.m_cur, bc.m_rows.size() - 1);
        rowNotifies(bc, nl);
        nl.add(prop(bc, "bCommitPending", 0));
        nl.add(prop(bc, "bNewRecPending", 0));
    }

    /** The current row (work-set row 0) or its removal, with the row count and number. */
    private void rowNotifies(BusComp bc, List<Notify> nl)
    {
        if (bc.m_cur >= 0)
        {
            Notify n = new Notify(Notify.CURRENT_ROW, bc.m_id, 0);
            List<String> values = new ArrayList<>();
            for (String name : activeFields(bc))
                values.add(value(bc, name));
            n.m_values = values.toArray(new String[0]);
            nl.add(n);
        }
        else
        {
            Notify n = new Notify(Notify.DELETE_ROW, bc.m_id, -1);
            n.m_index = 0;
            nl.add(n);
        }
        nl.add(prop(bc, "numRows", bc.m_rows.size()));
        nl.add(prop(bc, "curRowNum", bc.m_cur));
    }

    private Notify prop(BusComp bc, String name, int value)
    {
        Notify n = new Notify(Notify.PROPERTY, bc.m_id, bc.m_cur >= 0 ? 0 : -1);
        n.m_fieldName = name;
        n.m_intVal = value;
        return n;
    }

    private static List<String> activeFields(BusComp bc)
    {
        List<String> l = new ArrayList<>();
        l.add("Id");
        for (String name : bc.m_active)
            if (!name.equals("Id"))
                l.add(name);
        return l;
    }

    private static String value(BusComp bc, String name)
    {
        if (bc.m_cur < 0)
            return "";
        Map<String, String> rec = bc.m_pending != null ? bc.m_pending : bc.m_rows.get(bc.m_cur);
        String v = rec.get(name);
        return v == null ? "" : v;
    }

    private static String searchExpression(BusComp bc)
    {
        StringBuilder sb = new StringBuilder(bc.m_searchSpec);
        for (Map.Entry<String, String> e : bc.m_fieldSpecs.entrySet())
            sb.append(sb.length() > 0 ? " AND " : "").append(Specs.forField(e.getKey(), e.getValue()));
        return sb.toString();
    }

    private static int indexOf(List<Map<String, String>> rows, String id)
    {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).get("Id").equals(id))
                return i;
        return -1;
    }

    private static Field field(BusComp bc, String name) throws RpcError
    {
        Field f = name == null ? null : bc.m_def.field(name);
        if (f == null)
            throw new RpcError(RpcError.FAILED, "Field '" + name + "' does not exist in " + bc.m_def.m_name + ".");
        return f;
    }
}
