/*
 * Static holder for the letter drawable ids. populate refills image_id_o with the 28 drawables b_1
 * to b_28 in order, then appends the same ids to image_all. The fields are static, so every caller
 * shares one copy of each list.
 */
package com.melvolio.aralphabet;

import android.util.Log;

import java.util.ArrayList;

public  class Alphabt {

    public static int pos;
    public static ArrayList<Integer> image_id = new ArrayList<Integer>();
    public static ArrayList<Integer> image_all = new ArrayList<Integer>();
	ArrayList<String> list_view_content;
    public static ArrayList<Integer> image_id_o = new ArrayList<Integer>();
    ArrayList<String> image_name;
    /**
     * Text initially shown for the board, starting as "A".
     */
    public static String write_in_board="A";

    public static void populate() {
    	// Clearing keeps image_id_o at exactly 28 entries across calls. image_all is never
    	// cleared, so after two calls it holds 56 ids.
    	image_id_o.clear();

		image_id_o.add(R.drawable.b_1);
		image_id_o.add(R.drawable.b_2);
		image_id_o.add(R.drawable.b_3);
		image_id_o.add(R.drawable.b_4);
		image_id_o.add(R.drawable.b_5);
		image_id_o.add(R.drawable.b_6);
		image_id_o.add(R.drawable.b_7);
		image_id_o.add(R.drawable.b_8);
		image_id_o.add(R.drawable.b_9);
		image_id_o.add(R.drawable.b_10);
		image_id_o.add(R.drawable.b_11);
		image_id_o.add(R.drawable.b_12);
		image_id_o.add(R.drawable.b_13);
		image_id_o.add(R.drawable.b_14);
		image_id_o.add(R.drawable.b_15);
		image_id_o.add(R.drawable.b_16);
		image_id_o.add(R.drawable.b_17);
		image_id_o.add(R.drawable.b_18);
		image_id_o.add(R.drawable.b_19);
		image_id_o.add(R.drawable.b_20);
		image_id_o.add(R.drawable.b_21);
		image_id_o.add(R.drawable.b_22);
		image_id_o.add(R.drawable.b_23);
		image_id_o.add(R.drawable.b_24);
		image_id_o.add(R.drawable.b_25);
		image_id_o.add(R.drawable.b_26);

        image_id_o.add(R.drawable.b_27);
		image_id_o.add(R.drawable.b_28);

		Log.d("AlphabetList", "Alphabate list size : " + image_id_o.size());

		// Copying in order means that after the first call image_all index i holds the same
		// drawable as image_id_o index i.
		for (int i = 0; i < image_id_o.size(); i++) {
			image_all.add(image_id_o.get(i));
		}

	}
}
