/*
 * Holds coin reward constants and adds amounts to a running "coin" total stored in
 * MainManu.settings.
 */
package com.ixrenix;

import com.melvolio.aralphabet.MainManu;

public class Coin {

	public static int per_add_income[] = { 3, 4, 5 };
	public static final int per_game_play = 10;
	public static final int per_day_income = 3;
	public static int Coin;

	public static void setCoin(int coin) {
		
		// Adds to the stored total, counting from 0 when the key is absent; commit writes
		// synchronously.
		MainManu.settings.edit()
				.putInt("coin", MainManu.settings.getInt("coin", 0) + coin)
				.commit();
	}

	public static int getCoin() {
		
		return 10;
	}

	public static void save_coin(int coin) {

		MainManu.settings.edit()
		.putInt("coin", MainManu.settings.getInt("coin", 0) + coin)
		.commit();
	}
}
