/* Stand-in for the Bukkit API (Minecraft 1.12 era): only the members Click2Enchant and the stand-in server use. */
package org.bukkit;

import java.util.Arrays;

public enum Material {
	AIR, BOOK, ENCHANTED_BOOK, STICK, DIAMOND_SWORD("sword"), DIAMOND_PICKAXE("tool"), DIAMOND_CHESTPLATE("armor"), BOW("bow");

	private final String kind;

	Material() {
		this(null);
	}

	Material(String kind) {
		this.kind = kind;
	}

	/* The stand-in's own: whether this is one of the kinds of item named, for the enchantments that fit it */
	public boolean isOneOf(String kinds) {
		return Arrays.asList(kinds.split(" ")).contains(kind);
	}
}
