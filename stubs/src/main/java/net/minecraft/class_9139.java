// Stand-in for Minecraft's PacketCodec (net.minecraft.class_9139): reads and writes a value on a packet buffer.
package net.minecraft;

public interface class_9139<B, V> {

    V decode(B buf);

    void encode(B buf, V value);

    /** [unit] A codec of a value with nothing to write: it always decodes to that value. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return value;
            }

            // Accepts any value; Minecraft rejects others.
            @Override
            public void encode(B buf, V encoded) {
            }
        };
    }
}
