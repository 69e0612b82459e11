// Stand-in for Minecraft's CommandRegistryAccess (net.minecraft.class_7157): handed to command registration.
package net.minecraft;

public interface class_7157 {
}
