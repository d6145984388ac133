/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public final class Enchantment {
	private static final Map<String, Enchantment> byName = new HashMap<String, Enchantment>();

	/**
	 * Only these eight exist here, so getByName gives null for names Bukkit defines, such as
	 * FIRE_ASPECT.
	 */
	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL", 4, "armor", null);
	public static final Enchantment THORNS = new Enchantment("THORNS", 3, "armor", null);
	public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", 5, "sword", "damage");
	public static final Enchantment DAMAGE_UNDEAD = new Enchantment("DAMAGE_UNDEAD", 5, "sword", "damage");
	public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", 5, "tool", null);
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY", 3, "sword tool armor bow", null);
	public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE", 1, "bow", "mending");
	public static final Enchantment MENDING = new Enchantment("MENDING", 1, "sword tool armor bow", "mending");

	private final String name;
	private final int maxLevel;
	/* The kinds of item it fits, and the group whose other members it excludes */
	private final String kinds;
	private final String group;

	private Enchantment(String name, int maxLevel, String kinds, String group) {
		this.name = name;
		this.maxLevel = maxLevel;
		this.kinds = kinds;
		this.group = group;
		byName.put(name, this);
	}

	public static Enchantment getByName(String name) {
		return byName.get(name);
	}

	public String getName() {
		return name;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public boolean canEnchantItem(ItemStack item) {
		return item.getType().isOneOf(kinds);
	}

	public boolean conflictsWith(Enchantment other) {
		return other != this && group != null && group.equals(other.group);
	}

	/**
	 * Bukkit's Enchantment.toString wraps the name in more text; this stub returns the bare name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
