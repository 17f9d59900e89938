/*
 * Wraps a default message instance with its info string and object table, and decodes an integer
 * flags field from the start of the info string. Bit 1 selects proto2 syntax, otherwise bit 4
 * selects editions and all other values fall to proto3; bit 2 marks the MessageSet wire format.
 */
package unnamed;

import com.google.protobuf.MessageLite;
import com.google.protobuf.ProtoSyntax;

/**
 * 表示一条raw消息。
 *
 * @see MessageInfo
 */
public final class RawMessageInfo implements MessageInfo {

    /**
     * 默认实例。
     */
    public final MessageLite defaultInstance;

    /**
     * 包装对象的info。
     */
    public final String info;

    /**
     * 包装对象的数据。
     */
    public final Object[] objects;

    /**
     * Protobuf消息标识位。
     *
     * @see ProtoSyntax
     */
    public final int flags;

    public RawMessageInfo(final MessageLite defaultInstance, final String info, final Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        char infoValue = info.charAt(0);
        // A char below 0xD800 holds the whole value, so an info string starting with char 3 gives
        // flags 3, which means proto2 with the MessageSet format.
        if (infoValue < '\ud800') {
            this.flags = infoValue;
            return;
        }
        // the flags are spread over several chars, 13 bits each
        int result = infoValue & 0x1fff;
        int shift = 13;
        int index = 1;
        while (true) {
            int nextIndex = index + 1;
            char current = info.charAt(index);
            if (current >= '\ud800') {
                result |= (current & 0x1fff) << shift;
                shift += 13;
                index = nextIndex;
            } else {
                // The first char below 0xD800 ends the value and supplies the top bits: a first
                // char of 0xE000 contributes 0, and a following char 1 yields 1 << 13 = 8192.
                this.flags = result | (current << shift);
                return;
            }
        }
    }

    @Override
    public boolean isMessageSetWireFormat() {
        return (this.flags & 2) == 2;
    }

    @Override
    public MessageLite getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public ProtoSyntax getSyntax() {
        int flags = this.flags;
        if ((flags & 1) != 0) {
            return ProtoSyntax.PROTO2;
        }
        if ((flags & 4) == 4) {
            return ProtoSyntax.EDITIONS;
        }
        return ProtoSyntax.PROTO3;
    }
}
