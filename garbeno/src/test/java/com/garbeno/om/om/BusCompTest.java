/*
 * Exercises CSSBusComp queries, record edits, formatted values, notifications and CSSModel file
 * transfer against the URL StandIn.connect returns. Each test logs in as ADMIN with its own model
 * and logs off at the end. The helpers build on each other: accounts gets the Account component of
 * the Account business object and activates fields, and query runs one search and collects
 * Name/Location pairs. acme positions on the Acme row, and notify builds and decodes a
 * notification packet by hand so processNotify can be driven directly.
 */
package com.garbeno.om.om;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.StandIn;
import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.om.sisnapi.NotifySpec;
import com.garbeno.om.sisnapi.Packet;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Business component and file jobs through CSSModel against the stand-in.
 */
class BusCompTest {
    private static String url;

    @BeforeAll
    static void start() throws Exception {
        url = StandIn.connect();
        CSSMsgMgr.loadMessages("enu");
    }

    private static CSSModel login() throws Exception {
        CSSModel m = new CSSModel();
        m.login(url, "ADMIN", "ADMIN");
        return m;
    }

    private static CSSBusComp accounts(CSSModel m, String... fields) throws CSSException {
        CSSBusComp bc = (CSSBusComp)m.getBusObj("Account").getBusComp("Account");
        // Activates the fields the caller later reads or sets; query needs Name and Location among
        // them.
        for (String f : fields)
            bc.activateField(f);
        return bc;
    }

    private static List<String> query(CSSBusComp bc, String field, String spec, String sort) throws CSSException {
        // Passing null as the field lets spec carry a whole expression such as "[Revenue] >
        // 100000". The sort is set only when given.
        bc.beginQuery();
        bc.setSearchSpec(field, spec);
        if (sort != null)
            bc.setSortSpec(sort, false);
        bc.execute();
        List<String> names = new ArrayList<>();
        for (bc.home(); bc.isActiveRowValid(); bc.nextRecord())
            names.add(bc.fieldValue("Name") + "/" + bc.fieldValue("Location"));
        return names;
    }

    @Test
    void queryWithSearchAndSortSpec() throws Exception {
        CSSModel m = login();
        CSSBusComp bc = accounts(m, "Name", "Location", "Revenue");
        // "A*" matches Apex Tools and Acme, and the descending sort on Name puts Apex first.
        assertEquals(List.of("Apex Tools/Denver", "Acme/Boston"), query(bc, "Name", "A*", "Name (DESCENDING)"));
        // Only Bolt Motors and Acme pass the revenue filter, ordered by revenue, highest first.
        assertEquals(List.of("Bolt Motors/Detroit", "Acme/Boston"),
                     query(bc, null, "[Revenue] > 100000", "Revenue (DESCENDING)"));
        assertEquals(List.of(), query(bc, "Name", "Nothing*", null));
        assertFalse(bc.isActiveRowValid());
        m.logoff();
    }

    @Test
    void newWriteChangeDelete() throws Exception {
        CSSModel m = login();
        CSSBusComp bc = accounts(m, "Name", "Location");
        bc.newRecord(1);
        bc.setFieldValue("Name", "Quartz");
        bc.setFieldValue("Location", "Reno");
        assertEquals("Quartz", bc.fieldValue("Name"));
        bc.writeRecord();
        // Writing the record assigns a non-empty id.
        String id = bc.getIdValue();
        assertFalse(id.isEmpty());
        assertEquals(List.of("Quartz/Reno"), query(bc, "Name", "Quartz", null));
        // After the query, home selects the first and only row, which is the record just written,
        // so its id must match.
        bc.home();
        assertEquals(id, bc.getIdValue());
        bc.setFieldValue("Location", "Provo");
        bc.writeRecord();
        // Querying by Id shows the change was stored under the same record.
        assertEquals(List.of("Quartz/Provo"), query(bc, "Id", id, null));

        bc.home();
        bc.deleteRecord(false);
        assertEquals(List.of(), query(bc, "Name", "Quartz", null));
        m.logoff();
    }

