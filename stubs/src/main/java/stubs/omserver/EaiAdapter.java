// Stand-in for the remote object-manager server: the EAI adapter business service over the
// in-memory records. Input and output carry a message child (its type fixed by the client's
// beans) that holds one child per record, typed by business component, fields as properties.
package stubs.omserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EaiAdapter
{
    private static final String MESSAGE = "SiebelMessage";

    private final Data m_data;

    EaiAdapter(Data data)
    {
        m_data = data;
    }

    PropSet invoke(String method, PropSet in) throws RpcError
    {
        PropSet msgIn = in.child(MESSAGE);
        List<PropSet> recs = msgIn == null ? new ArrayList<>() : msgIn.m_children;
        PropSet out = new PropSet("");
        PropSet msgOut = out.add(new PropSet(MESSAGE));
        if (msgIn != null)
            msgOut.m_props.putAll(msgIn.m_props);
        synchronized (m_data)
        {
            switch (method)
            {
                case "Query":
                case "QueryPage":
                    query(in, recs, msgOut);
                    // LastPage is always set to true here and every matching record comes back in
                    // one response, whereas the real adapter's QueryPage returns one page of
                    // records at a time, sized by its page-size input, and reports LastPage as
                    // true only on the final page.
                    out.set("LastPage", "true");
                    break;
                case "Insert":
                    for (PropSet r : recs)
                        emit(msgOut, r.m_type, insert(r));
                    break;
                case "Update":
                    for (PropSet r : recs)
                        emit(msgOut, r.m_type, update(r, true));
                    break;
                case "Upsert":
                    for (PropSet r : recs)
                        emit(msgOut, r.m_type, upsert(r));
                    break;
                case "Synchronize":
                    synchronize(recs, msgOut);
                    break;
                case "Delete":
                    for (PropSet r : recs)
                        delete(r, msgOut);
                    break;
                default:
                    throw new RpcError(RpcError.FAILED, "Method '" + method + "' is not supported by the EAI adapter.");
            }
        }
        out.set("NumOutputObjects", String.valueOf(msgOut.m_children.size()));
        if (!msgOut.m_children.isEmpty())
            out.set("PrimaryRowId", msgOut.m_children.get(0).get("Id"));
        return out;
    }

    /** Query by example (each record child; '*' is a wildcard), or by PrimaryRowId / SearchSpec. */
    private void query(PropSet in, List<PropSet> recs, PropSet msgOut) throws RpcError
    {
        List<PropSet> examples = new ArrayList<>(recs);
        if (examples.isEmpty())
        {
            String bo = in.get("OutputIntObjectName");
            String boName = bo == null ? null : m_data.busObjName(bo);
            if (boName == null)
                throw new RpcError(RpcError.FAILED, "Query needs record examples or a business object in OutputIntObjectName.");
            examples.add(new PropSet(m_data.m_busObjs.get(boName).get(0)));
        }
        for (PropSet ex : examples)
        {
            Data.BusComp bc = busComp(ex.m_type);
            List<Specs.Term> terms = Specs.parse(bc, in.get("SearchSpec"));
            for (Map.Entry<String, String> e : ex.m_props.entrySet())
                terms.addAll(Specs.parse(bc, Specs.forField(field(bc, e.getKey()).m_name, e.getValue())));
            String rowId = in.get("PrimaryRowId");
            for (Map<String, String> rec : bc.m_records)
                if (Specs.matches(terms, rec) && (rowId == null || rowId.isEmpty() || rowId.equals(rec.get("Id"))))
                    emit(msgOut, bc.m_name, rec);
        }
    }

    private Map<String, String> insert(PropSet r) throws RpcError
    {
        Data.BusComp bc = busComp(r.m_type);
        String id = r.get("Id");
        if (id != null && !id.isEmpty() && find(bc, id) != null)
            throw new RpcError(RpcError.FAILED, "A " + bc.m_name + " record with Id " + id + " already exists.");
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("Id", id == null || id.isEmpty() ? m_data.newId() : id);
        setFields(bc, rec, r);
        bc.m_records.add(rec);
        return rec;
    }

    private Map<String, String> update(PropSet r, boolean mustExist) throws RpcError
    {
        Data.BusComp bc = busComp(r.m_type);
        Map<String, String> rec = find(bc, r.get("Id"));
        if (rec == null && mustExist)
            throw new RpcError(RpcError.FAILED, "No " + bc.m_name + " record with Id " + r.get("Id") + ".");
        if (rec != null)
            setFields(bc, rec, r);
        return rec;
    }

    private Map<String, String> upsert(PropSet r) throws RpcError
    {
        Map<String, String> rec = update(r, false);
        return rec != null ? rec : insert(r);
    }

    /** Upserts the given records; other records of the same business components are deleted. */
    private void synchronize(List<PropSet> recs, PropSet msgOut) throws RpcError
    {
        Map<Data.BusComp, List<Map<String, String>>> kept = new LinkedHashMap<>();
        for (PropSet r : recs)
        {
            Map<String, String> rec = upsert(r);
            kept.computeIfAbsent(busComp(r.m_type), k -> new ArrayList<>()).add(rec);
            emit(msgOut, r.m_type, rec);
        }
        for (Map.Entry<Data.BusComp, List<Map<String, String>>> e : kept.entrySet())
            e.getKey().m_records.removeIf(rec -> !e.getValue().contains(rec));
    }

    /** Deletes the records that match the example (by Id, or by its field values). */
    private void delete(PropSet r, PropSet msgOut) throws RpcError
    {
        Data.BusComp bc = busComp(r.m_type);
        List<Specs.Term> terms = new ArrayList<>();
        for (Map.Entry<String, String> e : r.m_props.entrySet())
            terms.addAll(Specs.parse(bc, Specs.forField(field(bc, e.getKey()).m_name, e.getValue())));
        if (terms.isEmpty())
            throw new RpcError(RpcError.FAILED, "Delete needs an Id or field values for " + bc.m_name + ".");
        for (Iterator<Map<String, String>> it = bc.m_records.iterator(); it.hasNext(); )
        {
            Map<String, String> rec = it.next();
            if (Specs.matches(terms, rec))
            {
                it.remove();
                emit(msgOut, bc.m_name, rec);
            }
        }
    }

    private void setFields(Data.BusComp bc, Map<String, String> rec, PropSet r) throws RpcError
    {
        for (Map.Entry<String, String> e : r.m_props.entrySet())
        {
            Field f = field(bc, e.getKey());
            if (f.m_name.equals("Id"))
                continue;
            Specs.check(f, e.getValue());
            rec.put(f.m_name, e.getValue());
        }
    }

    private static void emit(PropSet msgOut, String type, Map<String, String> rec)
    {
        PropSet p = msgOut.add(new PropSet(type));
        for (Map.Entry<String, String> e : rec.entrySet())
            p.set(e.getKey(), e.getValue());
    }

    private Data.BusComp busComp(String name) throws RpcError
    {
        Data.BusComp bc = m_data.busComp(name);
        if (bc == null)
            throw new RpcError(RpcError.FAILED, "Business component '" + name + "' does not exist.");
        return bc;
    }

    private static Field field(Data.BusComp bc, String name) throws RpcError
    {
        Field f = bc.field(name);
        if (f == null)
            throw new RpcError(RpcError.FAILED, "Field '" + name + "' does not exist in " + bc.m_name + ".");
        return f;
    }

    private static Map<String, String> find(Data.BusComp bc, String id)
    {
        for (Map<String, String> rec : bc.m_records)
            if (id != null && id.equals(rec.get("Id")))
                return rec;
        return null;
    }
}
