/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta extends ItemMeta {
	private Map<Enchantment, Integer> stored = new LinkedHashMap<Enchantment, Integer>();

	public Map<Enchantment, Integer> getStoredEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(stored);
	}

	public int getStoredEnchantLevel(Enchantment enchantment) {
		Integer level = stored.get(enchantment);
		return level == null ? 0 : level;
	}

	public boolean hasStoredEnchants() {
		return !stored.isEmpty();
	}

	/**
	 * Checks only the maximum, and every put returns true; Bukkit also refuses levels below the
	 * start and returns false when unchanged.
	 */
	public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		if (!ignoreLevelRestriction && level > enchantment.getMaxLevel()) {
			return false;
		}
		stored.put(enchantment, level);
		return true;
	}

	public boolean removeStoredEnchant(Enchantment enchantment) {
		return stored.remove(enchantment) != null;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && stored.isEmpty();
	}

	@Override
	public EnchantmentStorageMeta clone() {
		EnchantmentStorageMeta copy = (EnchantmentStorageMeta) super.clone();
		copy.stored = getStoredEnchants();
		return copy;
	}

	@Override
	public String toString() {
		return super.toString() + " stored " + stored;
	}
}
