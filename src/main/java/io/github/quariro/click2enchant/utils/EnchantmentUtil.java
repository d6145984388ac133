/*
 * Static helpers that check whether a book's enchantments fit an item, move them onto the item
 * under level and experience-cost rules, write chance lore onto books, classify enchantment names
 * and add named enchantments to items. Vanilla enchantments come from Bukkit; the EnchantsPlus and
 * EnchantmentAPI hooks are only consulted when the plugin reports them enabled. enchantWithBook
 * calls getEnchantmentLevel and getEnchantmentCosts for each stored enchantment. addBookLore
 * writes lore in the 'Failure: N%' shape that the click listener parses.
 */
package io.github.quariro.click2enchant.utils;

import com.gmail.revision9000.VEnchants.Enchants.EnchantPlus;
import com.gmail.revision9000.VEnchants.Enchants.EnchantTypes;
import com.gmail.revision9000.VEnchants.Utils.MainEnchants;
import com.rit.sucy.CustomEnchantment;
import com.rit.sucy.EnchantmentAPI;

import io.github.quariro.click2enchant.Click2Enchant;
import io.github.quariro.click2enchant.MergeCostMultipliers;
import io.github.quariro.click2enchant.VanillaMaxEnchants;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public final class EnchantmentUtil {

	public static void addBookLore(final Click2Enchant plugin, final ItemStack book) {
		// The lore is written one tick later on the main server thread, not inside the calling
		// event.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin,
				new Runnable() {
					@Override
					public void run() {
						ItemMeta meta = book.getItemMeta();
						List<String> lore = new ArrayList<String>();
						
						// Existing lore is kept and the two new lines are appended to it; a book
						// with no lore starts from an empty list.
						if (book.hasItemMeta()) {
							if (meta.hasLore()) {
								lore = meta.getLore();
							}
						}
						
						// Success is the complement of failure, so a drawn failure of 20 adds
						// 'Success: 80%' and then 'Failure: 20%'; each call appends another such
						// pair.
						int failure = MiscUtil.getRandomNumberFrom(plugin.getConfigClass().getMinimumFailureChance(), plugin.getConfigClass().getMaximumFailureChance());
						int success = 100 - failure;
						
						lore.add(ChatColor.valueOf(plugin.getConfigClass().getSuccessLoreColour()) + "Success: " + success + "%");
						lore.add(ChatColor.valueOf(plugin.getConfigClass().getFailureLoreColour()) + "Failure: " + failure + "%");

						meta.setLore(lore);
						book.setItemMeta(meta);
					}
				}, 1L);
	}

	/**
	 * Returns true as soon as one enchantment on the book fits the item, checking vanilla first,
	 * then EnchantsPlus, then EnchantmentAPI; it does not require every enchantment on the book to
	 * fit.
	 */
	public static boolean canEnchantWithBook(Click2Enchant plugin,
			ItemStack enchantmentBook, ItemStack itemToEnchant) {
		// Check items to validate enchantment can be added
		EnchantmentStorageMeta meta = ((EnchantmentStorageMeta) enchantmentBook
				.getItemMeta());
		Set<Enchantment> keys = meta.getStoredEnchants().keySet();

		/* Check vanilla enchantments */
		for (Enchantment enchantment : keys) {
			if (enchantment.canEnchantItem(itemToEnchant)) {
				ItemMeta itemMeta = itemToEnchant.getItemMeta();
				Set<Enchantment> enchantsOnItem = itemMeta.getEnchants().keySet();
				boolean conflictFound = false;
				// One conflicting enchantment already on the item rules this book enchantment out,
				// but the outer loop goes on checking the book's other enchantments.
				for (Enchantment enchantOnItem : enchantsOnItem) {
					if (enchantment.conflictsWith(enchantOnItem)) {
						conflictFound = true;
					}
				}
				if (!conflictFound) {
					return true;
				}
			}
		}

		/* Check EnchantsPlus enchantments */
		if (plugin.isEnchantPlusEnabled()) {
			Set<EnchantPlus> enchantPlus = MainEnchants.getEnchants(enchantmentBook).keySet();
			for (EnchantPlus enchantment : enchantPlus) {
				if (MainEnchants.getPossibleEnchants(itemToEnchant).contains(enchantment)) {
					return true;
				}
			}
		}

		/* Check Enchantment API enchantments */
		if (plugin.isEnchantmentAPIEnabled()) {
			Set<CustomEnchantment> enchantAPI = EnchantmentAPI.getEnchantments(enchantmentBook).keySet();
			for (CustomEnchantment enchantment : enchantAPI) {
				if (enchantment.canEnchantOnto(itemToEnchant)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Players with click2enchant.costs pay experience levels for each enchantment, while players
	 * without it enchant for free. In both branches a stored enchantment is applied only if it
	 * fits the item, the item is below the vanilla maximum (unless the player has
	 * click2enchant.unsafe), and the new level is not lower than the current one. Each applied
	 * enchantment is removed from the book, and the result is true only when the book has no
	 * stored enchantments left.
	 */
	public static boolean enchantWithBook(Click2Enchant plugin, Player player, ItemStack enchantmentBook, ItemStack itemToEnchant) {
		if (!player.hasPermission("click2enchant.costs")) {
			// Add enchantments to item
			EnchantmentStorageMeta meta = ((EnchantmentStorageMeta) enchantmentBook.getItemMeta());
			Set<Enchantment> keys = meta.getStoredEnchants().keySet();
			/* Run through each enchantment on book */
			for (Enchantment enchantment : keys) {
				int level = meta.getStoredEnchantLevel(enchantment);
				int maxEnchantment = VanillaMaxEnchants.valueOf(enchantment.getName()).getValue();

				if (itemToEnchant.containsEnchantment(enchantment)) {
					level = getEnchantmentLevel(player, enchantment.getName(),
							itemToEnchant.getEnchantmentLevel(enchantment),
							level);
				}
				else {
					level = getEnchantmentLevel(player, enchantment.getName(),
							0, level);
				}

				if (enchantment.canEnchantItem(itemToEnchant)) {
					if (player.hasPermission("click2enchant.unsafe")
							|| itemToEnchant.getEnchantmentLevel(enchantment) < maxEnchantment) {
						if (level >= itemToEnchant
								.getEnchantmentLevel(enchantment)) {
							// addUnsafeEnchantment lets levels above the normal cap, which the
							// unsafe permission allows, go onto the item.
							itemToEnchant.addUnsafeEnchantment(enchantment,
									level);
							// The meta is written back after each removal, so the book stays in
							// step even if a later enchantment is refused.
							meta.removeStoredEnchant(enchantment);
							enchantmentBook.setItemMeta(meta);
						}
						else {
							player.sendMessage(ChatColor.DARK_RED
									+ "This enchantment book is not a high enough level to complete this action!");
						}
					}
					else {
						player.sendMessage(ChatColor.DARK_RED
								+ "This enchantment is already at its maximum level!");
					}
				}
			}
			// A single refused or unfitting enchantment leaves the book non-empty and makes the
			// whole call return false.
			return !meta.hasStoredEnchants();
		}
		else {
			// Add enchantments to item
			EnchantmentStorageMeta meta = ((EnchantmentStorageMeta) enchantmentBook.getItemMeta());
			Set<Enchantment> keys = meta.getStoredEnchants().keySet();
			// Limits the 'need levels' message to one per call, even when several enchantments are
			// unaffordable.
			boolean warningGiven = false;
			/* Run through each enchantment on book */
			for (Enchantment enchantment : keys) {
				int level = meta.getStoredEnchantLevel(enchantment);
				int costs = 0;
				// Read fresh on each pass, so levels spent on an earlier enchantment count against
				// the next one.
				int playerLevel = player.getLevel();
				int maxEnchantment = VanillaMaxEnchants.valueOf(enchantment.getName()).getValue();
				
				if (itemToEnchant.containsEnchantment(enchantment)) {
					// Costs are worked out from the item's level before this enchantment is
					// applied.
					costs = getEnchantmentCosts(player, enchantment.getName(), 
							itemToEnchant.getEnchantmentLevel(enchantment), level);
				}
				else {
					costs = getEnchantmentCosts(player, enchantment.getName(),
							0, level);
				}

				if (itemToEnchant.containsEnchantment(enchantment)) {
					level = getEnchantmentLevel(player, enchantment.getName(),
							itemToEnchant.getEnchantmentLevel(enchantment),
							level);
				}
				else {
					level = getEnchantmentLevel(player, enchantment.getName(),
							0, level);
				}
				
				if (playerLevel >= costs) {
					if (enchantment.canEnchantItem(itemToEnchant)) {
						if (player.hasPermission("click2enchant.unsafe")
								|| itemToEnchant.getEnchantmentLevel(enchantment) < maxEnchantment) {
							if (level >= itemToEnchant
									.getEnchantmentLevel(enchantment)) {
								itemToEnchant.addUnsafeEnchantment(enchantment,
										level);
								meta.removeStoredEnchant(enchantment);
								enchantmentBook.setItemMeta(meta);
								
								// Levels are only taken after the enchantment has actually been
								// applied.
								player.setLevel(playerLevel - costs);
							}
							else {
								player.sendMessage(ChatColor.DARK_RED
										+ "The enchantment book does not have a high enough level to complete this action!");
							}
						}
						else {
							player.sendMessage(ChatColor.DARK_RED
									+ "This enchantment is already at its maximum level!");
						}
					}
				}
				else {
					if (!warningGiven) {
						warningGiven = true;
						player.sendMessage(ChatColor.DARK_RED
								+ "You need " + costs + " levels to complete this action!");
					}
				}
			}
			return !meta.hasStoredEnchants();
		}
	}
	
	/**
	 * Cost is the merge multiplier times a level count: a new enchantment costs the multiplier
	 * times the book level, equal levels cost the multiplier times one more, and a lower item
	 * level costs the multiplier times the sum. With multiplier 2 and vanilla max 5, item 3 plus
	 * book 3 costs 8; item 2 plus book 4 would cost 12 but is capped at 10 without
	 * click2enchant.unsafe.
	 */
	public static int getEnchantmentCosts(Player player, String enchantment,
			int currentEnchantLevel, int enchantLevelsToAdd) {
		int costs = 0;
		int maxEnchantment = VanillaMaxEnchants.valueOf(enchantment).getValue();
		int multiplier = MergeCostMultipliers.valueOf(enchantment).getValue();
		
		if (currentEnchantLevel == 0) {
			costs = multiplier * enchantLevelsToAdd;
		}
		if (currentEnchantLevel == enchantLevelsToAdd) {
			costs = multiplier * (enchantLevelsToAdd + 1);
		}
		// When the item lacks this enchantment, this case also applies and gives the same value as
		// the zero case above.
		if (currentEnchantLevel < enchantLevelsToAdd) {
			costs = multiplier * (currentEnchantLevel + enchantLevelsToAdd);
		}
		if (costs > multiplier * maxEnchantment
				&& !player.hasPermission("click2enchant.unsafe")) {
			costs = multiplier * maxEnchantment;
		}
		// An item level above the book's costs 0 for players without click2enchant.unsafe, since
		// none of the earlier cases match; for players with it, the sum is charged uncapped.
		if (currentEnchantLevel > enchantLevelsToAdd
				&& player.hasPermission("click2enchant.unsafe")) {
			costs = multiplier * (currentEnchantLevel + enchantLevelsToAdd);
		}

		return costs;
	}

	/**
	 * Mirrors getEnchantmentCosts without the multiplier: item 3 plus book 3 gives 4, and item 2
	 * plus book 4 gives 6, capped to the vanilla maximum unless the player has
	 * click2enchant.unsafe. Item 0 plus book 0 gives 1.
	 */
	public static int getEnchantmentLevel(Player player, String enchantment,
			int currentEnchantLevel, int enchantLevelsToAdd) {
		int level = 0;
		int maxEnchantment = VanillaMaxEnchants.valueOf(enchantment).getValue();

		if (currentEnchantLevel == 0) {
			level = enchantLevelsToAdd;
		}
		if (currentEnchantLevel == enchantLevelsToAdd) {
			level = currentEnchantLevel + 1;
		}
		if (currentEnchantLevel < enchantLevelsToAdd) {
			level = currentEnchantLevel + enchantLevelsToAdd;
		}
		if (level > maxEnchantment
				&& !player.hasPermission("click2enchant.unsafe")) {
			level = maxEnchantment;
		}
		// When the item level is above the book's, players without the unsafe permission get 0,
		// which enchantWithBook then treats as too low; players with it get the sum.
		if (currentEnchantLevel > enchantLevelsToAdd
				&& player.hasPermission("click2enchant.unsafe")) {
			level = currentEnchantLevel + enchantLevelsToAdd;
		}

		return level;
	}

	/**
	 * The first match wins, in the order vanilla, EnchantsPlus, EnchantmentAPI; vanilla and
	 * EnchantmentAPI names are compared upper-cased, while EnchantsPlus names must match exactly.
	 */
	public static String getEnchantmentType(Click2Enchant plugin, String enchantmentName) {
		// Check if enchantment is vanilla
		if (Enchantment.getByName(enchantmentName.toUpperCase()) != null) {
			return "Vanilla";
		}

		// Check if enchantment is EnchantsPlus enchant
		if (plugin.isEnchantPlusEnabled()) {
			for (EnchantPlus enchant : EnchantTypes.getAllEnchants(false)) {
				if (enchant.getName().equals(enchantmentName)) {
					return "EnchantsPlus";
				}
			}
		}

		// Check if enchantment is EnchantmentAPI enchant
		if (plugin.isEnchantmentAPIEnabled()) {
			if (EnchantmentAPI.getEnchantmentNames().contains(enchantmentName.toUpperCase())) {
				return "EnchantmentAPI";
			}
		}

		return "Unknown";
	}

	/**
	 * Stores the enchantment on an item whose meta is EnchantmentStorageMeta and returns that same
	 * item, or messages the sender and returns null when the level is above the enchantment's
	 * maximum. The name must be a known vanilla enchantment, because getByName returns null
	 * otherwise.
	 */
	public static ItemStack addEnchantByName(CommandSender sender,
			String enchantmentName, int level, ItemStack item) {
		Enchantment enchant = Enchantment.getByName(enchantmentName
				.toUpperCase());
		EnchantmentStorageMeta meta = ((EnchantmentStorageMeta) item
				.getItemMeta());
		if (enchant.getMaxLevel() >= level) {
			// Passing false keeps the normal level restriction in force when storing.
			meta.addStoredEnchant(enchant, level, false);
			item.setItemMeta(meta);
			return item;
		}
		else {
			sender.sendMessage(ChatColor.DARK_RED
					+ "This enchantment is incompatible with a level this high!");
			return null;
		}
	}

	public static ItemStack addEnchantPlusByName(CommandSender sender,
			String enchantmentName, int level, ItemStack item) {
		EnchantPlus enchant = null;
		// The whole list is scanned and the last entry with an exactly equal name is kept; the
		// name must match some entry, or enchant stays null and the getMaxLevel call below throws.
		for (EnchantPlus enchantment : EnchantTypes.getAllEnchants(false)) {
			if (enchantment.getName().equals(enchantmentName)) {
				enchant = enchantment;
			}
		}
		if (enchant.getMaxLevel() >= level) {
			MainEnchants.applyEnchant(item, level, enchant);
			return item;
		}
		else {
			sender.sendMessage(ChatColor.DARK_RED
					+ "This enchantment is incompatible with a level this high!");
			return null;
		}
	}

	/**
	 * Looks the enchantment up by its upper-cased name and applies it directly to the item,
	 * returning the item, or null after a message when the level is above the maximum.
	 */
	public static ItemStack addEnchantAPIByName(CommandSender sender,
			String enchantmentName, int level, ItemStack item) {
		CustomEnchantment enchant = EnchantmentAPI.getEnchantment(enchantmentName.toUpperCase());
		if (enchant.getMaxLevel() >= level) {
			enchant.addToItem(item, level);
			return item;
		}
		else {
			sender.sendMessage(ChatColor.DARK_RED
					+ "This enchantment is incompatible with a level this high!");
			return null;
		}
	}

}
