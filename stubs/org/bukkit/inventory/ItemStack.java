/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		setType(type);
	}

	public Material getType() {
		return type;
	}

	/* A new type starts with an empty meta; only an ENCHANTED_BOOK has an EnchantmentStorageMeta */
	public void setType(Material type) {
		this.type = type;
		meta = type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta() : new ItemMeta();
	}

	public boolean hasItemMeta() {
		return !meta.isEmpty();
	}

	/* A copy: changes count once setItemMeta writes it back */
	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta.clone();
		return true;
	}

	public boolean containsEnchantment(Enchantment enchantment) {
		return meta.getEnchants().containsKey(enchantment);
	}

	public int getEnchantmentLevel(Enchantment enchantment) {
		Integer level = meta.getEnchants().get(enchantment);
		return level == null ? 0 : level;
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		meta.addEnchant(enchantment, level, true);
	}

	@Override
	public String toString() {
		return type + " " + meta;
	}
}
