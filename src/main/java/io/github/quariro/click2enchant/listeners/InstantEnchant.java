/*
 * Turns a right-click with an enchanted book or book held on the cursor onto an item in the
 * player's own inventory into an instant enchant that can fail. onInventoryClick filters the click
 * and rolls a number. It takes the failure chance from the book's lore, from a per-click random
 * range, or from a fixed configured value, depending on config. enchantWithBook then applies the
 * book through the vanilla and hook helpers, and executeCommandAsPlayer runs the configured
 * success or failure commands. On a failure or a full success the event is cancelled and the
 * cursor cleared, so the book is used up.
 */
package io.github.quariro.click2enchant.listeners;

import io.github.quariro.click2enchant.Click2Enchant;
import io.github.quariro.click2enchant.utils.EnchantmentUtil;
import io.github.quariro.click2enchant.utils.MiscUtil;
import io.github.quariro.click2enchant.utils.customenchanthooks.EnchantmentAPIUtil;
import io.github.quariro.click2enchant.utils.customenchanthooks.EnchantsPlusUtil;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit calls onInventoryClick only once this is registered as a listener; the plugin reference
 * is used to read its config class.
 */
public class InstantEnchant implements Listener {
	private Click2Enchant plugin;
	
	public InstantEnchant(Click2Enchant passedPlugin) {
		this.plugin = passedPlugin;
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		final Player player = (Player) e.getWhoClicked();
		// When a container is open, the bottom inventory is the player's own; with the CRAFTING
		// check below, this limits the feature to views that include the player's inventory.
		Inventory inventory = e.getView().getBottomInventory();
		ItemStack itemOnCursor = e.getCursor();
		ItemStack itemInteractedWith = e.getCurrentItem();
				
		if (player.hasPermission("click2enchant.enchant")) {
			// Only a right-click that would swap the cursor item with the clicked item counts, so
			// left-clicks and plain pickups behave as normal.
			if (e.getAction().equals(InventoryAction.SWAP_WITH_CURSOR)
					&& (e.getClick().isRightClick())) {
				// Accepts either a view whose lower half is the player inventory or the player's
				// own inventory screen, whose top part is the CRAFTING grid.
				if (inventory.getType().equals(InventoryType.PLAYER) || e.getInventory().getType().equals(InventoryType.CRAFTING)) {
					// canEnchantWithBook must find at least one enchantment on the book that fits
					// the clicked item; otherwise the click passes through untouched.
					if ((itemOnCursor.getType() == Material.ENCHANTED_BOOK || itemOnCursor.getType() == Material.BOOK) && EnchantmentUtil.canEnchantWithBook(plugin, itemOnCursor, itemInteractedWith)) {
						
						/* If failure chance is added into lore */
						if (plugin.getConfigClass().isAddChanceToLore()) {
							// Both lore-based paths share this single roll, and a click fails when
							// the roll is at or below the failure chance: roll 25 against chance
							// 25 fails, roll 26 succeeds.
							int randomNumber = MiscUtil.getRandomNumberFrom(1,100);
							/* Check if lore actually exists on book */
							if (itemOnCursor.hasItemMeta()
									&& itemOnCursor.getItemMeta().hasLore()) {
								
								List<String> lore = itemOnCursor.getItemMeta().getLore();
								
								int failureChance = 0;
								boolean failureLoreFound = false;
								for (String string : lore) {
									// The prefix is rebuilt from the configured failure colour
									// name, so it only matches lines written by addBookLore with
									// that same colour; if the colour no longer matches, the
									// search misses and the per-click range below is used instead.
									if (string.contains(ChatColor.valueOf(plugin.getConfigClass().getFailureLoreColour()) + "Failure:")) {
										// Takes the text between the first space and the percent
										// sign, so a line ending in 'Failure: 25%' yields '25';
										// anything that is not a number there makes parseInt
										// throw.
										string = string.substring(string.indexOf(" ") + 1, string.indexOf("%"));
										failureChance = Integer.parseInt(string);
										failureLoreFound = true;
										break;
									}
								}
								
								// Once a lore chance is found the outcome is settled here and the
								// method returns, so the range fallback below does not also run.
								if (failureLoreFound) {
									/* If fails */
									if (randomNumber <= failureChance) {
										// Cancelling stops the vanilla swap and clearing the
										// cursor removes the book, so a failed attempt still
										// consumes it.
										e.setCancelled(true);
										player.setItemOnCursor(null);
										
										// The literal value 'none' in config turns the failure
										// message off; the failure commands still run.
										if (!plugin.getConfigClass().getFailureMessage().equals("none")) {
											String message = plugin.getConfigClass().getFailureMessage();
											player.sendMessage(MiscUtil.colour(message));
										}
										for (String commandString : plugin.getConfigClass().getFailureCommands()) {
											executeCommandAsPlayer(commandString, player);
										}
										
										if (this.plugin.getConfigClass().isCloseInvent()) {
											player.closeInventory();
										}
									}
									/* If succeeds */
									else {
										// Success commands run and the book is removed only when
										// enchantWithBook reports success; otherwise the event
										// stays uncancelled and the normal swap goes ahead.
										if (enchantWithBook(player, itemOnCursor, itemInteractedWith)) {
											for (String commandString : this.plugin.getConfigClass().getSuccessCommands()) {
												executeCommandAsPlayer(commandString, player);
											}
											e.setCancelled(true);
											player.setItemOnCursor(null);
										}
									}
									
									/* Exit function when lore is checked */
									return;
								}
							}
							
							/* Fallback if no failure chance is in the lore */
							int failure = MiscUtil.getRandomNumberFrom(plugin.getConfigClass().getMinimumFailureChance(), plugin.getConfigClass().getMaximumFailureChance());
							// A book without a readable failure line gets a fresh chance on every
							// click, drawn between the configured minimum and maximum and compared
							// with the same roll.
							if (randomNumber <= failure) {
								e.setCancelled(true);
								player.setItemOnCursor(null);
								
								if (!plugin.getConfigClass().getFailureMessage().equals("none")) {
									String message = plugin.getConfigClass().getFailureMessage();
									player.sendMessage(MiscUtil.colour(message));
								}
								for (String commandString : plugin.getConfigClass().getFailureCommands()) {
									executeCommandAsPlayer(commandString, player);
								}
								
								if (this.plugin.getConfigClass().isCloseInvent()) {
									player.closeInventory();
								}
							}
							else {
								if (enchantWithBook(player, itemOnCursor, itemInteractedWith)) {
									for (String commandString : this.plugin.getConfigClass().getSuccessCommands()) {
										executeCommandAsPlayer(commandString, player);
									}
									e.setCancelled(true);
									player.setItemOnCursor(null);
								}
							}
							
							/* Exit function when no lore is added */
							return;
						}

						/* Fallback to default failure rate */
						int randomNumber = MiscUtil.getRandomNumberFrom(1,100);
						// With lore chances turned off, the single configured failure chance
						// applies to every book.
						int failureChance = plugin.getConfigClass().getFailureChance();
						
						if (randomNumber <= failureChance) {
							e.setCancelled(true);
							player.setItemOnCursor(null);
							
							if (!plugin.getConfigClass().getFailureMessage().equals("none")) {
								String message = plugin.getConfigClass().getFailureMessage();
								player.sendMessage(MiscUtil.colour(message));
							}
							for (String commandString : plugin.getConfigClass().getFailureCommands()) {
								executeCommandAsPlayer(commandString, player);
							}
							
							if (this.plugin.getConfigClass().isCloseInvent()) {
								player.closeInventory();
							}
						}
						else {
							if (enchantWithBook(player, itemOnCursor, itemInteractedWith)) {
								for (String commandString : this.plugin.getConfigClass().getSuccessCommands()) {
									executeCommandAsPlayer(commandString, player);
								}
								e.setCancelled(true);
								player.setItemOnCursor(null);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The three helpers run left to right and stop at the first false, so the hook helpers are
	 * only reached once the vanilla step has moved every stored enchantment off the book.
	 */
	private boolean enchantWithBook(Player player, ItemStack itemOnCursor, ItemStack itemInteractedWith) {
		if (EnchantmentUtil.enchantWithBook(plugin, player, itemOnCursor, itemInteractedWith)
				&& EnchantsPlusUtil.enchant(plugin, player, itemOnCursor, itemInteractedWith)
				&& EnchantmentAPIUtil.enchant(plugin, player, itemOnCursor, itemInteractedWith)) {
			return true;
		}
		return false;
	}
	
	private void executeCommandAsPlayer(String commandString, Player player) {
		// Blank command entries are skipped.
		if (!commandString.equalsIgnoreCase("")) {
			// Every slash is removed, not just a leading one, and each %p becomes the player's
			// name, so '/give %p diamond' becomes 'give', the name, and 'diamond'.
			commandString = commandString.replace("/", "").replace("%p", player.getName());
			if (!player.isOp()) {
				try {
					player.setOp(true);
					Bukkit.getServer().dispatchCommand(player, commandString);
				} catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					// The finally block runs even when dispatch throws, so the operator flag set
					// just above is cleared again for a player who did not have it before.
					player.setOp(false);
				}
			}
			else {
				Bukkit.getServer().dispatchCommand(player, commandString);
			}
		}
	}
	
}
