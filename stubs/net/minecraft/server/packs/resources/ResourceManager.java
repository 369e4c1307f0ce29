// Stand-in for Minecraft's resource manager, which loadout loading is handed but does not use.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
