// Stand-in for the game's part of a run: loads the mod as Forge would, registers the game's items, reads a
// loadout file given by path, then spawns units of each faction and prints what they carry.
package mixinhost;

import com.google.gson.JsonParser;
import com.tacz.guns.api.item.attachment.AttachmentItem;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.gun.GunItem;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BiConsumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.nekoyuni.SimpleEnemyMod.entity.equipment.PmcUnitWeaponEquipper;
import net.nekoyuni.SimpleEnemyMod.entity.equipment.RuWeaponEquipper;
import net.nekoyuni.SimpleEnemyMod.entity.equipment.UsWeaponEquipper;
import net.nekoyuni.SimpleEnemyMod.event.common.UnitLoadoutManager;

import org.torsarel.simple_enemy_extended.Simple_enemy_extended;

public class GameExample {
  private static final List<String> GUNS = List.of("tacz:m4a1", "tacz:ak47", "tacz:mp5", "tacz:m700");
  private static final List<String> ARMOUR = List.of("helmet", "chestplate", "leggings", "boots");
  public static final Map<String, BiConsumer<LivingEntity, RandomSource>> EQUIPPERS = Map.of(
      "us_units", UsWeaponEquipper::equipRandomGun, "ru_units", RuWeaponEquipper::equipRandomGun,
      "pmc_units", PmcUnitWeaponEquipper::equipRandomGun);

  /** The game's items: the guns, one attachment of each type (tacz:scope, ...) and iron and diamond armour. */
  public static void registerItems() {
    GUNS.forEach(id -> register(new GunItem(new ResourceLocation(id))));
    for (AttachmentType type : AttachmentType.values()) {
      register(new AttachmentItem(new ResourceLocation("tacz:" + type.name().toLowerCase()), type));
    }
    for (String material : List.of("iron_", "diamond_")) {
      ARMOUR.forEach(piece -> register(new Item(new ResourceLocation(material + piece))));
    }
  }

  private static void register(Item item) {
    BuiltInRegistries.f_257033_.register(item.id, item);
  }

  public static void main(String[] args) throws Exception {
    new Simple_enemy_extended();
    registerItems();
    Path file = Path.of(args[0]);
    try (Reader reader = Files.newBufferedReader(file)) {
      ResourceLocation fileId = new ResourceLocation(file.getFileName().toString().replace(".json", ""));
      new UnitLoadoutManager().apply(Map.of(fileId, JsonParser.parseReader(reader)), null, null);
    }
    // The stub RandomSource has one method, so a reference to Random.nextInt(int) can stand in for
    // it; Minecraft's RandomSource declares many abstract methods and cannot be built this way.
    // Seed 42 makes every run print the same units.
    RandomSource random = new Random(42)::nextInt;
    for (String faction : List.of("us_units", "ru_units", "pmc_units")) {
      for (int unit = 1; unit <= 8; unit++) {
        LivingEntity entity = new LivingEntity();
        EQUIPPERS.get(faction).accept(entity, random);
        System.out.printf("%s #%d: main hand %s; head %s, chest %s, legs %s, feet %s%n", faction, unit,
            entity.m_6844_(EquipmentSlot.MAINHAND), entity.m_6844_(EquipmentSlot.HEAD),
            entity.m_6844_(EquipmentSlot.CHEST), entity.m_6844_(EquipmentSlot.LEGS),
            entity.m_6844_(EquipmentSlot.FEET));
      }
    }
  }
}
