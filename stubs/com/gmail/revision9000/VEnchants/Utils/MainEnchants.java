/* Stand-in for the EnchantsPlus plug-in: only the members Click2Enchant and the stand-in server use. Its enchantments are lore lines on the item. */
package com.gmail.revision9000.VEnchants.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import com.gmail.revision9000.VEnchants.Enchants.EnchantPlus;
import com.gmail.revision9000.VEnchants.Enchants.EnchantTypes;

public class MainEnchants {

	public static Map<EnchantPlus, Integer> getEnchants(ItemStack item) {
		Map<EnchantPlus, Integer> enchants = new LinkedHashMap<EnchantPlus, Integer>();
		ItemMeta meta = item.getItemMeta();
		for (String line : meta.hasLore() ? meta.getLore() : new ArrayList<String>()) {
			for (EnchantPlus enchant : EnchantTypes.getAllEnchants(false)) {
				if (line.startsWith(enchant.loreStart())) {
					enchants.put(enchant, Integer.valueOf(line.substring(enchant.loreStart().length())));
				}
			}
		}
		return enchants;
	}

	public static int getEnchantmentLevel(ItemStack item, EnchantPlus enchant) {
		Integer level = getEnchants(item).get(enchant);
		return level == null ? 0 : level;
	}

	public static List<EnchantPlus> getPossibleEnchants(ItemStack item) {
		List<EnchantPlus> possible = new ArrayList<EnchantPlus>();
		for (EnchantPlus enchant : EnchantTypes.getAllEnchants(false)) {
			if (enchant.fits(item)) {
				possible.add(enchant);
			}
		}
		return possible;
	}

	/* Writes its lore line, in place of one the item had */
	public static void applyEnchant(ItemStack item, int level, EnchantPlus enchant) {
		AddEnchant.removeStoredEnchant(item, enchant);
		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<String>();
		lore.add(enchant.loreStart() + level);
		meta.setLore(lore);
		item.setItemMeta(meta);
	}
}
