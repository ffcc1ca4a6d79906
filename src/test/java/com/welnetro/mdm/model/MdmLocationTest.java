/*
 * Checks the binary location packet MdmLocation builds: a MessagePack sequence of fixed-type
 * values followed by one XOR checksum byte. The first test traces each field of a well-formed
 * location to its packed value and position. The second shows that unparsable or missing fields
 * are packed as zero rather than failing.
 */
package com.welnetro.mdm.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.welnetro.mdm.services.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MdmLocationTest {

    @Before
    public void setUp() {
        Host.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        // A 16-digit IMEI; the packet is expected to carry 356938035643809, its first fifteen
        // digits, as a long.
        Host.setImei("3569380356438091");
    }

    /**
     * Checks that the last byte equals the XOR of all bytes before it, then unpacks only the bytes
     * before the checksum.
     */
    private static MessageUnpacker unpack(byte[] packet) {
        byte checksum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            checksum ^= packet[i];
        }
        assertEquals(checksum, packet[packet.length - 1]);
        return MessagePack.newDefaultUnpacker(packet, 0, packet.length - 1);
    }

    @Test
    public void packsTheValuesInOrderWithTheChecksum() throws IOException {
        // Arguments are packed out of order: the 5th ("30") and 10th ("180") follow the
        // coordinates, then the 3rd, 7th and 6th; the 9th becomes a single byte and the 8th
        // ("-70") comes last.
        MdmLocation location = new MdmLocation("40.5", "-3.25", "12", "1970-01-01 00:01:40", "30", "85", "7", "-70", "tb", "180");
        location.setId(123456L);
        MessageUnpacker unpacker = unpack(location.getMessagePackBytes());

        assertEquals(2, unpacker.unpackShort());
        assertEquals(356938035643809L, unpacker.unpackLong());
        // The id 123456 is expected as 3456, that is 123456 modulo 10,000.
        assertEquals(3456, unpacker.unpackShort());
        // "1970-01-01 00:01:40" is expected as 100, one minute forty seconds after the epoch
        // counted in seconds.
        assertEquals(100L, unpacker.unpackLong());
        assertEquals(40.5f, unpacker.unpackFloat(), 0f);
        assertEquals(-3.25f, unpacker.unpackFloat(), 0f);
        assertEquals(30, unpacker.unpackShort());
        assertEquals(180, unpacker.unpackShort());
        assertEquals(12, unpacker.unpackShort());
        assertEquals(7, unpacker.unpackShort());
        assertEquals(85, unpacker.unpackShort());
        assertEquals(0x5, unpacker.unpackByte());
        assertEquals(-70, unpacker.unpackShort());
    }

    @Test
    public void malformedFieldsPackAsZero() throws IOException {
        // "north" and "yesterday" do not parse and "12.5" is not a whole number, so each packs as
        // 0, as does the byte for the null 9th argument; the id is never set, so its short is 0
        // too.
        MdmLocation location = new MdmLocation("north", "-3.25", "12", "yesterday", "12.5", "85", "7", "-70", null, "180");
        MessageUnpacker unpacker = unpack(location.getMessagePackBytes());

        assertEquals(2, unpacker.unpackShort());
        unpacker.unpackLong();
        assertEquals(0, unpacker.unpackShort());
        assertEquals(0L, unpacker.unpackLong());
        assertEquals(0f, unpacker.unpackFloat(), 0f);
        assertEquals(-3.25f, unpacker.unpackFloat(), 0f);
        assertEquals(0, unpacker.unpackShort());
        assertEquals(180, unpacker.unpackShort());
        unpacker.unpackShort();
        unpacker.unpackShort();
        unpacker.unpackShort();
        assertEquals(0, unpacker.unpackByte());
    }
}
