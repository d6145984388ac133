/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta implements Cloneable {
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	public List<String> getLore() {
		return hasLore() ? new ArrayList<String>(lore) : null;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(enchants);
	}

	/**
	 * As with stored enchantments, only the maximum is checked and every put returns true, where
	 * Bukkit also refuses levels below the start and returns false when unchanged.
	 */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		if (!ignoreLevelRestriction && level > enchantment.getMaxLevel()) {
			return false;
		}
		enchants.put(enchantment, level);
		return true;
	}

	/* The stand-in's own: an item whose meta is empty has none (ItemStack.hasItemMeta) */
	public boolean isEmpty() {
		return !hasLore() && enchants.isEmpty();
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.setLore(lore);
			copy.enchants = getEnchants();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "enchantments " + enchants + (hasLore() ? " lore " + lore : "");
	}
}
