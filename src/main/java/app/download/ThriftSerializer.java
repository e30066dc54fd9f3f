package app.download;

import java.io.ByteArrayOutputStream;

import u.aly.da$a;

/**
 * Reuses one buffer, so calls on one instance must not overlap.
 */
public class ThriftSerializer {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final StreamOutputTransport transport = new StreamOutputTransport(buffer);
    private Protocol protocol;

    public ThriftSerializer(u.aly.di proto) {
        this.protocol = proto.a(transport);
    }

    public ThriftSerializer() {
        this(new da$a());
    }

    public byte[] serialize(u.aly.ch obj) throws u.aly.cn_2 {
        // The reset keeps bytes from the previous call out of this result.
        buffer.reset();
        obj.b(protocol);
        return buffer.toByteArray();
    }

}
