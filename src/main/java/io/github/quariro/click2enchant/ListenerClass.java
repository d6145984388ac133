/*
 * Handles a right-click that swaps an enchanted book held on the cursor onto an item in the
 * player's inventory, moving the book's stored enchantments onto that item one at a time. For each
 * enchantment it asks the plugin's getEnchantmentCosts and getEnchantmentLevel helpers for the
 * experience price and resulting level. It then applies the result with addUnsafeEnchantment,
 * strips that enchantment from the book and writes the book's meta back. With click2enchant.costs
 * the price is checked against and deducted from the player's level; without it, enchanting is
 * free.
 */
package io.github.quariro.click2enchant;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class ListenerClass implements Listener {
	Click2Enchant plugin;
	
	public ListenerClass(Click2Enchant passedPlugin) {
		// So we can use our helper methods, keeps this file cleaner
		plugin = passedPlugin;
	}
	
	@EventHandler
	public void onInventoryClick(final InventoryClickEvent e) {
		// Get lots of useful variables that we need this event
		Player player = (Player) e.getWhoClicked();
		Inventory inventory = e.getClickedInventory();
		ItemStack enchantmentBook = e.getCursor();
		ItemStack itemToEnchant = e.getCurrentItem();
		
		// Only handle right-click swaps of an enchanted book onto an item in the player's inventory
		if (player.hasPermission("click2enchant.enchant") && e.getAction().equals(InventoryAction.SWAP_WITH_CURSOR) && e.getClick().isRightClick() && (inventory.getType().equals(InventoryType.PLAYER) || e.getInventory().getType().equals(InventoryType.CRAFTING)) && enchantmentBook.getType() == Material.ENCHANTED_BOOK) { 
			if (player.hasPermission("click2enchant.costs")) { 
				// Economy time, run some complicated tests and finally do some math and stuff
				EnchantmentStorageMeta meta = (EnchantmentStorageMeta) enchantmentBook.getItemMeta();
				Set<Enchantment> keys = meta.getStoredEnchants().keySet();
				// Limits the not-enough-levels message to one per click, even when the book
				// carries several enchantments the player cannot afford.
				boolean warningGiven = false;
				for (Enchantment enchantment : keys) {
					int level = meta.getStoredEnchantLevel(enchantment);
					
					int costs = 0;
					// Read again on each pass, so levels spent on an earlier enchantment lower
					// what the later ones can afford.
					int playerLevel = player.getLevel();
					int maxEnchantment = VanillaMaxEnchants.valueOf(enchantment.getName()).getValue();
					
					// Check if it contains the specific enchantment, see how it does the costs, woot, helper methods
					if (itemToEnchant.containsEnchantment(enchantment)) {
						costs = plugin.getEnchantmentCosts(player, enchantment.getName(), itemToEnchant.getEnchantmentLevel(enchantment), level);
					} else {
						costs =  plugin.getEnchantmentCosts(player, enchantment.getName(), 0, level);
					}
					
					if (itemToEnchant.containsEnchantment(enchantment)) {
						level = plugin.getEnchantmentLevel(player, enchantment.getName(), itemToEnchant.getEnchantmentLevel(enchantment), level);
					} else {
						level = plugin.getEnchantmentLevel(player, enchantment.getName(), 0, level);
					}
					
					// Now, do the actual work
					if (playerLevel >= costs) {
						if (enchantment.canEnchantItem(itemToEnchant)) {
							// Without unsafe permission, an item already at or above the vanilla
							// maximum is left unchanged and only a message is sent.
							if(!player.hasPermission("click2enchant.unsafe") && itemToEnchant.getEnchantmentLevel(enchantment) >= maxEnchantment) {
								player.sendMessage(ChatColor.RED + "This enchantment is already at its maximum level!");
							} else {
								// A result below the item's current level is refused here rather
								// than lowering the item; for example, the 0 returned for item
								// level 3 with a book level 2 and no unsafe permission.
								if (level >= itemToEnchant.getEnchantmentLevel(enchantment)) {
									itemToEnchant.addUnsafeEnchantment(enchantment, level);
									meta.removeStoredEnchant(enchantment);
									enchantmentBook.setItemMeta(meta);
									player.setLevel(playerLevel - costs);
								} else {
									player.sendMessage(ChatColor.RED + "The enchantment book does not have a high enough level to complete this action!");
								}
							}
						}
	
					} else {
						if (!warningGiven) {
							warningGiven = true;
							player.sendMessage(ChatColor.RED + "You need " + costs + " levels to complete this action!");
						}
					}
					
					// The event is cancelled and the cursor emptied only once every stored
					// enchantment is gone, which consumes the book; while any remain, the click is
					// left uncancelled.
					if (!meta.hasStoredEnchants()){
						e.setCancelled(true);
						player.setItemOnCursor(null);
					}
				}
			} else {
				// Default enchanting, no price to pay except for an enchantment book and the will to enchant
				EnchantmentStorageMeta meta = (EnchantmentStorageMeta) enchantmentBook.getItemMeta();
				Set<Enchantment> keys = meta.getStoredEnchants().keySet();
				// Follows the same per-enchantment steps as the paid branch, minus the
				// affordability check and the level deduction.
				for (Enchantment enchantment : keys) {
					int level = meta.getStoredEnchantLevel(enchantment);
					
					int maxEnchantment = VanillaMaxEnchants.valueOf(enchantment.getName()).getValue();
					
					// here is where that helper method comes into play
					if (itemToEnchant.containsEnchantment(enchantment)) {
						level = plugin.getEnchantmentLevel(player, enchantment.getName(), itemToEnchant.getEnchantmentLevel(enchantment), level);
					} else {
						level = plugin.getEnchantmentLevel(player, enchantment.getName(), 0, level);
					}
					
					// Now do the work
					if (enchantment.canEnchantItem(itemToEnchant)) {
						if(!player.hasPermission("click2enchant.unsafe") && itemToEnchant.getEnchantmentLevel(enchantment) >= maxEnchantment) {
							player.sendMessage(ChatColor.RED + "This enchantment is already at its maximum level!");
						} else {
							if (level >= itemToEnchant.getEnchantmentLevel(enchantment)) {
								itemToEnchant.addUnsafeEnchantment(enchantment, level);
								meta.removeStoredEnchant(enchantment);
								enchantmentBook.setItemMeta(meta);
							} else {
								player.sendMessage(ChatColor.RED + "This enchantment book is not a high enough level to complete this action!");
							}
						}
					}
					
					// Consumes the book the same way as the paid branch, and only once it holds no
					// stored enchantments.
					if (!meta.hasStoredEnchants()){
						e.setCancelled(true);
						player.setItemOnCursor(null);
					}
				}
			}
		}
	}
}
