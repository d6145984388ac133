/*
 * Adds success and failure chance lore to a plain book enchanted at an enchanting table, but only
 * while config enables lore chances. Slot 0 holds the item being enchanted, and
 * EnchantmentUtil.addBookLore writes the lore one tick later.
 */
package io.github.quariro.click2enchant.listeners;

import io.github.quariro.click2enchant.Click2Enchant;
import io.github.quariro.click2enchant.utils.EnchantmentUtil;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;

public class OnEnchantBook implements Listener {
	private Click2Enchant plugin;
	
	public OnEnchantBook(Click2Enchant passedPlugin) {
		this.plugin = passedPlugin;
	}

	@EventHandler
	public void onEnchantBook(EnchantItemEvent e) {
		if (e.getInventory().getItem(0) != null) {
			if (plugin.getConfigClass().isAddChanceToLore()) {
				ItemStack book = e.getInventory().getItem(0);
				
				if (book.getType() == Material.BOOK) {
					EnchantmentUtil.addBookLore(plugin, book);
				}
			}
		}
	}
	
}
