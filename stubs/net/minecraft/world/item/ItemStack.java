// Stand-in for Minecraft's ItemStack: an item, a count and a small tag of named values.
package net.minecraft.world.item;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.level.ItemLike;

public class ItemStack {
  public final Item item;
  public int count = 1;
  public final Map<String, Object> tag = new TreeMap<>();

  public ItemStack(ItemLike item) {
    this.item = item.m_5456_();
  }

  @Override
  public String toString() {
    return count + " " + item.id + tag;
  }
}
