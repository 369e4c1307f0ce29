// Stand-in for the enemy-units mod's loadout files: reads them on reload, and picks a faction's loadout.
package net.nekoyuni.SimpleEnemyMod.event.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.nekoyuni.SimpleEnemyMod.data.UnitLoadout;

import org.slf4j.Logger;

public class UnitLoadoutManager {
  private static final Logger LOGGER = LogUtils.getLogger();
  private static Map<String, List<UnitLoadout>> LOADOUTS_BY_FACTION = new HashMap<>();

  /** Each file is an object of faction id to an object of loadout name to loadout. */
  public void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager,
      ProfilerFiller profiler) {
    Map<String, List<UnitLoadout>> tempLoadoutsByFaction = new HashMap<>();
    files.forEach((fileId, file) -> {
      for (Map.Entry<String, JsonElement> faction : file.getAsJsonObject().entrySet()) {
        String factionId = faction.getKey();
        // lambda$apply$1: the lambda inside it is numbered first.
        faction.getValue().getAsJsonObject().entrySet().forEach(loadoutEntry -> {
          JsonObject json = loadoutEntry.getValue().getAsJsonObject();
          if (!json.has("gun_id") || !json.has("ammo_count") || !json.has("fire_mode")) {
            LOGGER.error("Loadout '{}' in file {} lacks gun_id, ammo_count or fire_mode.",
                loadoutEntry.getKey(), fileId);
            return;
          }
          tempLoadoutsByFaction.computeIfAbsent(factionId, id -> new ArrayList<>()).add(new UnitLoadout(
              new ResourceLocation(json.get("gun_id").getAsString()), json.get("ammo_count").getAsInt(),
              json.get("fire_mode").getAsString(), optionalId(json, "scope_id"),
              optionalId(json, "muzzle_id"), optionalId(json, "grip_id")));
        });
      }
    });
    LOADOUTS_BY_FACTION = tempLoadoutsByFaction;
  }

  private static ResourceLocation optionalId(JsonObject json, String key) {
    return json.has(key) ? new ResourceLocation(json.get(key).getAsString()) : null;
  }

  /** A uniform pick from the faction's loadouts. */
  public static UnitLoadout getRandomLoadout(String factionId, RandomSource random) {
    List<UnitLoadout> loadouts = LOADOUTS_BY_FACTION.get(factionId);
    if (loadouts == null || loadouts.isEmpty()) {
      throw new IllegalStateException("No loadouts for faction " + factionId);
    }
    return loadouts.get(random.m_188503_(loadouts.size()));
  }
}
