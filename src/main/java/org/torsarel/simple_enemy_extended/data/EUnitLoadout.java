/*
 * Extends the base unit loadout with a selection weight, stock, magazine and laser attachment ids,
 * and four armor pieces. Each extra id arrives nullable and is wrapped with Optional.ofNullable,
 * so a missing value becomes an empty Optional that consumers handle through ifPresent. Gun, ammo
 * count, fire mode, scope, muzzle and grip pass to the parent constructor unchanged.
 */
package org.torsarel.simple_enemy_extended.data;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.nekoyuni.SimpleEnemyMod.data.UnitLoadout;

import org.jetbrains.annotations.Nullable;

public class EUnitLoadout extends UnitLoadout {
    /**
     * Relative pick chance within a faction: the manager mixin sums weights per faction and
     * subtracts each one from a drawn number, so a weight of 0 is never chosen.
     */
    public final int weight;
    public final Optional<ResourceLocation> stock;
    public final Optional<ResourceLocation> mag;
    public final Optional<ResourceLocation> laser;

    public final Optional<ResourceLocation> helmet;
    public final Optional<ResourceLocation> chest_plate;
    public final Optional<ResourceLocation> leggings;
    public final Optional<ResourceLocation> boots;


    public EUnitLoadout(
            ResourceLocation gunId,
            int ammoCount,
            String fireMode,
            @Nullable ResourceLocation scopeId,
            @Nullable ResourceLocation muzzleId,
            @Nullable ResourceLocation gripId,
            @Nullable ResourceLocation laserId,
            @Nullable ResourceLocation stockId,
            @Nullable ResourceLocation magId,
            @Nullable ResourceLocation helmet,
            @Nullable ResourceLocation chest_plate,
            @Nullable ResourceLocation leggings,
            @Nullable ResourceLocation boots,
            int weight
    ) {
        super(gunId,
                ammoCount,
                fireMode,
                scopeId,
                muzzleId,
                gripId
        );
        this.weight = weight;
        this.stock = Optional.ofNullable(stockId);
        this.mag =  Optional.ofNullable(magId);
        this.laser =  Optional.ofNullable(laserId);

        this.helmet = Optional.ofNullable(helmet);
        this.chest_plate = Optional.ofNullable(chest_plate);
        this.leggings = Optional.ofNullable(leggings);
        this.boots = Optional.ofNullable(boots);
    }
}
