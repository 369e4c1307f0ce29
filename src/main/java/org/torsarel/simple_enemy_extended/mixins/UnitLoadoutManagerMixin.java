/*
 * Adds weighted, extended loadouts to the unit loadout manager in three steps that must run in
 * order. Each JSON loadout entry is parsed into an EUnitLoadout in place of the original parsing
 * lambda. When apply returns, each faction's weights in LOADOUTS_BY_FACTION are summed into
 * totalWeightPerFaction, and getRandomLoadout then draws a number against that total and walks the
 * faction's list. Any case the weighted pick cannot resolve falls through to the original
 * getRandomLoadout body.
 */
package org.torsarel.simple_enemy_extended.mixins;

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
import net.nekoyuni.SimpleEnemyMod.event.common.UnitLoadoutManager;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.LoaderCompat;
import org.torsarel.simple_enemy_extended.data.EUnitLoadout;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = UnitLoadoutManager.class, remap = false)
public class UnitLoadoutManagerMixin {
	private static final Logger LOGGER = LogUtils.getLogger();

	@Shadow
	private static Map<String, List<UnitLoadout>> LOADOUTS_BY_FACTION;

	/**
	 * Filled only by onLoadoutsParsed and read by getRandomLoadout; a faction missing here reads
	 * as 0, which sends the pick to the original method.
	 */
	private static HashMap<String, Integer> totalWeightPerFaction = new HashMap<>();

	// Replaces the per-loadout parsing lambda so the extended fields are read into an EUnitLoadout
	@Inject(method = "lambda$apply$1", at = @At("HEAD"), cancellable = true)
	private static void onLoadoutsParse(ResourceLocation fileId, Map<String, List<UnitLoadout>> tempLoadoutsByFaction, String factionId,
			Map.Entry<String, JsonElement> loadoutEntry, CallbackInfo ci) {
		// getAsJsonObject sits before the try, so an entry whose value is not an object throws out
		// of this method instead of being logged below.
		JsonObject loadoutJson = loadoutEntry.getValue().getAsJsonObject();
		String loadoutName = loadoutEntry.getKey();
		try {
			LOGGER.info("[SEM Extended] onLoadoutsParse: {}", loadoutJson);
			// gun_id, ammo_count and fire_mode are required; every other key is optional and
			// becomes null when absent.
			if (!loadoutJson.has("gun_id") || !loadoutJson.has("ammo_count") || !loadoutJson.has("fire_mode")) {
				LOGGER.error("[SEM Extended] Loadout '{}' in file {} is missing a required field (gun_id, ammo_count, or fire_mode).",
						loadoutName, fileId);
				// This return skips ci.cancel() at the end, so the original lambda still runs for
				// an entry missing a required field.
				return;
			}
			ResourceLocation gunId = LoaderCompat.createResourceLocation(loadoutJson.get("gun_id").getAsString());
			int ammoCount = loadoutJson.get("ammo_count").getAsInt();
			String fireMode = loadoutJson.get("fire_mode").getAsString();
			ResourceLocation scopeId = loadoutJson.has("scope_id")
					? LoaderCompat.createResourceLocation(loadoutJson.get("scope_id").getAsString()) : null;
			ResourceLocation muzzleId = loadoutJson.has("muzzle_id")
					? LoaderCompat.createResourceLocation(loadoutJson.get("muzzle_id").getAsString()) : null;
			ResourceLocation gripId = loadoutJson.has("grip_id")
					? LoaderCompat.createResourceLocation(loadoutJson.get("grip_id").getAsString()) : null;
			// A loadout without a weight key counts as 1, so a file with no weights gives every
			// loadout an equal chance.
			int weight = loadoutJson.has("weight") ? loadoutJson.get("weight").getAsInt() : 1;
			ResourceLocation magId = loadoutJson.has("mag_id")
					? LoaderCompat.createResourceLocation(loadoutJson.get("mag_id").getAsString()) : null;
			ResourceLocation stockId = loadoutJson.has("stock_id")
					? LoaderCompat.createResourceLocation(loadoutJson.get("stock_id").getAsString()) : null;
			ResourceLocation laserId = loadoutJson.has("laser_id")
					? LoaderCompat.createResourceLocation(loadoutJson.get("laser_id").getAsString()) : null;
			ResourceLocation helmetId = loadoutJson.has("helmet_id")
					? LoaderCompat.createResourceLocation(loadoutJson.get("helmet_id").getAsString()) : null;
			ResourceLocation chestPlateId = loadoutJson.has("chest_plate_id")
					? LoaderCompat.createResourceLocation(loadoutJson.get("chest_plate_id").getAsString()) : null;
			ResourceLocation leggingsId = loadoutJson.has("leggings_id")
					? LoaderCompat.createResourceLocation(loadoutJson.get("leggings_id").getAsString()) : null;
			ResourceLocation bootsId = loadoutJson.has("boots_id")
					? LoaderCompat.createResourceLocation(loadoutJson.get("boots_id").getAsString()) : null;
			// The extended ids follow grip in laser, stock, mag order to match the EUnitLoadout
			// constructor; helmet, chest plate, leggings and boots come last, then weight.
			UnitLoadout loadout = new EUnitLoadout(gunId, ammoCount, fireMode, scopeId, muzzleId, gripId, laserId,
					stockId, magId, helmetId, chestPlateId, leggingsId, bootsId, weight);
			// The faction's list is created on its first loadout; later loadouts for the same
			// faction are appended in parse order.
			List<UnitLoadout> factionList = tempLoadoutsByFaction.computeIfAbsent(factionId,
					k -> new ArrayList<>());
			factionList.add(loadout);
			LOGGER.info("[SEM Extended] saved loadout {} with weight: {}, stock: {}, laser: {}, mag: {}",
					loadoutName, weight, stockId, laserId, magId);
		} catch (Exception e) {
			// Any parse failure, such as a non-numeric ammo_count, is logged and the entry is
			// dropped, because execution still reaches ci.cancel() below.
			LOGGER.error("Loadout Manager FATAL ERROR while parsing '" + loadoutName + "' in file " + fileId + ".");
			e.printStackTrace();
		}
		ci.cancel();
	}

