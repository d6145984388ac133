/* Stand-in for the EnchantsPlus plug-in: only the members Click2Enchant and the stand-in server use. Its enchantments are lore lines on the item. */
package com.gmail.revision9000.VEnchants.Enchants;

import java.util.Arrays;
import java.util.List;

public class EnchantTypes {
	private static final List<EnchantPlus> all = Arrays.asList(new EnchantPlus("Venom", 3, "sword"), new EnchantPlus("Glow", 2, "armor"));

	/* The flag is taken as callers pass it; this stand-in has no enchantment that it would leave out */
	public static List<EnchantPlus> getAllEnchants(boolean flag) {
		return all;
	}
}
