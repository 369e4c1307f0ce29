/*
 * Declares the Forge mod class under the id held in MODID; its constructor does nothing, so
 * loading it runs no setup.
 */
package org.torsarel.simple_enemy_extended;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(Simple_enemy_extended.MODID)
public class Simple_enemy_extended {
  public static final String MODID = "simple_enemy_extended";
  private static final Logger LOGGER = LogUtils.getLogger();

  public Simple_enemy_extended() {
  }
}
