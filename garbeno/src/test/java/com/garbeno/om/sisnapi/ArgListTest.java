/*
 * Tests ArgList against Packet, the wire format it travels in. One test writes nine arguments and
 * reads them back; they cover strings, ints, booleans, nested lists, string arrays, bytes and
 * object references, null ones included. Another decodes reply-only list types from bytes written
 * by hand in the same layout. A third checks name lookup, replacement and enumeration order. The
 * shared roundTrip helper writes a whole list as one data block, hands the packet bytes past the
 * first 64 to a fresh Packet and decodes them there.
 */
package com.garbeno.om.sisnapi;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.Test;

class ArgListTest {
    /** Writes the list as OMRPCRequest does and reads it back as a reply would. */
    private static ArgList roundTrip(ArgList in) throws Exception {
        Packet out = new Packet();
        out.startPacket(1);
        out.writeDataBlock(in);
        out.finishPacket();
        Packet back = new Packet();
        // Only the bytes after the first 64 of the written packet are handed over, so the offset
        // and the length both move by 64.
        back.takePacketData(out.getPacketData(), 64, out.getLength() - 64);
        ArgList result = new ArgList();
        // readDataBlock reports success as a boolean, so a failed decode fails the test here
        // rather than later on a missing argument.
        assertTrue(back.readDataBlock(result));
        return result;
    }

    @Test
    void everyTypeSurvivesTheWire() throws Exception {
        ArgList nested = new ArgList();
        nested.addArg("n", new ArgSpec(7));
        ArgList al = new ArgList();
        // The accented letter and the space check that strings other than plain ASCII words are
        // carried intact.
        al.addArg("s", new ArgSpec("é x"));
        // Null string and null list values (here and nullAl) must decode back to null, not to
        // empty values.
        al.addArg("nullS", new ArgSpec((String) null));
        al.addArg("i", new ArgSpec(-5));
        al.addArg("b", new ArgSpec(true));
        al.addArg("al", new ArgSpec(nested));
        al.addArg("nullAl", new ArgSpec((ArgList) null));
        // The null element and the empty element must stay distinct inside the array.
        al.addArg("v", new ArgSpec(new String[] {"a", null, ""}));
        // The -1 checks that negative bytes are carried unchanged.
        al.addArg("bytes", new ArgSpec(new byte[] {1, 0, -1}));
        // The two-int constructor takes the value first and the type code second; the assertions
        // read back 12 as the int and 6 as the type.
        al.addArg("ref", new ArgSpec(12, 6));

        ArgList r = roundTrip(al);
        assertEquals(1, r.getArg("s").getType());
        assertEquals("é x", r.getArg("s").getString());
        assertNull(r.getArg("nullS").getString());
        assertEquals(2, r.getArg("i").getType());
        assertEquals(-5, r.getArg("i").getInt());
        assertTrue(r.getArg("b").getBool());
        assertEquals(7, r.getArg("al").getArgList().getArg("n").getInt());
        assertNull(r.getArg("nullAl").getArgList());
        assertArrayEquals(new String[] {"a", null, ""}, r.getArg("v").getValues());
        assertArrayEquals(new byte[] {1, 0, -1}, r.getArg("bytes").getBytes());
        assertEquals(6, r.getArg("ref").getType());
        assertEquals(12, r.getArg("ref").getInt());
        // Names must come back in the order they were added, not just as the same set.
        assertEquals(Collections.list(al.enumArgNames()), Collections.list(r.enumArgNames()));
    }

    @Test
    void replyListsDecode() throws Exception {
        // FieldSpec[], NotifySpec[] and ObjectSpec[] only come from the server: encode them by hand.
        Packet out = new Packet();
        out.startPacket(1);
        // Hand-written list: an entry count of 3, then for each entry its name, a type code (10
        // objects, 8 fields, 9 notifies), an element count of 1 and the element's data block.
        out.writeInt(3);
        out.writeString("objs");
        out.writeInt(10);
        out.writeInt(1);
        out.writeDataBlock(new ObjectSpec("Account", 6, 42));
        out.writeString("fields");
        out.writeInt(8);
        out.writeInt(1);
        out.writeDataBlock(new FieldSpec());
        out.writeString("notifies");
        out.writeInt(9);
        out.writeInt(1);
        // Writes one NotifySpec in wire order. First come eleven items, of which only the seventh
        // is a string, read back as the field name. Five more follow, and the last of them, 99, is
        // read back as the size.
        out.writeDataBlock(new IDataBlock() {
            public void addEncoded(Packet p) {
                for (int i = 0; i < 11; i++)
                    if (i == 6) p.writeString("Name"); else p.writeInt(i);
                p.writeInt(1);
                p.writeString("v");
                p.writeInt(0);
                p.writeInt(0);
                p.writeInt(99);
            }
            // Left empty because this block is only ever written, never read.
            public void getDecoded(Packet p) {}
        });
        out.finishPacket();
        Packet back = new Packet();
        back.takePacketData(out.getPacketData(), 64, out.getLength() - 64);
        ArgList r = new ArgList();
        // Decoded with getDecoded on the packet itself, since the entries were written straight
        // into it rather than through writeDataBlock.
        r.getDecoded(back);
        ObjectSpec o = r.getArg("objs").getObjectList()[0];
        assertEquals("Account", o.getName());
        assertEquals(42, o.getId());
        assertEquals(1, r.getArg("fields").getFieldList().length);
        NotifySpec n = r.getArg("notifies").getNotifyList()[0];
        assertEquals("Name", n.getFieldName());
        assertEquals(99, n.getSize());
    }

    @Test
    void lookupAndOrder() {
        ArgList al = new ArgList();
        al.addArg("a", new ArgSpec("1"));
        al.addArg("b", new ArgSpec(2));
        al.addArg("a", new ArgSpec("3")); // replaces in place
        // Both lookups give null for a name that was never added.
        assertNull(al.getArg("x"));
        assertNull(al.getArg2("x"));
        assertEquals("3", al.getArg2("a").getString());
        // The replaced name keeps its first position, so the order stays a then b, and the value
        // enumeration below follows the same order.
        assertEquals(List.of("a", "b"), Collections.list(al.enumArgNames()));
        Enumeration vals = al.enumArgVals();
        assertEquals("3", ((ArgSpec) vals.nextElement()).getString());
        assertEquals(2, ((ArgSpec) vals.nextElement()).getInt());
    }
}