	// Sums the weights of every faction once all loadouts are loaded
	@Inject(method = "apply", at = @At("RETURN"))
	public void onLoadoutsParsed(Map<ResourceLocation, JsonElement> pObject, ResourceManager pResourceManager,
			ProfilerFiller pProfiler, CallbackInfo ci) {
		// Runs after apply has filled LOADOUTS_BY_FACTION; loadouts that are not EUnitLoadout add
		// nothing to a faction's total, so weights 3, 1 and 2 store 6.
		for (Map.Entry<String, List<UnitLoadout>> entry : LOADOUTS_BY_FACTION.entrySet()) {
			String id = entry.getKey();
			int totalWeight = 0;
			for (UnitLoadout loadout : entry.getValue()) {
				if (loadout instanceof EUnitLoadout eLoadout) {
					totalWeight += eLoadout.weight;
				}
			}
			totalWeightPerFaction.put(id, totalWeight);
		}
		LOGGER.info("[SEM Extended] onLoadoutsParsed(), weights: {}", totalWeightPerFaction.entrySet());
	}

	// Weighted random pick; falls back to the original method if nothing is picked
	@Inject(method = "getRandomLoadout", at = @At("HEAD"), cancellable = true)
	private static void getRandomLoadout(String factionId, RandomSource random, CallbackInfoReturnable<UnitLoadout> cir) {
		// A missing or empty list, or a total of 0, skips the weighted pick and leaves the
		// original method to choose.
		List<UnitLoadout> list = LOADOUTS_BY_FACTION.get(factionId);
		if (list != null && !list.isEmpty()) {
			int totalWeight = totalWeightPerFaction.getOrDefault(factionId, 0);
			if (totalWeight > 0) {
				int value = random.m_188503_(totalWeight);
				LOGGER.info("[SEM Extended] getRandomLoadout(id: {}, total: {}, number: {})",
						factionId, totalWeightPerFaction.getOrDefault(factionId, 0), value);
				for (UnitLoadout element : list) {
					if (element instanceof EUnitLoadout loadout) {
						// Each EUnitLoadout subtracts its weight, and the first one that drives
						// value below 0 is returned; with weights 3, 1, 2 and value 4 the steps
						// give 1, 0, then -2, so the third loadout is picked.
						value -= loadout.weight;
						if (value < 0) {
							LOGGER.info("[SEM Extended] getRandomLoadout() returning: {}", element.gunId);
							API.printStackTrace(20);
							cir.setReturnValue(element);
							return;
						}
						continue;
					}
					// A plain UnitLoadout is logged and skipped without touching value; if the
					// walk ends with nothing picked, no return value is set and the original
					// method runs.
					LOGGER.error("[SEM Extended] element: {} (from {}) is not an instance of EUnitLoadout.", element,
							factionId);
				}
			}
		}
	}
}
