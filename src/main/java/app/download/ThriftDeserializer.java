package app.download;

import u.aly.da$a;

/**
 * Reuses one transport and protocol. Calls on one instance must not overlap.
 */
public class ThriftDeserializer {

    private final MemoryInputTransport transport = new MemoryInputTransport();
    private final Protocol protocol;

    public ThriftDeserializer() {
        this(new da$a());
    }

    public ThriftDeserializer(u.aly.di protocolFactory) {
        protocol = protocolFactory.a(transport);
    }

    public void deserialize(u.aly.ch obj, byte[] serializedData) throws u.aly.cn_2 {
        try {
            transport.reset(serializedData);
            obj.a(protocol);
        } finally {
            // Clearing in finally means a failed read leaves no stale bytes or protocol state for
            // the next call.
            transport.clear();
            protocol.reset();
        }
    }

}
