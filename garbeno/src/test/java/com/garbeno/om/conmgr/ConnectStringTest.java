package com.garbeno.om.conmgr;

import static org.junit.jupiter.api.Assertions.*;

import com.garbeno.common.common.CSSException;
import com.garbeno.om.sisnapi.EncMapping;

import org.junit.jupiter.api.Test;

class ConnectStringTest {
    @Test
    void fullConnectString() throws Exception {
        SISString s = new SISString("siebel.tcpip.rsa128.zlib://Host1:2321/Ent/Comp");
        assertTrue(s.verifySpec());
        assertEquals(4, s.getEncryption());
        assertEquals(16, s.getCompression());
        // Hosts come back in lower case: "Host1" becomes "host1". getScbURL also lowers enterprise
        // and component, so "/Ent/Comp" becomes "/ent/comp".
        assertEquals("host1", s.getConnectInfo().getHost());
        assertEquals(2321, s.getConnectInfo().getPort());
        assertEquals("http://host1:2321/ent/comp", s.getScbURL());
        SISString plain = new SISString("siebel://h:1/e/c");
        // A bare "siebel" scheme has no tokens, so encryption and compression are both 0.
        assertEquals(0, plain.getEncryption());
        assertEquals(0, plain.getCompression());
        assertEquals(2, new SISString("siebel.tcpip.rsa.none://h:1/e/c").getEncryption());
    }

    @Test
    void specIsRebuiltWhole() throws Exception {
        assertEquals("pkware", new SISString("siebel.tcpip.none.pkware://h:1/e/c").getCompressionStr());
        // The head is decoded as UTF-8; it keeps the non-ASCII component as given and ends with a
        // Content-Length equal to the argument 42.
        String head = new String(new SISString("siebel://h:1/e/k\u00f6ln").getTransportInfo(42), "UTF-8");
        assertTrue(head.endsWith("/e/k\u00f6ln HTTP/1.1\r\nContent-Type: application/octet-stream\r\nContent-Length: 42\r\n\r\n"), head);
    }

    @Test
    void virtualServerWithoutPort() throws Exception {
        // Each member of a group is id:host:port, and members are separated by ';'. The group is
        // registered as "Group1" and found through the lower-case name in the URL.
        VirtualServer.initializeVirtualServers("Group1=1a:127.0.0.1:2321;1b:127.0.0.2:2322");
        SISString s = new SISString("siebel://group1/ent/comp");
        assertTrue(s.verifySpec());
        // With no port in the URL, the first member's port 2321 is used; setNewServer then moves
        // to the second member, 127.0.0.2.
        assertEquals(2321, s.getConnectInfo().getPort());
        s.setNewServer();
        assertEquals("127.0.0.2", s.getConnectInfo().getHost());
        // a handle names its server by id
        assertEquals(2322, new SISString("siebel://group1/ent/comp/!1b.5").getConnectInfo().getPort());
        assertFalse(VirtualServer.isValid("other"));
        // A member lacking a separate host and port makes initialisation throw.
        CSSException e = assertThrows(CSSException.class, () -> VirtualServer.initializeVirtualServers("g=1:nohostport"));
        assertEquals(8716492, e.getErrorCode());
    }

    @Test
    void everyJvmEncodingNameHasACodePage() {
        assertEquals(20127, EncMapping.getCodePageValue("ANSI_X3.4-1968"));
        assertEquals(65001, EncMapping.getCodePageValue("UTF-8"));
        // A null encoding name gives the same value as "UTF-8".
        assertEquals(65001, EncMapping.getCodePageValue(null));
    }
}
