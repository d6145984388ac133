/* Stand-in for the EnchantsPlus plug-in: only the members Click2Enchant and the stand-in server use. Its enchantments are lore lines on the item. */
package com.gmail.revision9000.VEnchants.Utils;

import java.util.Iterator;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import com.gmail.revision9000.VEnchants.Enchants.EnchantPlus;

public class AddEnchant {

	/* Takes its lore line off the item; other lines stay */
	public static void removeStoredEnchant(ItemStack item, EnchantPlus enchant) {
		ItemMeta meta = item.getItemMeta();
		if (meta.hasLore()) {
			List<String> lore = meta.getLore();
			for (Iterator<String> lines = lore.iterator(); lines.hasNext();) {
				if (lines.next().startsWith(enchant.loreStart())) {
					lines.remove();
				}
			}
			meta.setLore(lore);
			item.setItemMeta(meta);
		}
	}
}
