/* Stand-in for the EnchantsPlus plug-in: only the members Click2Enchant and the stand-in server use. Its enchantments are lore lines on the item. */
package com.gmail.revision9000.VEnchants.Enchants;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

public class EnchantPlus {
	private final String name;
	private final int maxLevel;
	private final String kinds;

	EnchantPlus(String name, int maxLevel, String kinds) {
		this.name = name;
		this.maxLevel = maxLevel;
		this.kinds = kinds;
	}

	public String getName() {
		return name;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	/* The stand-in's own: whether it fits the item */
	public boolean fits(ItemStack item) {
		return item.getType().isOneOf(kinds);
	}

	/* The stand-in's own: the start of its lore line, which ends with its level */
	public String loreStart() {
		return ChatColor.GRAY + name + " ";
	}
}
