/*
 * Starts the plugin by writing and loading the config, recording whether EnchantsPlus and
 * EnchantmentAPI are enabled, and registering the click listeners that receive this object.
 * Listeners call back here for the config and for two arithmetic helpers that turn an item's
 * current enchantment level and a book's level into an experience cost and a resulting level. Both
 * helpers look up per-enchantment values by the enchantment's name and lift the vanilla cap only
 * for holders of click2enchant.unsafe.
 */
package io.github.quariro.click2enchant;

import io.github.quariro.click2enchant.listeners.InstantEnchant;
import io.github.quariro.click2enchant.listeners.OnEnchantBook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Click2Enchant extends JavaPlugin {
	private ConfigClass configClass;
	private boolean enchantPlusEnabled;
	private boolean enchantmentAPIEnabled;

	@Override
	public void onEnable() {
		// Runs before getConfig so that a missing config file is first written out from the
		// bundled default and then read.
		saveDefaultConfig();
		configClass = new ConfigClass(getConfig());
		enchantPlusEnabled = getServer().getPluginManager().isPluginEnabled("EnchantsPlus");
		enchantmentAPIEnabled = getServer().getPluginManager().isPluginEnabled("EnchantmentAPI");
		// Just register our events; ListenerClass, the older InstantEnchant, is not registered, or each click would be handled twice
		getServer().getPluginManager().registerEvents(new InstantEnchant(this), this);
		getServer().getPluginManager().registerEvents(new OnEnchantBook(this), this);
	}
	
	public ConfigClass getConfigClass() {
		return configClass;
	}
	
	public boolean isEnchantPlusEnabled() {
		return enchantPlusEnabled;
	}
	
	public boolean isEnchantmentAPIEnabled() {
		return enchantmentAPIEnabled;
	}
	
	/**
	 * The branches run in order and later ones overwrite earlier ones; when the item level exceeds
	 * the book level and the player lacks unsafe permission, none of them set costs and 0 is
	 * returned. Example with multiplier 2 and max 5: item 2 plus book 2 gives 2*3=6; item 3 plus
	 * book 4 gives 2*7=14, capped to 10 without unsafe.
	 */
	public int getEnchantmentCosts(Player player, String enchantment, int currentEnchantLevel, int enchantLevelsToAdd) {
		int costs = 0;
		int maxEnchantment = VanillaMaxEnchants.valueOf(enchantment).getValue();
		int multiplier = MergeCostMultipliers.valueOf(enchantment).getValue();
		// Cost depends on how the item's current level compares to the book's level
		if (currentEnchantLevel == 0) {
			costs = multiplier * enchantLevelsToAdd;
		} 
		
		if (currentEnchantLevel == enchantLevelsToAdd) {
			costs = multiplier * (enchantLevelsToAdd + 1);
		}
		
		if (currentEnchantLevel < enchantLevelsToAdd) {
			costs = multiplier * (currentEnchantLevel + enchantLevelsToAdd);
		}
		
		if (costs > multiplier * maxEnchantment && !player.hasPermission("click2enchant.unsafe")) {
			costs = multiplier * maxEnchantment;
		}
		
		if (currentEnchantLevel > enchantLevelsToAdd && player.hasPermission("click2enchant.unsafe")) {
			costs = multiplier * (currentEnchantLevel + enchantLevelsToAdd);
		}
		
		return costs;
	}
	
	/**
	 * Follows the same branch order as getEnchantmentCosts without the multiplier: item 2 plus
	 * book 2 gives 3, and item 1 plus book 3 gives 4, capped to the max without unsafe; item 3
	 * plus book 2 gives 5 with unsafe and 0 without.
	 */
	public int getEnchantmentLevel(Player player, String enchantment, int currentEnchantLevel, int enchantLevelsToAdd) {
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
		
		if (level > maxEnchantment && !player.hasPermission("click2enchant.unsafe")) {
			level = maxEnchantment;
		}
		
		if (currentEnchantLevel > enchantLevelsToAdd && player.hasPermission("click2enchant.unsafe")) {
			level = currentEnchantLevel + enchantLevelsToAdd;
		}
		
		return level;
	}
}
