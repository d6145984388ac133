/*
 * Holds the highest level the game allows for each enchantment, looked up by Click2Enchant with
 * valueOf on the name to cap the level and cost rules.
 */
package io.github.quariro.click2enchant;

/**
 * The game's maximum level of each enchantment, by its Bukkit name.
 */
public enum VanillaMaxEnchants {
	/**
	 * valueOf throws IllegalArgumentException for any name not listed here, such as a lower-case
	 * or custom enchantment name.
	 */
	PROTECTION_ENVIRONMENTAL(4), PROTECTION_FIRE(4), PROTECTION_FALL(4), PROTECTION_EXPLOSIONS(4), PROTECTION_PROJECTILE(4),
	OXYGEN(3), WATER_WORKER(1), THORNS(3), DEPTH_STRIDER(3), FROST_WALKER(2), BINDING_CURSE(1),
	DAMAGE_ALL(5), DAMAGE_UNDEAD(5), DAMAGE_ARTHROPODS(5), KNOCKBACK(2), FIRE_ASPECT(2), LOOT_BONUS_MOBS(3), SWEEPING_EDGE(3),
	DIG_SPEED(5), SILK_TOUCH(1), DURABILITY(3), LOOT_BONUS_BLOCKS(3),
	ARROW_DAMAGE(5), ARROW_KNOCKBACK(2), ARROW_FIRE(1), ARROW_INFINITE(1),
	LUCK(3), LURE(3), MENDING(1), VANISHING_CURSE(1);
	
	private int value;
	
	VanillaMaxEnchants(int passedValue) {
		value = passedValue;
	}
	
	public int getValue() {
		return value;
	}
}