    @Test
    void formattedValues() throws Exception {
        CSSModel m = login();
        CSSBusComp bc = accounts(m, "Name", "Revenue", "Start Date", "Employees");
        query(bc, "Name", "Acme", null);
        bc.home();
        assertEquals("$120,000.00", bc.getFormattedFieldValue("Revenue"));
        assertEquals("03/15/2001", bc.getFormattedFieldValue("Start Date"));
        bc.setFormattedFieldValue("Employees", "1,234");
        assertEquals("1234", bc.fieldValue("Employees"));
        // The bad value is refused with code 7668133 and a message naming CSSNumber.
        CSSException e = assertThrows(CSSException.class, () -> bc.setFormattedFieldValue("Employees", "12x"));
        assertEquals(7668133, e.getErrorCode());
        assertEquals("Invalid value 12x for com.garbeno.common.common.CSSNumber.", e.getErrorMessage());
        // undoRecord drops the pending change, so Employees reads the stored 250 again.
        bc.undoRecord();
        assertEquals("250", bc.fieldValue("Employees"));
        m.logoff();
    }

    /** Accounts with Name active, on the row of Acme, the one row the stand-in caches. */
    private static CSSBusComp acme(CSSModel m) throws CSSException {
        CSSBusComp bc = accounts(m, "Name");
        query(bc, "Name", "Acme", null);
        bc.home();
        return bc;
    }

    /** A notification as the client decodes it: type, active row, row index, values, error fields. */
    private static NotifySpec notify(int type, int activeRow, int index, String[] values, String... errorFields)
        throws CSSException {
        // An instance initialiser writes the fields in the order the comment above lists them,
        // with the active row twice around four zeros and a trailing 0 and 1. takePacketData then
        // reloads the packet with its own bytes from offset 64 onward, the length less 64, for
        // getDecoded to read.
        Packet p = new Packet() {{
            startPacket(0);
            for (int v : new int[] {activeRow, 0, 0, 0, 0, activeRow})
                writeInt(v);
            writeString(null);
            for (int v : new int[] {index, 0, 0, type, values.length})
                writeInt(v);
            for (String v : values)
                writeString(v);
            writeInt(errorFields.length);
            for (String f : errorFields)
                writeString(f);
            writeInt(0);
            writeInt(1);
            finishPacket();
            takePacketData(getPacketData(), 64, getLength() - 64);
        }};
        NotifySpec n = new NotifySpec();
        n.getDecoded(p);
        return n;
    }

    @Test
    void errorMarksStayWithTheirRows() throws Exception {
        CSSModel m = login();
        CSSBusComp bc = acme(m);
        bc.processNotify(notify(8, 1, 1, new String[] {"1-E", "4*12348*Bad name"}, "Name"));
        // Row index 1 carries an error mark on Name, so reading Name fails with code 1234.
        assertEquals(1234, assertThrows(CSSException.class, () -> bc.fieldValue("Name")).getErrorCode());
        bc.processNotify(notify(8, 1, 0, new String[] {"1-Z", "Zed"}));
        // A type-8 notify for index 0 with no error fields leaves Name reading "Acme", without an
        // error and without the sent "Zed".
        assertEquals("Acme", bc.fieldValue("Name"));
        bc.processNotify(notify(17, 1, 0, new String[] {"1-A1", "Acme Inc"}));
        // With type 17, the value sent for index 0 does reach fieldValue.
        assertEquals("Acme Inc", bc.fieldValue("Name"));
        m.logoff();
    }

    @Test
    void canSetActiveRowAsksAboutTheGivenRow() throws Exception {
        CSSModel m = login();
        CSSBusComp bc = acme(m);
        // The window id from regNotifyObj is what canSetActiveRow takes. The Acme query has one
        // row, so index 0 is allowed and index 1 is not.
        int window = bc.regNotifyObj(null);
        assertTrue(bc.canSetActiveRow(window, 0));
        assertFalse(bc.canSetActiveRow(window, 1));
        m.logoff();
    }

    @Test
    void putAndGetFileLargerThanOneChunk() throws Exception {
        CSSModel m = login();
        // 2,500,000 bytes from a Random seeded with 7, so every run sends the same content.
        byte[] data = new byte[2_500_000];
        new Random(7).nextBytes(data);
        File up = File.createTempFile("put", ".bin");
        File down = File.createTempFile("get", ".bin");
        Files.write(up.toPath(), data);
        m.putFile(up.getPath(), "test/big.bin");
        m.getFile("test/big.bin", down.getPath(), true);
        // The round trip must give back every byte unchanged.
        assertArrayEquals(data, Files.readAllBytes(down.toPath()));
        up.delete();
        down.delete();
        m.logoff();
    }
}
