/* Stand-in for the EnchantmentAPI plug-in: only the members Click2Enchant and the stand-in server use. Its enchantments are lore lines on the item. */
package com.rit.sucy;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CustomEnchantment {
	private final String name;
	private final int maxLevel;
	private final String kinds;

	CustomEnchantment(String name, int maxLevel, String kinds) {
		this.name = name;
		this.maxLevel = maxLevel;
		this.kinds = kinds;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public boolean canEnchantOnto(ItemStack item) {
		return item.getType().isOneOf(kinds);
	}

	/* Writes its lore line, its name and level, in place of one the item had */
	public void addToItem(ItemStack item, int level) {
		ItemMeta meta = item.getItemMeta();
		List<String> lore = new ArrayList<String>();
		if (meta.hasLore()) {
			for (String line : meta.getLore()) {
				if (level(line) == null) {
					lore.add(line);
				}
			}
		}
		lore.add(ChatColor.GRAY + name + " " + level);
		meta.setLore(lore);
		item.setItemMeta(meta);
	}

	/* The level that a lore line gives this enchantment, or null for a line of something else */
	Integer level(String line) {
		String start = ChatColor.GRAY + name + " ";
		return line.startsWith(start) ? Integer.valueOf(line.substring(start.length())) : null;
	}
}
