/*
 * Tests the loadout extension running with its mixins woven in. Each test feeds JSON through
 * UnitLoadoutManager.apply, then either draws a loadout with getRandomLoadout or equips a fresh
 * LivingEntity through GameExample.EQUIPPERS, and checks the result. The random source is faked by
 * draw, which returns a fixed value and records each bound asked for. The recorded bound tells the
 * two picks apart: a weighted pick asks for the total weight, a uniform pick for the loadout
 * count. apply replaces a static table, so each test loads its own data before drawing.
 */
package org.torsarel.simple_enemy_extended;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import mixinhost.GameExample;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.nekoyuni.SimpleEnemyMod.event.common.UnitLoadoutManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.torsarel.simple_enemy_extended.data.EUnitLoadout;

/** Runs with the mixins woven in by the agent, as Forge would load the mod. */
class WovenModTest {
  /**
   * A loadout with every field set, with the fire mode left as %s for formatted; armour ids
   * without a colon fall into the minecraft namespace.
   */
  private static final String FULL = """
      {'gun_id': 'tacz:m4a1', 'ammo_count': 30, 'fire_mode': '%s', 'weight': 5, 'scope_id': 'tacz:scope',
       'muzzle_id': 'tacz:muzzle', 'grip_id': 'tacz:grip', 'laser_id': 'tacz:laser', 'stock_id': 'tacz:stock',
       'mag_id': 'tacz:extended_mag', 'helmet_id': 'iron_helmet', 'chest_plate_id': 'iron_chestplate',
       'leggings_id': 'iron_leggings', 'boots_id': 'iron_boots'}""";

  /**
   * Runs once, since the item registry is static; without it every id would resolve to air.
   */
  @BeforeAll
  static void registerItems() {
    GameExample.registerItems();
  }

  private static void load(String json) {
    // Gson's JsonParser parses leniently, which is why the single-quoted JSON here is accepted;
    // the resource manager and profiler go in as null because the shown apply body never reads
    // them.
    new UnitLoadoutManager().apply(Map.of(new ResourceLocation("test:loadouts"), JsonParser.parseString(json)),
        null, null);
  }

  /** Draws the given value and records each bound it is asked for. */
  private static RandomSource draw(int value, List<Integer> bounds) {
    // A lambda works because the stub RandomSource has the single method m_188503_; callers must
    // pick a value below the bound the code will ask for.
    return bound -> {
      bounds.add(bound);
      return value;
    };
  }

  @Test
  void readsEveryExtendedFieldWithItsWeight() {
    load("{'us_units': {'full': " + FULL.formatted("auto") + "},"
        + " 'ru_units': {'plain': {'gun_id': 'tacz:ak47', 'ammo_count': 20, 'fire_mode': 'semi'}}}");
    List<Integer> bounds = new ArrayList<>();
    // The cast checks that loaded entries are the extended type. With one loadout of weight 5, the
    // draw asks for bound 5.
    EUnitLoadout full = (EUnitLoadout) UnitLoadoutManager.getRandomLoadout("us_units", draw(0, bounds));
    assertEquals("[tacz:m4a1, 30, auto, 5, Optional[tacz:scope], Optional[tacz:muzzle], Optional[tacz:grip],"
        + " Optional[tacz:laser], Optional[tacz:stock], Optional[tacz:extended_mag],"
        + " Optional[minecraft:iron_helmet], Optional[minecraft:iron_chestplate],"
        + " Optional[minecraft:iron_leggings], Optional[minecraft:iron_boots]]",
        List.of(full.gunId, full.ammoCount, full.fireMode, full.weight, full.scopeId, full.muzzleId, full.gripId,
            full.laser, full.stock, full.mag, full.helmet, full.chest_plate, full.leggings, full.boots).toString());
    EUnitLoadout plain = (EUnitLoadout) UnitLoadoutManager.getRandomLoadout("ru_units", draw(0, bounds));
    assertEquals("[1, Optional.empty, Optional.empty]", List.of(plain.weight, plain.scopeId, plain.boots).toString());
    assertEquals(List.of(5, 1), bounds);
  }

  @Test
  void dropsEntriesMissingAFieldOrWithABadValueAndLoadsTheRest() {
    // 'bad' fails getAsInt on "many" and pmc's only entry lacks fire_mode; each should be dropped
    // alone.
    load("""
        {'us_units': {'first': {'gun_id': 'tacz:m4a1', 'ammo_count': 30, 'fire_mode': 'auto', 'weight': 2},
                      'bad': {'gun_id': 'tacz:mp5', 'ammo_count': 'many', 'fire_mode': 'auto'},
                      'last': {'gun_id': 'tacz:m700', 'ammo_count': 5, 'fire_mode': 'semi', 'weight': 3}},
         'pmc_units': {'no_fire_mode': {'gun_id': 'tacz:mp5', 'ammo_count': 30}}}""");
    List<Integer> bounds = new ArrayList<>();
    // Weights 2 and 3 give a bound of 5: draws 0 to 1 land on first and 2 to 4 on last, so 2 picks
    // m700. If bad had been kept with weight 1, the bound would be 6.
    assertEquals("tacz:m700", UnitLoadoutManager.getRandomLoadout("us_units", draw(2, bounds)).gunId.toString());
    assertEquals(List.of(5), bounds);
    assertThrows(IllegalStateException.class, () -> UnitLoadoutManager.getRandomLoadout("pmc_units", draw(0, bounds)));
  }

