// Stand-in for Minecraft's profiler, which loadout loading is handed but does not use.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
