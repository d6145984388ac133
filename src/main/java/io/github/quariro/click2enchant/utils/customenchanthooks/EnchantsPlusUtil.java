package io.github.quariro.click2enchant.utils.customenchanthooks;

import com.gmail.revision9000.VEnchants.Enchants.EnchantPlus;
import com.gmail.revision9000.VEnchants.Utils.AddEnchant;
import com.gmail.revision9000.VEnchants.Utils.MainEnchants;

import io.github.quariro.click2enchant.Click2Enchant;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class EnchantsPlusUtil {

	/**
	 * Returns true if the enchantment was fully applied.
	 * Enchantments that were applied are removed from the enchantment book; the ones
	 * that weren't applied stay on it.
	 * @return true if the enchantment was fully applied, false if some enchantments were not applied.
	 */
	public static boolean enchant(Click2Enchant plugin, Player player, ItemStack enchantmentBook, ItemStack itemToEnchant) {
		// With the EnchantsPlus hook off nothing is applied, and success is reported.
		if (!plugin.isEnchantPlusEnabled()) {
			return true;
		}
		
		Set<EnchantPlus> enchants = MainEnchants.getEnchants(enchantmentBook).keySet();
		for (EnchantPlus ench: enchants) {
			// The level is read before the enchantment is stripped from the book.
			int level = MainEnchants.getEnchantmentLevel(enchantmentBook, ench);
			if (MainEnchants.getPossibleEnchants(itemToEnchant).contains(ench)) {
				MainEnchants.applyEnchant(itemToEnchant, level, ench);
				AddEnchant.removeStoredEnchant(enchantmentBook, ench);
			}
			
			// Stop early once the book holds no more enchantments.
			if (MainEnchants.getEnchants(enchantmentBook).isEmpty()) {
				break;
			}
		}
		
		// Anything still on the book could not be applied to the item.
		if (MainEnchants.getEnchants(enchantmentBook).isEmpty()) {
			return true;
		}
		return false;
	}
}