  @Test
  void picksByWeight() {
    load("""
        {'us_units': {'rifle': {'gun_id': 'tacz:m4a1', 'ammo_count': 30, 'fire_mode': 'auto', 'weight': 3},
                      'sniper': {'gun_id': 'tacz:m700', 'ammo_count': 5, 'fire_mode': 'semi', 'weight': 1}}}""");
    // Weights 3 and 1 in file order: draws 0, 1 and 2 pick the rifle, and 3 picks the sniper.
    for (int value = 0; value < 4; value++) {
      assertEquals(value < 3 ? "tacz:m4a1" : "tacz:m700",
          UnitLoadoutManager.getRandomLoadout("us_units", draw(value, new ArrayList<>())).gunId.toString());
    }
  }

  @Test
  void zeroTotalWeightFallsBackToTheUniformPickAndNoLoadoutsToItsError() {
    load("""
        {'us_units': {'rifle': {'gun_id': 'tacz:m4a1', 'ammo_count': 30, 'fire_mode': 'auto', 'weight': 0},
                      'sniper': {'gun_id': 'tacz:m700', 'ammo_count': 5, 'fire_mode': 'semi', 'weight': 0}}}""");
    List<Integer> bounds = new ArrayList<>();
    // A total weight of 0 cannot be drawn from, so the bound falls back to the count 2, and draw 1
    // takes the second entry.
    EUnitLoadout picked = (EUnitLoadout) UnitLoadoutManager.getRandomLoadout("us_units", draw(1, bounds));
    assertEquals("tacz:m700", picked.gunId.toString());
    assertEquals(List.of(2), bounds);
    assertThrows(IllegalStateException.class, () -> UnitLoadoutManager.getRandomLoadout("ru_units", draw(0, bounds)));
  }

  @ParameterizedTest
  @CsvSource({"us_units, Auto, AUTO", "ru_units, bURST, BURST", "pmc_units, single, SEMI"})
  void equipsTheLoadoutGunWithEveryAttachmentAndArmour(String faction, String fireMode, String expectedMode) {
    // Fire modes should match case-insensitively; "single" matches no FireMode and becomes SEMI.
    load("{'" + faction + "': {'full': " + FULL.formatted(fireMode) + "}}");
    LivingEntity unit = new LivingEntity();
    GameExample.EQUIPPERS.get(faction).accept(unit, draw(0, new ArrayList<>()));
    // The tag is a TreeMap, so keys print sorted. dummy_ammo 9999 shows max_dummy_ammo was set
    // first, because setDummyAmmoAmount clamps to the current maximum, which is 0 when unset.
    // Laser, stock and extended mag are expected beside the scope, muzzle and grip that LoadoutGun
    // installs.
    assertEquals("1 tacz:m4a1{ammo_count=30, attachment_EXTENDED_MAG=tacz:extended_mag, attachment_GRIP=tacz:grip,"
        + " attachment_LASER=tacz:laser, attachment_MUZZLE=tacz:muzzle, attachment_SCOPE=tacz:scope,"
        + " attachment_STOCK=tacz:stock, dummy_ammo=9999, fire_mode=" + expectedMode + ", gun_id=tacz:m4a1,"
        + " max_dummy_ammo=2147483647}", unit.m_6844_(EquipmentSlot.MAINHAND).toString());
    assertEquals("[minecraft:iron_helmet, minecraft:iron_chestplate, minecraft:iron_leggings, minecraft:iron_boots]",
        Stream.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)
            .map(slot -> unit.m_6844_(slot).item.id).toList().toString());
  }

  @ParameterizedTest
  @ValueSource(strings = {"us_units", "ru_units", "pmc_units"})
  void leavesATypoGunToTheOriginalEquipperAndAFactionWithoutLoadoutsUnequipped(String faction) {
    // m4a2 is not registered, so the registry returns air. GunItemBuilder then builds an air stack
    // with an empty tag, and the helmet is expected to stay off.
    load("{'" + faction + "': {'typo': {'gun_id': 'tacz:m4a2', 'ammo_count': 30, 'fire_mode': 'auto',"
        + " 'helmet_id': 'iron_helmet'}}}");
    LivingEntity unit = new LivingEntity();
    GameExample.EQUIPPERS.get(faction).accept(unit, draw(0, new ArrayList<>()));
    assertEquals("1 minecraft:air{}", unit.m_6844_(EquipmentSlot.MAINHAND).toString());
    assertNull(unit.m_6844_(EquipmentSlot.HEAD));

    // With no loadouts, getRandomLoadout throws IllegalStateException, yet equipping is expected
    // neither to throw nor to fill the main hand.
    load("{}");
    LivingEntity unequipped = new LivingEntity();
    assertDoesNotThrow(() -> GameExample.EQUIPPERS.get(faction).accept(unequipped, draw(0, new ArrayList<>())));
    assertNull(unequipped.m_6844_(EquipmentSlot.MAINHAND));
  }
}
