// Stand-in for Minecraft's ClientPlayNetworkHandler (net.minecraft.class_634): the client's connection.
package net.minecraft;

public class class_634 {
}
