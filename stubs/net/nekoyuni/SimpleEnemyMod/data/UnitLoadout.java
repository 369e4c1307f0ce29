// Stand-in for the enemy-units mod's loadout: a gun with its ammo, fire mode and three attachments.
package net.nekoyuni.SimpleEnemyMod.data;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class UnitLoadout {
  public final ResourceLocation gunId;
  public final int ammoCount;
  public final String fireMode;
  public final Optional<ResourceLocation> scopeId;
  public final Optional<ResourceLocation> muzzleId;
  public final Optional<ResourceLocation> gripId;

  public UnitLoadout(ResourceLocation gunId, int ammoCount, String fireMode, ResourceLocation scopeId,
      ResourceLocation muzzleId, ResourceLocation gripId) {
    this.gunId = gunId;
    this.ammoCount = ammoCount;
    this.fireMode = fireMode;
    this.scopeId = Optional.ofNullable(scopeId);
    this.muzzleId = Optional.ofNullable(muzzleId);
    this.gripId = Optional.ofNullable(gripId);
  }
}
