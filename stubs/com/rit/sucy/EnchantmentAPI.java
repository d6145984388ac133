/* Stand-in for the EnchantmentAPI plug-in: only the members Click2Enchant and the stand-in server use. Its enchantments are lore lines on the item. */
package com.rit.sucy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EnchantmentAPI {
	private static final Map<String, CustomEnchantment> enchantments = new LinkedHashMap<String, CustomEnchantment>();

	static {
		enchantments.put("LIFESTEAL", new CustomEnchantment("Lifesteal", 3, "sword"));
		enchantments.put("MOLTEN", new CustomEnchantment("Molten", 2, "armor"));
	}

	/* Names in capitals */
	public static Set<String> getEnchantmentNames() {
		return enchantments.keySet();
	}

	public static CustomEnchantment getEnchantment(String name) {
		return enchantments.get(name);
	}

	/* A new map each call, read from the item's lore */
	public static Map<CustomEnchantment, Integer> getEnchantments(ItemStack item) {
		Map<CustomEnchantment, Integer> found = new LinkedHashMap<CustomEnchantment, Integer>();
		for (String line : lore(item)) {
			CustomEnchantment enchantment = enchantmentOf(line);
			if (enchantment != null) {
				found.put(enchantment, enchantment.level(line));
			}
		}
		return found;
	}

	/* Takes every line of its enchantments off the item; other lines stay */
	public static void removeEnchantments(ItemStack item) {
		List<String> kept = new ArrayList<String>();
		for (String line : lore(item)) {
			if (enchantmentOf(line) == null) {
				kept.add(line);
			}
		}
		ItemMeta meta = item.getItemMeta();
		meta.setLore(kept);
		item.setItemMeta(meta);
	}

	private static List<String> lore(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		return meta.hasLore() ? meta.getLore() : new ArrayList<String>();
	}

	private static CustomEnchantment enchantmentOf(String line) {
		for (CustomEnchantment enchantment : enchantments.values()) {
			if (enchantment.level(line) != null) {
				return enchantment;
			}
		}
		return null;
	}
}
