// Stand-in for Minecraft's RegistryByteBuf (net.minecraft.class_9129): the buffer play payloads are written to.
package net.minecraft;

public class class_9129 {
}
